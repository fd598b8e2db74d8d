/*
 * Builds a request to the "lg_cache" module carrying a user's uid, app id, access token and
 * parallel jump app id / session arrays, and decodes the reply into an ExchangeOtpcodeAck.
 * Decoding runs in a fixed chain in which each step takes the previous step's output:
 * parseResultAck natively unwraps the raw bytes into a TransMsgAck, parseResultData parses its
 * inner trans_msg into an ExchangeOtpcodeRes, and transResultData converts that into the ack
 * entity with its list of jump tokens. Each step returns null when its input is missing, so a
 * failure anywhere yields null at the end.
 */
package com.yy.android.udbopensdk.connect.request;

import com.yy.android.udbopensdk.UdbConfig;
import com.yy.android.udbopensdk.UdbProtoNative;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.connect.ISocketParams;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.ExchangeOtpcodeAck;
import com.yy.android.udbopensdk.entity.LoginAck;
import com.yy.android.udbopensdk.entity.LoginAck.JumpTokenAck;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.parser.UdbProtoParser.ExchangeOtpcodeRes;
import com.yy.android.udbopensdk.parser.UdbProtoParser.JumpToken;
import com.yy.android.udbopensdk.parser.UdbProtoParser.TransMsgAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto;
import com.yy.android.udbopensdk.utils.AccountTransferUtils;

import java.util.ArrayList;
import java.util.List;

public class ExchangeOtpcodeReq implements ISocketParams {
	/**
	 * Destination module name, passed as the first argument to the native encoder.
	 */
	private final static String DST_MODULE = "lg_cache";
	
	private final String TAG = ExchangeOtpcodeReq.class.getSimpleName();

	
	public String getContext() {
		return context;
	}


	public void setContext(String context) {
		this.context = context;
	}


	public long getuYyuid() {
		return uYyuid;
	}


	public void setuYyuid(long uYyuid) {
		this.uYyuid = uYyuid;
	}


	public String getAppid() {
		return appid;
	}


	public void setAppid(String appid) {
		this.appid = appid;
	}


	public String getAccessToken() {
		return accessToken;
	}


	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}


	public String[] getJumpAppids() {
		return jumpAppids;
	}


	public void setJumpAppids(String[] jumpAppids) {
		this.jumpAppids = jumpAppids;
	}


	public String[] getJumpSession() {
		return jumpSession;
	}


	public void setJumpSession(String[] jumpSession) {
		this.jumpSession = jumpSession;
	}
	/**
	 * 请求的上下文数据
	 */
	public String context;                  
	/**
	 * 用户YY号
	 */
	public long uYyuid;                    
	/**
	 * appId
	 */
	public String appid = UdbConfig.INSTANCE.getAppId();

	/**
	 * 用户的accessToken
	 */
	public String accessToken;                  
	/**
	 * 跳转的appId
	 */
	private String[] jumpAppids;                  
	/**
	 * 跳转的session
	 */
	private String[] jumpSession;


	@Override
	public byte[] getReqByteData() {

		String strAppId = UdbConfig.INSTANCE.getAppId();
		String strDeviceId = AccountTransferUtils.getDeviceId();
		String dataString = getDataString();
		LogUtil.i(TAG, "dataString = %s ", dataString);
		// The appid field is what gets encoded; it starts as the configured app id at construction
		// but setAppid can replace it, while the device id is fetched again on each call.
		byte[] udbProtoByte = UdbProtoNative.getExchangeOtpcode(DST_MODULE, strDeviceId , context,
				uYyuid,appid,accessToken,jumpAppids,jumpSession);
		return udbProtoByte;
	}

	/**
	 * Null or empty bytes give null; otherwise the native result is cast, so the native parser
	 * must return a TransMsgAck for this reply.
	 */
	@Override
	public TransMsgAck parseResultAck(byte[] datas) {
		LogUtil.i(TAG, " ExchangeOtpcodeReq parserResultAck  ");
		TransMsgAck parserResultAck = null;
		if (datas != null && datas.length > 0) {
			parserResultAck = (TransMsgAck) UdbProtoNative.nativeParse(datas);
		} else {
			LogUtil.e(TAG, "parseResultAck: no data!");
		}

		return parserResultAck;

	}


	/**
	 * Unwraps the inner trans_msg payload; a null ack or a null payload gives null.
	 */
	@Override
	public UdbProto parseResultData(TransMsgAck transMsgAck) {
		ExchangeOtpcodeRes msgData = null;
		if (transMsgAck != null && transMsgAck.trans_msg != null) {
			msgData = (ExchangeOtpcodeRes) UdbProtoNative.nativeProtocolParse(transMsgAck.trans_msg);
		} else {
			LogUtil.i(TAG, " ExchangeOtpcodeReq result == null ");
		}

		return msgData;
	}

	@Override
	public IUdbResult transResultData(UdbProto data) {
		ExchangeOtpcodeAck entity = null;
		// A null value or any other proto type gives a null entity.
		if(data!=null && data instanceof ExchangeOtpcodeRes){
			ExchangeOtpcodeRes rev = (ExchangeOtpcodeRes) data;
			entity = new ExchangeOtpcodeAck();
			// Token and context are converted only when present; otherwise those entity fields
			// keep their defaults.
			if(rev.accessToken != null){
				entity.accessToken= AccountTransferUtils.toLocalString(rev.accessToken);
			}
			if(rev.context != null){
				entity.context=AccountTransferUtils.toLocalString(rev.context);
			}
			entity.result=rev.result;
			// This is null when the reply has no token list and an empty list when the list has no
			// entries.
			entity.jump_tokens=transToken(rev);
			LogUtil.i(TAG, " transResultData  ExchangeOtpcodeAck , ack  = %s", entity.toString());
		}else{
			LogUtil.i(TAG, " transResultData  ExchangeOtpcodeAck result == null ");
		}
		return entity;
	}

	/**
	 * Copies each JumpToken in list order, converting app id, reason and token to local strings
	 * and keeping the result code as is, so a reply with two tokens gives a two-element list in
	 * the same order.
	 */
	private List<JumpTokenAck> transToken(ExchangeOtpcodeRes rev) {
		List<JumpTokenAck> jump_tokens = null;
		if(rev._jump_tokens!=null){
			int size=rev._jump_tokens.size();
			LogUtil.i(TAG, " transLoginData_jump_tokens , list  size ==  "+size);
			
			jump_tokens=new ArrayList<LoginAck.JumpTokenAck>();
			for(int i=0;i<size;i++){
				JumpToken token=rev._jump_tokens.get(i);
				JumpTokenAck acktoken=new JumpTokenAck();
				acktoken.appId=AccountTransferUtils.toLocalString(token._appid);
				acktoken.reason=AccountTransferUtils.toLocalString(token._reason);
				acktoken.token=AccountTransferUtils.toLocalString(token._token);
				acktoken.result=token._result;
				jump_tokens.add(acktoken);
			}
		}else{
			LogUtil.i(TAG, " transLoginData , list == null ");
		}
		return jump_tokens;
	}


	/**
	 * This request yields no account record.
	 */
	@Override
	public AccountData getAccountData(IUdbResult result) {
		return null;
	}

	@Override
	public String getDataString() {
		return String.format(" uYyuid = %s , strAppId = %s, ", uYyuid, UdbConfig.INSTANCE.getAppId());
	}

	/**
	 * Object.toString is identity-based, so two instances with equal fields still give different
	 * strings here.
	 */
	@Override
	public String toString4RepeatChecking() {
		
		return super.toString();
	}

}
