/*
 * Login module that hooks ImLoginEventHandler into the base class when it is constructed.
 * systemInit reads carrier codes, network type, app name and version, IMEI, phone model and OS
 * release into a SystemInfoSetReq and logs them. getPasswdSha1 hashes a password with SHA-1 and
 * returns the digest as 40 lowercase hex ASCII bytes.
 */
package com.im.login;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.im.base.ImImplBase;
import com.im.protomgr.ImProtoMgrImpl;
import com.bratevik.base.LorlaTorService;
import com.bratevik.outlet.LoginRequest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ImLoginImpl extends ImImplBase {

	public ImLoginImpl(ImProtoMgrImpl mgr) {
		super(mgr);

		mEvtHander = new ImLoginEventHandler(this);
	}

	public void systemInit() {
		TelephonyManager tm = (TelephonyManager) mProtoMgr.getAppContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		int mcc = mProtoMgr.getAppContext().getResources().getConfiguration().mcc;
		int mnc = mProtoMgr.getAppContext().getResources().getConfiguration().mnc;

		// 组装系统信息(客户端信息)
		final LoginRequest.SystemInfoSetReq req = new LoginRequest.SystemInfoSetReq(
				(byte) 0,
				LorlaTorService.getNetType(mProtoMgr.getAppContext()));

		req.mnc = mnc;
		req.mcc = mcc;
		req.appname = mProtoMgr.getAppName();
		req.appVer = mProtoMgr.getAppVer();

		// getDeviceId can return null, so imei, like model and release below, is assigned only
		// when a value exists.
		String strIMEI = tm.getDeviceId();

		if (strIMEI != null) {
			req.imei = strIMEI;
		}
		String model = Build.MODEL;
		if (model != null) {
			req.mphoneModel = model;
		}

		String ver = Build.VERSION.RELEASE;
		if (ver != null) {
			req.mSystemVer = ver;
		}

		Log.i("LORLATOR", "systemInit " + " DeviceId(IMEI)= " + req.imei
				+ " IMSI MCC (Mobile Country Code)= " + req.mcc
				+ " IMSI MNC (Mobile Network Code)= " + req.mnc
				+ " phone model= " + req.mphoneModel + " phone system ver="
				+ req.mSystemVer);

	}

	public byte[] getPasswdSha1(String passwd) {
		try {
			MessageDigest digester = MessageDigest.getInstance("sha-1");

			// String.getBytes uses the platform default charset. An empty password skips update,
			// which yields the SHA-1 of empty input. A null password throws NullPointerException,
			// which the catch below does not handle.
			int byteCount = passwd.getBytes().length;
			byte[] pswBytes = passwd.getBytes();
			if (byteCount > 0)
				digester.update(pswBytes, 0, byteCount);
			pswBytes = digester.digest();

			byte[] bytes = null;
			String HEX_DIGITS = "0123456789abcdef";
			byte[] HEX_CHARS = new byte[HEX_DIGITS.length()];
			HEX_CHARS = HEX_DIGITS.getBytes();
			bytes = new byte[40];
			// SHA-1 gives 20 bytes, and each becomes two hex characters, filling 40. The masks are
			// needed because k is the sign-extended byte: for 0xAB, k is -85, k & 0xf0 is 0xA0,
			// and shifting right by 4 gives 10, which is 'a'; k & 0x0f is 11, which is 'b'.
			for (int j = 0; j < 20; j++) {
				int k = pswBytes[j];

				bytes[j * 2] = HEX_CHARS[(k & 0xf0) >> 4];
				bytes[j * 2 + 1] = HEX_CHARS[k & 0x0f];
			}

			return bytes;

		} catch (NoSuchAlgorithmException e) {
			Log.e("LORLATOR", "quinn getPasswdSha1 exception");
			e.printStackTrace();
		}

		// Reached only when the runtime has no SHA-1 provider, so callers must allow for null.
		return null;
	}

}
