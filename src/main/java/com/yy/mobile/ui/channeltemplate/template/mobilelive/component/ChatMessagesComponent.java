/*
 * Shows live channel chat messages and gift notices in two stacked barrage views: a one-line gift
 * barrage above a three-line chat barrage. Chat messages arrive through the core event
 * updateChannelMessage and gift notices through switchGiftDanmaKu. Each kind picks a background
 * color by sender, then goes through tanmuLoadImage, which fetches the avatar or gift icon and
 * ends in startBarrage. A gift entry needs two images, so mGiftIcon and mAvatar hold whichever
 * image arrives first until its partner arrives. As a finish interrupter, the component holds back
 * page exit until both barrages have ended their animations.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yy.mobile.http.BytesQueryRequest;
import com.yy.mobile.http.Cache;
import com.yy.mobile.http.CacheForeverCacheController;
import com.yy.mobile.http.DefaultRequestParam;
import com.yy.mobile.http.DefaultRetryPolicy;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.ImageRequest;
import com.yy.mobile.ui.basicchanneltemplate.FinishHandler;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.behavior.ChatMessageComponentBehavior;
import com.yy.mobile.ui.shenqu.tanmu.BarrageTextureView;
import com.yy.mobile.ui.shenqu.tanmu.GunPowder;
import com.yy.mobile.ui.shenqu.tanmu.IconAnimationTextureView;
import com.yy.mobile.ui.shenqu.tanmu.ShellBuilder;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.yylive.R;

/**
 * get Channel Message and show.
 **/
public class ChatMessagesComponent extends Component implements ChatMessageComponentBehavior, FinishHandler.FinishInterrupter {
    /**
     * Both views are created in onCreateView. shitchDanmaKu, stopDanmaKu and onOrientationChanged
     * use them without null checks, so onCreateView must run before any of those is called.
     */
    BarrageTextureView mChatMessagesBarrage;
    BarrageTextureView mGiftBarrage;
    /**
     * Starts false, so nothing is published until shitchDanmaKu(true) is called.
     */
    private boolean isBarrageOn;
    /**
     * These are the pending halves of a gift entry. startBarrage fills one per call, publishes
     * once both are non-null, and then clears both.
     */
    private Bitmap mAvatar;
    private Bitmap mGiftIcon;
    /**
     * One controller is shared by every avatar and icon request that tanmuLoadImage builds.
     */
    private final CacheForeverCacheController mCacheController = new CacheForeverCacheController();
    /**
     * Tag placed on every image request. onDestroy uses it to cancel those requests, and it is
     * also returned as the request threshold type.
     */
    public static final String MOBILE_CHAT_KEY = "MobileChatMessages";
    public static final String TAG = "ChatMessagesComponent";
    public static final int MESSAGE_DURATION = 8000;

    /**
     * ARGB backgrounds: COMMON is for other users, MINE for the signed-in user and ANCHOR for the
     * current live anchor. Alpha bytes 0xCC and 0xDE make them partly transparent.
     */
    public static final int MESSAGE_BACKGROUND_COLOR_COMMON = 0xCC252525;
    public static final int MESSAGE_BACKGROUND_COLOR_MINE = 0xDEE38B2F;
    public static final int MESSAGE_BACKGROUND_COLOR_ANCHOR = 0xDE30737D;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering here lets onFinish hold back page exit until the barrages stop.
        getTemplate().getFinishHandler().addFinishInterrupter(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.setLayoutParams(param);
        root.setOrientation(LinearLayout.VERTICAL);

        // The gift barrage is added to the vertical root first, so it sits above the chat barrage.
        mGiftBarrage = new BarrageTextureView(getContext());
        initBarrageView(mGiftBarrage, true);
        mGiftBarrage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mChatMessagesBarrage = new BarrageTextureView(getContext());
        initBarrageView(mChatMessagesBarrage, false);// 第二个为弹幕
        mChatMessagesBarrage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        root.addView(mGiftBarrage);
        root.addView(mChatMessagesBarrage);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending image requests that tanmuLoadImage tagged with MOBILE_CHAT_KEY.
        ImageManager.instance().getProcessor().cancelAll(MOBILE_CHAT_KEY);
    }

    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void updateChannelMessage(ChannelMessage msg) {
        // A message is dropped, not queued, when the activity is invalid, the barrage is off, msg
        // is null, or the component is hidden or not resumed.
        if (checkActivityValid()) {
            if (isBarrageOn && msg != null) {
                if (getUserVisibleHint() && isResumed()) {
                    setChannelMessageChatList(msg);
                }
            }
        }
    }

    /**
     * The false branch gives three lines with avatars (chat), and the true branch gives one line
     * in gift mode. Both then share text size 12, shell order 2, shell gap 8, and end with
     * ceaseFire.
     */
    private void initBarrageView(BarrageTextureView bt, boolean isVertical) {
        if (!isVertical) {
            bt.setLines(3);
            bt.setAvatarMode(true);
            bt.setGiftMode(false);
        } else {
            bt.setLines(1);
            bt.setAvatarMode(false);
            bt.setGiftMode(true);
        }
        bt.setCurruntDanmuType(ShellBuilder.DanmuType.avatar);
        bt.setPowerTextSize(12);
        bt.setShellOrder(2);
        bt.onBarrageSwitch(true);
        bt.setShellGap(8);
        bt.ceaseFire();
    }

    /**
     * With a URL, the download runs asynchronously, and its AvatarResponse carries the text, flags
     * and color on to startBarrage. With an empty URL, the default gift and portrait bitmaps are
     * decoded and startBarrage runs at once, keeping the one that matches isGift.
     */
    private void tanmuLoadImage(String url, int color,
                                String neckName, boolean isGift, boolean isGiftMode) {
        if (!TextUtils.isEmpty(url)) {
            RequestParam param = new DefaultRequestParam();
            param.setCacheController(mCacheController);
            AvatarResponse response = new AvatarResponse();
            response.text = neckName;
            response.isGift = isGift;
            response.isGiftMode = isGiftMode;
            response.backgroundColor = color;
            MobileChatMessagesBytesQueryRequest request = new MobileChatMessagesBytesQueryRequest(ImageManager.instance().getCache(),
                    url, response, response, null);
            if (param != null && param.getCacheController() != null) {
                request.setCacheController(param.getCacheController());
            }
            // The tag links this request to the cancel in onDestroy and to the threshold group.
            request.setTag(MOBILE_CHAT_KEY);
            ImageManager.instance().submitRequest(request);
        } else {
            Bitmap giftDefaultIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_default_gift);
            Bitmap avatarDefaultIcon = BitmapFactory.decodeResource(getResources(), R.drawable.default_portrait);
            startBarrage(isGiftMode, isGift, giftDefaultIcon, avatarDefaultIcon, neckName, color);
        }
    }

    private void setChannelMessageChatList(ChannelMessage chatMessageData) {
        int color = MESSAGE_BACKGROUND_COLOR_COMMON;
        // The own-user check comes first, so if the signed-in user is also the anchor, the color
        // is MINE, not ANCHOR.
        if (chatMessageData.uid == CoreManager.getAuthCore().getUserId()) {
            color = MESSAGE_BACKGROUND_COLOR_MINE;
        } else if (chatMessageData.uid == CoreManager.getCore(IMobileLiveCore.class).
                getCurrentMobileLiveInfo().anchorUid) {
            color = MESSAGE_BACKGROUND_COLOR_ANCHOR;
        }
        // A chat entry runs in non-gift mode, so only the avatar is loaded and the message text is
        // shown beside it.
        tanmuLoadImage(chatMessageData.avatarUrl, color, chatMessageData.text, false, false);
    }

    private void setGiftTanMu(String neckName, int color, String smallIconUrl, String avatarUrl) {
        // These are two independent loads for one gift entry, the icon with isGift true and the
        // avatar with isGift false. startBarrage publishes the entry once both have arrived, in
        // either order.
        tanmuLoadImage(smallIconUrl, color, neckName, true, true);
        tanmuLoadImage(avatarUrl, color, neckName, false, true);
    }

    @Override
    public boolean onFinish() {
        // Returns true whenever the template and its finish handler exist. handleFinish is then
        // called from the stop callback. If both barrage threads are already stopped, that
        // callback runs at once, before this method returns.
        boolean intercept = false;
        if (getTemplate() != null && getTemplate().getFinishHandler() != null) {
            stopDanmaKu(new OnDanmaKuStopCallback() {
                @Override
                public void onDanmaKuStop() {
                    MLog.debug(this, "onDanmaKuStop");
                    getTemplate().getFinishHandler().handleFinish();
                }
            });
            intercept = true;
        }
        return intercept;
    }

    @Override
    public void shitchDanmaKu(Boolean onBarrage) {
        mChatMessagesBarrage.onBarrageSwitch(onBarrage);
        mGiftBarrage.onBarrageSwitch(onBarrage);
        // The flag records the state that gates both updateChannelMessage and switchGiftDanmaKu.
        isBarrageOn = onBarrage;
    }

    /**
     * 发送礼物弹幕
     */
    @Override
    public void switchGiftDanmaKu(String neckName, int combo, String smallIconUrl, String avatarUrl, long uid) {
        MLog.debug(this, "switchGiftDanmaKu -- neckName is " + neckName);
        if (checkActivityValid()) {
            // The color is chosen with the same precedence as in setChannelMessageChatList.
            int color = MESSAGE_BACKGROUND_COLOR_COMMON;
            if (uid == CoreManager.getAuthCore().getUserId()) {
                color = MESSAGE_BACKGROUND_COLOR_MINE;
            } else if (uid == CoreManager.getCore(IMobileLiveCore.class).
                    getCurrentMobileLiveInfo().anchorUid) {
                color = MESSAGE_BACKGROUND_COLOR_ANCHOR;
            }

            if (isBarrageOn) {
                if (getUserVisibleHint() && isResumed()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(neckName);
                    // For example, neckName "A" with combo 3 produces the text "A 送:3个", and both
                    // images share that text.
                    String comboText = " 送:" + combo + "个";
                    sb.append(comboText);
                    setGiftTanMu(sb.toString(), color, smallIconUrl, avatarUrl);
                }
            }
        }
    }

    @Override
    public void stopDanmaKu(final OnDanmaKuStopCallback callback) {
        // Counts the barrages whose thread is still running. If none are, the callback fires right
        // away. Otherwise one shared callback goes to each running view, and it fires the outer
        // callback once finishCount reaches that count, so two running views need two
        // onAnimationEnd calls.
        int barrageCount = 0;
        if (!mChatMessagesBarrage.isThreadStopped()) {
            barrageCount++;
        }
        if (!mGiftBarrage.isThreadStopped()) {
            barrageCount++;
        }
        if (barrageCount == 0) {
            callback.onDanmaKuStop();
        } else {
            final int finalBarrageCount = barrageCount;
            final IconAnimationTextureView.OnAnimationEndCallback animationEndCallback = new IconAnimationTextureView.OnAnimationEndCallback() {
                int finishCount = 0;

                @Override
                public void onAnimationEnd() {
                    MLog.debug(this, "onAnimationEnd");
                    finishCount++;
                    if (finishCount >= finalBarrageCount && callback != null) {
                        callback.onDanmaKuStop();
                    }
                }
            };
            if (!mChatMessagesBarrage.isThreadStopped()) {
                mChatMessagesBarrage.endAllAnimation(animationEndCallback);
            }
            if (!mGiftBarrage.isThreadStopped()) {
                mGiftBarrage.endAllAnimation(animationEndCallback);
            }
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        // Landscape shows two chat lines and portrait three. The gift barrage keeps its single
        // line.
        if (isLandscape) {
            mChatMessagesBarrage.setLines(2);
        } else {
            mChatMessagesBarrage.setLines(3);
        }
        // Setting the same layout params again requests a new layout, so the new line count takes
        // effect.
        mChatMessagesBarrage.setLayoutParams(mChatMessagesBarrage.getLayoutParams());
    }

    private void startBarrage(Boolean isGiftMode, Boolean isGift,
                              Bitmap giftIcon, Bitmap avatarIcon, String neckName, int color) {
        // In gift mode, each call fills only the slot named by isGift. The entry is published with
        // the avatar and icon together once both slots are filled.
        if (isGiftMode) {
            if (isGift) {
                mGiftIcon = giftIcon;
            } else {
                mAvatar = avatarIcon;
            }
            if (mGiftIcon != null && mAvatar != null) {
                mGiftBarrage.onPubText(neckName, MESSAGE_DURATION, color, mAvatar, mGiftIcon);
                mGiftIcon = null;
                mAvatar = null;
            }
        } else {
            // A chat message is published only when its avatar decoded to a non-null bitmap; the
            // bitmap is passed to onPubText as the sender picture.
            if (avatarIcon != null) {
                mChatMessagesBarrage.onPubText(neckName, MESSAGE_DURATION, color, avatarIcon, GunPowder.TYPE_SHORT_VIDEO);
            }
        }
    }

    /**
     * One instance is made per request. It holds the entry's text, flags and color, so the
     * asynchronous result can rebuild the startBarrage call. On error, both defaults are decoded,
     * so a gift entry still completes its pair and a chat entry is still shown.
     */
    private class AvatarResponse implements ResponseListener<BytesQueryRequest.BytesWrapper>, ResponseErrorListener {
        String text = "";
        Boolean isGift;
        Boolean isGiftMode;
        int backgroundColor = MESSAGE_BACKGROUND_COLOR_COMMON;

        @Override
        public void onErrorResponse(RequestError error) {
            Bitmap giftDefaultIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_default_gift);
            Bitmap avatarDefaultIcon = BitmapFactory.decodeResource(getResources(), R.drawable.default_portrait);
            startBarrage(isGiftMode, isGift, giftDefaultIcon, avatarDefaultIcon, text, backgroundColor);
        }

        @Override
        public void onResponse(BytesQueryRequest.BytesWrapper response) {
            Bitmap giftIcon = null;
            Bitmap avatarIcon = null;
            // Only the image this request fetched is decoded. The other argument stays null, and
            // startBarrage ignores it for this call.
            if (isGiftMode && isGift) {
                giftIcon = ImageRequest.decodeSampledBitmapFromByteArray(response.data, ImageConfig.defaultImageConfig());
            } else {
                avatarIcon = ImageRequest.decodeSampledBitmapFromByteArray(response.data, ImageConfig.defaultImageConfig());
            }
            startBarrage(isGiftMode, isGift, giftIcon, avatarIcon, text, backgroundColor);
        }
    }

    /**
     * Image request with a DefaultRetryPolicy built from (3000, 0, 0.0f). It reports
     * MOBILE_CHAT_KEY as its threshold type and 1 as its threshold.
     */
    static class MobileChatMessagesBytesQueryRequest extends BytesQueryRequest {
        public MobileChatMessagesBytesQueryRequest(Cache cache, String url,
                                                   ResponseListener listener, ResponseErrorListener errorListener,
                                                   ProgressListener progressListener) {
            super(cache, url, listener, errorListener, progressListener);
            DefaultRetryPolicy policy = new DefaultRetryPolicy(3000, 0, 0.0f);
            setRetryPolicy(policy);
        }

        @Override
        public String getThresholdType() {
            return MOBILE_CHAT_KEY;
        }

        @Override
        public int getThreshold() {
            return 1;
        }
    }
}
