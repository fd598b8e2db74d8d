/*
 * Implements ILogin by keeping a watcher list and passing requests to ProtoMgrImpl. Native events
 * for module 0 go through a LoginEventHandler, which calls back into sendEvent to notify each
 * watcher. systemInit gathers device, network, locale and app details into a SystemInfoSetReq and
 * sends it, then starts asyncSetInfo to send the device id from a separate thread. getPasswdSha1
 * turns a password into lowercase hex SHA-1 bytes.
 */
package com.bratevik.login;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import com.duowan.mobile.utils.LogToES;
import com.duowan.mobile.utils.YLog;
import com.bratevik.base.IWatcher;
import com.bratevik.base.ProtoEvent;
import com.bratevik.base.ProtoReq;
import com.bratevik.base.LorlaTorService;
import com.bratevik.outlet.ILogin;
import com.bratevik.outlet.LoginRequest;
import com.bratevik.protomgr.ProtoMgrImpl;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class LoginImpl implements ILogin {

	/**
	 * Guarded by this; watch, revoke and sendEvent all lock the instance before touching the list.
	 */
	ArrayList<IWatcher> mWatchers = new ArrayList<IWatcher>();
	ProtoMgrImpl mProtoMgr;
	LoginEventHandler mEvtHandler;

	public LoginImpl(ProtoMgrImpl mgr) {
		this.mEvtHandler = new LoginEventHandler(this);
		mProtoMgr = mgr;
	}

	/**
	 * Returns -1 when req is null or no manager is set; otherwise it returns the manager's result.
	 */
	@Override
	public int sendRequest(ProtoReq req) {
		if (req != null && mProtoMgr != null)
			return mProtoMgr.sendRequest(req);
		return -1;
	}

	/**
	 * Null watchers and watchers already in the list are ignored, so each watcher is notified at
	 * most once per event.
	 */
	@Override
	public void watch(IWatcher w) {
		if (w != null) {
			synchronized (this) {
				if (w != null && !mWatchers.contains(w)) {
					YLog.info("LoginImp", "watch");
					mWatchers.add(w);
				}
			}
		}
	}

	@Override
	public void revoke(IWatcher w) {
		synchronized (this) {
			if (w != null && mWatchers.contains(w)) {
				mWatchers.remove(w);
			}
		}
	}

	public void onEvent(int mType, int eType, byte[] data) {
		// only events of the login module are handled here
		if (mType == 0) {
			mEvtHandler.onEvent(mType, eType, data);
		}
	}

	/**
	 * Watchers run while the lock is held, so other threads' watch and revoke calls block until
	 * dispatch ends. A watcher that calls watch or revoke from inside onEvent re-enters the lock
	 * and changes the list mid-iteration, which typically makes the iterator throw
	 * ConcurrentModificationException.
	 */
	public void sendEvent(ProtoEvent evt) {
		if (evt != null) {
			synchronized (this) {
				Iterator<IWatcher> it = mWatchers.iterator();
				while (it.hasNext())
					it.next().onEvent(evt);
			}
		}
	}

	/**
	 * Requires mProtoMgr and its application context to be non-null.
	 */
	public void systemInit() {
		int mcc = mProtoMgr.getAppContext().getResources().getConfiguration().mcc;
		int mnc = mProtoMgr.getAppContext().getResources().getConfiguration().mnc;

		LoginRequest.SystemInfoSetReq req = new LoginRequest.SystemInfoSetReq((byte) 0,
				LorlaTorService.getNetType(mProtoMgr.getAppContext()));
		req.mTelNetType = LorlaTorService
				.getTelephoneNetType(mProtoMgr.getAppContext());
		req.mnc = mnc;
		req.mcc = mcc;
		req.terminalType = mProtoMgr.getTerminalType();
		req.appname = mProtoMgr.getAppName();
		req.appVer = mProtoMgr.getAppVer();
		req.logFilePath = mProtoMgr.getLogFilePath();
		req.lcid = Locale.getDefault().getISO3Language();
		String mac = null;
		try {
			WifiManager wm = (WifiManager) mProtoMgr.getAppContext()
					.getSystemService(Context.WIFI_SERVICE);
			if (wm != null && wm.getConnectionInfo() != null) {
				mac = wm.getConnectionInfo().getMacAddress();
				req.mWiFiSSid = wm.getConnectionInfo().getSSID().getBytes();
			}
		} catch (Exception e) {
			mac = "";
		}
		if (mac != null) {
			req.macaddr = mac;
		}

		String model = android.os.Build.MODEL;
		if (model != null)
			req.mphoneModel = model;

		String ver = android.os.Build.VERSION.RELEASE;
		if (ver != null)
			req.mSystemVer = ver;

		// The fallback applies only when the manager supplies no path: the external storage root
		// joined with LogToES's relative log path.
		if (req.logFilePath == null) {
			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			String lpath = LogToES.getLogFilePath();
			if (path != null && lpath != null)
				req.logFilePath = (path + lpath).getBytes();
		}
		
		// Copies every icon entry, walking the SparseArray by index and re-reading each value by
		// key.
		SparseArray<byte[]> iconTypes = mProtoMgr.getType2Icon();
		for (int i = 0; i < iconTypes.size(); i++) {
			int key = iconTypes.keyAt(i);
			req.mType2Icon.put(key, iconTypes.get(key));
		}

		// imei is never set in this method, so the logged value is the request's default; the
		// device id is sent separately by asyncSetInfo.
		YLog.info("LORLATOR", "systemInit "
				+ " DeviceId(IMEI)= " + req.imei
				+ " IMSI MCC (Mobile Country Code)= " + req.mcc
				+ " IMSI MNC (Mobile Network Code)= " + req.mnc
				+ " terminalType="+req.terminalType
				+ " phone model= " + req.mphoneModel
				+ " phone system ver="+req.mSystemVer
				+ " logFilePath="+req.logFilePath
				+ " mWifiSSid="+(req.mWiFiSSid == null ? "null" : new String(req.mWiFiSSid))
				);
		sendRequest(req);

		// Starts a new plain thread; its request is not ordered against later requests sent from
		// this thread.
		asyncSetInfo();
	}

	public void asyncSetInfo() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				TelephonyManager tm = null;
				tm = (TelephonyManager) mProtoMgr.getAppContext()
						.getSystemService(Context.TELEPHONY_SERVICE);

				LoginRequest.AsynSystemInfoSetReq req = new LoginRequest.AsynSystemInfoSetReq();

				String strIMEI = tm.getDeviceId();// needs READ_PHONE_STATE
				if (strIMEI != null)
					req.imei = strIMEI;

				YLog.info("LORLATOR", "asyncSetInfo, DeviceId(IMEI)= "
						+ req.imei);
				sendRequest(req);
			}
		});
		thread.start();
	}

	/**
	 * A non-empty password is hashed by its platform-charset bytes; an empty one skips update and
	 * yields the SHA-1 of empty input. ccPsw must be non-null, because this catch handles only
	 * NoSuchAlgorithmException.
	 */
	public byte[] getPasswdSha1(String ccPsw) {
		byte[] output = null;
		try {
			// Create SHA-1 Hash
			MessageDigest digester = MessageDigest.getInstance("sha-1");
			byte[] psw = ccPsw.getBytes();
			int length = psw.length;
			if (length > 0)
				digester.update(psw, 0, length);
			byte[] digest = digester.digest();

			// Create Hex String
			String hexHash = "0123456789abcdef";
			byte[] TABLE = new byte[hexHash.length()];
			TABLE = hexHash.getBytes();

			// SHA-1 gives 20 bytes, each written as two ASCII hex digits, for 40 bytes in all. For
			// example, digest byte 0xA7 maps its high nibble 0xA to 'a' and its low nibble 7 to
			// '7'.
			output = new byte[20 * 2];
			for (int j = 0; j < 20; j++) {
				output[j * 2] = TABLE[(digest[j] & 0xf0) >> 4];
				output[j * 2 + 1] = TABLE[digest[j] & 0x0f];
			}
		} catch (NoSuchAlgorithmException e) {
			YLog.error("LORLATOR", "devuser getPasswdSha1 exception");
			e.printStackTrace();
			output = null;
		}
		return output;
	}
}
