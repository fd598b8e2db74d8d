/*
 * Performs the app launch handshake. setConfig puts a user-base block, including the user agent
 * from getAppUA and the stored device guid, into a doLaunch request and records the current
 * network type. On type 0, handle saves the guid the server returns and, outside debug mode,
 * passes the returned proxy lists to the address manager under that network type. The guid is
 * cached in static fields and persisted to both preferences and a key file on external storage;
 * getGuid restores it from those in turn, and getGuidHex renders it as uppercase hex.
 */
package com.duowan.imbox.wup.proto;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.gen.Comm.AppUA;
import com.duowan.imbox.gen.Comm.CommUserbase;
import com.duowan.imbox.gen.Comm.ECommAppType;
import com.duowan.imbox.gen.Comm.EPlatform;
import com.duowan.imbox.gen.Comm.LaunchReq;
import com.duowan.imbox.gen.Comm.LaunchRsp;
import com.duowan.imbox.gen.Comm.ProxyList;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.imbox.utils.CommonUtils;
import com.duowan.imbox.utils.ImPreferences;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.imbox.wup.WupConfig;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.jce.wup.UniPacket;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

/**
 * IM启动
 */
public class ProDoLaunch extends WupProtocol<LaunchRsp> {
	private static final String TAG = "ProDoLaunch";
	/**
	 * The network type captured in setConfig and used in handle as the key for the stored
	 * addresses. It stays 0 until setConfig has run.
	 */
	private int netType = 0;

	/**
	 * Shared helper, also called by the error-report and stat requests. A missing package info
	 * gives an empty version, and an empty channel falls back to a fixed default. Width and height
	 * keep their defaults when display metrics are unavailable.
	 */
	static AppUA getAppUA() {
		AppUA ua = new AppUA();
		ua.ePlat = EPlatform.PLAT_ADR.value();
		PackageInfo pkg = CommonUtils.getPackageInfo();
		ua.sVersion = pkg == null ? "" : pkg.versionName;
		ua.sChannel = CommonUtils.getChannel();
		if (TextUtils.isEmpty(ua.sChannel)) {
			ua.sChannel = "duowan";
		}
		DisplayMetrics dm = CommonUtils.getDisplayMetrics();
		if (dm != null) {
			ua.iWidth = dm.widthPixels;
			ua.iHeight = dm.heightPixels;
		}
		ua.sOSVersion = Build.VERSION.RELEASE;
		ua.sDevice = Build.MODEL;
		ua.sAppType = ImPreferences.getAppType().name().toLowerCase();
		return ua;
	}

	@Override
	protected LaunchRsp handle(Integer type, UniPacket ret) {
		LaunchRsp rsp = null;
		// Only type 0 counts as success for launch. Any other type returns null without touching
		// the guid or the addresses.
		if (type != null && type == 0) {
			rsp = new LaunchRsp();
			rsp = ret.getByClass("tRsp", rsp);

			// setGuid ignores a null or empty guid, so a reply without one keeps the currently
			// cached value.
			setGuid(rsp.vGuid);

			// In debug mode the server-supplied addresses are not applied, so whatever addresses
			// are already configured stay in use.
			if(ImClient.isDebug()) {
				return rsp;
			}

			AddressManager am = AddressManager.getInstance();
			am.setAddress(AddressType.WUP, netType, rsp.vProxyList);
			am.setAddress(AddressType.RES, netType, rsp.vResProxyList);
			ArrayList<ProxyList> vProxyLists = rsp.vProxyLists;
			if (vProxyLists != null) {
				// Entries of type 4 set the IM addresses and type 5 entries are only logged. Other
				// types are ignored.
				for (final ProxyList pl : vProxyLists) {
					if (pl.iType == 4) {
                        am.setAddress(AddressType.IM, netType, pl.vProxyList);

					} else if (pl.iType == 5 && pl.vProxyList != null) {
                        BoxLog.i("AddressSwitcher", "UDB 设置下发地址:" + pl.vProxyList);
                        String pro[] = pl.vProxyList.toArray(new String[0]);
                    }
				}
			}
		}
		return rsp;
	}


	/**
	 * In-memory caches for the guid and its hex form. guidHex is cleared whenever a new guid is
	 * set, so getGuidHex recomputes it.
	 */
	private static volatile byte[] guidByte;
	private static volatile String guidHex;

	public synchronized static void setGuid(byte[] guid) {
		if (guid == null || guid.length == 0) {
			return;
		}
		// The cache is updated before anything is persisted, so a storage failure still leaves the
		// new guid in memory. A file write error is only logged.
		ProDoLaunch.guidByte = guid;
		ProDoLaunch.guidHex = null;
		ImPreferences.setGuid(guid);
		try {
			if (Environment.getExternalStorageDirectory() != null) {
				File dir = new File(Environment.getExternalStorageDirectory() + "/lolBoxCache" + "/userPersonal" + "/key");
				if (!dir.exists()){
					dir.mkdirs();
				}
				File f = new File(dir, "key.text");
				FileUtils.writeByteArrayToFile(f, guid);
			}
		}catch (Exception e){
			BoxLog.e(TAG, "guid保持到本地失败");
		}
	}

	/**
	 * Lookup order is the in-memory cache, then preferences, then the key file in the key
	 * directory, then the key file in its parent directory. A value found on disk is written back
	 * to preferences, and any read exception is logged and falls through.
	 */
	public synchronized static byte[] getGuid() {
		if (guidByte != null) {
			return guidByte;
		}
		guidByte = ImPreferences.getGuid();
		if (guidByte == null || guidByte.length == 0){
			try{
				if (Environment.getExternalStorageDirectory() != null) {
					File dir = new File(Environment.getExternalStorageDirectory() + "/lolBoxCache" + "/userPersonal" + "/key");
					if (!dir.exists()){
						dir.mkdirs();
					}
					File f = new File(dir, "key.text");
					guidByte = f.exists() ? FileUtils.readFileToByteArray(f) : null;
					if(guidByte != null && guidByte.length > 0){
						ImPreferences.setGuid(guidByte);
					}else {
						File oldFile = new File(Environment.getExternalStorageDirectory() + "/lolBoxCache" + "/userPersonal");
						if (!oldFile.exists()){
							oldFile.mkdirs();
						}
						File oldKey = new File(oldFile, "key.text");
						guidByte = FileUtils.readFileToByteArray(oldKey);
						if(guidByte != null && guidByte.length > 0){
							ImPreferences.setGuid(guidByte);
						}
					}
				}
			}catch (Exception e){
				BoxLog.e(TAG, "从本地获取guid失败", e);
			}

		}
		// Never returns null. A guid that cannot be found becomes an empty array and is cached, so
		// later calls return it without rereading storage until setGuid runs.
		if (guidByte == null) {
			guidByte = new byte[0];
		}
		return guidByte;
	}

	public synchronized static String getGuidHex() {
		if (guidHex != null) {
			return guidHex;
		}
		byte[] guid = getGuid();
		// An empty guid yields an empty string that is not cached, so the next call tries again.
		if (guid == null || guid.length == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		// Each byte becomes two characters, high nibble first. For example, byte 0x3A gives high 3
		// and low 10, producing "3A". The shift followed by the 0x0F mask keeps each nibble in
		// 0..15 even for negative bytes.
		for (byte b : guid) {
			int high = (b >>> 4) & 0x0F;
			int low = b & 0x0F;
			sb.append("0123456789ABCDEFG".charAt(high));
			sb.append("0123456789ABCDEFG".charAt(low));
		}
		guidHex = sb.toString();
		return guidHex;
	}

	@Override
	public void setConfig(WupConfig config) {
		config.servantName = "launch";
		config.funcName = "doLaunch";
		LaunchReq req = new LaunchReq();
		CommUserbase ub = new CommUserbase();
		ub.eType = ECommAppType.Comm_APP_MBOX.value();
		ub.tUA = ProDoLaunch.getAppUA();
		ub.vGuid = ProDoLaunch.getGuid();
		ub.sIMEI = CommonUtils.getIMEI();
		ub.yyuid = getYYuid();
		ub.sAPN = CommonUtils.getCurrAPN();
		ub.sNetType = CommonUtils.getCurrNetTypeName();
		ub.sMAC = CommonUtils.getMacAddress();
		// Recorded here so handle can file the returned addresses under the network the request
		// was sent on.
		netType = HttpCore.getInstance().getNetworkType();
		req.tUB = ub;
		config.setParam("tReq", req);
	}

}
