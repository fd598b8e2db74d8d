/*
 * Keeps the per-channel display state of a video view: stream size, the layout mode, the mic-card
 * images and scale type that replace the picture, and the loading, stop and line-change flags. It
 * registers itself with the core manager so that its @CoreEvent methods receive channel-link and
 * media events. Each event updates fields and then forwards the change to IMediaVideoBasicClient
 * listeners, mostly on the main thread through IHandlerCore. The layout mode is recomputed
 * whenever a stream arrives or its decode size changes, and leaving a channel resets most fields
 * to their starting values. Views read the state back through the IMediaVideoBasicCore getters.
 */
package com.yy.mobile.ui.meidabasicvideoview.uicore;

import android.os.Looper;
import android.widget.ImageView;

import com.yy.mobile.http.DefaultRequestParam;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.ui.content.LiveContentRecommendInfo;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideo4x3ModeInfo;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideo9x16ModeInfo;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoModeInfo;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSite;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.LinkUriProvider;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.media.IMediaClient;
import com.garvato.core.media.IMediaCore;
import com.garvato.core.media.YYVideoStreamInfo;
import com.garvato.core.utils.IHandlerCore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 做一些称为基础部分工作的UICore代码实现
 *
 */
public class MediaVideoBasicCoreImp extends AbstractBaseCore implements IMediaVideoBasicCore {
    private static final String TAG = "MediaVideoBasicCoreImp";
    /**
     * 媒体模块
     */
    private IMediaCore mediaCore;

    /**
     * Registering with the core manager comes first so the annotated handlers below start
     * receiving events; the prompt-mode request is only submitted here, and its answer arrives
     * later through a listener.
     */
    public MediaVideoBasicCoreImp() {
        ICoreManager.addClient(this);
        mediaCore = ICoreManager.getMediaCore();
        requestConnectivityPromptMode();
    }

    //////////////////////////////////////////////////////// 基本信息 ////////////////////////////////////////////////////////
    private int height;

    private int width;

    /**
     * The three preset mode objects are reused rather than rebuilt, and getMediaVideoModeInfo
     * hands out the same reference, so a change made through that reference persists in the shared
     * preset.
     */
    private MediaVideoModeInfo mMediaVideo4x3ModeInfo = new MediaVideo4x3ModeInfo();

    private MediaVideoModeInfo mMediaVideo9x16ModeInfo = new MediaVideo9x16ModeInfo();

    private MediaVideoModeInfo mMediaVideoDefaultModeInfo = new MediaVideoModeInfo();

    /**
     * Starts at the default preset and goes back to it when a channel is left;
     * setMediaVideoModeInfoPrepare replaces it with a preset or a freshly built object.
     */
    private MediaVideoModeInfo mMediaVideoModeInfo = mMediaVideoDefaultModeInfo;

    /**
     * 切换清晰度是是否弹出2,3,4g切换的dialog提示图
     */
    private boolean shouldShowModeSelectDialog = true;

    /**
     * 切换清晰度是是否弹出2,3,4g切换的toast提示图
     */
    private boolean shouldShowToast = true;

    /**
     * 是否需要显示视频画面的替换图(麦序图片)
     */
    private boolean show_vi_mic_card = false;

    /**
     * 默认使用宽高
     */
    private MediaVideoViewSite mediaVideoViewSite;

    /**
     * 默认使用宽高 用户全屏隐藏小视频大视频还原问题
     */
    private MediaVideoViewSite firstMediaVideoViewSite;

    /**
     * 麦序图
     */
    private String micCardUrlPortrait, micCardUrlLandscape;

    /**
     * Mipmap resource ids used as the mic card when no URL image is set; 0 both before any call
     * and after leaving a channel.
     */
    private int micCardUrlResourceLandscape, micCardUrlResourcePortrait;

    /**
     * Null until a setter supplies a scale type, and cleared again on leave.
     */
    private ImageView.ScaleType micCardScaleType;

    /**
     * 没有麦序图 是否显示麦上补全图
     */
    private boolean mFreeModeImageTopMic = false;

    /**
     * 是否手动暂停视频播放
     */
    private boolean isStopVideo = false;

    /**
     * 显示loading状态
     * true 显示
     * false 隐藏
     */
    private boolean showLoading = true;

    /**
     * Stays true unless the prompt-mode response carries promptMode "1"; no code here sets it back
     * to true, so once cleared, leaving a channel no longer re-arms the toast flag.
     */
    private boolean isDialogPromptMode = true;

    /**
     * Bound to the main looper, so the delayed first-has-video work runs on the UI thread.
     */
    private SafeDispatchHandler mHandle = new SafeDispatchHandler(Looper.getMainLooper());

    /**
     * 用户选择move清晰度是选择的线路不是默认线路
     */
    private boolean isSelectChangeLine = false;


    //////////////////////////////////////////////////////// 离开频道 ////////////////////////////////////////////////////////

    /**
     * 离开频道
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(ChannelInfo info) {
        MLog.info(TAG, "leaveCurrentChannel");

        // Size and mode go back to the defaults, so until the next stream arrives the view uses
        // the default preset rather than the last channel's layout. The dialog flag, the prompt
        // mode and both view frames are not touched and carry over to the next channel.
        height = 0;
        width = 0;

        mMediaVideoModeInfo = mMediaVideoDefaultModeInfo;
        micCardUrlLandscape = "";
        micCardUrlPortrait = "";
        micCardUrlResourceLandscape = 0;
        micCardUrlResourcePortrait = 0;

        show_vi_mic_card = false;
        // The toast is re-armed only in dialog prompt mode; after the server has chosen mode "1",
        // shouldShowToast keeps whatever value it last had.
        if (isDialogPromptMode)
            shouldShowToast = true;

        micCardScaleType = null;
        mFreeModeImageTopMic = false;
        isStopVideo = false;
        showLoading = true;
        isSelectChangeLine = false;


        // Listeners get the clear event first and then the stop flag as false, both posted to the
        // main thread in that order.
        ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IMediaVideoBasicClient.class, "onLeaveClear");
        ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IMediaVideoBasicClient.class, "onMediaVideoBasicStopFlagSwitch", false);
    }

    //////////////////////////////////////////////////////// 换频道 ////////////////////////////////////////////////////////

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onChannelTuoRenChanged(ChannelInfo info) {
        // When the channel owner changes, any manual stop is dropped so the new video plays;
        // listeners are told that the flag is now false.
        isStopVideo = false;
        ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IMediaVideoBasicClient.class, "onMediaVideoBasicStopFlagSwitch", false);
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onChangeSubChannelSuccess(long newTopSid, long newSubSid) {
        // Same reset as on owner change: switching sub channel clears the manual stop and reports
        // false.
        isStopVideo = false;
        ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IMediaVideoBasicClient.class, "onMediaVideoBasicStopFlagSwitch", false);
    }

    ////////////////////////////////////////////////////////  异常  ////////////////////////////////////////////////////////

    /**
     * 请求加入频道 频道不存在
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onRequestJoinChannelNoChannel(ChannelInfo info, CoreError error) {
        // The spinner is hidden only when no stream exists; if a stream is already playing, the
        // loading state is left alone. Unlike most events here, this uses notifyClients rather
        // than the main-thread helper.
        if (mediaCore.getStreamListSize() <= 0) {
            showLoading = false;
            notifyClients(IMediaVideoBasicClient.class, "onHideMediaVideoLoading");
        }
    }

    /**
     * 请求加入频道 当前已在此频道中
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onRequestJoinChannelExist(ChannelInfo info, CoreError error) {
        // Same rule as for a missing channel: loading is hidden only when the media core reports
        // no streams.
        if (mediaCore.getStreamListSize() <= 0) {
            showLoading = false;
            notifyClients(IMediaVideoBasicClient.class, "onHideMediaVideoLoading");
        }
    }

    /**
     * 请求加入频道超时
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onRequestJoinChannelTimeout(ChannelInfo info, CoreError error) {
        // Same rule again for a join timeout: loading is hidden only when there is no stream to
        // show.
        if (mediaCore.getStreamListSize() <= 0) {
            showLoading = false;
            notifyClients(IMediaVideoBasicClient.class, "onHideMediaVideoLoading");
        }
    }
    //////////////////////////////////////////////////////// 流来临 ////////////////////////////////////////////////////////
    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onMediaVideoArrive(YYVideoStreamInfo streamInfo, List<YYVideoStreamInfo> streamList) {

        // The size must be stored before setMediaVideoModeInfoPrepare, because its single-stream
        // branch compares these fields to pick portrait or landscape.
        height = streamInfo.height;
        width = streamInfo.width;
        // A newly arrived stream ends any user line choice made through
        // showLineChangeVideoLoading.
        isSelectChangeLine = false;

        MLog.info(TAG, "onMediaVideoArrive  height = " + height + " width = " + width + " streamList.size " + streamList.size());

        setMediaVideoModeInfoPrepare(streamInfo, streamList);

        ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IMediaVideoBasicClient.class, "onMediaVideoBasicStreamArrive", height, width);

    }

    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onMediaVideoDecodingVideoSizeChanged(List<YYVideoStreamInfo> streamList, YYVideoStreamInfo streamInfo) {
        // Same order as on stream arrival: store the new size, clear the line-choice marker,
        // recompute the mode, then notify listeners with the full list and the stream.
        MLog.info(TAG, "onMediaVideoDecodingVideoSizeChanged  height = " + streamInfo.height + " width = " + streamInfo.width + " streamList.size " + streamList.size());
        height = streamInfo.height;
        width = streamInfo.width;
        isSelectChangeLine = false;
        setMediaVideoModeInfoPrepare(streamInfo, streamList);

        ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IMediaVideoBasicClient.class, "onMediaVideoBasicDecodingVideoSizeChanged", streamList, streamInfo);
    }

    /**
     * 视频被自动停止时，改为显示麦序图
     */
    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onVideoAutomaticallyStop() {
        // An automatic stop switches the view to the mic card; the flag stays set until a join, a
        // line change, a leave or a first-has-video report with video clears it.
        show_vi_mic_card = true;
        MLog.info(TAG, "onVideoAutomaticallyStop");
        ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IMediaVideoBasicClient.class, "onMediaVideoBasicAutomaticallyStop");
    }

    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onVideoFirstHasVideo(final int appid, long topAsid, long topsid, long subsid, final boolean hasVideo) {
        // Handling is delayed by 600 ms on the main looper; the runnable reads the captured
        // parameters, so the late run still reports the values of this call.
        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sets show_vi_mic_card to the inverse of hasVideo: no video means the mic card is
                // shown.
                if (!hasVideo)
                    show_vi_mic_card = true;
                else
                    show_vi_mic_card = false;
                MLog.info(TAG, "onVideoFirstHasVideo appid  = " + appid + " topAsid = " + topAsid + " topsid = " + topsid + " subSid = " + subsid + " hasVideo =  " + hasVideo);

                ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IMediaVideoBasicClient.class, "onMediaVideoBasicFirstHasVideo", appid, topAsid, topsid, subsid, hasVideo);

            }
        }, 600);

    }

    //////////////////////////////////////////////////////// 自己的信息 ////////////////////////////////////////////////////////
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelProgress(long topSid, long subSid, int templatesType) {
        // Joining (or rejoining) a channel hides the mic card and shows loading until a stream or
        // an error handler changes that.
        MLog.info(TAG, "onJoinChannelProgress topSid  = " + topSid + " subSid = " + subSid + " templatesType =  " + templatesType);
        show_vi_mic_card = false;
        showLoading = true;
        ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IMediaVideoBasicClient.class, "onShowMediaVideoLoading");
    }


    @Override
    public MediaVideoModeInfo getMediaVideoModeInfo() {
        return mMediaVideoModeInfo;
    }

    @Override
    public void setVideoModeAndSize(MediaVideoModeInfo mediaVideoModeInfo) {
        // Only assigns and logs, with no listener notification; the next stream arrival or size
        // change overwrites it whenever the media core has at least one stream.
        mMediaVideoModeInfo = mediaVideoModeInfo;
        MLog.info(TAG, "setVideoModeAndSize mediaVideoModeInfo = " + mediaVideoModeInfo);
    }

    @Override
    public void setMicCardUrl(String urlP, String urlL, ImageView.ScaleType scaleType) {
        // Stores the values as given, including null, and notifies listeners with both URLs but
        // not with the scale type, which views read through getMicCardScaleType.
        micCardUrlPortrait = urlP;
        micCardUrlLandscape = urlL;
        micCardScaleType = scaleType;

        MLog.info(TAG, "micCardUrlPortrait = " + micCardUrlPortrait + " micCardUrlLandscape = " + micCardUrlLandscape + " micCardScaleType =" + micCardScaleType);
        ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IMediaVideoBasicClient.class, "onSetMicCardUrl", micCardUrlPortrait, micCardUrlLandscape);
    }

    @Override
    public void setMicCardUrlResource(int mipmapResIdPortrait, int mipmapResIdLandscape) {
        // This overload keeps the previously set scale type; the three-argument overload below
        // also replaces it. Both send the same notification, carrying only the two ids.
        micCardUrlResourcePortrait = mipmapResIdPortrait;
        micCardUrlResourceLandscape = mipmapResIdLandscape;

        MLog.info(TAG, "micCardUrlPortrait = " + micCardUrlResourcePortrait + " micCardUrlLandscape = " + micCardUrlResourceLandscape);
        ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IMediaVideoBasicClient.class, "onSetMicCardUrlResource", micCardUrlResourcePortrait, micCardUrlResourceLandscape);
    }

    @Override
    public void setMicCardUrlResource(int mipmapResIdPortrait, int mipmapResIdLandscape, ImageView.ScaleType scaleType) {
        micCardUrlResourcePortrait = mipmapResIdPortrait;
        micCardUrlResourceLandscape = mipmapResIdLandscape;
        micCardScaleType = scaleType;

        MLog.info(TAG, "micCardUrlPortrait = " + micCardUrlResourcePortrait + " micCardUrlLandscape = " + micCardUrlResourceLandscape + " micCardScaleType =" + micCardScaleType);
        ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IMediaVideoBasicClient.class, "onSetMicCardUrlResource", micCardUrlResourcePortrait, micCardUrlResourceLandscape);
    }

    @Override
    public String getMcCardUrlLandscape() {
        // Null before any setter call and the empty string after leaving a channel, so callers
        // must handle both.
        return micCardUrlLandscape;
    }

    @Override
    public String getMcCardUrlPortrait() {
        return micCardUrlPortrait;
    }

    @Override
    public int getMicCardUrlResourceLandscape() {
        // Resource ids are 0 when unset, both at start and after a leave.
        return micCardUrlResourceLandscape;
    }

    @Override
    public int getMicCardUrlResourcePortrait() {
        return micCardUrlResourcePortrait;
    }

    @Override
    public boolean isShouldShowModeSelectDialog() {
        return shouldShowModeSelectDialog;
    }

    @Override
    public void setShouldShowModeSelectDialog(boolean shouldShowModeSelectDialog) {
        this.shouldShowModeSelectDialog = shouldShowModeSelectDialog;
    }

    @Override
    public boolean show_vi_mic_card() {
        return show_vi_mic_card;
    }

    @Override
    public void setShouldShowToast(boolean shouldShowToast) {

        this.shouldShowToast = shouldShowToast;
    }

    @Override
    public boolean isShouldShowToast() {
        return this.shouldShowToast;
    }

    @Override
    public ImageView.ScaleType getMicCardScaleType() {
        return micCardScaleType;
    }

    @Override
    public void setNoMaixuModeImageTopMicShow(boolean isShow) {
        // Listeners get the new value at once on the main thread; the flag is cleared again when a
        // channel is left.
        mFreeModeImageTopMic = isShow;
        MLog.info(TAG, "setNoMaixuModeImageTopMicShow freeModeImageTopMic = " + isShow);
        ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IMediaVideoBasicClient.class, "onSetNoMaixuModeImageTopMicShow", isShow);
    }

    @Override
    public boolean getNoMaixuModeImageTopMicShow() {
        return mFreeModeImageTopMic;
    }

    @Override
    public void setMediaVideoModeInfo(MediaVideoModeInfo mediaVideoModeInfo) {
        MLog.info(TAG, "setMediaVideoModeInfo MediaVideoModeInfo = " + mediaVideoModeInfo);
        mMediaVideoModeInfo = mediaVideoModeInfo;
    }

    @Override
    public void setMediaVideoModeInfoPrepare(YYVideoStreamInfo streamInfo, List<YYVideoStreamInfo> streamList) {
        // Does nothing when the media core has no streams, so the previous mode stays. Otherwise
        // the result comes from the media core's current stream count and left stream and from the
        // height and width fields, not from the list passed in.
        if (mediaCore.getStreamListSize() > 0) {
            YYVideoStreamInfo streamLeftInfo = mediaCore.getVideoLeftStream();
            if (streamLeftInfo != null) {
                // All three style values are null-checked first, because the special-case test
                // below compares them with int literals and unboxes them. If any one is missing,
                // the code falls through to the size-based defaults.
                if (streamLeftInfo.originalScreen != null && streamLeftInfo.verticalStyle != null && streamLeftInfo.horizontalStyle != null) {
                    mMediaVideoModeInfo = new MediaVideoModeInfo();

                    mMediaVideoModeInfo.horizontalStyle = streamLeftInfo.horizontalStyle;
                    mMediaVideoModeInfo.verticalStyle = streamLeftInfo.verticalStyle;
                    mMediaVideoModeInfo.originalScreen = streamLeftInfo.originalScreen;

                    // Example: a left stream with originalScreen 0 and verticalStyle 1, while two
                    // streams are present, marks the mode for special handling. The same styles
                    // with one stream leave mNeedSpecialDeal at its default.
                    if (streamLeftInfo.originalScreen == 0 && streamLeftInfo.verticalStyle == 1 && mediaCore.getStreamListSize() == 2) {
                        mMediaVideoModeInfo.mNeedSpecialDeal = true;
                    }

                    MLog.info(TAG, "setMediaVideoModeInfoPrepare net mMediaVideoModeInfo" + mMediaVideoModeInfo);

                    return;
                }
            }

            // Fallback when the left stream has no style data. Two streams always get a new
            // vertical-1, horizontal-1 mode marked special. One stream with height 1280 and width
            // 720 gets the 9x16 preset. One stream at 720 by 1280, an equal height and width, or
            // three or more streams get the 4x3 preset.
            if (mediaCore.getStreamListSize() == 2) {
                mMediaVideoModeInfo = new MediaVideoModeInfo();
                mMediaVideoModeInfo.verticalStyle = 1;
                mMediaVideoModeInfo.horizontalStyle = 1;
                mMediaVideoModeInfo.mNeedSpecialDeal = true;
            } else if (mediaCore.getStreamListSize() == 1 && height > width) {
                mMediaVideoModeInfo = mMediaVideo9x16ModeInfo;
            } else {
                mMediaVideoModeInfo = mMediaVideo4x3ModeInfo;
            }

            MLog.info(TAG, "setMediaVideoModeInfoPrepare default mMediaVideoModeInfo" + mMediaVideoModeInfo);

        }
    }

    @Override
    public boolean getVideoStopFlag() {
        return isStopVideo;
    }

    @Override
    public void setVideoStopFlag(boolean isStopVideo) {
        this.isStopVideo = isStopVideo;
    }

    @Override
    public void onVideoStopSwitch() {
        // Posts a stop-switch event to listeners on the main thread; no field is changed here.
        ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IMediaVideoBasicClient.class, "onMediaVideoBasicStopSwitch");
    }

    @Override
    public MediaVideoViewSite getAuxiliaryVideoViewFrame() {
        // Created lazily, so the getter never returns null; passing null to the setter just makes
        // the next get create a fresh default frame.
        if (mediaVideoViewSite == null) {
            mediaVideoViewSite = new MediaVideoViewSite();
        }
        return mediaVideoViewSite;
    }

    @Override
    public void setAuxiliaryVideoViewFrame(MediaVideoViewSite viewSite) {
        MLog.info(TAG, "MediaVideoViewSite  = " + viewSite);
        mediaVideoViewSite = viewSite;
    }

    @Override
    public void setFirstVideoViewFrame(MediaVideoViewSite viewSite) {
        // Stores the frame as given; it is kept when a channel is left, and a null value is
        // replaced by a new frame on the next get.
        firstMediaVideoViewSite = viewSite;
    }

    @Override
    public MediaVideoViewSite getFirstVideoViewFrame() {
        if (firstMediaVideoViewSite == null) {
            firstMediaVideoViewSite = new MediaVideoViewSite();
        }
        return firstMediaVideoViewSite;
    }

    @Override
    public boolean getVideoLoadingShow() {
        return showLoading;
    }

    /**
     * Asks the server once, at construction, which connectivity prompt to use. Only a promptMode
     * equal to "1" changes anything: it turns off the mode-select dialog and dialog prompt mode.
     * Any other value, an empty body or a failed request leaves both flags true.
     */
    private void requestConnectivityPromptMode() {
        ResponseListener<String> listener = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null && response.length() > 0) {
                    try {
                        JSONObject json = new JSONObject(response);
                        MLog.info(TAG, "[requestConnectivityPromptMode] json=" + json);
                        // getString throws when the key is missing or null; the catch below logs
                        // the error and leaves both flags unchanged.
                        String mode = json.getString("promptMode");
                        if (!StringUtils.isEmpty(mode) && StringUtils.equal(mode, "1")) {
                            shouldShowModeSelectDialog = false;
                            isDialogPromptMode = false;
                        }
                    } catch (Exception e) {
                        MLog.error(TAG, e);
                    }
                }
            }
        };
        ResponseErrorListener errorListener = new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                MLog.error(TAG, "requestChannelShareTipsParam onErrorResponse error = " + error);
            }
        };
        MLog.debug(this, "[requestConnectivityPromptMode] url=" + LinkUriProvider.CONNECTIVITY_PROMPT_MODE_URL);
        String url = LinkUriProvider.CONNECTIVITY_PROMPT_MODE_URL;
        DefaultRequestParam requestParam = new DefaultRequestParam();
        RequestManager.instance().submitStringQueryRequest(url, requestParam, listener, errorListener);

    }

    @Override
    public void requestContentRecommendInfo() {
        // Fetches content recommendations for the current channel and delivers them to listeners
        // as the message, the owner uid and a list of parsed items. An empty or null body produces
        // no notification, and request errors are only logged.
        ResponseListener<String> listener = new ResponseListener<String>() {
            @Override
            public void onResponse(final String response) {
                if (response != null && response.length() > 0) {
                    // Parsing is handed to ScheduledTask with a zero delay, so the JSON work runs
                    // there instead of inside the response callback, and the result is posted back
                    // to the main thread.
                    ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.optInt("code");
                                // Any nonzero code, a missing data object or a missing content
                                // array ends processing with only a log entry, so listeners hear
                                // nothing in those cases.
                                if (code != 0) {
                                    MLog.error(TAG, "http request code = " + code);
                                } else {
                                    String message = jsonObject.optString("message");
                                    JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                                    if (dataJsonObject == null) {
                                        MLog.error(TAG, "http request data = " + dataJsonObject);
                                    } else {
                                        // optLong gives 0 when owneruid is absent, so listeners
                                        // then receive 0 as the owner.
                                        long ownerUid = dataJsonObject.optLong("owneruid");
                                        JSONArray contentJsonArray = dataJsonObject.optJSONArray("content");

                                        if (contentJsonArray == null) {
                                            MLog.error(TAG, "http request content = " + contentJsonArray);
                                        } else {
                                            List<LiveContentRecommendInfo> LiveContentRecommendList = new ArrayList<LiveContentRecommendInfo>();
                                            // Elements that are not JSON objects come back as null
                                            // from optJSONObject and are skipped; an empty array
                                            // still notifies listeners with an empty list. An
                                            // exception while parsing any element aborts the whole
                                            // notification.
                                            for (int i = 0; i < contentJsonArray.length(); i++) {
                                                JSONObject infoObject = contentJsonArray.optJSONObject(i);
                                                if (infoObject != null) {
                                                    LiveContentRecommendInfo info = JsonParser.parseJsonObject(infoObject.toString(), LiveContentRecommendInfo.class);
                                                    LiveContentRecommendList.add(info);
                                                }
                                            }
                                            ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IMediaVideoBasicClient.class, "onContentRecommendInfo", message, ownerUid, LiveContentRecommendList);
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                MLog.error(TAG, e);
                            }
                        }
                    }, 0);
                }
            }
        };
        ResponseErrorListener errorListener = new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                MLog.error(TAG, "onErrorResponse error = " + error);
            }
        };
        // The channel ids are read when the request is made. Example: top sid 123 and sub sid 456
        // give the recommend base URL followed by "123/456".
        String _topSid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid + "";
        String _subSid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid + "";
        String url = LinkUriProvider.LIVE_CONTENT_RECOMMEND_URL + _topSid + "/" + _subSid;
        DefaultRequestParam requestParam = new DefaultRequestParam();
        RequestManager.instance().submitStringQueryRequest(url, requestParam, listener, errorListener);

    }


    //////////////////////////////////////////////////////// 线路切换 ////////////////////////////////////////////////////////

    /**
     * 切换线路时，显示loading的动画
     */
    @Override
    public void showLineChangeVideoLoading(boolean isSelectChangeLine) {
        // Switching lines hides the mic card, shows loading and records whether the user picked a
        // non-default line. That marker lasts until the next stream arrival, size change or leave.
        MLog.info(TAG, "showLineChangeVideoLoading");
        show_vi_mic_card = false;
        showLoading = true;
        this.isSelectChangeLine = isSelectChangeLine;
        ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IMediaVideoBasicClient.class, "onShowMediaVideoLoading");
    }

    @Override
    public boolean getSelectChangeLineState() {
        return isSelectChangeLine;
    }
}
