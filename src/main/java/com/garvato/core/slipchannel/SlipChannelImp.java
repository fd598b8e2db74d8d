/*
 * Keeps a window of recommended live channels so a viewer can swipe to the next or previous one.
 * startUpdateChannelList fixes the current channel and asks the server for page 1. Each response
 * is parsed through the shared ParserRunnable on ScheduledTask, filtered against the history queue
 * and the current list, then merged on the main-thread handler: appended after a swipe up,
 * prepended after a swipe down. getNextChannelInfo and getPreviousChannelInfo move mCurrentIndex
 * through mChannelInfoList; when they run off an end they return null and fetch more, and
 * handleData later tells ITouchComponentClient to retry. Channel-link and media events update
 * mIsOnChannel, mCurrentChannelState and a timed clearing of the list, while setSlipParam, called
 * before startUpdateChannelList, chooses the source URL and may seed the list.
 */
package com.garvato.core.slipchannel;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.ui.meidabasicvideoview.uicore.IMediaVideoBasicClient;
import com.yy.mobile.ui.touch.uicore.ITouchComponentClient;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.HomeApi;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.LinkUriProvider;
import com.garvato.core.LivingCoreConstant;
import com.garvato.core.UrlSettings;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.SessKickoff;
import com.garvato.core.basechannel.SessMultiKick;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.slipchannel.SlipChannelInfo;
import com.garvato.core.channel.slipchannel.SlipParam;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.livedata.LocationInfo;
import com.garvato.core.media.IMediaClient;
import com.garvato.core.utils.CommonParamUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class SlipChannelImp extends AbstractBaseCore implements ISlipChannelCore {
    /**
     * Handler on the main looper: handleData posts its list merge here and onJoinChannelSuccess
     * schedules mClearData here, so the merge and the timed clear both run on the main thread.
     */
    SafeDispatchHandler mhandler = new SafeDispatchHandler(Looper.getMainLooper());
    public static final String TAG_NEIGHBOR = "neighbor";

    public SlipChannelImp() {
        CoreManager.addClient(this);
    }

    //跨频道保存的向上或向下的集合
    public List<SlipChannelInfo> mChannelInfoList = new LinkedList<SlipChannelInfo>();
    //保存历史访问频道的集合
    public Queue<SlipChannelInfo> mHistoryQueue = new LinkedList<SlipChannelInfo>();
    /**
     * Upper bound on mHistoryQueue; addHistoryRecords drops the oldest entry once the size reaches
     * it, and requestConfigInfo may replace it with the "history" value.
     */
    public int MAX_HISTORY_RECOREDS = 50;
    //是否开启跨频道的配置参数 1为开启、0为关闭
    public int isEnabled = 1;
    //向上或者向下保存的个数
    public static final String TAG_UPDOWN = "updown";
    public static final String TAG_HISTORY = "history";
    public static final String TAG_ENABLED = "enabled";
    public static final String TAG_LIVETIME = "livetime";

    /**
     * Returned by getPageNeighbor; requestConfigInfo overwrites it from the "neighbor" key.
     */
    public int neighbor = 6;

    public static final String TAG_PAGE = "page";
    public static final String DATA = "data";
    public static final String CODE = "code";
    /**
     * Seconds a joined channel may run before mClearData drops the cached list;
     * onJoinChannelSuccess multiplies it by 1000, so the default 120 gives a 120000 ms delay.
     */
    public long mLivetime = 120;
    /**
     * Trim unit N for handleData: once the list holds more than 2N entries, a swipe up keeps at
     * most N entries before the current one, and a swipe down cuts everything from current index
     * plus N onward.
     */
    public int mSaveNum = 10;

    /**
     * Channel being shown; handleData looks it up with indexOf after each merge to rebase
     * mCurrentIndex, and inserts it mid-list when the merged list lacks it.
     */
    private SlipChannelInfo mCurrentChannelInfo = null;
    /**
     * Position of mCurrentChannelInfo in mChannelInfoList; the getters step it by one and restore
     * it when the step would leave the list.
     */
    private int mCurrentIndex = 0;
    private String mRequestUrl = LinkUriProvider.SLIP_CHANNEL_RECOMMEND_URL;
    /**
     * True between startUpdateChannelList and resetData; it blocks a second start and gates
     * ParserRunnable.run and onMediaVideoBasicFirstHasVideo.
     */
    private boolean mIsStart = false;
    /**
     * Set by startDataRefresh and cleared by stopDataRefresh; stopUpdateChannelList resets state
     * only when this and mIsOnChannel are both false.
     */
    private boolean mIsOnLivingActivity = true;
    //记录频道是否开启了
    private boolean mIsOnChannel = false;
    /**
     * Direction of the last swipe, DIRECTION_UP from getNextChannelInfo or DIRECTION_DOWN from
     * getPreviousChannelInfo; handleData uses it to choose append versus prepend, and the no-video
     * handler uses it to pick which way to skip.
     */
    private int mPreviousChannelInfoDirection = DIRECTION_NO;
    /**
     * Set false by the first handleData merge; before that, a channel without video triggers no
     * automatic skip.
     */
    private boolean mIsFirstRequest = true;
    /**
     * Source id from setSlipParam; 0 makes startUpdateChannelList wipe state and fall back to the
     * default URL, and 14 turns on the unwatched-uid bookkeeping.
     */
    private int mFromId = 0;
    /**
     * Value of the response "code" field that ParserRunnable treats as a failed page.
     */
    public static final int CHANNEL_LIST_ERR_CODE = -1;
    /**
     * False once the current channel reported no video before any stream; the next swipe removes
     * that entry from the list before moving.
     */
    private boolean mCurrentChannelState = true;
    //搜索slip信息
    private HashMap<String, List<SlipChannelInfo>> searchSlipInfos = new HashMap<>();

    /**
     * 返回数据逻辑，分为首次打开.之后点向上下切换
     */
    public int mPageNum = 1;
    /**
     * Single in-flight request flag: requestData does nothing while it is false, and both response
     * listeners set it back to true.
     */
    public boolean isRequestEnd = true;
    /**
     * Uids of anchors delivered while mFromId is 14 and reporting is on; shown channels are
     * removed by removeWatchedChannel and the rest are sent by reportNotWatchedChannel.
     */
    public List<Long> mFromServerUids = new LinkedList<>();
    public int mRecommend = 0; //标示活动状态;
    public int mModuleId; //活动id
    public String mBiz; //标识业务id,用于发送未进入的uids
    public String tag = "";
    /**
     * Swipe directions: UP belongs to getNextChannelInfo and DOWN to getPreviousChannelInfo. The
     * two NOCHANGE values are set only as ParserRunnable directions for prefetches at a list edge;
     * the listeners and handleData notify only for exactly UP or DOWN, so such a prefetch sends no
     * client notification whether it fails or succeeds.
     */
    public static int DIRECTION_UP = 1;
    public static int DIRECTION_UP_NOCHANGE_CHANNEL = 3;
    public static int DIRECTION_DOWN = 2;
    public static int DIRECTION_DOWN_NOCHANGE_CHANNEL = 4;
    public static int DIRECTION_NO = 0;
    /**
     * Marks that the next onJoinChannelSuccess is the first for this start, so only that one
     * reconciles the joined sid with mCurrentChannelInfo.
     */
    public boolean isFirstJoin = false;
    /**
     * 2 when a swipe returned null while waiting for data; handleData turns it into 1 and tells
     * ITouchComponentClient to retry the swipe, and resetData sets it to 0.
     */
    public int slipState; //点up down slipState赋值为2


    /**
     * Counts the page as consumed and frees the request slot before parsing, then hands the body
     * to the shared mParseData on ScheduledTask with no delay; parse results arrive through
     * handleData.
     */
    ResponseListener<String> mResponseChannelListInfoSuccessListener = new ResponseListener<String>() {
        @Override
        public void onResponse(String response) {
            mPageNum++;
            isRequestEnd = true;
            mParseData.setResponse(response);
            ScheduledTask.getInstance().scheduledDelayed(mParseData, 0);
        }
    };

    /**
     * Frees the request slot and reports silentChangeChannelError with 3 for a pending swipe down
     * or 1 for a swipe up; failures of the initial load or of NOCHANGE prefetches are only logged.
     */
    ResponseErrorListener mResponseChannelListInfoErrorListener = new ResponseErrorListener() {
        @Override
        public void onErrorResponse(RequestError error) {
            MLog.warn("onErrorResponse", "[onErrorResponse]" + error);
            isRequestEnd = true;
            if (mParseData.direction == DIRECTION_DOWN) {
                notifyClients(ITouchComponentClient.class, "silentChangeChannelError", 3);
            } else if (mParseData.direction == DIRECTION_UP) {
                notifyClients(ITouchComponentClient.class, "silentChangeChannelError", 1);
            }
        }
    };
    /**
     * Shared query parameters reused by every requestData call; setSlipParam adds source fields,
     * location and uid, and requestData overwrites "page" each time.
     */
    RequestParam mParam = CommonParamUtil.fillCommonParam();
    /**
     * One runnable serves every request: callers of requestData set its direction first and the
     * success listener sets its response, so a direction set by a newer swipe is what an older
     * in-flight response reports.
     */
    public ParserRunnable mParseData = new ParserRunnable();
    /**
     * 接口控制累计清除数据功能
     */
    Runnable mClearData = new Runnable() {
        @Override
        public void run() {
            checkIsClearData();
        }
    };

    /**
     * Fetches tuning values from the config URL and parses the body on ScheduledTask. Each of the
     * five keys is optional; if parsing throws part way, keys read before the failure keep their
     * new values while the rest keep their old ones.
     */
    @Override
    public void requestConfigInfo() {
        ResponseListener<String> configInfoSuccessListener = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // An empty body leaves every setting unchanged.
                        if (FP.empty(response)) {
                            MLog.info("requestConfigInfo", "response is null");
                            return;
                        }

                        try {
                            JsonParser jsonParser = new JsonParser();
                            JsonObject json = jsonParser.parse(response).getAsJsonObject();
                            if (json.has(TAG_HISTORY)) {
                                MAX_HISTORY_RECOREDS = json.getAsJsonPrimitive(TAG_HISTORY).getAsInt();
                            }
                            if (json.has(TAG_ENABLED)) {
                                isEnabled = json.getAsJsonPrimitive(TAG_ENABLED).getAsInt();
                            }
                            if (json.has(TAG_LIVETIME)) {
                                // The int from the config widens into the long field and is still
                                // read as seconds.
                                mLivetime = json.getAsJsonPrimitive(TAG_LIVETIME).getAsInt();
                            }

                            if (json.has(TAG_UPDOWN)) {
                                mSaveNum = json.getAsJsonPrimitive(TAG_UPDOWN).getAsInt();
                            }

                            if (json.has(TAG_NEIGHBOR)) {
                                neighbor = json.getAsJsonPrimitive(TAG_NEIGHBOR).getAsInt();
                            }

                            MLog.info("requestConfigInfo", "requestConfigInfo HISTORY_RECOREDS=" + MAX_HISTORY_RECOREDS + ",isEnabled=" + isEnabled);
                        } catch (Throwable throwable) {
                            MLog.warn(this, "requestConfigInfo onResponse Throwable");
                        }

                    }
                }, 0);

            }
        };

        ResponseErrorListener configInfoErrorListener = new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                MLog.warn("onErrorResponse", "get config error [onErrorResponse]" + error);
            }
        };

        RequestManager.instance().submitStringQueryRequest(LinkUriProvider.SLIP_CHANNEL_CONFIG_URL, CommonParamUtil.fillCommonParam(),
                configInfoSuccessListener, configInfoErrorListener);
    }

    /**
     * Begins a swipe session for the given channel. Without a prior setSlipParam (mFromId 0), all
     * state is wiped and the default URL and fresh params are used; with one, the seeded list is
     * kept. The current channel's uid is struck from the unwatched set and page 1 is requested
     * with direction NO, so the response is appended without trimming.
     */
    public void startUpdateChannelList(long topSid, long subSid, long anchorUid, String bussinessId, String tpl) {
        if (mIsStart) {
            MLog.info(this, "startUpdateChannelList already start!");
            return;
        }
        if (mFromId == 0) {
            resetData();
            mRequestUrl = LinkUriProvider.SLIP_CHANNEL_RECOMMEND_URL;
            mParam = CommonParamUtil.fillCommonParam();
        }
        // resetData above clears isFirstJoin and mIsStart, so both are set after it.
        isFirstJoin = true;
        mIsStart = true;
        initCurrentChannelInfo(topSid, subSid, anchorUid, tpl);
        mParseData.setDirection(DIRECTION_NO);
        mPageNum = 1;
        removeWatchedChannel(mCurrentChannelInfo.uid);
        requestData(mPageNum);
    }

    /**
     * Sends one page request; a call made while another is pending is dropped, not queued, which
     * is why the getters return null and rely on slipState to retry later.
     */
    private void requestData(int page) {
        if (isRequestEnd) {
            isRequestEnd = false;
            if (mParam == null) {
                mParam = CommonParamUtil.fillCommonParam();
            }
            mParam.put(TAG_PAGE, String.valueOf(page));
            try {
                MLog.info(this, "[requestData] page=" + page);
                RequestManager.instance().submitStringQueryRequest(mRequestUrl, mParam,
                        mResponseChannelListInfoSuccessListener, mResponseChannelListInfoErrorListener);
            } catch (Throwable throwable) {
                MLog.error(this, "requestChannelListInfoError! " + throwable);
            }
        }


    }

    /**
     * Replaces the current channel with a new entry built from the ids; a tpl that is null or not
     * a number is logged and left at its default. The index goes to 0 and is corrected by
     * handleData once the list is merged.
     */
    private void initCurrentChannelInfo(long topSid, long subSid, long anchorUid, String tpl) {
        SlipChannelInfo channelInfo = new SlipChannelInfo();
        channelInfo.sid = topSid;
        channelInfo.ssid = subSid;
        channelInfo.uid = anchorUid;
        try {
            channelInfo.tpl = Long.valueOf(tpl);
        } catch (Throwable throwable) {
            MLog.info(this, "tpl convert to long error!");
        }
        MLog.info(this, "initCurrentChannelInfo sid=" + channelInfo.sid + ",ssid=" + channelInfo.ssid + ",uid=" + channelInfo.uid + ",tpl=" + channelInfo.tpl);
        mCurrentChannelInfo = channelInfo;
        mCurrentIndex = 0;
    }

    /**
     * Returns the session to its initial state; mFromServerUids, searchSlipInfos, mParam and the
     * direction stored in mParseData are left as they are.
     */
    private void resetData() {
        mChannelInfoList.clear();
        mHistoryQueue.clear();
        mIsStart = false;
        slipState = 0;
        mFromId = 0;
        mCurrentIndex = 0;
        mCurrentChannelInfo = null;
        mIsFirstRequest = true;
        mPreviousChannelInfoDirection = DIRECTION_NO;
        mRequestUrl = LinkUriProvider.SLIP_CHANNEL_RECOMMEND_URL;
        mCurrentChannelState = true;
        mPageNum = 1;
        isRequestEnd = true;
        mRecommend = 0;
        tag = "";
        mModuleId = 0;
        mBiz = "";
        isFirstJoin = false;
    }

    /**
     * Called by many events but acts only after both the activity and the channel are gone; it
     * reports unwatched uids before the reset, while mFromId and mRecommend are still set.
     */
    @Override
    public void stopUpdateChannelList() {
        if (!mIsOnLivingActivity && !mIsOnChannel) {
            reportNotWatchedChannel();
            resetData();
        }
    }

    /**
     * Sends the leftover uids with the "2" argument and empties the set, but only for source 14
     * with mRecommend 1 and ILiveCore.getReportNoView() returning 1.
     */
    private void reportNotWatchedChannel() {
        //只有从首页进来的才上报未观看的频道对应的uids
        if (mFromId == 14 && !FP.empty(mFromServerUids) && CoreManager.getCore(ILiveCore.class).getReportNoView() == 1 && mRecommend == 1) {
            CoreManager.getCore(ILiveCore.class).sendLiveUids(mFromServerUids, mBiz, mModuleId, "2");
            mFromServerUids.clear();
        }
    }

    /**
     * Under the same conditions as reporting, a uid received in this session is removed locally;
     * otherwise ILiveCore.removeUid is asked to drop it under tag and mModuleId.
     */
    private void removeWatchedChannel(long uid) {
        if (mFromId == 14 && CoreManager.getCore(ILiveCore.class).getReportNoView() == 1 && mRecommend == 1) {
            //点击了频道,从map里删除list里包含的uid;如不包含就不存在本次请求,从map里删一下
            if (mFromServerUids.contains(uid)) {
                // The boxed Long makes this remove(Object), which removes the first matching value
                // rather than an index.
                mFromServerUids.remove((Long) uid);
            } else {
                CoreManager.getCore(ILiveCore.class).removeUid(tag, mModuleId, uid);
            }
        }

    }

    /**
     * Appends a channel to the visited queue, ignoring null and any entry already present by
     * equals. At capacity the oldest entry is polled first, so with the default 50 a 51st distinct
     * channel pushes out the first. ParserRunnable filters new pages against this queue.
     */
    private void addHistoryRecords(SlipChannelInfo channelInfo) {
        if (channelInfo == null || mHistoryQueue.contains(channelInfo)) {
            return;
        }
        try {
            if (mHistoryQueue.size() >= MAX_HISTORY_RECOREDS) {
                SlipChannelInfo tmpInfo = mHistoryQueue.poll();
                mHistoryQueue.offer(channelInfo);
                MLog.info(this, "addHistoryRecords channelInfo.sid=" + channelInfo.sid + ",ssid=" + channelInfo.ssid + ",tmpInfo=" + (tmpInfo == null ? "null" : (tmpInfo.sid + "--" + tmpInfo.ssid + ",queue.size=" + mHistoryQueue.size())));
            } else {
                mHistoryQueue.offer(channelInfo);
                MLog.info(this, "addHistoryRecords channelInfo.sid=" + channelInfo.sid + ",ssid=" + channelInfo.ssid + ",queue.size=" + mHistoryQueue.size());
            }
        } catch (Throwable e) {
            MLog.error(this, "addHistoryRecords error!");
        }
    }

    /**
     * 下一个
     */
    @Override
    public SlipChannelInfo getNextChannelInfo() {
        // Moves one step forward and returns the new current channel, or null when it must wait
        // for data. A null return has requested the next page and set slipState to 2, so
        // handleData later asks the UI to retry. info holds the channel being left.
        try {
            SlipChannelInfo info = mCurrentChannelInfo;
            // With nothing cached there is no index to move; the request is tagged DIRECTION_UP,
            // so its failure or retry reaches the client as a forward swipe.
            if (FP.empty(mChannelInfoList)) {
                mParseData.setDirection(DIRECTION_UP);
                slipState = 2;
                MLog.info(this, "[getNextChannelInfo] mCurrentIndex=" + mCurrentIndex + ",size=" + mChannelInfoList.size() + ",mPageNum=" + mPageNum);
                requestData(mPageNum);
                return null;
            }
            // The channel being left goes into history before moving, so later pages do not offer
            // it again.
            addHistoryRecords(mCurrentChannelInfo);

            if (!mCurrentChannelState && mCurrentIndex < mChannelInfoList.size()) {
                mChannelInfoList.remove(mCurrentIndex);
                MLog.info(this, "getNextChannelInfo remove stop open channel sid=" + mCurrentChannelInfo.sid + ",ssid=" + mCurrentChannelInfo.ssid);
                // Drops the current entry after a start that showed no video, then steps back one
                // so the ++ below lands on the entry that slid into its place.
                mCurrentIndex--;
            }
            // Example: list [A,B,C] with index 1 on B; if B showed no video it is removed, giving
            // [A,C] and index 0, and this increment lands on C at index 1.
            mCurrentIndex++;
            mPreviousChannelInfoDirection = DIRECTION_UP;
            // Past the end, the step is undone, page mPageNum is requested, and null tells the
            // caller to stay; with 5 entries and index 4, index 5 triggers this and returns to 4.
            if (mCurrentIndex >= mChannelInfoList.size()) {
                mParseData.setDirection(DIRECTION_UP);
                MLog.info(this, "[getNextChannelInfo] mCurrentIndex=" + mCurrentIndex + ",size=" + mChannelInfoList.size() + ",mPageNum=" + mPageNum);
                requestData(mPageNum);
                mCurrentIndex--;
                slipState = 2; //连加刷新不加载video
                return null;
            } else {
                mCurrentChannelInfo = mChannelInfoList.get(mCurrentIndex);
                removeWatchedChannel(mCurrentChannelInfo.uid);
                //更新个数发现不能完全保持在最后一个，添加一个判断
                if (mCurrentIndex == mChannelInfoList.size() - 1) {
                    // Landing on the last entry prefetches the next page with a NOCHANGE
                    // direction, so the channel still changes now and the fetch reports nothing to
                    // the client.
                    mParseData.setDirection(DIRECTION_UP_NOCHANGE_CHANNEL);
                    MLog.info(this, "[getNextChannelInfo] mCurrentIndex=" + mCurrentIndex + ",size=" + mChannelInfoList.size() + ",mPageNum=" + mPageNum);
                    requestData(mPageNum);
                }
            }
            // Reached only when the list holds a null entry; slipState 2 lets the next merge
            // prompt a retry.
            if (mCurrentChannelInfo == null) {
                slipState = 2; //连加刷新不加载video
                MLog.warn(this, "mCurrentIndex=" + mCurrentIndex + ",mChannelInfoList.size=" + (mChannelInfoList == null ? "0" : mChannelInfoList.size()));
            }
            if (mCurrentChannelInfo != null) {
                // Clears firstSteam on the channel being left, not on the new one, so returning to
                // it later tests its video state afresh.
                info.firstSteam = 0;
                MLog.info(this, "size=" + mChannelInfoList.size() + "mCurrentIndex=" + mCurrentIndex + ",mCurrentChannelInfo,uid=" + mCurrentChannelInfo.uid + ",sid=" + mCurrentChannelInfo.sid + ",ssid=" + mCurrentChannelInfo.ssid);
            }
            return mCurrentChannelInfo;
        } catch (Throwable t) {
            MLog.error(this, "getNextChannelInfo error=" + t);
        }
        return null;
    }

    /**
     * Runs mLivetime seconds after a join: it drops the cached neighbours and reports unwatched
     * uids. mCurrentChannelInfo is kept, so the next swipe finds an empty list and requests a
     * page.
     */
    private void checkIsClearData() {
        if (mChannelInfoList.size() > 0) {
            mChannelInfoList.clear();
            mCurrentIndex = 0;
            //把里面剩下未发送的uids上报
            reportNotWatchedChannel();
            MLog.info(this, "checkIsClearData clear data");
        }
    }


    /**
     * 上一个
     */
    @Override
    public SlipChannelInfo getPreviousChannelInfo() {
        // Mirror of getNextChannelInfo that moves one step back; running off the front requests a
        // page tagged DIRECTION_DOWN, which handleData prepends.
        try {
            SlipChannelInfo info = mCurrentChannelInfo;
            if (FP.empty(mChannelInfoList)) {
                mParseData.setDirection(DIRECTION_DOWN);
                slipState = 2;
                MLog.info(this, "[getPreviousChannelInfo] mCurrentIndex=" + mCurrentIndex + ",size=" + mChannelInfoList.size() + ",mPageNum=" + mPageNum);
                requestData(mPageNum);
                return null;
            }

            addHistoryRecords(mCurrentChannelInfo);
            if (!mCurrentChannelState && mCurrentIndex < mChannelInfoList.size()) {
                mChannelInfoList.remove(mCurrentIndex);
                MLog.info(this, "getPreviousChannelInfo remove stop open channel sid=" + mCurrentChannelInfo.sid + ",ssid=" + mCurrentChannelInfo.ssid);
                // After the current entry is removed the next one has slid into this index, so the
                // -- below moves to the entry before it.
            }
            // Example: [A,B,C] at index 1 with B failed becomes [A,C], and this decrement gives
            // index 0, A. Had the failed entry been at index 0, the index would drop to -1, and
            // the branch below requests more and returns to 0.
            mCurrentIndex--;
            mPreviousChannelInfoDirection = DIRECTION_DOWN;
            if (mCurrentIndex < 0) {
                mParseData.setDirection(DIRECTION_DOWN);
                MLog.info(this, "[getPreviousChannelInfo] mCurrentIndex=" + mCurrentIndex + ",size=" + mChannelInfoList.size() + ",mPageNum=" + mPageNum);
                requestData(mPageNum);
                mCurrentIndex++;
                slipState = 2; //连加刷新不加载video
                return null;
            } else {
                mCurrentChannelInfo = mChannelInfoList.get(mCurrentIndex);
                removeWatchedChannel(mCurrentChannelInfo.uid);
                //更新个数发现不能完全保持在第一个，添加一个判断
                if (mCurrentIndex == 0) {
                    // Reaching the first entry prefetches an earlier page with the NOCHANGE
                    // direction while the move itself stands; the page is prepended because
                    // mPreviousChannelInfoDirection is already DOWN.
                    mParseData.setDirection(DIRECTION_DOWN_NOCHANGE_CHANNEL);
                    MLog.info(this, "[getPreviousChannelInfo] mCurrentIndex=" + mCurrentIndex + ",size=" + mChannelInfoList.size() + ",mPageNum=" + mPageNum);
                    requestData(mPageNum);
                }

            }
            if (mCurrentChannelInfo == null) {
                slipState = 2;
                MLog.warn(this, "mCurrentIndex=" + mCurrentIndex + ",mChannelInfoList.size=" + (mChannelInfoList == null ? "0" : mChannelInfoList.size()));
            }
            if (mCurrentChannelInfo != null) {
                MLog.info(this, "mCurrentIndex=" + mCurrentIndex + ",mCurrentChannelInfo,uid=" + mCurrentChannelInfo.uid + ",sid=" + mCurrentChannelInfo.sid + ",ssid=" + mCurrentChannelInfo.ssid);
                // Resets the departed channel's firstSteam, as in getNextChannelInfo.
                info.firstSteam = 0;
            }
            return mCurrentChannelInfo;
        } catch (Throwable t) {
            MLog.error(this, "getPreviousChannelInfo errot=" + t);
        }
        return null;
    }

    /**
     * 开启刷新（在Activity可视看到时）
     */
    @Override
    public void startDataRefresh(long topSid, long subSid, long anchorUid, String bussinessId, String tpl) {
        // Marks the living screen visible before starting, so a later stopUpdateChannelList from a
        // channel event does not reset while it is shown.
        mIsOnLivingActivity = true;
        startUpdateChannelList(topSid, subSid, anchorUid, bussinessId, tpl);
    }

    /**
     * 停止刷新（在Activity不可视看到时）
     */
    @Override
    public void stopDataRefresh() {
        // Marking the screen hidden first lets stopUpdateChannelList reset at once if the channel
        // is already gone; otherwise the reset waits for a leave, error or kick event.
        mIsOnLivingActivity = false;
        stopUpdateChannelList();
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelProgress(long sid, long ssid, int templatesType) {
        // Set as soon as a join starts, so stopUpdateChannelList holds state through the join.
        mIsOnChannel = true;
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo info) {
        // On the first join of a session, a joined top sid that differs from the requested one is
        // copied into the current entry. If the list already holds another entry with those sids,
        // that entry becomes current and sets the index, and the old current entry is removed.
        if (isFirstJoin) {
            if (mCurrentChannelInfo != null && mCurrentChannelInfo.sid != info.topSid) {
                mCurrentChannelInfo.sid = info.topSid;
                mCurrentChannelInfo.ssid = info.subSid;
                SlipChannelInfo tmpInfo = null;
                for (int i = 0; i < mChannelInfoList.size(); i++) {
                    SlipChannelInfo info2 = mChannelInfoList.get(i);
                    // The differing hashCode keeps the loop from matching the current entry
                    // against itself.
                    if (mCurrentChannelInfo.sid == info2.sid && mCurrentChannelInfo.ssid == info2.ssid && info2.hashCode() != mCurrentChannelInfo.hashCode()) {
                        tmpInfo = info2;
                        break;
                    }
                }
                if (tmpInfo != null) {
                    mChannelInfoList.remove(mCurrentChannelInfo);
                    mCurrentChannelInfo = tmpInfo;
                    mCurrentIndex = mChannelInfoList.indexOf(tmpInfo);
                }
            }
            isFirstJoin = false;
        }
        // Restarts the clear timer, so the list is dropped mLivetime seconds after the latest
        // join.
        mhandler.removeCallbacks(mClearData);
        mhandler.postDelayed(mClearData, mLivetime * 1000);
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onRequestJoinChannelExist(ChannelInfo channelInfo, CoreError coreError) {

    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onRequestJoinChannelError(ChannelInfo channelInfo, CoreError coreError) {
        // Join failures, timeouts, a missing channel, change errors and kicks all clear
        // mIsOnChannel and reset only if the activity is also hidden.
        mIsOnChannel = false;
        stopUpdateChannelList();
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onRequestJoinChannelTimeout(ChannelInfo channelInfo, CoreError coreError) {
        mIsOnChannel = false;
        stopUpdateChannelList();
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onRequestJoinChannelNoChannel(ChannelInfo channelInfo, CoreError coreError) {
        mIsOnChannel = false;
        stopUpdateChannelList();
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onChangeChannelError(long sid, long ssid, ChannelInfo channelInfo, CoreError coreError) {
        mIsOnChannel = false;
        stopUpdateChannelList();
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(ChannelInfo channelInfo) {
        mIsOnChannel = false;
        stopUpdateChannelList();
        // Also cancels the pending clear, since the channel it was timing is gone.
        mhandler.removeCallbacks(mClearData);
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onCurrentMultiKickNotify(String reason) {
        mIsOnChannel = false;
        stopUpdateChannelList();
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onCurrentMultiKick(SessMultiKick kick) {
        mIsOnChannel = false;
        stopUpdateChannelList();
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onCurrentChannelKickoff(SessKickoff et) {
        // Only a kick with toCh -1 or 0 ends the channel here; any other toCh leaves the state
        // untouched.
        if (et.toCh == -1 || et.toCh == 0) {
            mIsOnChannel = false;
            stopUpdateChannelList();
        }
    }

    @CoreEvent(coreClientClass = IMediaVideoBasicClient.class)
    public void onMediaVideoBasicFirstHasVideo(int appId, long topAsid, long topid, long subid, boolean hasVideo) {
        if (mIsStart) {
            MLog.info(this, "onMediaVideoBasicFirstHasVideo,topAsid=" + topAsid + ", topsid=" + topid + ",subid=" + subid + ",hasVideo=" + hasVideo + ",mCurrentChannelInfo=" + (mCurrentChannelInfo == null ? "null" : (mCurrentChannelInfo.sid + "_" + mCurrentChannelInfo.ssid)));
            // Matches the report to the current channel: the top sid must equal topid or topAsid,
            // and the entry's ssid must be 0 or equal subid; a report for another channel marks
            // the current one good.
            if (mCurrentChannelInfo != null && (mCurrentChannelInfo.sid == topid || mCurrentChannelInfo.sid == topAsid) && (mCurrentChannelInfo.ssid == 0 || mCurrentChannelInfo.ssid == subid)) {
                if (hasVideo) {
                    mCurrentChannelInfo.firstSteam = 1;
                    mCurrentChannelState = true;
                } else {
                    //如果之前没有有效头不响应，否则一直循环滑动
                    if (mCurrentChannelInfo.firstSteam == 0) {
                        // Marks the entry bad so the next swipe deletes it; once firstSteam is 1,
                        // a later no-video report changes nothing.
                        mCurrentChannelState = false;
                        // No skip happens before the first merge or before any swipe, so the
                        // channel opened first is not skipped; otherwise the client is asked to
                        // move on in the last direction, 1 for up and 3 for down.
                        if (!mIsFirstRequest && mPreviousChannelInfoDirection != DIRECTION_NO) {
                            //判断是向上或者想下操作
                            if (mPreviousChannelInfoDirection == DIRECTION_UP) {
                                MLog.info(this, "onMediaVideoBasicFirstHasVideo up hasVideo=" + hasVideo);
                                notifyClients(ITouchComponentClient.class, "silentChangeChannel", 1);
                            } else {
                                MLog.info(this, "onMediaVideoBasicFirstHasVideo down hasVideo=" + hasVideo);
                                notifyClients(ITouchComponentClient.class, "silentChangeChannel", 3);
                            }
                        }
                    }
                }
            } else {
                mCurrentChannelState = true;
            }

        }

    }

    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onVideoAutomaticallyStop() {
        MLog.info(this, "onVideoAutomaticallyStop");
    }

    @Override
    public int getPageNeighbor() {
        return neighbor;
    }

    @Override
    public int getRecommd() {
        return mRecommend;
    }

    /**
     * Parses one page response and filters it before handleData merges it on the main thread; its
     * direction also decides which client notification follows a failure or a retry.
     */
    public class ParserRunnable implements Runnable {
        private String response;
        private int direction;

        public ParserRunnable() {

        }

        public ParserRunnable(String response) {
            this.response = response;
        }


        public void setResponse(String response) {
            this.response = response;
        }

        public void setDirection(int direction) {
            this.direction = direction;
        }


        @Override
        public void run() {
            try {
                // Responses arriving after resetData are ignored.
                if (mIsStart) {
                    // An empty body, an error code and an empty parsed list each report
                    // silentChangeChannelError for a pending UP or DOWN swipe; a missing data
                    // array returns without notifying.
                    if (FP.empty(response)) {
                        MLog.info("ParserRunnable", "response is null");
                        if (mParseData.direction == DIRECTION_DOWN) {
                            notifyClients(ITouchComponentClient.class, "silentChangeChannelError", 3);
                        } else if (mParseData.direction == DIRECTION_UP) {
                            notifyClients(ITouchComponentClient.class, "silentChangeChannelError", 1);
                        }
                        return;
                    }
                    JsonParser jsonParser = new JsonParser();
                    JsonObject json = jsonParser.parse(response).getAsJsonObject();
                    // A response without "code" makes getAsJsonPrimitive return null, so getAsInt
                    // throws and the catch below only logs it.
                    if (json.getAsJsonPrimitive(CODE).getAsInt() == CHANNEL_LIST_ERR_CODE) {
                        MLog.info(this, "ParserRunnable code is error");
                        if (mParseData.direction == DIRECTION_DOWN) {
                            notifyClients(ITouchComponentClient.class, "silentChangeChannelError", 3);
                        } else if (mParseData.direction == DIRECTION_UP) {
                            notifyClients(ITouchComponentClient.class, "silentChangeChannelError", 1);
                        }
                        return;
                    }
                    JsonArray array = json.getAsJsonArray(DATA);
                    if (array == null) {

                        return;
                    }
                    ArrayList<SlipChannelInfo> channelInfoList = (ArrayList<SlipChannelInfo>) com.yy.mobile.util.json.JsonParser.parseJsonList(array.toString(), SlipChannelInfo.class);
                    if (FP.empty(channelInfoList)) {
                        MLog.info("ParserRunnable", "ParserRunnable channelInfoList is null");
                        if (mParseData.direction == DIRECTION_DOWN) {
                            notifyClients(ITouchComponentClient.class, "silentChangeChannelError", 3);
                        } else if (mParseData.direction == DIRECTION_UP) {
                            notifyClients(ITouchComponentClient.class, "silentChangeChannelError", 1);
                        }
                        return;
                    }
                    MLog.info("ParserRunnable", "channelInfoList.size=" + channelInfoList.size());
                    // Channels already visited or already cached are removed by equals, so a page
                    // can shrink to nothing; an emptied page still reaches handleData, which then
                    // notifies a waiting swipe even though no entry was added.
                    for (SlipChannelInfo channelInfo : mHistoryQueue) {
                        if (channelInfoList.contains(channelInfo)) {
                            channelInfoList.remove(channelInfo);
                        }
                    }
                    if (mChannelInfoList.size() > 0) {
                        for (SlipChannelInfo channelInfo : mChannelInfoList) {
                            if (channelInfoList.contains(channelInfo)) {
                                channelInfoList.remove(channelInfo);
                            }
                        }
                    }

                    // Uids are collected here without the mRecommend check that reporting applies.
                    if (mFromId == 14 && CoreManager.getCore(ILiveCore.class).getReportNoView() == 1) {
                        for (SlipChannelInfo channelInfo : channelInfoList) {
                            mFromServerUids.add(channelInfo.uid);
                        }
                    }

                    handleData(channelInfoList);

                }
            } catch (Throwable throwable) {
                MLog.info(this, "ParserRunnable Throwable: " + throwable.toString());
            }
        }

        /**
         * Merges on the main handler and rebases mCurrentIndex with indexOf: a swipe up appends
         * and trims the front, a swipe down prepends and trims the tail, and the initial load
         * appends without trimming.
         */
        private void handleData(final ArrayList<SlipChannelInfo> channelInfoList) {
            mhandler.post(new Runnable() {
                @Override
                public void run() {
                    mIsFirstRequest = false;
                    //根据从不同的方向请求数据,加到列表里的不同位置
                    if (mPreviousChannelInfoDirection == DIRECTION_UP) {
                        MLog.info("handleData", "befor handle data index=" + mCurrentIndex + ",current info size=" + mChannelInfoList.size() + ",need add info size=" + channelInfoList.size());
                        mChannelInfoList.addAll(channelInfoList);
                        mCurrentIndex = mChannelInfoList.indexOf(mCurrentChannelInfo);
                        if (mCurrentIndex == -1) {
                            //没有则拿当前值的前一半
                            mChannelInfoList.add(mChannelInfoList.size() / 2, mCurrentChannelInfo);
                            mCurrentIndex = mChannelInfoList.size() / 2;
                        }
                        //每次累加是删掉index 的2N 以后的数据集合
                        else {
                            //清除以N为单位处理
                            if (mChannelInfoList.size() > mSaveNum * 2) {
                                // Example with mSaveNum 10: 25 entries and index 18 give i = 8,
                                // leaving 17 entries and index 10; i is clamped at 0 when fewer
                                // than 10 entries precede the current one.
                                int i = mCurrentIndex - mSaveNum < 0 ? 0 : mCurrentIndex - mSaveNum;
                                mChannelInfoList = mChannelInfoList.subList(i, mChannelInfoList.size());
                                mCurrentIndex = mCurrentIndex - i;
                            }
                        }
                    } else if (mPreviousChannelInfoDirection == DIRECTION_DOWN) {
                        //根据index 重新定义2N的数据集合
                        MLog.info("handleData", "befor handle data index=" + mCurrentIndex + ",current info size=" + mChannelInfoList.size() + ",need add info size=" + channelInfoList.size());
                        // The page goes in front, so the current entry shifts by the page size and
                        // is found again by indexOf.
                        mChannelInfoList.addAll(0, channelInfoList);
                        mCurrentIndex = mChannelInfoList.indexOf(mCurrentChannelInfo);
                        if (mCurrentIndex == -1) {
                            //没有则拿当前值的前一半
                            mChannelInfoList.add(mChannelInfoList.size() / 2, mCurrentChannelInfo);
                            mCurrentIndex = mChannelInfoList.size() / 2;
                        }
                        //每次累加是删掉index 的2N 以后的数据集合
                        else {
                            //清除以N为单位处理
                            if (mChannelInfoList.size() > mSaveNum * 2) {
                                // Example with mSaveNum 10: 25 entries and index 5 give i = 15,
                                // keeping entries 0 to 14 with the index unchanged; i is capped at
                                // the list size.
                                int i = mCurrentIndex + mSaveNum > mChannelInfoList.size() ? mChannelInfoList.size() : mCurrentIndex + mSaveNum;
                                mChannelInfoList = mChannelInfoList.subList(0, i);
                            }
                        }
                    } else {
                        //初始化直接加后面
                        MLog.info("handleData", "befor handle data index=" + mCurrentIndex + ",current info size=" + mChannelInfoList.size() + ",need add info size=" + channelInfoList.size());
                        // Direction NO covers the first load of a session, and nothing is trimmed
                        // here.
                        mChannelInfoList.addAll(channelInfoList);
                        mCurrentIndex = mChannelInfoList.indexOf(mCurrentChannelInfo);
                        if (mCurrentIndex == -1) {
                            //没有则拿当前值的前一半
                            mChannelInfoList.add(mChannelInfoList.size() / 2, mCurrentChannelInfo);
                            mCurrentIndex = mChannelInfoList.size() / 2;
                        }

                    }

                    MLog.info("handleData", "after handle data index=" + mCurrentIndex + ",current info size=" + mChannelInfoList.size());
                    //修改房间status，解决上下滑动时主窗黑屏问题
                    if (slipState == 2) {
                        MLog.info("handleData", "handleData---mChannelInfoList.size=" + mChannelInfoList.size());
                        // A swipe that returned null is retried now: slipState goes to 1 and the
                        // client gets silentChangeChannel with 3 for down or 1 for up, taken from
                        // this runnable's direction.
                        slipState = 1;
                        if (direction == DIRECTION_DOWN) {
                            notifyClients(ITouchComponentClient.class, "silentChangeChannel", 3);
                        } else if (direction == DIRECTION_UP) {
                            notifyClients(ITouchComponentClient.class, "silentChangeChannel", 1);
                        }

                    }
                }
            });

        }
    }

    /**
     * Chooses the source before a session. It wipes state; then, for a non-null param, it records
     * fromId, refreshes location and uid in mParam, and per fromId sets the request URL and may
     * seed mChannelInfoList with entries the caller already has. A null param leaves mFromId at 0,
     * so startUpdateChannelList resets again and uses the default URL.
     */
    @Override
    public void setSlipParam(int fromId, SlipParam param) {
        resetData();
        if (param == null) {
            return;
        }
        mFromId = fromId;
        // moduleId and searchKey may remain from a previous source; they are removed so that only
        // the cases below that need them put them back.
        mParam.remove("moduleId");
        mParam.remove("searchKey");
        LocationInfo info = CoreFactory.getCore(ILiveCore.class).getBDLocation();
        if (info != null) {
            mParam.put("lng", String.valueOf(info.longitude));
            mParam.put("lat", String.valueOf(info.latitude));
            mParam.put("cty", info.country);
            mParam.put("prv", info.province);
            mParam.put("city", info.city);
        }
        mParam.put("uid", String.valueOf(ICoreManager.getCore(IAuthCore.class).getUserId()));

        // A fromId without a case keeps the default recommend URL set by resetData.
        switch (fromId) {
            case -1: //搜索区域的频道列表
                mRequestUrl = LinkUriProvider.SLIP_CHANNEL_RECOMMEND_URL;
                break;
            case 1: // 1 热门
            case 16: //发现
                mRequestUrl = LinkUriProvider.SLIP_CHANNEL_TREND_URL;
                break;
            case 2://搜索
                //默认是再搜索列表切換，这里不需要重置
                if (!FP.empty(getSearchSlipInfos(param.searchType))) {
                    mChannelInfoList.clear();
                    mChannelInfoList.addAll(searchSlipInfos.get(param.searchType));
                }
                mRequestUrl = LinkUriProvider.SLIP_CHANNEL_SEARCH_URL;
                mParam.put("searchKey", param.keyWords);
                break;
            case 14://首页推荐
                //默认是再其他动态切换，这里不需要重置
                if (!FP.empty(param.slipChannelInfos)) {
                    mChannelInfoList.clear();
                    mChannelInfoList.addAll(param.slipChannelInfos);
                }
                mRecommend = param.recommend;
                tag = param.tag;
                // If either biz or subBiz is empty, both are replaced on the caller's param
                // object, so the URL path gets both defaults together.
                if (FP.empty(param.biz) || FP.empty(param.subBiz)) {
                    param.biz = "index";
                    param.subBiz = "idx";
                }
                mRequestUrl = LivingCoreConstant.getServ(param.servType) + "/mobyy/shake2/" + param.biz + "/" + param.subBiz;
                mParam.put("moduleId", String.valueOf(param.moduleId));
                mModuleId = param.moduleId;
                mBiz = param.biz;
                break;
            case 15://其他动态滑入滑
                if (!FP.empty(param.slipChannelInfos)) {
                    mChannelInfoList.clear();
                    mChannelInfoList.addAll(param.slipChannelInfos);
                }
                // Without a biz, the URL stays at the default from resetData and no module id is
                // sent.
                if (param.biz != null) {
                    mRecommend = param.recommend;
                    mRequestUrl = CoreApiManager.getInstance().getApi(HomeApi.class).getHostById(param.servType) + "/mobyy/shake2/" + param.biz + "/" + param.subBiz;
                    mParam.put("moduleId", String.valueOf(param.moduleId));
                    mModuleId = param.moduleId;
                    mBiz = param.biz;
                }

                break;
            case 20: //附近
                if (!FP.empty(param.slipChannelInfos)) {
                    mChannelInfoList.clear();
                    mChannelInfoList.addAll(param.slipChannelInfos);
                }
                mRequestUrl = UrlSettings.LOLLIPOP_MOBILE_LIVE + "/social/mobyy/near/shake";
                break;
        }
    }

    @Override
    public void setSearchSlipInfos(String tag, List<SlipChannelInfo> str) {
        // Ignores an empty tag or a null list; the list is stored as given and replaces any
        // earlier one under that tag.
        if (!FP.empty(tag) && str != null) {
            searchSlipInfos.put(tag, str);
        }
    }

    @Override
    public List<SlipChannelInfo> getSearchSlipInfos(String tag) {
        // An empty tag yields null without a lookup.
        return FP.empty(tag) ? null : searchSlipInfos.get(tag);
    }

    //测试代码
    private List<SlipChannelInfo> testSlipList = new ArrayList<>();
    /**
     * Switch read by getSlipTest and set by setSlipTest.
     */
    private boolean testSlipe = false;
    private long topsid1 = 69558604L;
    private long topsid2 = 1331946454L;

    @Override
    public boolean getSlipTest() {
        return testSlipe;
    }

    @Override
    public void setSlipTest(boolean state) {

        // Builds the two sample entries once, on the first enable; later toggles reuse them.
        if (state && testSlipList.size() == 0) {
            testSlipList.add(new SlipChannelInfo(0L, topsid1, topsid1, 16777217L));
            testSlipList.add(new SlipChannelInfo(0L, topsid2, topsid2, 16777217L));
        }
        testSlipe = state;
    }

    /**
     * Picks the sample entry whose sid differs from the channel link core's previous top sid, and
     * falls back to the first entry.
     */
    private SlipChannelInfo getTestSlipChannelInfo() {
        if (CoreManager.getChannelLinkCore().getPreTopSid() == topsid1) {
            return testSlipList.get(1);
        } else if (CoreManager.getChannelLinkCore().getPreTopSid() == topsid2) {
            return testSlipList.get(0);
        } else {
            return testSlipList.get(0);
        }
    }
}
