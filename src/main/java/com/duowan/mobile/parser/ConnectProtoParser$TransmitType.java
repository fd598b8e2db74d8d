/*
 * Transmit channel kinds with wire codes 1 to 10; value() returns a constant's code.
 */
package com.duowan.mobile.parser;

public enum ConnectProtoParser$TransmitType
  {
	TRANSMIT_SOC(1),
	TRANSMIT_XMAN(2),
    IM_XMAN(3),
    TRANSMIT_KUAINAN(4),
    TRANSMIT_JOB(5),
    SESSION_SERVICE(6),
    IM_APP(7),
    ONLINE_PRIV(8),
    IM_VIP(9),
    IM_COMMON_MSG(10);
    private int code = 0;
    private ConnectProtoParser$TransmitType(int code) {
      this.code = code;
    }
    public final int value() {
      return code;
    }
    public static ConnectProtoParser$TransmitType valueOf(int value) {
      // A linear scan over values() replaces a switch: valueOf(7) returns IM_APP, while 0 or 11
      // match nothing and return null.
      for(ConnectProtoParser$TransmitType valueObj : values()){
        if(valueObj.value()==value) return valueObj;
      }
      return null;
    }
  }
