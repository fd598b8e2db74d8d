/*
 * Heartbeat request typed HEART_BEAT_REQ, holding challenge bytes and a local_time value; either
 * may be null when unset.
 */
package com.duowan.mobile.parser;

public class ConnectProtoParser$HeartBeatReq extends ConnectProtoParser$YYConnectProto {
    public ConnectProtoParser$HeartBeatReq() {
    }

    public ConnectProtoParser$YYConnectProto$Type getUri() {
      return ConnectProtoParser$YYConnectProto$Type.HEART_BEAT_REQ;
    }
    public byte[] challenge;
    public Integer local_time;
  }
