/*
 * Keeps an activity-medal image in the program-info area in step with the uid at the top of the
 * channel's mic queue. init and the channel-join event query medal info for the current top-mic
 * uid. The two mic-queue events query again only when the top uid differs from reqUid, and they
 * call removeNobleGradeView when the queue is empty. The medal core answers through
 * onActMedalInfoRsp, which filters the result by template and live state, then adds the one reused
 * RecycleImageView either at once from the image cache or after an async load. reqUid is the
 * shared state naming the uid of the last query, and onDispose unregisters the event client.
 */
package com.yy.mobile.ui.actmedal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.ImageResponse;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.actmedal.core.ActMedalCoreImpl;
import com.yy.mobile.ui.actmedal.core.IActMedalClient;
import com.yy.mobile.ui.actmedal.core.IActMedalCore;
import com.yy.mobile.ui.basicchanneltemplate.BasicComponentInitializer;
import com.yy.mobile.ui.programinfo.uicore.IProgramInfoCore;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.micinfo.IChannelMicClient;
import com.garvato.core.channel.micinfo.MicTopInfo;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.yylive.R;

import java.util.List;
import java.util.Map;

public class ActMedalController {
    private static final String TAG = "ActMedalController";
    private Context mContext;
    /**
     * Uid the last medal query was sent for, or 0 after the mic queue was seen empty; the mic
     * events compare against it, so an unchanged top mic sends no new query.
     */
    private long reqUid;
    /**
     * A single view created in init and reused for every response, so each add hands the core the
     * same view; init must run before any response arrives.
     */
    private RecycleImageView view;

    /**
     * Must be called before events are expected: it registers this object for its CoreEvent
     * callbacks and registers ActMedalCoreImpl as IActMedalCore only if no class is registered
     * yet. When already in a channel, it queries the top mic at once, so a controller created
     * inside a channel does not wait for a join event.
     */
    public void init(Context context) {
        mContext = context;
        view = new RecycleImageView(mContext);
        ICoreManager.addClient(this);
        if (!CoreFactory.hasRegisteredCoreClass(IActMedalCore.class)) {
            CoreFactory.registerCoreClass(IActMedalCore.class, ActMedalCoreImpl.class);
        }
        if (ICoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
            reqUid = ICoreManager.getChannelLinkCore().getCurrentTopMicId();
            ICoreManager.getCore(IActMedalCore.class).queryActMedalInfo(reqUid);
        }
    }

    /**
     * Each join that leaves the state In_Channel overwrites reqUid without comparing it, so the
     * medal is always queried again.
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo channelInfo) {
        if (ICoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
            reqUid = ICoreManager.getChannelLinkCore().getCurrentTopMicId();
            ICoreManager.getCore(IActMedalCore.class).queryActMedalInfo(reqUid);
        }
    }

    /**
     * Only the first MicTopInfo counts as the top mic. Example: with reqUid 100, a first uid of
     * 100 does nothing, while a first uid of 200 removes the view, sets reqUid to 200 and queries.
     * A null or empty list resets reqUid to 0, so the next non-zero top uid is always queried.
     */
    @CoreEvent(coreClientClass = IChannelMicClient.class)
    public void onAudienceQueryTopMicInfo(List<MicTopInfo> micTopInfos) {
        MLog.debug(TAG, "onAudienceQueryTopMicInfo");
        if (micTopInfos != null && micTopInfos.size() > 0) {
            MicTopInfo mMicTopInfo = micTopInfos.get(0);
            if (mMicTopInfo.uid == reqUid) {
                MLog.debug(TAG, "topMic uid didn't change, do nothing");
            } else {
                // The old uid's view is removed before the new query, so it is not left showing
                // while the new response is pending.
                ICoreManager.getCore(IProgramInfoCore.class).removeNobleGradeView();
                reqUid = mMicTopInfo.uid;
                ICoreManager.getCore(IActMedalCore.class).queryActMedalInfo(reqUid);
            }
        } else {
            reqUid = 0;
            ICoreManager.getCore(IProgramInfoCore.class).removeNobleGradeView();
        }
    }

    /**
     * Same rule as onAudienceQueryTopMicInfo, with the top uid read from micList.get(0);
     * oldTopUid, newTopUid and changeTop are not read.
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void updateCurrentChannelMicQueue(List<Long> micList, long oldTopUid, long newTopUid, boolean changeTop) {
        MLog.debug(TAG, "updateCurrentChannelMicQueue");
        if (micList != null && micList.size() > 0) {
            long uid = micList.get(0);
            if (uid != reqUid) {
                reqUid = uid;
                ICoreManager.getCore(IProgramInfoCore.class).removeNobleGradeView();
                ICoreManager.getCore(IActMedalCore.class).queryActMedalInfo(reqUid);
            }
        } else {
            reqUid = 0;
            ICoreManager.getCore(IProgramInfoCore.class).removeNobleGradeView();
        }
    }

    /**
     * Handles a medal info reply. Only a list of zero or one map is used; with more, it returns
     * without touching the view. An empty list leaves actMedalUrl null, so nothing is shown. The
     * image is shown only when url is non-null and start is "1".
     */
    @CoreEvent(coreClientClass = IActMedalClient.class)
    public void onActMedalInfoRsp(List<Map<String, String>> list) {
        String actMedalUrl = null;
        String alive = "0";
        String templateID = "";

        // If the map lacks "start" or "showtype", alive or templateID falls back to its default.
        if (list.size() > 1) {
            MLog.debug(TAG, "server return more than 1 result,return!");
            return;
        } else {
            for (Map<String, String> m : list) {
                actMedalUrl = m.get(ActMedalCoreImpl.MEDAL_INFO_KEY_URL);
                alive = m.get("start");
                templateID = m.get(ActMedalCoreImpl.MEDAL_INFO_KEY_SHOW_TYPE);
            }
        }
        if (alive == null) {
            alive = "0";
        }
        if (templateID == null) {
            templateID = "";
        }

        MLog.debug(TAG,
                "onActMedalInfoRsp [ actMedalUrl =" + actMedalUrl + "; alive =" + alive + ";templateID =" + templateID
                        + "]");

        // A templateID of "0" passes this check. Otherwise business "mobilelive" accepts only "1"
        // and "entertainment" only "2", and any other businessId accepts every templateID.
        // Example: entertainment with templateID "1" returns here.
        if (BasicComponentInitializer.getInstance().getTemplateConfig() != null && !templateID.equals("0")) {

            MLog.debug(TAG,
                    "CurrentTemplateID = " + BasicComponentInitializer.getInstance().getTemplateConfig().businessId);
            if ("mobilelive".equals(
                    BasicComponentInitializer.getInstance().getTemplateConfig().businessId)
                    && !templateID.equals("1")) {
                return;
            } else if ("entertainment".equals(
                    BasicComponentInitializer.getInstance().getTemplateConfig().businessId)
                    && !templateID.equals("2")) {
                return;
            }

        }

        // While the logged-in user is mobile-live, a templateID other than "0" must be "1"; for
        // example "2" returns here.
        if (ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive() && !templateID.equals("0")) {
            MLog.debug(TAG, "isLoginUserMobileLive");
            if (!templateID.equals("1")) {
                return;
            }
        }

        if (null != actMedalUrl && alive.equals("1")) {
            // On a cache hit, the drawable is set and the view added synchronously. On a miss,
            // loadImage fills the view, with xunzhang_default_bitmap as its placeholder and error
            // image, and the view is added in the callback.
            Drawable mDrawable = ImageManager.instance().getDrawableFromCache(actMedalUrl,
                    ImageConfig.fullImageConfig());
            if (mDrawable != null) {
                MLog.debug(TAG, "Load the cache Image!");
                view.setImageDrawable(mDrawable);
                ICoreManager.getCore(IProgramInfoCore.class).addNobleGradeView(view);
                ViewGroup.LayoutParams params = view.getLayoutParams();

                // The params are read after addNobleGradeView has placed the view; if the view
                // still has none, its size is left unchanged. Otherwise it becomes 40 dp high and
                // 117 dp wide, converted to pixels.
                if (params != null) {
                    params.height = (int) ResolutionUtils.convertDpToPixel(40, mContext);
                    params.width = (int) ResolutionUtils.convertDpToPixel(117, mContext);
                    view.setLayoutParams(params);
                }
            } else {
                ImageManager.instance().loadImage(actMedalUrl, view, ImageConfig.fullImageConfig(),
                        R.drawable.xunzhang_default_bitmap, R.drawable.xunzhang_default_bitmap,
                        ImageManager.instance().getCache(), new ResponseListener<ImageResponse>() {
                            @Override
                            public void onResponse(ImageResponse response) {
                                // A null response leaves the view unadded.
                                if (response != null) {
                                    MLog.debug(TAG, "loadImage onResponse!");
                                    ICoreManager.getCore(IProgramInfoCore.class).addNobleGradeView(view);
                                    ViewGroup.LayoutParams params = view.getLayoutParams();
                                    if (params != null) {
                                        params.height = (int) ResolutionUtils.convertDpToPixel(40, mContext);
                                        params.width = (int) ResolutionUtils.convertDpToPixel(117, mContext);
                                        view.setLayoutParams(params);
                                    }
                                }
                            }
                        }, null);
            }
        }
    }

    /**
     * Only unregisters the event client; the IActMedalCore registration, the view and reqUid stay
     * as they are.
     */
    public void onDispose() {
        ICoreManager.removeClient(this);
    }
}
