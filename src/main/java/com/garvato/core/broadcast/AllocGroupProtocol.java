/*
 * Defines the request and response used to ask the broadcast service which group a user belongs
 * to. Both share one main type and differ by sub-type. registerProtocols adds them to the
 * ProtosMapperV2 instance for the broadcast service app, and BroadCastCoreImpl calls it in its
 * constructor. AllocGroupReq is encoded by toString(ByteString), and AllocGroupRsp is decoded by
 * unString.
 */
package com.garvato.core.broadcast;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.Env;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.ent.v2.ProtosMapperV2;

import java.util.HashMap;
import java.util.Map;

public class AllocGroupProtocol {

	public static  void registerProtocols()
	{
		ProtosMapperV2 protosMapper = ProtosMapperV2.getInstanceByServiceApp(Env.sServiceBroadCastApp);
		protosMapper.add(AllocGroupReq.class);
		protosMapper.add(AllocGroupRsp.class);
	}
	
	
	public static final class MsgMaxType // 消息主类型
	{
		public static final Uint32 MOBILE_BCSRV_MAX = new Uint32(0xc97);
	}

	public static class MsgMinType // 消息子类型
	{
		public static final Uint32 MOBILE_BCSRV_ALLOCGROUPREQ = new Uint32(1);
		public static final Uint32 MOBILE_BCSRV_ALLOCGROUPRSP = new Uint32(2);
	}
	
	public static class AllocGroupReq implements IEntProtocol {
		
		public static final Uint32 sMaxType = AllocGroupProtocol.MsgMaxType.MOBILE_BCSRV_MAX ;
		public static final Uint32 sMinType = AllocGroupProtocol.MsgMinType.MOBILE_BCSRV_ALLOCGROUPREQ ;
		
		/**
		 * Values for usertype. sendAllocGroup uses AND for normal logins and ANON_AND for
		 * anonymous ones.
		 */
		public static final Uint32 UNKNOWN = new Uint32(1) ;
		public static final Uint32 AND = new Uint32(2) ;
		public static final Uint32 IOS = new Uint32(3) ;
		public static final Uint32 ANON_AND = new Uint32(4) ;
		public static final Uint32 ANON_IOS = new Uint32(5) ;
		public static final Uint32 BLACK = new Uint32(6) ;
		
		public Uint32 usertype ;
		public Map<String, String> extendInfo;
		
		public AllocGroupReq(){
			// Defaults to 0, which matches none of the constants above. sendAllocGroup sets it in
			// both branches before sending.
			usertype = new Uint32(0);
			extendInfo = new HashMap<String, String>();
		}
		
		@Override
		public Uint32 getMaxType() {
			return this.sMaxType;
		}
		@Override
		public Uint32 getMinType() {
			return this.sMinType ;
		}
		
		@Override
		public void toString(ByteString bs) {
			 // usertype is packed first, then the map, and the resulting bytes are stored in bs.
			 Pack pk = new Pack();
			 pk.push(usertype);
			 MarshalContainer.marshalMapStringString(pk, extendInfo);
			 bs.setBytes(pk.toBytes());
		}
		
		@Override
		public void unString(ByteString bs) {
		}
		@Override
		public String toString() {
			return "AllocGroupReq usertype =  " + usertype + " extendInfo = " + extendInfo;
		}
	}
	
	public static class AllocGroupRsp implements IEntProtocol {

		public static final Uint32 sMaxType = AllocGroupProtocol.MsgMaxType.MOBILE_BCSRV_MAX;
		public static final Uint32 sMinType = AllocGroupProtocol.MsgMinType.MOBILE_BCSRV_ALLOCGROUPRSP;
		
		public Uint32 groupid ;
		public Uint32 group_cur_persons ;
		public Map<String, String> extendInfo;
		
		/**
		 * Zero and empty defaults keep toString free of nulls before unString runs, and give
		 * unString an existing map to fill.
		 */
		public AllocGroupRsp(){
			groupid = new Uint32(0);
			group_cur_persons = new Uint32(0);
			extendInfo = new HashMap<String, String>();
		}
		
		@Override
		public Uint32 getMaxType() {
			return this.sMaxType;
		}

		@Override
		public Uint32 getMinType() {
			return this.sMinType;
		}

		@Override
		public void toString(ByteString bs) {
		}

		@Override
		public void unString(ByteString bs) {
			
			// Reads groupid, then group_cur_persons, then the map. BroadCastCoreImpl uses groupid
			// as the group to join.
			Unpack up = new Unpack(bs.getBytes());
			groupid = up.popUint32();
			group_cur_persons = up.popUint32();
			UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
		}
		
		@Override
		public String toString() {
			return "AllocGroupRsp groupid = " + groupid + " group_cur_persons = " + group_cur_persons + " extendInfo = " + extendInfo;
		}
	}
	
	
	
	
}
