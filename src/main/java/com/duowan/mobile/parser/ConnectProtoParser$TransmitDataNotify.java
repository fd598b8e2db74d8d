/*
 * Notification typed TRANSMIT_DATA_NOTIFY carrying a TransmitType, a from_uid, data bytes and an
 * untyped extraData object; fields stay null until set.
 */
package com.duowan.mobile.parser;

public class ConnectProtoParser$TransmitDataNotify extends ConnectProtoParser$YYConnectProto {
    public ConnectProtoParser$TransmitDataNotify() {
    }

    public ConnectProtoParser$YYConnectProto$Type getUri() {
      return ConnectProtoParser$YYConnectProto$Type.TRANSMIT_DATA_NOTIFY;
    }
    public ConnectProtoParser$TransmitType type;
    public Integer from_uid;
    public byte[] data;
    public Object extraData;
  }
