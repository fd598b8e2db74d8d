/*
 * Key-exchange response in the PCS family, reporting PCS_EXCHANGE_KEY_RES and holding the
 * encSessionKey bytes.
 */
package com.duowan.mobile.parser;

public class ConnectProtoParser$PCSExchangeKeyRes extends ConnectProtoParser$PCSProto {
    @Override
    public ConnectProtoParser$PCSProto$Type getUri() {
        return ConnectProtoParser$PCSProto$Type.PCS_EXCHANGE_KEY_RES;
    }
    public byte[] encSessionKey;
  }
