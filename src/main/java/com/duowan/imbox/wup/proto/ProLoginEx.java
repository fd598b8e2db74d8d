/*
 * Logs in on the "hezi2" servant with the account name, the auto-login flag, the user id and a
 * snapshot of the device and network. handle passes the return code through unchanged.
 * mIsAutoLogin is read when setConfig runs, so it has to be set before that call.
 */
package com.duowan.imbox.wup.proto;

import MDW.LoginExReq;
import MDW.UserBaseInfo;

import android.os.Build;
import android.util.DisplayMetrics;

import com.duowan.imbox.utils.CommonUtils;
import com.duowan.imbox.wup.WupConfig;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.jce.wup.UniPacket;

/**
 * 登录
 * 
 */
public class ProLoginEx extends WupProtocol<Integer> {

	/**
	 * 是否自动登录
	 */
	public boolean mIsAutoLogin;

	private String accountName;

	/**
	 * 
	 * @param accountName 登录账号名
	 */
	public ProLoginEx(String accountName) {
		this.accountName = accountName;
	}

	@Override
	protected Integer handle(Integer ret, UniPacket packet) {
		return ret;
	}

	@Override
	public void setConfig(WupConfig config) {
		config.servantName = "hezi2";
		config.funcName = "loginEx";

		LoginExReq req = new LoginExReq();

		req.tUserId = getUserId();
		req.sLoginAccout = accountName;
		req.bAutoLogin = mIsAutoLogin;
		// Device details are gathered afresh each time setConfig builds the request.
		req.tUserBaseInfo = getUserBaseInfo();

		config.setParam("tReq", req);
	}

	/**
	 * Collects the APN, network type name, IMEI, MAC address, screen size, OS release and device
	 * model into one UserBaseInfo.
	 */
	private UserBaseInfo getUserBaseInfo() {
		UserBaseInfo userBaseInfo = new UserBaseInfo();

		userBaseInfo.sAPN = CommonUtils.getCurrAPN();
		userBaseInfo.sNetType = CommonUtils.getCurrNetTypeName();
		userBaseInfo.sIMEI = CommonUtils.getIMEI();
		userBaseInfo.sMAC = CommonUtils.getMacAddress();
		
		DisplayMetrics dm = CommonUtils.getDisplayMetrics();
		// Without display metrics, width and height keep UserBaseInfo's default values.
		if (dm != null) {
			userBaseInfo.iWidth = dm.widthPixels;
			userBaseInfo.iHeight = dm.heightPixels;
		}
		
		// The OS release string and device model come from android.os.Build.
		userBaseInfo.sOSVersion = Build.VERSION.RELEASE;
		userBaseInfo.sDevice = Build.MODEL;

		return userBaseInfo;
	}
}
