/*
 * Concrete base of connect messages; subclasses override getUri, while a bare instance reports
 * INVALID_PROTOCOL_VALUE.
 */
package com.duowan.mobile.parser;

import com.duowan.mobile.protocol.IProto;

public class ConnectProtoParser$YYConnectProto implements IProto {
    @Override
    public ConnectProtoParser$YYConnectProto$Type getUri() {
      return ConnectProtoParser$YYConnectProto$Type.INVALID_PROTOCOL_VALUE;
    }
  }
