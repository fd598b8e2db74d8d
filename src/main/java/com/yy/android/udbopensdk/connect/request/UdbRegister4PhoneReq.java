/*
 * Builds the phone-number registration message for the UDB socket layer and turns its reply into
 * an account record, all through the ISocketParams contract. The constructor fills the device, app
 * and version fields from AccountTransferUtils and UdbConfig. Callers then set the phone, SMS code
 * and password, and getReqByteData hashes and encrypts the password before handing every field to
 * the native encoder. A reply goes through parseResultAck, parseResultData and transResultData in
 * that order, each taking the previous step's output, and getAccountData copies the resulting
 * Register4PhoneAck into an AccountData.
 */
package com.yy.android.udbopensdk.connect.request;

import com.yy.android.udbopensdk.UdbConfig;
import com.yy.android.udbopensdk.UdbProtoNative;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.connect.ISocketParams;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.Register4PhoneAck;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.parser.UdbProtoParser.TransMsgAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbRegister4PhoneRes;
import com.yy.android.udbopensdk.utils.AccountTransferUtils;
import com.yy.android.udbopensdk.utils.XxTeaUtils;

import java.io.UnsupportedEncodingException;

/**
 * 通过手机号码注册账号
 */
public class UdbRegister4PhoneReq implements ISocketParams {
	private String strSmsCode;
	private String strPwd;
	/**
	 * Used as the whole XXTEA key for the password; unlike the SMS requests, no user name is
	 * appended.
	 */
	private String xxTeaHead = "REGISTER_XXTEA_KEY_PLACEHOLDER";

	private final String TAG = UdbRegister4PhoneReq.class.getSimpleName();

	/**
	 * Public static and not final, so assigning it changes the destination of every instance of
	 * this class.
	 */
	public static String DST_MODULE = "flow_registerd";

	public String getStrPwd() {
		return strPwd;
	}

	public void setStrPwd(String strPwd) {
		this.strPwd = strPwd;
	}



	public String getStrSmsCode() {
		return strSmsCode;
	}

	public void setStrSmsCode(String strSmsCode) {
		this.strSmsCode = strSmsCode;
	}

	private int appType = 2;
	private String deviceId;
	private String appId;
	private String sdkVerStr;
	private String protocolVer;
	private String callbackData;
	private String phone;

	/**
	 * Values are read once here, so later changes to UdbConfig do not reach an existing instance.
	 */
	public UdbRegister4PhoneReq() {
		this.deviceId = AccountTransferUtils.getDeviceId();
		this.appId = UdbConfig.INSTANCE.getAppId();
		this.sdkVerStr = UdbConfig.INSTANCE.getVerStr();
		this.protocolVer = UdbConfig.INSTANCE.getVerProto();
		this.callbackData = "";
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public int getAppType() {
		return appType;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getCallbackData() {
		return callbackData;
	}

	public void setCallbackData(String callbackData) {
		this.callbackData = callbackData;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Override
	public byte[] getReqByteData() {
		String sha1Str = null;
		byte[] passwordBytes = null;
		sha1Str = AccountTransferUtils.sha1Hex(strPwd.toString());
		String xxTeaKey = xxTeaHead ;
		LogUtil.e(TAG, " getUserTokenByte, password ");
		passwordBytes = XxTeaUtils.encrypt(sha1Str.getBytes(), xxTeaKey.getBytes());
        try {
			new String(passwordBytes,"iso8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The SMS code and phone go to the native encoder as plain strings; only the password is
		// encrypted.
		byte[] result = UdbProtoNative.registerByPhone(DST_MODULE, appId, deviceId, sdkVerStr, protocolVer, callbackData,
				phone, appType, passwordBytes, strSmsCode);

		return result;
	}

	@Override
	public TransMsgAck parseResultAck(byte[] decodeBytes) {
		LogUtil.i(TAG, " parserResultAck  ");
		TransMsgAck transMsgAck = null;
		if (decodeBytes != null && decodeBytes.length > 0) {
			transMsgAck = (TransMsgAck) UdbProtoNative.nativeParse(decodeBytes);
			LogUtil.e(TAG, " transMsgAck result  = %s ", transMsgAck.result.name());
		} else {
			LogUtil.e(TAG, "parseResultAck: no data!");
		}
		return transMsgAck;
	}

	@Override
	public UdbProto parseResultData(TransMsgAck transMsgAck) {
		UdbRegister4PhoneRes result = null;
		if (transMsgAck != null && transMsgAck.trans_msg != null) {
			result = (UdbRegister4PhoneRes) UdbProtoNative.nativeProtocolParse(transMsgAck.trans_msg);
			LogUtil.e(TAG, " UDBSendSmscodeRes4Reg resCode =  %s", result.resCode);
		} else {
			LogUtil.i(TAG, " UDBSendSmscodeRes4Reg result == null ");
		}
		return result;
	}

	@Override
	public IUdbResult transResultData(UdbProto upRes) {
		Register4PhoneAck ack = null;
		if(upRes != null && upRes instanceof UdbRegister4PhoneRes) {
			UdbRegister4PhoneRes res = (UdbRegister4PhoneRes)upRes;
			
			ack = new Register4PhoneAck();
			if(res.strSeq != null) {
				ack.strSeq = AccountTransferUtils.decodeString(res.strSeq);
			}
			ack.resCode = res.resCode;
			ack.yyid = res.yyid;
			ack.yyuid = res.yyuid;
			if(res.passport != null) {
				ack.passport = AccountTransferUtils.decodeString(res.passport);
			}
			if(res.reason != null) {
				ack.reason = AccountTransferUtils.decodeString(res.reason);
			}
			// ms0 is converted by charset rather than decodeString, and getAccountData stores it
			// as the access token.
			if(res.ms0 != null ) {
				ack.ms0 = AccountTransferUtils.convertCharset(res.ms0,"iso8859-1");
			}
			LogUtil.e(TAG, " transResultData, rescode = %d, reason = %s, description = %s ", ack.resCode, ack.reason, ack.passport);
		} else {
			LogUtil.i(TAG, " transResultData , ack = null ");
		}
		return ack;
	}

	@Override
	public String getDataString() {
		return String.format("deviceId[%s],callbackData[%s],phone[%s]", deviceId, callbackData, phone);
	}

	@Override
	public AccountData getAccountData(IUdbResult mIUdbResult) {
		AccountData accountData = new AccountData();
		if (mIUdbResult != null && mIUdbResult instanceof Register4PhoneAck) {
			Register4PhoneAck ack = (Register4PhoneAck)mIUdbResult;
			if(ack != null) {
			LogUtil.e(TAG, " getAccountData, record ");
			accountData.yyid = ack.yyid;
			accountData.yyUid = ack.yyuid;

			accountData.accountName = ack.passport;
			accountData.last_loginTime = String.valueOf(System.currentTimeMillis());
			accountData.last_loginType = 0;
			accountData.udbUid = 0L;
			accountData.accountInfo = "";
			accountData.accessToken = ack.ms0;
			LogUtil.e(TAG, " getAccountData, record [" + accountData.toString() + "]");
			return accountData;
			}
		}
		return null;
	}

	@Override
	public String toString4RepeatChecking() {
		return super.toString();
	}
	
}
