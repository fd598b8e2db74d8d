/*
 * Performs a login with a mobile number and SMS code, optionally with a picture code, against the
 * "lg_udb" module. Device, IP, version and app id defaults are read once when an instance is
 * created, and the setters may override them before getReqByteData encodes every field through the
 * native SMS2Login call. The reply is decoded in two stages into an SMS2LoginRes, which
 * transResultData converts into an SMS2LoginResAck with nested login data and jump tokens.
 * getAccountData then merges that ack with the requested mobile number to build the stored
 * AccountData record.
 */
package com.yy.android.udbopensdk.connect.request;

import com.yy.android.udbopensdk.UdbConfig;
import com.yy.android.udbopensdk.UdbProtoNative;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.connect.ISocketParams;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.SMS2LoginResAck;
import com.yy.android.udbopensdk.entity.SMS2LoginResAck.LoginDataAck;
import com.yy.android.udbopensdk.entity.SMS2LoginResAck.LoginDataAck.JumpTokenAck;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.parser.UdbProtoParser.JumpToken;
import com.yy.android.udbopensdk.parser.UdbProtoParser.LoginData2;
import com.yy.android.udbopensdk.parser.UdbProtoParser.SMS2LoginRes;
import com.yy.android.udbopensdk.parser.UdbProtoParser.TransMsgAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto;
import com.yy.android.udbopensdk.utils.AccountTransferUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class SMS2LoginReq implements ISocketParams {
	/**
	 * Read only by toString, so it appears in that output.
	 */
	private String xxTeaHead = "4214c354df72c1f0d0b5cd221eb5aca6";
	public static String DST_MODULE = "lg_udb";
	private final String TAG = SMS2LoginReq.class.getSimpleName();

	

	
	
	/**
	 * Each instance gets the current time in milliseconds as its context string, so two requests
	 * differ in context unless they are created in the same millisecond.
	 */
	public SMS2LoginReq(){
		context = ""+ System.currentTimeMillis();
	}
	
	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public int getTermtype() {
		return termtype;
	}

	public void setTermtype(int termtype) {
		this.termtype = termtype;
	}

	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public String getClient_ip() {
		return client_ip;
	}

	public void setClient_ip(String client_ip) {
		this.client_ip = client_ip;
	}

	public int getVer_int() {
		return ver_int;
	}

	public void setVer_int(int ver_int) {
		this.ver_int = ver_int;
	}

	public String getVer_str() {
		return ver_str;
	}

	public void setVer_str(String ver_str) {
		this.ver_str = ver_str;
	}

	public String getVmToken() {
		return vmToken;
	}

	public void setVmToken(String vmToken) {
		this.vmToken = vmToken;
	}
	
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCallback_data() {
		return callback_data;
	}

	public void setCallback_data(String callback_data) {
		this.callback_data = callback_data;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
	
	public String getSmscode() {
		return smscode;
	}

	public void setSmscode(String smscode) {
		this.smscode = smscode;
	}

	public String getPic_id() {
		return pic_id;
	}

	public void setPic_id(String pic_id) {
		this.pic_id = pic_id;
	}

	public String getPic_code() {
		return pic_code;
	}

	public void setPic_code(String pic_code) {
		this.pic_code = pic_code;
	}



	/**
	 * 请求的上下文数据
	 */
	private String context;
	/**
	 * appId
	 */
	private String appid = UdbConfig.INSTANCE.getAppId();
	
	/**
	 * 客户端终端类型
	 */
	private int termtype = 2;

	/**
	 * 客户端设备ID
	 */
	private String device_id = AccountTransferUtils.getDeviceId();

	/**
	 * 客户端IP
	 */
	private String client_ip = AccountTransferUtils.getClientIp();

	/**
	 * 客户端apk版本号的int值
	 */
	private int ver_int = UdbConfig.INSTANCE.getVerInt();

	/**
	 * 客户端apk版本号的字符串
	 */
	private String ver_str = UdbConfig.INSTANCE.getVerStr();

	/**
	 * 移动密保token
	 */
	private String vmToken = "";
	
	/**
	 * 手机号码
	 */
	private String mobile;
	
	/**
	 * 短信验证码
	 */
	private String smscode;

	/**
	 * 用户登录是输入的图片验证码id。
	 */
	private String pic_id;
	
	/**
	 * 用户登录时输入的图片验证码。
	 */
	private String pic_code;
	
	/**
	 * 短信回调参数
	 */
	private String callback_data = "";
	
	/**
	 * 扩展字段用系统交互。 例如：loginlimitip用于登陆ip限制、resetmobile发送重设手机短信。
	 */
	private String extension;

	/**
	 * The fifteen arguments must keep this order for the native encoder; mobile, smscode, pic_id,
	 * pic_code and extension are passed as null unless set, while vmToken and callback_data
	 * default to empty strings.
	 */
	@Override
	public byte[] getReqByteData() {
		byte[] udbProtoByte = UdbProtoNative.SMS2Login(DST_MODULE,context, appid,termtype,
				device_id, client_ip, ver_int, ver_str,vmToken,mobile,smscode,pic_id,pic_code,callback_data,extension);
		return udbProtoByte;
	}

	/**
	 * Null or empty bytes give null; otherwise the native result is cast to TransMsgAck and its
	 * result code name is logged.
	 */
	@Override
	public TransMsgAck parseResultAck(byte[] datas) {
		LogUtil.i(TAG, " parserResultAck  ");
		TransMsgAck parserResultAck = null;
		if (datas != null && datas.length > 0) {
			parserResultAck = (TransMsgAck) UdbProtoNative.nativeParse(datas);
			LogUtil.e(TAG, " transMsgAck result  = %s ", parserResultAck.result.name());
		} else {
			LogUtil.e(TAG, "parseResultAck: no data!");
		}

		return parserResultAck;
	}

	/**
	 * Second stage: parses the inner trans_msg into an SMS2LoginRes, or returns null when the ack
	 * or its payload is missing.
	 */
	@Override
	public UdbProto parseResultData(TransMsgAck transMsgAck) {
		SMS2LoginRes msgData = null;

		if (transMsgAck != null && transMsgAck.trans_msg != null) {
			msgData = (SMS2LoginRes) UdbProtoNative
					.nativeProtocolParse(transMsgAck.trans_msg);
			LogUtil.e(TAG, " SMS2LoginRes resCode =  %s", msgData.resCode);
		} else {
			LogUtil.i(TAG, " SMS2LoginRes result == null ");
		}

		return msgData;
	}

	/**
	 * Text fields are converted only when non-null; resCode and yyuid are copied directly and
	 * pic_data is kept as raw bytes.
	 */
	@Override
	public IUdbResult transResultData(UdbProto data) {
		SMS2LoginResAck userData = null;

		if (data != null && data instanceof SMS2LoginRes) {
			SMS2LoginRes loginData = (SMS2LoginRes) data;
			userData = new SMS2LoginResAck();
			if(loginData.context!=null){
				userData.context=AccountTransferUtils.toLocalString(loginData.context);
			}
			userData.resCode=loginData.resCode;
			if(loginData.reason!=null){
				userData.reason=AccountTransferUtils.toLocalString(loginData.reason);
			}
			if(loginData.description!=null){
				userData.description=AccountTransferUtils.toLocalString(loginData.description);
			}
			if(loginData.extension!=null){
				userData.extension=AccountTransferUtils.toLocalString(loginData.extension);
			}
			userData.yyuid=loginData.yyuid;
			if(loginData.pic_id!=null){
				userData.picId=AccountTransferUtils.toLocalString(loginData.pic_id);
			}

			userData.picData=loginData.pic_data;
			// loginData stays null when the reply has none, which is how getAccountData decides
			// whether to fill in the login fields.
			if(loginData.login_data!=null){
				userData.loginData=transLoginData(loginData.login_data);
			}
			// ISO-8859-1 maps each byte to exactly one character, so the token bytes can be
			// recovered by encoding the string again, as getAccountData does.
			userData.authToken = AccountTransferUtils.bytesToString(loginData.authToken, "iso8859-1");
			LogUtil.e(TAG, " transResultData, rescode = %d, reason = %s, description = %s ", userData.resCode, userData.reason, userData.description);
		} else {
			LogUtil.i(TAG, " transResultData , ack = null ");
		}
		return userData;
	}

	/**
	 * Copies ids and text fields, decodes the access token with ISO-8859-1 like authToken, and
	 * appends each converted jump token to ack.jumpTokens in order; ticket and yyCookie are copied
	 * without conversion.
	 */
	private LoginDataAck transLoginData(LoginData2 login_data) {

		LoginDataAck ack=new LoginDataAck();
		ack.yyid=login_data.yyid;
		ack.udbuid=login_data.udbuid;
		ack.passport=AccountTransferUtils.toLocalString(login_data.passport);
		ack.accessToken=AccountTransferUtils.bytesToString(login_data.accessToken,"iso8859-1");
		ack.accountInfo=AccountTransferUtils.toLocalString(login_data.accountInfo);
		if(login_data.jumpTokens!=null&&login_data.jumpTokens instanceof List){
			for(int i=0;i<login_data.jumpTokens.size();i++){
				ack.jumpTokens.add(transJumpToken(login_data.jumpTokens.get(i)));
			}
		}
		ack.ticket=login_data.ticket;
		ack.yyCookie=login_data.yyCookie;
		ack.cookie=AccountTransferUtils.toLocalString(login_data.cookie);
		return ack;
	}

	/**
	 * Converts app id, reason and token to local strings and keeps the result code.
	 */
	private JumpTokenAck transJumpToken(JumpToken jumpToken) {
		JumpTokenAck ack=new JumpTokenAck();
		ack.appId=AccountTransferUtils.toLocalString(jumpToken._appid);	
		ack.reason=AccountTransferUtils.toLocalString(jumpToken._reason);	
		ack.token=AccountTransferUtils.toLocalString(jumpToken._token);
		ack.result=jumpToken._result;
		return ack;
	}

	/**
	 * Gives device id, callback data and phone number for logging, without the SMS or picture
	 * codes.
	 */
	@Override
	public String getDataString() {
		return String.format("deviceId[%s],callbackData[%s],phone[%s]",
				device_id,callback_data,mobile);
	}

	/**
	 * 获取账户实体
	 * 
	 * @param result
	 *            返回信息
	 * @return AccountData 账号实体
	 */
	@Override
	public AccountData getAccountData(IUdbResult result) {

		int last_loginType=0;

		AccountData accountData = new AccountData();
		// The requested mobile number is the account name unless the reply carries login data, in
		// which case the passport replaces it.
		accountData.accountName=mobile;

		if (result != null && result instanceof SMS2LoginResAck) {
			SMS2LoginResAck retAck = (SMS2LoginResAck) result;
			// The uid and token come from the top-level ack, so they are set even when there is no
			// login data.
			accountData.yyUid=retAck.yyuid;
			accountData.accessToken=retAck.authToken;
			

			LoginDataAck loginData=retAck.loginData;

			if(loginData!=null){

				LogUtil.e(TAG, " getAccountData, record yyuid["+accountData.yyUid+"] ["+loginData.toString()+"]");
				// The login time is stored as a millisecond string, and the login type is the
				// fixed value set above.
				accountData.last_loginTime = String.valueOf(System.currentTimeMillis());
				accountData.last_loginType = last_loginType;
				accountData.udbUid=loginData.udbuid;
				accountData.accountInfo=loginData.accountInfo;

				accountData.accountName=loginData.passport;
				accountData.yyid=loginData.yyid;
				accountData.udbUid=loginData.udbuid;
				// Encodes the token again with ISO-8859-1 to get its byte length, so a token
				// decoded from 32 bytes logs len=32; every Java platform supports this charset, so
				// the catch does not run in practice.
				try {
					byte[] tem=(accountData.accessToken.toString()).getBytes("iso8859-1");
					// only the token length is logged, never the token itself
					LogUtil.e(TAG, " getUserTokenByte , revice:"+"ACCESSTOK(len="+tem.length+") ");
				} catch (UnsupportedEncodingException e) {
				}

				accountData.yyid=loginData.yyid;
			}
		}

		return accountData;
	}

	/**
	 * The output includes the mobile number, SMS code and picture code.
	 */
	@Override
	public String toString() {
		return "SMS2LoginReq [xxTeaHead=" + xxTeaHead + ", TAG=" + TAG
				+ ", context=" + context + ", appid=" + appid + ", termtype="
				+ termtype + ", device_id=" + device_id + ", client_ip="
				+ client_ip + ", ver_int=" + ver_int + ", ver_str=" + ver_str
				+ ", vmToken=" + vmToken + ", mobile=" + mobile + ", smscode="
				+ smscode + ", pic_id=" + pic_id + ", pic_code=" + pic_code
				+ ", callback_data=" + callback_data + ", extension="
				+ extension + "]";
	}

	/**
	 * Built only from the fields the caller supplies for the request, leaving out device, IP,
	 * version and terminal type; because context defaults to a per-instance timestamp, two
	 * requests give the same key only if their contexts also match.
	 */
	@Override
	public String toString4RepeatChecking() {
		return new StringBuffer()
				.append(this.getClass().getSimpleName())
				.append("[")
				.append("context="+context)
				.append(", appid="+appid)
				.append(", mobile="+mobile)
				.append(", smscode="+smscode)
				.append(", pic_id="+pic_id)
				.append(", pic_code="+pic_code)
				.append(", callback_data="+callback_data)
				.append(", extension="+extension)
				.append("]")
				.toString();
	}

	
}
