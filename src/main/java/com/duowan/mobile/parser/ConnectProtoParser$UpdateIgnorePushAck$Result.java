/*
 * Maps an ignore-push update's integer result code to a constant (0 SUCCESS, 1 INVALID_REQ, 2
 * NOT_LOGIN); any other code returns null.
 */
package com.duowan.mobile.parser;

public enum ConnectProtoParser$UpdateIgnorePushAck$Result
  {
    SUCCESS, INVALID_REQ, NOT_LOGIN;
    public static ConnectProtoParser$UpdateIgnorePushAck$Result valueOf(int value) {
      switch (value)
      {
      case 0:
        return SUCCESS;
      case 1:
        return INVALID_REQ;
      case 2:
        return NOT_LOGIN;
      default:
        return null;
      }
    }
  }
