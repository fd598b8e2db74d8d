package com.duowan.mobile.parser;

/**
 * Temporary message kinds. DEFAULT uses -1, so code 0 means LBS and not the default.
 */
public enum ImProtoBaseParser$ImTempMsgType
  {
    DEFAULT(-1),
    LBS(0),
    LOL(1);

    private int code = 0;

    private ImProtoBaseParser$ImTempMsgType(int code) {
      this.code = code;
    }

    public final int value() {
      return code;
    }

    /**
     * Linear search; a code that matches no constant returns null and not DEFAULT.
     */
    public static ImProtoBaseParser$ImTempMsgType valueOf(int value) {
      for(ImProtoBaseParser$ImTempMsgType type:values()){
        if(type.value()==value) return type;
      }
      return null;
    }
  }
