/*
 * Holds a parsed exchange-key acknowledgement typed EXCHANGE_KEY_ACK; all fields are nullable
 * references, and gateway_list is a raw List whose element type is not declared.
 */
package com.duowan.mobile.parser;

import java.util.List;

public class ConnectProtoParser$ExchangeKeyAck extends ConnectProtoParser$YYConnectProto {
    public ConnectProtoParser$ExchangeKeyAck() {
    }

    public ConnectProtoParser$YYConnectProto$Type getUri() {
      return ConnectProtoParser$YYConnectProto$Type.EXCHANGE_KEY_ACK;
    }
    public ConnectProtoParser$ExchangeKeyAck$Result result;
    public byte[] encrypted_rc4_key;
    public Integer heartbeat_interval;
    public List gateway_list;
    public Integer server_version;
    public Integer gateway_tts;
  }
