/*
 * Declares IM message holders and type enums for IM parsers. An ImMsg nests an ImMsgIdentifier as
 * its id, and both enums convert between constants and integer codes with value() and
 * valueOf(int).
 */
package com.duowan.mobile.parser;

/**
 * Common base for IM parsers, with the IM message types they share.
 */
public abstract class ImProtoBaseParser extends BaseNativeParser {

  public static class ImMsgIdentifier {
    public ImMsgIdentifier() {
    }

    public Integer peer_id;
    public Integer msg_id;
    public Integer flag;
  }

  public static class ImMsg {
    public ImMsg() {
    }

    public ImMsgIdentifier id;
    public String msg_text;
    public String uuid;
    public Integer send_time;
  }

  public static enum ImMsgType
  {
    IM(1),
    XMAN(2);
    private int code = 0;
    private ImMsgType(int code) {
      this.code = code;
    }

    public final int value() {
      return code;
    }

    /**
     * Unknown codes such as 0 or 3 return null.
     */
    public static ImMsgType valueOf(int value) {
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

  public static enum ImTempMsgType
  {
    /**
     * DEFAULT uses -1, so a code of -1 maps back to DEFAULT through valueOf, not to null.
     */
    DEFAULT(-1),
    LBS(0),
    LOL(1);

    private int code = 0;

    private ImTempMsgType(int code) {
      this.code = code;
    }

    public final int value() {
      return code;
    }

    public static ImTempMsgType valueOf(int value) {
      // Scans values() in order; any code other than -1, 0 or 1 returns null.
      for(ImTempMsgType type:values()){
        if(type.value()==value) return type;
      }
      return null;
    }
  }
}
