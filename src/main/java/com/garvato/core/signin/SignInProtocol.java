/*
 * Defines the wire messages for sign-in, check-signed, sign history and today's sign details.
 * There are four request classes that only serialise and four response classes that only parse.
 * All eight share the max type MSG_MAX_SIGN_IN and are told apart by min type. Requests are packed
 * with Pack in field order and written into the supplied ByteString. Responses unpack a Uint32
 * result, a string payload and a string map in that fixed order, and getDataInfo turns the payload
 * into an info object through SignInInfoFactory. registerProtocols hands all eight classes to
 * ProtosMapper and is called from SignInCoreImp's constructor.
 */
package com.garvato.core.signin;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.ent.ProtosMapper;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.signin.info.CheckSignedRespInfo;
import com.garvato.core.signin.info.SignDetailsTodayRespInfo;
import com.garvato.core.signin.info.SignHistoryRespInfo;
import com.garvato.core.signin.info.SignInInfoFactory;
import com.garvato.core.signin.info.SignInRespInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 签到/签到查询
 */
public class SignInProtocol {
	/**
	 * Every request and response class in this file is passed here, so a new message class belongs
	 * in this list too.
	 */
	public static void registerProtocols() {
		ProtosMapper.add(
				SignInReq.class,
				SignInRsp.class,
				CheckSignedReq.class,
				CheckSignedRsp.class,
				SignHistoryReq.class,
				SignHistoryRsp.class,
				SignDetailsTodayReq.class,
				SignDetailsTodayRsp.class);
	}
	/**
	 * protocol of {@link MsgMinType#SIGN_DETAILS_TODAY_REQ}.
	 */
	public static class SignDetailsTodayReq implements IEntProtocol {
		/**
		 * getMaxType and getMinType return these static constants, so every instance of a class
		 * reports the same pair.
		 */
		public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_SIGN_IN;
		public static final Uint32 sMinType = MsgMinType.SIGN_DETAILS_TODAY_REQ;
		/** 可选 */
		public Map<String, String> extendInfo = new HashMap<String, String>();

		@Override
		public void toString(ByteString string) {
			// The body carries only the marshalled extendInfo map; no uid or other field is
			// written.
			Pack p = new Pack();
			MarshalContainer.marshalMapStringString(p, extendInfo);
			string.setBytes(p.toBytes());
		}

		/**
		 * Empty, so a decoded instance keeps its default empty map; SignInCoreImp only sends this
		 * type.
		 */
		@Override
		public void unString(ByteString string) {

		}
		
		@Override
		public Uint32 getMaxType() {
			return sMaxType;
		}

		@Override
		public Uint32 getMinType() {
			return sMinType;
		}
	}
	/**
	 * protocol of {@link MsgMinType#SIGN_DETAILS_TODAY_RSP}.
	 */
	public static class SignDetailsTodayRsp implements IEntProtocol {
		/**
		 * onReceive in SignInCoreImp compares against this min type to route the message to the
		 * NO_SIGN_DETAILS_TODAY event.
		 */
		public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_SIGN_IN;
		public static final Uint32 sMinType = MsgMinType.SIGN_DETAILS_TODAY_RSP;
		/** 操作结果 */
		public Uint32 result;
		/** 返回的内容 */
		public String data = "";
		/** 可选 */
		public Map<String, String> extend = new HashMap<String, String>();

		/**
		 * Empty, so serialising a response writes nothing into the ByteString; responses are only
		 * parsed.
		 */
		@Override
		public void toString(ByteString string) {

		}
		
		@Override
		public Uint32 getMaxType() {
			return sMaxType;
		}

		@Override
		public Uint32 getMinType() {
			return sMinType;
		}

		@Override
		public void unString(ByteString string) {
			// Fields must be popped in wire order (result, then data, then the map); reordering
			// would misread every later field.
			Unpack p = new Unpack(string.getBytes());
			result = p.popUint32();
			data = p.popString();
			UnmarshalContainer.unmarshalMapStringString(p, extend);
		}

		/**
		 * Returns null only when data is null; otherwise the payload string is handed to the
		 * factory as is.
		 */
		public SignDetailsTodayRespInfo getDataInfo() {
			if (data != null) {
				return SignInInfoFactory.genSignDetailsTodayRespInfo(data);
			}
			return null;
		}

	}

	/**
	 * protocol of {@link MsgMinType#SIGN_HISTORY_REQ}.
	 */
	public static class SignHistoryReq implements IEntProtocol {
		public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_SIGN_IN;
		public static final Uint32 sMinType = MsgMinType.SIGN_HISTORY_REQ;
		/** 用户uid,主动查询 */
		public Uint32 uid = new Uint32(0);
		/** 可选 */
		public Map<String, String> extendInfo = new HashMap<String, String>();

		@Override
		public void toString(ByteString string) {
			Pack p = new Pack();
			// uid is pushed before the map, so the receiver reads a Uint32 first. It stays 0
			// unless set, as reqSignHistory does.
			p.push(uid);
			MarshalContainer.marshalMapStringString(p, extendInfo);
			string.setBytes(p.toBytes());
		}

		@Override
		public void unString(ByteString string) {

		}
		
		@Override
		public Uint32 getMaxType() {
			return sMaxType;
		}

		@Override
		public Uint32 getMinType() {
			return sMinType;
		}
	}

	/**
	 * protocol of {@link MsgMinType#SIGN_HISTORY_RSP}.
	 */
	public static class SignHistoryRsp implements IEntProtocol {
		public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_SIGN_IN;
		public static final Uint32 sMinType = MsgMinType.SIGN_HISTORY_RSP;
		/** 操作结果 */
		public Uint32 result;
		/** 返回的内容 */
		public String data = "";
		/** 可选 */
		public Map<String, String> extendInfo = new HashMap<String, String>();

		@Override
		public void toString(ByteString string) {

		}
		
		@Override
		public Uint32 getMaxType() {
			return sMaxType;
		}

		@Override
		public Uint32 getMinType() {
			return sMinType;
		}

		@Override
		public void unString(ByteString string) {
			// Same layout as the other responses, but the map is stored in extendInfo, which
			// SignInCoreImp forwards with the NO_SIGN_HISTORY event.
			Unpack p = new Unpack(string.getBytes());
			result = p.popUint32();
			data = p.popString();
			UnmarshalContainer.unmarshalMapStringString(p, extendInfo);
		}

		/**
		 * Null only when data was set to null; otherwise the payload goes to
		 * genSignHistoryRespInfo.
		 */
		public SignHistoryRespInfo getDataInfo() {
			if (data != null) {
				return SignInInfoFactory.genSignHistoryRespInfo(data);
			}
			return null;
		}

	}

	/**
	 * protocol of {@link MsgMinType#SIGN_IN_CHECK_REQ}.
	 */
	public static class CheckSignedReq implements IEntProtocol {
		public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_SIGN_IN;
		public static final Uint32 sMinType = MsgMinType.SIGN_IN_CHECK_REQ;
		/** 额外信息结构体，目前暂无，扩展使用*/
		public Map<String, String> extendInfo = new HashMap<String, String>();

		@Override
		public void toString(ByteString bs) {
			Pack p = new Pack();
			// CheckSignedReq carries no uid or other field; the body is only the extendInfo map.
			MarshalContainer.marshalMapStringString(p, extendInfo);
			bs.setBytes(p.toBytes());
		}

		@Override
		public void unString(ByteString bs) {

		}
		
		@Override
		public Uint32 getMaxType() {
			return sMaxType;
		}

		@Override
		public Uint32 getMinType() {
			return sMinType;
		}
	}

	/**
	 * protocol of {@link MsgMinType#SIGN_IN_CHECK_RSP}.
	 */
	public static class CheckSignedRsp implements IEntProtocol {
		public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_SIGN_IN;
		public static final Uint32 sMinType = MsgMinType.SIGN_IN_CHECK_RSP;
		/** 操作结果 */
		public Uint32 result;
		/** json数据 */
		public String data = "";
		/** 额外信息结构体，目前暂无，扩展使用*/
		public Map<String, String> extend = new HashMap<String, String>();

		@Override
		public void toString(ByteString bs) {

		}
		
		@Override
		public Uint32 getMaxType() {
			return sMaxType;
		}

		@Override
		public Uint32 getMinType() {
			return sMinType;
		}

		@Override
		public void unString(ByteString bs) {
			// Reads result, data and extend in that order; SignInCoreImp treats result 0 as signed
			// and any other value as false.
			Unpack p = new Unpack(bs.getBytes());
			result = p.popUint32();
			data = p.popString();
			UnmarshalContainer.unmarshalMapStringString(p, extend);
		}

		public CheckSignedRespInfo getDataInfo() {
			if (data != null) {
				return SignInInfoFactory.genCheckSignedRespInfo(data);
			}
			return null;
		}
	}

	/**
	 * protocol of {@link MsgMinType#SIGN_IN_SIGN_REQ}.
	 */
	public static class SignInReq implements IEntProtocol {
		public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_SIGN_IN;
		public static final Uint32 sMinType = MsgMinType.SIGN_IN_SIGN_REQ;
		/** 服务器时间 */
		public String serverTime;
		/** 签名 */
		public String sign;
		/** 额外信息结构体，目前暂无，扩展使用*/
		public Map<String, String> extend = new HashMap<String, String>();

		@Override
		public void toString(ByteString bs) {
			Pack p = new Pack();
			// Wire order is serverTime, then sign, then the extend map; the receiver must read the
			// two strings in this order.
			p.push(serverTime);
			p.push(sign);
			MarshalContainer.marshalMapStringString(p, extend);
			bs.setBytes(p.toBytes());
		}

		@Override
		public void unString(ByteString bs) {

		}
		
		@Override
		public Uint32 getMaxType() {
			return sMaxType;
		}

		@Override
		public Uint32 getMinType() {
			return sMinType;
		}
	}

	/**
	 * protocol of {@link MsgMinType#SIGN_IN_SIGN_RSP}.
	 */
	public static class SignInRsp implements IEntProtocol {
		public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_SIGN_IN;
		public static final Uint32 sMinType = MsgMinType.SIGN_IN_SIGN_RSP;
		/** 请求结果
		0 已经签到
		1 正常签到成功
		3 有活动又签到
		5 双卡
		*/
		public Uint32 result;
		/** 返回的信息，json格式 */
		public String data;
		/** 额外信息结构体，目前暂无，扩展使用*/
		public Map<String, String> extend = new HashMap<String, String>();

		@Override
		public void toString(ByteString bs) {

		}
		
		@Override
		public Uint32 getMaxType() {
			return sMaxType;
		}

		@Override
		public Uint32 getMinType() {
			return sMinType;
		}

		@Override
		public void unString(ByteString bs) {
			// Unlike the other responses, data has no initial value, so until unString runs it is
			// null and getDataInfo returns null.
			Unpack p = new Unpack(bs.getBytes());
			result = p.popUint32();
			data = p.popString();
			UnmarshalContainer.unmarshalMapStringString(p, extend);
		}

		public SignInRespInfo getDataInfo() {
			if (data != null) {
				return SignInInfoFactory.genSignInRespInfo(data);
			}
			return null;
		}
	}
	
	public final static class MsgMaxType {
		/**
		 * The single max type shared by all eight messages; onReceive checks it before looking at
		 * the min type.
		 */
		public final static Uint32 MSG_MAX_SIGN_IN = new Uint32(3305);
	}
	
	/**
	 * Min types that tell the eight messages apart. Each request and its response use different
	 * values, and onReceive matches only the four response values.
	 */
	public static class MsgMinType {
		public final static Uint32 SIGN_IN_SIGN_REQ = new Uint32(1063);
		public final static Uint32 SIGN_IN_SIGN_RSP = new Uint32(1064);
		public final static Uint32 SIGN_IN_CHECK_REQ = new Uint32(1061);
		public final static Uint32 SIGN_IN_CHECK_RSP = new Uint32(1062);
		public final static Uint32 SIGN_HISTORY_REQ = new Uint32(1053);
		public final static Uint32 SIGN_HISTORY_RSP = new Uint32(1054);
		public final static Uint32 SIGN_DETAILS_TODAY_REQ = new Uint32(1065);
		public final static Uint32 SIGN_DETAILS_TODAY_RSP = new Uint32(1066);
	}
	
}
