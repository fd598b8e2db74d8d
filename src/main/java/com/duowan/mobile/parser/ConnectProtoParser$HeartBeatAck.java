/*
 * Heartbeat acknowledgement typed HEART_BEAT_ACK, holding response bytes and a local_time value;
 * either may be null when unset.
 */
package com.duowan.mobile.parser;

public class ConnectProtoParser$HeartBeatAck extends ConnectProtoParser$YYConnectProto {
    public ConnectProtoParser$HeartBeatAck() {
    }

    public ConnectProtoParser$YYConnectProto$Type getUri() {
      return ConnectProtoParser$YYConnectProto$Type.HEART_BEAT_ACK;
    }
    public byte[] response;
    public Integer local_time;
  }
