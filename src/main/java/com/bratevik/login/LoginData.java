/*
 * Holds the logged-in user's id, token and cookie in a single, lazily created instance. load
 * queries a record from the native store, unmarshals it into LoginQuery.QueryLoginData and stores
 * its fields through set. The getters return the stored array references directly.
 */
package com.bratevik.login;

import com.bratevik.db.ProtoTable;
import com.bratevik.jni.LorlaTor;
import com.bratevik.outlet.LoginQuery;

public class LoginData {
	private static LoginData instance = null;
	private final static int mTableId = ProtoTable.TABLE_ID.E_TBL_LOGINUINFO.ordinal();
	private final static int mKey = 1;
	private long mUid = 0;
	private byte[] mCookie = null;
	private byte[] mToken = null;
	private int mCookieVer = -1;

	private LoginData() {

	}

	public static LoginData getInstance() {
		if (instance == null) {
			instance = new LoginData();
		}
		return instance;
	}

	/**
	 * Encodes each byte as two lowercase hex digits, zero-padding values below 0x10; for example
	 * {0x0A, 0xFF} gives "0aff". A null or empty input returns null rather than "".
	 */
	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}

	/**
	 * Needs the native library loaded. Holds the instance lock so that concurrent load calls don't
	 * interleave their query and set.
	 */
	public void load() {

		synchronized (this) {
			byte[] infodata = LorlaTor.queryInfo(0, mKey, 0);
			LoginQuery.QueryLoginData lgdata = new LoginQuery.QueryLoginData();
			lgdata.unmarshall(infodata);

			set(lgdata.mUid, lgdata.mToken, lgdata.mCookies);
		}

	}

	/**
	 * Masking widens the signed int to its unsigned value, so uid -1 is stored as 4294967295.
	 */
	public void set(int uid, byte[] token, byte[] cookie) {
		mUid = uid & 0xFFFFFFFFL;
		mToken = token;
		mCookie = cookie;
	}

	public long getUid() {
		return mUid;
	}

	public byte[] getCookie() {
		return mCookie;
	}

	public byte[] getToken() {
		return mToken;
	}

	public int getCookieVer() {
		return mCookieVer;
	}
}
