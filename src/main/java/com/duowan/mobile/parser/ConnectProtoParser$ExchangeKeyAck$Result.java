/*
 * Maps an exchange-key acknowledgement's integer result code to a constant (0 SUCCESS, 1
 * UNKNOWN_ERROR, 2 INVALID_REQ); any other code yields null.
 */
package com.duowan.mobile.parser;

public enum ConnectProtoParser$ExchangeKeyAck$Result
  {
    SUCCESS, UNKNOWN_ERROR, INVALID_REQ;
    public static ConnectProtoParser$ExchangeKeyAck$Result valueOf(int value) {
      switch (value)
      {
      case 0:
        return SUCCESS;
      case 1:
        return UNKNOWN_ERROR;
      case 2:
        return INVALID_REQ;
      default:
        return null;
      }
    }
  }
