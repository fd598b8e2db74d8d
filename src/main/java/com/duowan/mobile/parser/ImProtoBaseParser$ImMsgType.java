package com.duowan.mobile.parser;

/**
 * IM message kinds with codes 1 and 2; 0 maps to null.
 */
public enum ImProtoBaseParser$ImMsgType
  {
    IM(1),
    XMAN(2);
    private int code = 0;
    private ImProtoBaseParser$ImMsgType(int code) {
      this.code = code;
    }

    public final int value() {
      return code;
    }

    public static ImProtoBaseParser$ImMsgType valueOf(int value) {
      switch (value)
      {
      case 1:
        return IM;
      case 2:
    	return XMAN;
      default:
        return null;
      }
    }
  }
