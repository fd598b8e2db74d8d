package com.yy.mobile.ui.notify;

/**
 * The broadcasts carrying the push service's messages and token inside the app, and how the app
 * was last opened from a notice.
 */
public class NotifyCenter {
    /** a pushed message (extras "MsgID" and "payload", a {@link NotifyInfo}) */
    public static final String YYPUSH_BROADCAST_ACT = "com.yy.mobile.action.YYPUSH_MSG";
    /** the push token (extras "token" and "PushType") */
    public static final String TOKEN_BROADCAST_ACT = "com.yy.mobile.action.YYPUSH_TOKEN";
    /** extra of a message counted by the app itself: how many private messages it adds */
    public static final String YY_PUSH_FORM_CLIENT = "yy_push_from_client";

    private static final NotifyCenter INSTANCE = new NotifyCenter();

    private volatile boolean mLaunchByHuaweiPush;

    public static NotifyCenter getInstance() {
        return INSTANCE;
    }

    /** Whether the app was opened from a notice of Huawei's push (its statistics say so). */
    public void setLaunchByHuaweiPush(boolean launchByHuaweiPush) {
        mLaunchByHuaweiPush = launchByHuaweiPush;
    }

    public boolean isLaunchByHuaweiPush() {
        return mLaunchByHuaweiPush;
    }

    /**
     * A notice was opened: the count of live notices starts again, so the next one shows as the
     * first.
     */
    public void revertCount() {
        BaseReceiver receiver = BaseReceiver.getInstance();
        receiver.count = 1;
        receiver.ifRevertCount = true;
    }
}
