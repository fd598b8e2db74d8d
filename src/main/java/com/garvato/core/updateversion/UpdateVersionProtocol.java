/*
 * Wire messages for the version check. The request carries the current version name and an extra
 * string map. The reply carries a result code, the server's version string, a need-update flag and
 * a string map. Both messages share one max type and differ by min type, and registerProtocols
 * pairs the request class with the reply class in ProtosMapper. Each class implements
 * serialization in only one direction: the request only marshals and the reply only unmarshals.
 */
package com.garvato.core.updateversion;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.ent.ProtosMapper;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.HashMap;
import java.util.Map;

public class UpdateVersionProtocol {
	public static void registerProtocols() {
		ProtosMapper.add(PCheckUpdateReq.class, PCheckUpdateRsp.class);
	}

	public static class PCheckUpdateReq implements IEntProtocol {

		public static final Uint32 sMaxType = MsgMaxType.MOBENT_MAX_VERSION;
		public static final Uint32 sMinType = MsgMinType.CHECK_UPDATE_REQ;

		/**
		 * Empty by default; UpdateVersionCoreImpl fills it with the local version name before
		 * sending.
		 */
		public String currentVersion = "";
		public Map<String, String> extendInfo = new HashMap<String, String>();

		@Override
		public void toString(ByteString packet) {
			// The order of the pushes is the wire order, version string first and then the map, so
			// the receiver must read the fields in that same order.
			Pack pack = new Pack();
			pack.push(this.currentVersion);
			MarshalContainer.marshalMapStringString(pack, this.extendInfo);
			packet.setBytes(pack.toBytes());
		}

		@Override
		public void unString(ByteString packet) {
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
		public String toString() {
			return "PCheckUpdateReq{" + "currentVersion=" + currentVersion + ", extendInfo=" + extendInfo + '}';
		}
	}

	public static class PCheckUpdateRsp implements IEntProtocol {

		public static final Uint32 sMaxType = MsgMaxType.MOBENT_MAX_VERSION;
		public static final Uint32 sMinType = MsgMinType.CHECK_UPDATE_RSP;
		public Uint32 result = new Uint32(0);
		public String currentVersion;
		public boolean needUpdate;
		public Map<String, String> extendInfo;

		public PCheckUpdateRsp() {
			// Created here because unString fills this map in place instead of assigning a new
			// one.
			extendInfo = new HashMap<String, String>();
		}


		@Override
		public void toString(ByteString packet) {
		}

		@Override
		public void unString(ByteString packet) {
			// Reads the fields in a fixed order: uint32 result, string version, boolean
			// needUpdate, then the string map. Reading them in a different order would misread
			// every field that follows.
			Unpack unpack = new Unpack(packet.getBytes());
			result = unpack.popUint32();
			currentVersion = unpack.popString();
			needUpdate = unpack.popBoolean();
			UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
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
		public String toString() {
			return "PCheckUpdateRsp{" + "result=" + result + ", currentVersion=" + currentVersion + ", needUpdate=" + needUpdate + ", extendInfo=" + extendInfo + '}';
		}
	}

	public static final class MsgMaxType {

		public static final Uint32 MOBENT_MAX_VERSION = new Uint32(3110);

	}

	public static class MsgMinType {

		/**
		 * The request and the reply use consecutive min types, 304 and 305, under the same max
		 * type.
		 */
		public static final Uint32 CHECK_UPDATE_REQ = new Uint32(304);
		public static final Uint32 CHECK_UPDATE_RSP = new Uint32(305);
	}
}
