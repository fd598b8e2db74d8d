/*
 * Maps a ticket acknowledgement's integer result code to a constant (0 SUCCESS, 1 INVALID_REQ, 2
 * SERVER_ERROR); any other code returns null.
 */
package com.duowan.mobile.parser;

public enum ConnectProtoParser$GetTicketAck$Result
  {
    SUCCESS, INVALID_REQ, SERVER_ERROR;
    public static ConnectProtoParser$GetTicketAck$Result valueOf(int value) {
      switch (value)
      {
      case 0:
        return SUCCESS;
      case 1:
        return INVALID_REQ;
      case 2:
        return SERVER_ERROR;
      default:
        return null;
      }
    }
  }
