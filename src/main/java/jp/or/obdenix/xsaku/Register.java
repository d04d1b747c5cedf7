/*
 * Holds a registration state made of a flag, a user name and an expiry date, and stores it in a
 * binary file. The constructor sets the expiry 30 days ahead. regist checks the name and key and
 * marks the instance registered, and isOverLimitDay reports expiry only while the instance is
 * unregistered. save and load write and read the fields in the same order with Data streams, so
 * the two must always change together.
 */
package jp.or.obdenix.xsaku;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.xsaku.util.IOUtility;

/**
 * ユーザー登録を管理するクラスです。<br>
 */
public class Register {

	/**
	 * キー文字列。<br>
	 */
	private static final String REGIST_KEY = "REGIST_KEY_PLACEHOLDER";

	/**
	 * 登録されたかどうかを表します。<br>
	 */
	private boolean bRegist_ = false;

	/**
	 * ユーザ名。<br>
	 */
	private String userName_ = null;

	/**
	 * 期限日。<br>
	 */
	private Calendar limitDate_ = null;

	/**
	 * 期限日(表示用)。<br>
	 */
	private String limitDateStr_ = null;

	/**
	 * 登録ファイルを生成します。<br>
	 * @param r Registオブジェクト
	 * @param fileName 登録ファイル名
	 * @throws XException 登録ファイルの書き込みに失敗した場合
	 */
	static void save(Register r, String fileName) throws XException {

		FileOutputStream out = null;
		DataOutputStream dout = null;

		try {
			out = new FileOutputStream(fileName);
			dout = new DataOutputStream(out);

			// File layout: a boolean, an int length, that many UTF-16 chars, then year, month
			// (0-based, as in Calendar) and day, each stored as an int.
			dout.writeBoolean(r.bRegist_);

			int len = 0;
			// A null or empty name is written as length 0, and load then leaves userName_ null.
			if (!StringUtility.isEmpty(r.userName_)) {
				len = r.userName_.length();
			}
			dout.writeInt(len);
			if (len > 0) {
				dout.writeChars(r.userName_);
			}

			// limitDate_ must be non-null; any failure here, including a NullPointerException,
			// becomes XException(9001, 4).
			dout.writeInt(r.limitDate_.get(Calendar.YEAR));
			dout.writeInt(r.limitDate_.get(Calendar.MONTH));
			dout.writeInt(r.limitDate_.get(Calendar.DATE));

			dout.flush();
		} catch (Exception e) {
			throw new XException(9001, 4);
		} finally {
			IOUtility.close(dout);
			IOUtility.close(out);
		}
	}

	/**
	 * 登録ファイルをロードし、インスタンスを返します。<br>
	 * @param fileName 登録ファイル名
	 * @return ロードしたインスタンスを返します。
	 * @throws XException 登録ファイルの読み込みに失敗した場合
	 */
	static Register load(String fileName) throws XException {

		FileInputStream in = null;
		DataInputStream din= null;

		try {
			in = new FileInputStream(fileName);
			din = new DataInputStream(in);

			Register work = new Register();

			work.bRegist_ = din.readBoolean();

			int len = din.readInt();
			if (len > 0) {
				char[] buf = new char[len];
				for (int i = 0; i < buf.length; i++) {
					buf[i] = din.readChar();
				}
				work.userName_ = new String(buf);
			}

			int y = din.readInt();
			int m = din.readInt();
			int d = din.readInt();
			Calendar c = Calendar.getInstance();
			// Lenient mode lets out-of-range values roll over, for example month 12 becomes
			// January of the next year; set keeps the time of day from getInstance, that is, the
			// moment of loading.
			c.setLenient(true);
			c.set(y, m, d);
			work.limitDate_ = c;

			return work;
		} catch (Exception e) {
			throw new XException(9001, 4);
		} finally {
			IOUtility.close(din);
			IOUtility.close(in);
		}
	}

	/**
	 * コンストラクタ。<br>
	 */
	Register() {

		//現在の日付より、30日間を許す。
		limitDate_ = Calendar.getInstance();
		limitDate_.add(Calendar.DATE, 30);
	}

	/**
	 * 登録に成功しているかどうかを返します。<br>
	 * @return true:登録済み、false:未登録。
	 */
	public boolean isRegist() {
		return bRegist_;
	}

	/**
	 * ユーザ名を返します。<br>
	 * @return ユーザ名
	 */
	public String getUserName() {
		return userName_;
	}

	/**
	 * 期限日を超えているかどうかを判断します。<br>
	 * @return true:期限日オーバー、false:期限日OK。
	 */
	public boolean isOverLimitDay() {

		boolean bOverLimitDay = false;

		if (!bRegist_) {
			Calendar sysDate = Calendar.getInstance();
			// Compares full timestamps, including the time of day, and registered users never
			// expire.
			bOverLimitDay = sysDate.after(limitDate_);
		}

		return bOverLimitDay;
	}

	/**
	 * 期限日を取得します。<br>
	 * @return 期限日
	 */
	public String getLimitDate() {

		//まだ期限日を取得したことが無い場合、作成する。
		if (null == limitDateStr_) {
			// Built once and cached; Calendar.MONTH is 0-based, hence the +1, so an internal 0
			// shows as 1月.
			StringBuffer wk = new StringBuffer();
			wk.append(limitDate_.get(Calendar.YEAR));
			wk.append("年");
			wk.append(limitDate_.get(Calendar.MONTH) + 1);
			wk.append("月");
			wk.append(limitDate_.get(Calendar.DATE));
			wk.append("日");
			limitDateStr_ = wk.toString();
		}

		return limitDateStr_;
	}

	/**
	 * ユーザー登録を行います。<br>
	 * @param userName ユーザー名
	 * @param registKey 登録キー
	 * @throws XException 登録に失敗した場合
	 */
	public void regist(String userName, String registKey) throws XException {

		// The order of the checks fixes the error codes: 1 for an empty name, 2 for an empty key,
		// 3 for a wrong key. State changes only after all three pass, and nothing is written to
		// the file here.
		if (StringUtility.isEmpty(userName)) {
			throw new XException(9001, 1);
		}

		if (StringUtility.isEmpty(registKey)) {
			throw new XException(9001, 2);
		}

		if (!REGIST_KEY.equals(registKey)) {
			throw new XException(9001, 3);
		}

		//登録に成功したので、登録状態を変更。
		bRegist_ = true;

		//ユーザ名のセーブ。
		userName_ = userName;
	}
}
