/*
 * Collects two statistics about the native media library and sends them as marshalled messages
 * through the login tunnel under fixed URIs: the load result, and the library state when a native
 * function crashes. StatWrapper tracks load, prepare and login state through its setters and
 * callbacks. Each report is sent only while the AP login has succeeded and its hasSend flag is
 * false, so a report made before login goes out later from onApLogin. A send counts only when the
 * login request returns 0; otherwise the next trigger tries again.
 */
package com.norletix.video;

import android.os.Build;

import com.bratevik.base.Marshallable;
import com.bratevik.login.LoginData;
import com.bratevik.outlet.LoginRequest;

public class CrashStatics {
	public static final int SESSION_SVID = 2;
	public static final int CATALOG_SVID = 13;
	public static final int PLoadLibarayStaticsUri = 0x352e0d;
	public static final int PNativeFuncCrashStaticsUri = 0x352f0d;	

	public static class StatResult {
		public static final int Load_Successed = 0;
		
		public static final int SecurityException = 1;
		public static final int UnsatisfiedLinkError = 2;
		public static final int NullPointerException = 3;
		public static final int UnknownError = 4;

		public static final int MediaTransModuleId = 2000;
		public static final int AudioEngineModuleId = 3000;
		public static final int MediaSdkModuleId = 4000;
		public static final int ffmpegneonModuleId = 1000;
		
		public static final int NativeFuncCrash_NotLoadLib = 3001;
		public static final int NativeFuncCrash_NotFinishLoad = 3002;
		public static final int NativeFuncCrash_LoadLibFailed = 3003;
		public static final int NativeFuncCrash_NotExtPrepare = 3004;
		public static final int NativeFuncCrash_UnPrepare = 3005;
		public static final int NativeFuncCrash_Prepared = 3006;
	}

	public static class PNativeFuncCrashStatics extends Marshallable {
		public boolean hasSend = false;
		public long uid = 0;
		/**
		 * Default only; handleNetCrash overwrites it with the result of getNetCrashCode.
		 */
		public int result = StatResult.NativeFuncCrash_NotLoadLib;
		public byte[] model = null;// 设备型号
		public byte[] reason = null;// 崩溃日志

		@Override
		public byte[] marshall() {
			// Push order fixes the message layout: uid, result, model, reason.
			pushInt(uid);
			pushInt(result);
			pushBytes(model);
			pushBytes(reason);
			return super.marshall();
		}
	}

	public static class PLoadLibarayStatics extends Marshallable {
		public boolean hasSend = false;
		public long uid = 0;
		public int apilevel = 0;
		public int result = StatResult.Load_Successed;
		public byte[] model = null;// 设备型号

		@Override
		public byte[] marshall() {
			pushInt(uid);
			pushInt(apilevel);
			pushInt(result);
			pushBytes(model);
			return super.marshall();
		}
	}

	public static class StatWrapper {
		private boolean mHasLoadLib = false;
		private boolean mHasFinishLoadLib = false;
		private boolean mLoginAp = false;
		private boolean mHasDoPrepare = false;

		private PLoadLibarayStatics mLoadLibStatics = null;
		private PNativeFuncCrashStatics mNativeFuncCrashStatics = null;
		private MediaVideoImp mVideoImpl = null;

		public StatWrapper(MediaVideoImp pImpl) {
			mVideoImpl = pImpl;
		}

		private void sendLoadLibraryResultToAp() {
			if (mLoadLibStatics != null) {
				// uid, API level and model are filled in at send time, so they reflect the user
				// logged in when the send happens.
				if (mLoginAp && !mLoadLibStatics.hasSend) {
					mLoadLibStatics.uid = LoginData.getInstance().getUid();
					mLoadLibStatics.apilevel = Build.VERSION.SDK_INT;
					mLoadLibStatics.model = Build.MODEL.getBytes();

					int code = sendStatMsgToAp(PLoadLibarayStaticsUri,
							mLoadLibStatics.marshall());
					// A failed send leaves hasSend false, so onApLogin or the next load result
					// tries again.
					mLoadLibStatics.hasSend = (0 == code) ? true : false;
				}
			}
		}

		private void sendNativeFuncCrashToAp() {
			if (mNativeFuncCrashStatics != null) {
				if (mLoginAp && !mNativeFuncCrashStatics.hasSend) {
					mNativeFuncCrashStatics.uid = LoginData.getInstance().getUid();
					mNativeFuncCrashStatics.model = Build.MODEL.getBytes();

					int code = sendStatMsgToAp(PNativeFuncCrashStaticsUri,
							mNativeFuncCrashStatics.marshall());
					mNativeFuncCrashStatics.hasSend = (0 == code) ? true: false;
				}
			}
		}

		/**
		 * Wraps the body in a "stats" tunnel request and returns the login module's result code,
		 * which callers treat as success when it is 0.
		 */
		private int sendStatMsgToAp(int aUri, byte[] aMsgBody) {
			/** 发信令给ap */
			LoginRequest.TransmitDataViaSignalTunel pTrans = new LoginRequest.TransmitDataViaSignalTunel(
					"stats", true, aUri, aMsgBody);

			int code = mVideoImpl.getProtoMgrImpl().getLogin().sendRequest(
					pTrans);

			return code;
		}

		// 不要乱改逻辑
		private int getNetCrashCode() {
			// Checks follow the load stages and the first unmet one wins. For example, a library
			// marked loaded and finished but with isLibraryLoaded false gives 3003, even if
			// prepare also ran.
			if (!mHasLoadLib) {
				return StatResult.NativeFuncCrash_NotLoadLib;
			}
			if (!mHasFinishLoadLib) {
				return StatResult.NativeFuncCrash_NotFinishLoad;
			}
			if (!MediaVideoImp.isLibraryLoaded()) {
				return StatResult.NativeFuncCrash_LoadLibFailed;
			}
			if (!mHasDoPrepare) {
				return StatResult.NativeFuncCrash_NotExtPrepare;
			}
			// A prepared session gives 3006; prepare called but with no session, or an unprepared
			// one, gives 3005.
			if (mVideoImpl.getChannelSession() != null
					&& mVideoImpl.getChannelSession().isPrepared()) {
				return StatResult.NativeFuncCrash_Prepared;
			}

			return StatResult.NativeFuncCrash_UnPrepare;
		}

		/** 填充崩溃 */
		public void handleNetCrash(String strMsg) {
			// Only the first crash is recorded. Later calls are ignored even when the first report
			// hasn't been sent yet.
			if (mNativeFuncCrashStatics == null) {
				mNativeFuncCrashStatics = new PNativeFuncCrashStatics();
				mNativeFuncCrashStatics.result = getNetCrashCode();

				// 限制长度
				if (strMsg.length() > 40) {
					// Cuts to 40 characters before encoding with the default charset, so multibyte
					// text can exceed 40 bytes. A 55-character message keeps its first 40
					// characters.
					mNativeFuncCrashStatics.reason = strMsg.substring(0, 40)
							.getBytes();
				} else {
					mNativeFuncCrashStatics.reason = strMsg.getBytes();
				}

				sendNativeFuncCrashToAp();
			}
		}

		/** 填充加载lib结果 */
		public void onLoadLibraryResult(int code) {
			// Unlike handleNetCrash, a later call overwrites the result. Once a result has been
			// sent, hasSend stays true and a new result isn't sent.
			if (null == mLoadLibStatics) {
				mLoadLibStatics = new PLoadLibarayStatics();
			}
			mLoadLibStatics.result = code;

			mHasFinishLoadLib = true;
			sendLoadLibraryResultToAp();
		}

		/** ap登陆成功就发消息 */
		public void onApLogin(boolean bSuessed) {
			if (bSuessed) {
				mLoginAp = true;
				sendLoadLibraryResultToAp();
				sendNativeFuncCrashToAp();
			} else {
				// A failed login only blocks further sends; nothing already sent is reset.
				mLoginAp = false;
			}
		}
		
		public void setHasLoadLibrary(boolean bLoad){
			mHasLoadLib = bLoad;
		}
		
		public void setHasDoPrepare(boolean bPrepare){
			mHasDoPrepare = bPrepare;
		}
	}
}
