/*
 * Abstract bridge that declares live-room, channel, chat, login and settings operations on top of
 * BaseApi. Callers code against these signatures, and the behaviour comes from whichever subclass
 * is supplied.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.app.Activity;
import android.content.Context;

public abstract class BasicFunctionApi  extends BaseApi  {
    /**
     * Takes the channel id, visitor count, score and yyno as given and returns nothing, so any
     * result has to reach the caller some other way.
     */
    public abstract void reqShenquQueryAnchorComposition(long topSid, int liveVistor, int score, String yyno);

    public abstract String getNickName();

    public abstract String getShareUrl();

    public abstract long getCurrentTopMicId();

    public abstract String getMobileLiveInfoPid();

    public abstract void closeMobileLive(final Activity activity);

    public abstract void sendQuitBroadcast(Context context);

    public abstract void subChannel(Activity context);

    /**
     * The chat target is given by the txtChatUid and txtChatSid values, and the flag says whether
     * the input box starts selected.
     */
    public abstract void toMyChatActivity(Activity activity, boolean isInputSelected, long txtChatUid, long txtChatSid);

    public abstract void showLoginDialog(Activity context, long topSid, long subSid);

    /**
     * Settings and manage navigation take the same three arguments, in the same order.
     */
    public abstract void navToLiveRoomSetting(Activity context, long currentTopMicId, long currentSubSid);

    public abstract void navToLiveRoomManage(Activity context, long currentTopMicId, long currentSubSid);

}
