package com.yy.mobile.ui.notify;

/**
 * The broadcasts carrying the push service's messages and token inside the app.
 */
public class NotifyCenter {
    /** a pushed message (extras "MsgID" and "payload", a {@link NotifyInfo}) */
    public static final String YYPUSH_BROADCAST_ACT = "com.yy.mobile.action.YYPUSH_MSG";
    /** the push token (extras "token" and "PushType") */
    public static final String TOKEN_BROADCAST_ACT = "com.yy.mobile.action.YYPUSH_TOKEN";
    /** extra of a message counted by the app itself: how many private messages it adds */
    public static final String YY_PUSH_FORM_CLIENT = "yy_push_from_client";
}
