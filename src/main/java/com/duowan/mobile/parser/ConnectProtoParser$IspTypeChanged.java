/*
 * Notification typed ISP_TYPE_CHANGED carrying a single BaseNativeParser$IspType value, which is
 * null until set.
 */
package com.duowan.mobile.parser;

public class ConnectProtoParser$IspTypeChanged extends ConnectProtoParser$YYConnectProto {
    public ConnectProtoParser$IspTypeChanged() {
    }

    public ConnectProtoParser$YYConnectProto$Type getUri() {
      return ConnectProtoParser$YYConnectProto$Type.ISP_TYPE_CHANGED;
    }
    public BaseNativeParser$IspType type;
  }
