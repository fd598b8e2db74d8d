/*
 * Acknowledgement typed UPDATE_IGNORE_PUSH_ACK, reporting the PushType concerned, the is_ignore
 * flag and a result code; the Boolean is_ignore is null when unset.
 */
package com.duowan.mobile.parser;

public class ConnectProtoParser$UpdateIgnorePushAck extends ConnectProtoParser$YYConnectProto {
    public ConnectProtoParser$UpdateIgnorePushAck() {
    }

    public ConnectProtoParser$YYConnectProto$Type getUri() {
      return ConnectProtoParser$YYConnectProto$Type.UPDATE_IGNORE_PUSH_ACK;
    }
    public ConnectProtoParser$PushType type;
    public Boolean is_ignore;
    public ConnectProtoParser$UpdateIgnorePushAck$Result result;
  }
