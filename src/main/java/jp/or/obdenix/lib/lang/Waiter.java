package jp.or.obdenix.lib.lang;

/**
 * 指定された時間処理待ちを行うためのクラスです。<br>
 */
public final class Waiter {

    /**
     * 指定された時間 処理待ちを行います。<br>
     *
     * @param wait 待ち時間(ミリ秒)
     */
    public static void wait(int wait) {

        try {
            // An interrupt ends the wait early and the interrupt status is restored.
            Thread.sleep(wait);
        } catch ( InterruptedException ex ) {
            Thread.currentThread().interrupt();
        } // try

    } // wait

    /** コンストラクタカモフラージュ */
    private Waiter() {
    } // Waiter

} // Waiter
