/*
 * Bridges a native signalling library and a Java callback object. init loads the native library,
 * marks the instance initialised and passes the library path to InitSDK. Each public non-native
 * instance method forwards to the IYYAPICallback given to the constructor and, except onEvent in
 * debug mode, catches any Exception and logs it instead of letting it propagate. Getters return an
 * empty array, or 0, when no callback is set or the callback throws. The static native methods
 * send requests and query tables held on the native side.
 */
package com.bratevik.jni;

import android.util.Log;

import com.duowan.mobile.LoadLibraryHelper;
import com.duowan.mobile.utils.YLog;
import com.bratevik.base.IYYAPICallback;

public class LorlaTor {

	/**
	 * Static, so calling setDebugMode on any instance changes how onEvent behaves for every
	 * instance.
	 */
	static boolean mDebug = false;
	/**
	 * Number of load attempts init makes before it reports failure.
	 */
	static int kMaxTry = 3;
	private IYYAPICallback mApi = null;
	private boolean mInit = false;
	
	public LorlaTor(IYYAPICallback api){
		mApi = api;
	}
	
	public boolean isInit(){
		return mInit;
	}
	/**
	 * Returns true as soon as one load succeeds; after kMaxTry UnsatisfiedLinkErrors, three by
	 * default, it returns false and mInit stays false. mInit is set before InitSDK runs, so isInit
	 * is true once the library has loaded. libPath is encoded with the platform default charset.
	 */
	public boolean init(String libPath){
		for (int i = 0; i < kMaxTry; i++) {
			try {
				LoadLibraryHelper.loadLibrary("signalsdk");
				YLog.info(this, "LorlaTor LoadLibrary success!");
				mInit = true;
				InitSDK(libPath.getBytes());
				return true;
			} catch (UnsatisfiedLinkError le) {
				YLog.error(this, "LorlaTor LoadLibrary failed " + le.getMessage());
			}
		}
		return false;
	}

	public void setDebugMode(boolean mode) {
		mDebug = mode;
	}

	/**
	 * In debug mode, exceptions from the callback reach the caller unchanged. Otherwise they are
	 * caught and logged together with the module id, event type and data length.
	 */
	public void onEvent(int dstModId, int evtType, byte[] arrData) {
		if (mApi != null) {
			if (mDebug) {
				mApi.onEvent(dstModId, evtType, arrData);
			} else {
				try {
					mApi.onEvent(dstModId, evtType, arrData);
				} catch (Exception e) {
					Log.i("LORLATOR", "LORLATOR onEvent, exception, mType="
							+ dstModId + " eType=" + evtType + " data.len="
							+ arrData.length);
					String errorString = e.getMessage();
					if (errorString != null)
						YLog.error("LORLATOR", errorString);
					else
						YLog.error("LORLATOR", "unknow exception");
				}
			}
		}
	}

	/**
	 * Returns whatever the callback returns, including null. The empty fallback array is returned
	 * both when no callback is set and when the callback throws, so the caller cannot tell these
	 * cases apart.
	 */
	public byte[] getAntiRes(byte[] antiReq, int type) {
		byte[] nullBytes = "".getBytes();
		if (mApi != null) {
			try {
				return mApi.getAntiRes(antiReq, type);
			} catch (Exception e) {
				String errorString = e.getMessage();
				if (errorString != null)
					YLog.error("LORLATOR", errorString);
				else
					YLog.error("LORLATOR", "unknow exception");
				return nullBytes;
			}
		}
		return nullBytes;
	}

	/**
	 * A failure is logged and dropped; the caller gets no signal that the IP was not cached.
	 */
	public void cacheLbsIp(int linkId, byte[] data) {
		if (mApi != null) {
			try {
				mApi.cacheLbsIp(linkId, data);
				return;
			} catch (Exception e) {
				String errorString = e.getMessage();
				if (errorString != null)
					YLog.error("LORLATOR", errorString);
				else
					YLog.error("LORLATOR", "unknow exception");
			}
		}
	}

	public byte[] getLbsIp(int linkId) {
		byte[] nullBytes = "".getBytes();
		if (mApi != null) {
			try {
				return mApi.getLbsIp(linkId);
			} catch (Exception e) {
				String errorString = e.getMessage();
				if (errorString != null)
					YLog.error("LORLATOR", errorString);
				else
					YLog.error("LORLATOR", "unknow exception");
				return nullBytes;
			}
		}
		return nullBytes;
	}

	public void cacheDynDefLbs(byte[] data) {
		if (mApi != null)
			try {
				mApi.cacheDynDefLbs(data);
				return;
			} catch (Exception e) {
				String errorString = e.getMessage();
				if (errorString != null)
					YLog.error("LORLATOR", errorString);
				else
					YLog.error("LORLATOR", "unknow exception");
			}
	}

	/**
	 * Same fallback rule as getAntiRes: an empty array on a missing callback or an exception.
	 */
	public byte[] getDynDefLbs() {
		byte[] nullBytes = "".getBytes();
		if (mApi != null) {
			try {
				return mApi.getDynDefLbs();
			} catch (Exception e) {
				String errorString = e.getMessage();
				if (errorString != null)
					YLog.error("LORLATOR", errorString);
				else
					YLog.error("LORLATOR", "unknow exception");
				return nullBytes;
			}
		}
		return nullBytes;
	}

	public void cacheCliConfig(byte[] data) {
		if (mApi != null) {
			try {
				mApi.cacheCliConfig(data);
				return;
			} catch (Exception e) {
				String errorString = e.getMessage();
				if (errorString != null)
					YLog.error("LORLATOR", errorString);
				else
					YLog.error("LORLATOR", "unknow exception");
			}
		}
	}

	public byte[] getCliConfig() {
		byte[] nullBytes = "".getBytes();
		if (mApi != null) {
			try {
				return mApi.getCliConfig();
			} catch (Exception e) {
				String errorString = e.getMessage();
				if (errorString != null)
					YLog.error("LORLATOR", errorString);
				else
					YLog.error("LORLATOR", "unknow exception");
				return nullBytes;
			}
		}
		return nullBytes;
	}

	/**
	 * Yields 0 when there is no callback or the callback throws; unlike the other wrappers, the
	 * exception here is not logged.
	 */
	public int getISPType() {
		int re = 0;
		if (mApi != null)
			try {
				re = mApi.getISPType();
			} catch (Exception e) {
			}
		return re;
	}

	/**
	 * Logs every call, even when no callback is set.
	 */
	public void updateNetInfo() {
		YLog.info("LORLATOR", "LORLATOR::updateNetInfo");
		if (mApi != null)
			try {
				mApi.updateNetInfo();
			} catch (Exception e) {
				YLog.error("LORLATOR",
						"LORLATOR::updateNetInfo: exception:" + e.toString());
			}
	}

	/**
	 * InitSDK is an instance method, but the rest are static. All of them need the library loaded
	 * by init first; otherwise the JVM throws UnsatisfiedLinkError when they are called.
	 */
	public native void InitSDK(byte[] libPath);
	public native static void DeInitSDK();
	
	public native static int sendRequest(int logicId, int reqType, byte[] arrData);
	public native static int getLocalSockPort();
	
	public native static byte[] queryInfo(int mTable, int mKey, long mUid);
	public native static byte[] getAllRows(int mTable, int mKey);
	public native static byte[] getRow(int mTable, int mKey, int mLimit);

}
