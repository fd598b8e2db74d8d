/*
 * Asks the registration module, the same destination that UdbRegister4PhoneReq uses, to send an
 * SMS code to a phone number. The request carries only app, device, version, callback and phone
 * fields, with no password or token. The constructor reads the device id and UdbConfig values
 * once, and the caller supplies the phone. The reply goes through parseResultAck, parseResultData
 * and transResultData into a SendSmsCode4RegAck.
 */
package com.yy.android.udbopensdk.connect.request;

import com.yy.android.udbopensdk.UdbConfig;
import com.yy.android.udbopensdk.UdbProtoNative;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.connect.ISocketParams;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.SendSmsCode4RegAck;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.parser.UdbProtoParser.TransMsgAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UDBSendSmscodeRes4Reg;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto;
import com.yy.android.udbopensdk.utils.AccountTransferUtils;

/**
 * 发送注册短信验证码
 */
public class UdbSendSmsReq4Reg implements ISocketParams {
	
	private String xxTeaHead = "XXTEA_KEY_HEAD_PLACEHOLDER";

	private final String TAG = UdbSendSmsReq4Reg.class.getSimpleName();
	
	/**
	 * Public static and not final, so assigning it changes the destination of every instance.
	 */
	public static String DST_MODULE = "flow_registerd";

	private int appType = 2;
	private String deviceId;
	private String appId;
	private String sdkVerStr;
	private String protocolVer;
	private String callbackData;
	private String phone;

	/**
	 * callbackData starts empty and phone starts null, so setPhone is needed before sending.
	 */
	public UdbSendSmsReq4Reg() {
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
		byte[] result = UdbProtoNative.sendSmsReq4Reg(DST_MODULE, appId, deviceId, sdkVerStr, protocolVer, callbackData,
				phone, appType);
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
		UDBSendSmscodeRes4Reg result = null;
		if (transMsgAck != null && transMsgAck.trans_msg != null) {
			result = (UDBSendSmscodeRes4Reg) UdbProtoNative.nativeProtocolParse(transMsgAck.trans_msg);
			LogUtil.e(TAG, " UDBSendSmscodeRes4Reg resCode =  %s", result.resCode);
		} else {
			LogUtil.i(TAG, " UDBSendSmscodeRes4Reg result == null ");
		}
		return result;
	}

	@Override
	public IUdbResult transResultData(UdbProto upRes) {
		SendSmsCode4RegAck ack = null;
		if(upRes != null && upRes instanceof UDBSendSmscodeRes4Reg) {
			UDBSendSmscodeRes4Reg res = (UDBSendSmscodeRes4Reg)upRes;
			
			ack = new SendSmsCode4RegAck();
			if(res.strSeq != null) {
				ack.strSeq = AccountTransferUtils.decodeString(res.strSeq);
			}
			ack.resCode = res.resCode;
			if(res.reason != null) {
				ack.reason = AccountTransferUtils.decodeString(res.reason);
			}
			if(res.strCallBack != null) {
				ack.strCallBack = AccountTransferUtils.decodeString(res.strCallBack);
			}
			LogUtil.e(TAG, " transResultData, rescode = %d, reason = %s, description = %s ", ack.resCode, ack.reason, ack.strCallBack);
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
		//此处不涉及account_data的设置
		return null;
	}

	@Override
	public String toString4RepeatChecking() {
		return super.toString();
	}
	
}
