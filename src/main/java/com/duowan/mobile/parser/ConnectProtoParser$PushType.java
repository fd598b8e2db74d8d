/*
 * Push categories with wire codes IM_PUSH 0 and SESSION_PUSH 1; value() returns a code and
 * valueOf(int) reverses it, returning null for unknown codes.
 */
package com.duowan.mobile.parser;

public enum ConnectProtoParser$PushType
  {
	IM_PUSH(0),
    SESSION_PUSH(1);
    private int code = 0;

    private ConnectProtoParser$PushType(int code) {
      this.code = code;
    }

    public final int value() {
      return code;
    }

    public static ConnectProtoParser$PushType valueOf(int value) {
      switch (value)
      {
      case 0:
        return IM_PUSH;
      case 1:
      	return SESSION_PUSH;
      default:
        return null;
      }
    }
  }
