/*
 * Shutdown notification typed SHUTDOWN_NOTIFY, carrying dead_after_seconds, a boxed count that may
 * be null when unset.
 */
package com.duowan.mobile.parser;

public class ConnectProtoParser$ShutdownNotify extends ConnectProtoParser$YYConnectProto {
    public ConnectProtoParser$ShutdownNotify() {
    }

    public ConnectProtoParser$YYConnectProto$Type getUri() {
      return ConnectProtoParser$YYConnectProto$Type.SHUTDOWN_NOTIFY;
    }
    public Integer dead_after_seconds;
  }
