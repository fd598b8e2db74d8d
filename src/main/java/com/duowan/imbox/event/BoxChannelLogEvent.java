/*
 * Event that pairs one of the twenty integer log codes declared below (0 through 19) with an
 * optional extra integer. Both values are set only by a constructor and read back through getters,
 * and there are no setters.
 */
package com.duowan.imbox.event;

public class BoxChannelLogEvent {

    public static final int RE_OPEN = 0;

    public static final int MAX_WARN_COUNT = 1;

    public static final int SELECT_EXCEPTION = 2;

    public static final int OPEN_EXCEPTION = 3;

    public static final int CLOSE_EXCEPTION = 4;

    public static final int DO_CONNECT_INIT_EXCEPTION = 5;

    public static final int DO_CONNECT_EXCEPTION = 6;

    public static final int DO_READ_EXCEPTION = 7;

    public static final int DO_WRITE_EXCEPTION = 8;

    public static final int OTHER_EXCEPTION = 9;

    public static final int INTERRUPT_THEAD = 10;

    public static final int EMPTY_LOAD = 11;

    public static final int DISCONNECT_EXCEPTION = 12;

    public static final int MAX_PACKET_SIZE = 13;

    public static final int MORE_SESSION = 14;

    public static final int MAX_READ_HEAD = 15;

    public static final int MAX_READ_BODY = 16;

    public static final int DECODE_EXCEPTION = 17;

    public static final int ERROR_PACKET_SIZE = 18;

    public static final int MORE_SESSION_2 = 19;

    //log code 参考
    private int code;

    /**
     * Second value reported with the code. It stays 0 when the one-argument constructor is used,
     * so a real extra value of 0 looks the same as none.
     */
    private int extraCode;

    public BoxChannelLogEvent(int code) {
        this.code = code;
    }

    public BoxChannelLogEvent(int code, int extraInfo) {
        this.code = code;
        this.extraCode = extraInfo;

    }

    public int getCode() {
        return code;
    }

    /**
     * Returns extraCode, which only the two-argument constructor fills, from its extraInfo
     * parameter.
     */
    public int getExtraInfo() {
        return extraCode;
    }

}
