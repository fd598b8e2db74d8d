/*
 * Integer codes for a message send state: success 1, failure 0, no response 3, and -1 as the
 * default.
 */
package com.yy.mobile.ui.chatemotion;

public class ChatMsgSendState {
    public static final int SEND_MSG_SUCCESS = 1;
    public static final int SEND_MSG_FAILED = 0;
    public static final int SEND_MSG_NOT_RESP = 3;
    public static final int DEFAULT = -1;
}
