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
            // An interrupt ends the wait early and is swallowed, leaving the interrupt status
            // cleared.
            Thread.sleep(wait);
        } catch ( InterruptedException ex ) {
        } // try

    } // wait

    /** コンストラクタカモフラージュ */
    private Waiter() {
    } // Waiter

} // Waiter
