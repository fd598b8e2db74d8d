/*
 * Shows replay danmaku messages as a BarrageView overlay. Messages arrive through the
 * updateReplayCurrentTanmuInfo core event and are published with a background colour chosen by
 * sender: the signed-in user, the current anchor, or anyone else. onGetShowControlBar switches the
 * barrage on or off. The line count follows orientation, two in landscape and four in portrait.
 * The view is built in onCreateView, so the other methods that touch mChatMessagesBarrage rely on
 * it having run.
 */
package com.yy.mobile.ui.mobilelive;

import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.http.BytesQueryRequest;
import com.yy.mobile.http.CacheForeverCacheController;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageRequest;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.shenqu.tanmu.BarrageView;
import com.yy.mobile.ui.shenqu.tanmu.GunPowder;
import com.yy.mobile.ui.shenqu.tanmu.ShellBuilder;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.MobileLiveTanmuInfo;
import com.garvato.yylive.R;

/**
 * 回放的弹幕Fragment
 *
 */
public class ChatMessagesFragment extends BaseFragment {//回放播放器的弹幕消息fragment
    BarrageView mChatMessagesBarrage;
    public static final int MESSAGE_DURATION = 8000;

    private final CacheForeverCacheController mCacheController = new CacheForeverCacheController();
    private boolean isBarrageOn = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //弹幕
        mChatMessagesBarrage = new BarrageView(getContext());
        // Four lines is the portrait setting; onConfigurationChanged switches between 4 and 2.
        mChatMessagesBarrage.setLines(4);//弹幕行数
        mChatMessagesBarrage.setShellOrder(2);
        mChatMessagesBarrage.onBarrageSwitch(true);
        mChatMessagesBarrage.setShellGap(8);//弹幕间距
        mChatMessagesBarrage.setPowerTextSize(12);//弹幕字体大小sp
        mChatMessagesBarrage.setAvatarMode(true);
        mChatMessagesBarrage.setCurruntDanmuType(ShellBuilder.DanmuType.avatar);

        ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params2.width = ViewGroup.LayoutParams.WRAP_CONTENT;//弹幕宽度,可自行设置
        mChatMessagesBarrage.setLayoutParams(params2);

        return mChatMessagesBarrage;
    }

    /**
     * Colours are ARGB: anchor and mine use alpha 0xDE (222 of 255), the common one 0xCC (204).
     */
    public static final int MESSAGE_BACKGROUND_COLOR_ANCHOR = 0xDE30737D;
    public static final int MESSAGE_BACKGROUND_COLOR_MINE = 0xDEE38B2F;
    public static final int MESSAGE_BACKGROUND_COLOR_COMMON = 0xCC252525;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The starting orientation triggers no configuration change, so landscape is applied here
        // by calling the handler directly.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onConfigurationChanged(getActivity().getResources().getConfiguration());
        }
    }

    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void updateReplayCurrentTanmuInfo(long timeSpace, MobileLiveTanmuInfo info) {
        // A message is shown only when the activity is valid, the barrage flag is on, info is
        // present and the fragment is visible and resumed; otherwise it is dropped.
        if (checkActivityValid() && isBarrageOn && info != null && getUserVisibleHint() && isResumed()) {
            setChannelMessageChatList(info.uid, info.avatarUrl, info.content);
        }
    }

    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onGetShowControlBar(boolean showControlBar) {
        mChatMessagesBarrage.onBarrageSwitch(showControlBar);

    }

    private void setChannelMessageChatList(long uid, String avatarUrl, String content) {
        int backgroundColor = MESSAGE_BACKGROUND_COLOR_COMMON;
        // The own-user check runs first, so a message from a signed-in user who is also the anchor
        // gets the mine colour.
        if (uid == CoreManager.getAuthCore().getUserId()) {
            backgroundColor = MESSAGE_BACKGROUND_COLOR_MINE;
        } else if (uid == CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().anchorUid) {
            backgroundColor = MESSAGE_BACKGROUND_COLOR_ANCHOR;
        }
        mChatMessagesBarrage.onPubText(content, MESSAGE_DURATION, backgroundColor, null, GunPowder.TYPE_SHORT_VIDEO);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mChatMessagesBarrage.setLines(2);
        } else {
            mChatMessagesBarrage.setLines(4);
        }
        // Setting the same layout params again requests a new layout, so the changed line count is
        // applied.
        mChatMessagesBarrage.setLayoutParams(mChatMessagesBarrage.getLayoutParams());
    }

    /**
     * Response handler holding a text and a colour; both the success and error paths publish that
     * text with that colour and no image.
     */
    private class AvatarResponse implements ResponseListener<BytesQueryRequest.BytesWrapper>, ResponseErrorListener {
        String text = "";
        int backgroundColor = MESSAGE_BACKGROUND_COLOR_COMMON;

        @Override
        public void onErrorResponse(RequestError error) {
            BitmapFactory.decodeResource(getResources(), R.drawable.default_portrait);
            mChatMessagesBarrage.onPubText(text, MESSAGE_DURATION, backgroundColor, null, GunPowder.TYPE_SHORT_VIDEO);
        }

        @Override
        public void onResponse(BytesQueryRequest.BytesWrapper response) {
            ImageRequest.decodeSampledBitmapFromByteArray(response.data, ImageConfig.defaultImageConfig());
            mChatMessagesBarrage.onPubText(text, MESSAGE_DURATION, backgroundColor, null, GunPowder.TYPE_SHORT_VIDEO);
        }
    }


}
