/*
 * Message object for the ANTI_REQUEST connect type, carrying a raw req byte payload and an
 * optional max_version.
 */
package com.duowan.mobile.parser;

public class ConnectProtoParser$AntiRequest extends ConnectProtoParser$YYConnectProto {
    public ConnectProtoParser$AntiRequest() {
    }

    public ConnectProtoParser$YYConnectProto$Type getUri() {
      return ConnectProtoParser$YYConnectProto$Type.ANTI_REQUEST;
    }
    public byte[] req;
    public Integer max_version;
  }
