/*
 * Builds a horizontal list of noble-seat entries for a live channel, with a footer button that
 * opens a noble purchase or recharge web page. init registers the controller for core events,
 * starts a background HandlerThread, registers the seat core and builds the views; seat responses
 * then arrive through the CoreEvent callbacks. Each seat response is merged into dataList, sorted
 * on the background thread by dataScheduRunnable and handed to the adapter on the main thread by
 * dataHandlerRunnable, each at a throttled interval. Removal notices collect in removeList and are
 * applied on the main thread at most once every 3 seconds. Clears and bulk replacements of the two
 * lists hold lock, and onDispose removes the client, cancels queued runnables, clears the lists
 * and quits the thread's looper.
 */
package com.yy.mobile.ui.nobleSeat;

import android.app.Activity;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.ui.anchorInfoCard.uicore.IAnchorInfoCardCore;
import com.yy.mobile.ui.audience.uicore.IMicAudienceClient;
import com.yy.mobile.ui.audience.uicore.IMicAudienceCore;
import com.yy.mobile.ui.nobleSeat.core.INobleSeatClient;
import com.yy.mobile.ui.nobleSeat.core.INobleSeatCore;
import com.yy.mobile.ui.nobleSeat.core.NobleSeatCoreImpl;
import com.yy.mobile.ui.nobleSeat.core.NobleSeatProtocol;
import com.yy.mobile.ui.nobleSeat.ui.NobleSeatAdapter;
import com.yy.mobile.ui.nobleSeat.ui.horizontallist.AbsHListView;
import com.yy.mobile.ui.nobleSeat.ui.horizontallist.AdapterView;
import com.yy.mobile.ui.nobleSeat.ui.horizontallist.HListView;
import com.yy.mobile.ui.profile.PersonalInfoPopupComponent;
import com.yy.mobile.ui.profile.uicore.IProfileBasicCore;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.IEntIdentityClient;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Instances must be set up with init and torn down with onDispose; everything else here is driven
 * by CoreEvent callbacks, list listeners and onResume.
 */
public class NobleSeatController {

    /**
     * Used to build views and to open the web view or login dialog. It is assigned only when init
     * gets a non-null context and is set to null in onDispose.
     */
    private Activity mContext;

    //是否是横屏，true是横屏
    private boolean isLandscapeState = false;

    /**
     * Used to show the personal info popup from item clicks and from onRequestProfile.
     */
    private FragmentManager fragmentManager;

    /**
     * Cached in init; the open button reads the top mic id and the top and sub channel ids from it
     * when building its URL.
     */
    private IChannelLinkCore channelLinkCore;

    /**
     * Created in initView and handed to IMicAudienceCore, which places it in the audience area.
     */
    private HListView mListView;
    /**
     * Receives either dataList or a filtered copy through setData, always on the main thread.
     */
    private NobleSeatAdapter mAdapter;

    /**
     * State for a deferred click. When the clicked seat is the top mic and no profile is cached,
     * these keep the uid and icon until onRequestProfile gets the matching profile.
     */
    private boolean hasClickItem = false;
    private long curUid = 0;
    private String curIconUrl = "";

    /**
     * Static, so all instances share it. key1 holds the current top channel id, set in init and on
     * each channel join, and it goes with every statistic event sent here.
     */
    public static final Property HIIDO_CHANNEL_PROPERTY = new Property();

    /**
     * Wraps openNobleIcon and is added as the list footer, so the button sits after the last seat.
     */
    private LinearLayout footerLayout;
    private CircleImageView openNobleIcon;


    /**
     * isInit makes later calls do nothing, which also keeps mThread from being started twice;
     * starting a Thread twice throws IllegalThreadStateException. The seat core is registered
     * before initView because initView may call getCore(INobleSeatCore) at once.
     */
    public void init(Activity context, FragmentManager fragmentManager) {
        if (!isInit) {
            isInit = true;
            if (context != null) {
                ICoreManager.addClient(this);
                mContext = context;
                this.fragmentManager = fragmentManager;
            }
            channelLinkCore = ICoreManager.getChannelLinkCore();
            // Reads the topSid of the current channel info, so key1 reflects the channel the
            // controller was set up in.
            HIIDO_CHANNEL_PROPERTY.putString("key1", String.valueOf(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid));
            // The thread has to be started before getLooper is called, because dataTask needs its
            // looper to post the sort.
            mThread.start();
            dataTask = new SafeDispatchHandler(mThread.getLooper());
            // Registers the implementation only if none is registered yet, so an existing
            // registration is left alone.
            if (!CoreFactory.hasRegisteredCoreClass(INobleSeatCore.class)) {
                CoreFactory.registerCoreClass(INobleSeatCore.class, NobleSeatCoreImpl.class);
            }

            initView();
        }
    }

    /**
     * 初始化尊贵的布局
     */
    private void initView() {
        // Any Throwable is only logged. The list can then be left unset, which is why later code
        // checks mListView and openNobleIcon for null.
        try {
            mAdapter = new NobleSeatAdapter(mContext);
            mListView = new HListView(mContext);
            mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

            // setScreenPortrait and setScreenLandscape cast these params to
            // RelativeLayout.LayoutParams, so they rely on this type being kept.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mListView.setLayoutParams(layoutParams);

            //设置开通按钮
            footerLayout = new LinearLayout(mContext);
            openNobleIcon = new CircleImageView(mContext);
            openNobleIcon.setImageResource(R.drawable.noble_open_icon);
            // Every tap sends one event first. A logged-in user sends a second event whose code
            // depends on noble status, then opens the recharge page if already a noble, otherwise
            // the open page. Both URLs carry the top mic id, top and sub channel ids and user id.
            // A guest instead gets a login prompt.
            openNobleIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(),"51010","0010", HIIDO_CHANNEL_PROPERTY);
                    if (ICoreManager.getAuthCore().isLogined()) {
                        if (!EntIdentity.isEffectiveNoble()) {
                            ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(),"51004","0003", HIIDO_CHANNEL_PROPERTY);
                        } else {
                            ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(),"51004","0004", HIIDO_CHANNEL_PROPERTY);
                        }
                        String url = EntIdentity.isEffectiveNoble() ? EntIdentity.appendUrlParams(EntIdentity.WebEntry.channelNobleRecharge, channelLinkCore.getCurrentTopMicId(),
                                channelLinkCore.getCurrentChannelInfo().topSid, channelLinkCore.getCurrentChannelInfo().subSid, ICoreManager.getAuthCore().getUserId()) :
                                EntIdentity.appendUrlParams(EntIdentity.WebEntry.open_noble, channelLinkCore.getCurrentTopMicId(),
                                        channelLinkCore.getCurrentChannelInfo().topSid, channelLinkCore.getCurrentChannelInfo().subSid, ICoreManager.getAuthCore().getUserId());
                        // If no NavigationUtilApi is available, the tap only records statistics
                        // and opens nothing.
                        if ((CoreApiManager.getInstance().getApi(NavigationUtilApi.class) != null)) {
                            CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toJSSupportedWebView(mContext, url);
                        }
                    } else {
                        if(CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null){
                            CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(mContext, "请先登录");
                        }
                    }
                }
            });

            // Hidden for an effective noble. onResume and onQueryNobleInfoByUids repeat this
            // check, so the button follows changes in status.
            if (EntIdentity.isEffectiveNoble()) {
                openNobleIcon.setVisibility(View.GONE);
            } else {
                openNobleIcon.setVisibility(View.VISIBLE);
            }

            footerLayout.addView(openNobleIcon);
            // The footer is added before setAdapter is called.
            mListView.addFooterView(footerLayout);


            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(clickListener);
            mListView.setOnScrollListener(listScrollListener);
            mListView.setSelector(R.color.yylive_transparent);

            // Queries only if already in a channel; otherwise onJoinChannelSuccess sends the query
            // later. Both flags are set so the first response uses the short intervals and the
            // first removal notice can be checked for the user's own uid.
            if (ICoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
                //请求数据
                isFirst = true;
                isFirstRemove = true;
                ICoreManager.getCore(INobleSeatCore.class).queryNobleSeatInfo(0);
            }
            // If the audience view already exists, the list is attached now; otherwise the notify
            // event attaches it when it fires.
            if (CoreFactory.getCore(IMicAudienceCore.class).isOnlineAudienceCreateSuccessed()) {
                onOnlineAudienceSuccessedNotify();
            }
        } catch (Throwable throwable) {
            MLog.error(this, "initListView error! " + throwable);
        }
    }

    @CoreEvent(coreClientClass = IMicAudienceClient.class)
    public void onOnlineAudienceSuccessedNotify() {
        // The parent check keeps the list from being added twice when both initView and the event
        // reach this method.
        if (mListView != null && mListView.getParent() == null) {
            CoreFactory.getCore(IMicAudienceCore.class).addAudienceListView(mListView);
        }
    }


    /**
     * Dragging (state 1) sets canFlushData to false and idle (state 0) sets it to true; any other
     * state leaves the flag as it is. While it is false, refreshes and removals do not reach the
     * adapter.
     */
    private AbsHListView.OnScrollListener listScrollListener = new AbsHListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsHListView view, int scrollState) {
            // 1：手指拖动中，0：停止滚动
            if (scrollState == 1) {
                canFlushData = false;
            } else if (scrollState == 0) {
                canFlushData = true;
            }
        }

        @Override
        public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * A click on the current top mic's seat shows the anchor card if the cached profile has
     * userType 1 and the personal popup otherwise. With no cached profile it requests one and
     * defers the decision to onRequestProfile. Any other uid gets the personal popup straight
     * away.
     */
    private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
                AdapterView<?> parent, View view,
                int position, long id) {
            //点击了某一个item
            long uid;
            String iconUrl = "";

            // A null item gives uid 0 and an empty icon URL, and that uid is still compared with
            // the top mic id below.
            if (mAdapter.getItem(position) != null) {
                uid = mAdapter.getItem(position).uid.longValue();
                iconUrl = mAdapter.getItem(position).extend.get("icon");
            } else {
                uid = 0;
            }
            long currentTopId = ICoreManager.getChannelLinkCore().getCurrentTopMicId();
            if (currentTopId == uid) {
                EntUserInfo userinfo = ICoreManager.getCore(IProfileCore.class).getCachedProfileInfo(uid);
                if (userinfo == null) {
                    //请求数据
                    hasClickItem = true;
                    // Stored so that onRequestProfile can check that the reply belongs to this
                    // click.
                    curUid = uid;
                    curIconUrl = iconUrl;
                    ICoreManager.getCore(IProfileCore.class).requestProfile(curUid);
                } else {
                    //已经有了数据
                    if (userinfo.userType == 1) {
                        if (ICoreManager.getCore(IAnchorInfoCardCore.class) != null) {
                            ICoreManager.getCore(IAnchorInfoCardCore.class).showCard(uid, isLandscapeState, iconUrl);
                        }
                    } else {
                        if (ICoreManager.getCore(IProfileBasicCore.class) != null) {
                            PersonalInfoPopupComponent personalInfoPopupComponent = PersonalInfoPopupComponent.newInstanceWithOpenNobel(uid, true);
                            if(personalInfoPopupComponent != null){
                                personalInfoPopupComponent.show(fragmentManager, "Personal_Info_Popup_Fragment");
                            }
                        }
                    }
                }
            } else {
                if (ICoreManager.getCore(IProfileBasicCore.class) != null) {
                    PersonalInfoPopupComponent personalInfoPopupComponent = PersonalInfoPopupComponent.newInstanceWithOpenNobel(uid, true);
                    if(personalInfoPopupComponent != null){
                        personalInfoPopupComponent.show(fragmentManager, "Personal_Info_Popup_Fragment");
                    }
                }
            }
            // Sent for every click, including those whose popup is deferred.
            ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(),"51001","0020", HIIDO_CHANNEL_PROPERTY);

        }
    };

    /**
     * 个人信息请求的回调
     */
    @CoreEvent(coreClientClass = IProfileClient.class)
    public void onRequestProfile(EntUserInfo userInfo) {
        // Handles only the reply for the pending click's uid, and only while hasClickItem is set.
        // The flag is cleared first, so a repeated reply for the same uid shows nothing more.
        if (userInfo != null && userInfo.uid == curUid && hasClickItem) {
            hasClickItem = false;
            if (userInfo.userType == 1) {
                if (ICoreManager.getCore(IAnchorInfoCardCore.class) != null) {
                    ICoreManager.getCore(IAnchorInfoCardCore.class).showCard(curUid, isLandscapeState, curIconUrl);
                }
            } else {
                if (ICoreManager.getCore(IProfileBasicCore.class) != null) {
                    PersonalInfoPopupComponent personalInfoPopupComponent = PersonalInfoPopupComponent.newInstanceWithOpenNobel(curUid, true);
                    if(personalInfoPopupComponent != null){
                        personalInfoPopupComponent.show(fragmentManager, "Personal_Info_Popup_Fragment");
                    }
                }
            }
        }
    }

    /**
     * Only stores the flag; it is read as the landscape argument of showCard.
     */
    public void onOrientationChanges(boolean landscape) {
        isLandscapeState = landscape;
    }


    /**
     * Sets the top margin to 60dp and the left margin to 188dp, converted to pixels with the
     * activity's display metrics.
     */
    private void setScreenPortrait() {
        if (mListView != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
            lp.topMargin = (int) ResolutionUtils.convertDpToPixel(60, mContext);
            lp.leftMargin = (int) ResolutionUtils.convertDpToPixel(188, mContext);
            mListView.setLayoutParams(lp);
        }
    }

    /**
     * The landscape counterpart: 8dp top margin and 350dp left margin.
     */
    private void setScreenLandscape() {
        if (mListView != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
            lp.topMargin = (int) ResolutionUtils.convertDpToPixel(8, mContext);
            lp.leftMargin = (int) ResolutionUtils.convertDpToPixel(350, mContext);
            mListView.setLayoutParams(lp);
        }
    }

    /**
     * Re-checks noble status when the host resumes, for example after the user comes back from the
     * purchase page.
     */
    public void onResume() {
        //刷新开通按钮的显示状态
        if (openNobleIcon != null) {
            if (EntIdentity.isEffectiveNoble()) {
                openNobleIcon.setVisibility(View.GONE);
            } else {
                openNobleIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The arguments are not read; the event only triggers another check of the current user's
     * noble status.
     */
    @CoreEvent(coreClientClass = IEntIdentityClient.class)
    public void onQueryNobleInfoByUids(long queryUid, int terminalType, List<Map<String, String>> nobleInfos) {
        //贵族信息更新后刷新开通按钮的显示状态
        if (openNobleIcon != null) {
            if (EntIdentity.isEffectiveNoble()) {
                openNobleIcon.setVisibility(View.GONE);
            } else {
                openNobleIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Removing the client first stops new events from queuing work. Queued runnables are then
     * dropped, the lists cleared under lock and the looper quit so the background thread ends.
     * isInit stays true, so a later init call does nothing.
     */
    public void onDispose() {
        ICoreManager.removeClient(this);
        if (dataScheduRunnable != null) {
            dataTask.removeCallbacks(dataScheduRunnable);
        }
        if (dataHandlerRunnable != null) {
            dataHandler.removeCallbacks(dataHandlerRunnable);
        }
        if (removeDataRunnable != null) {
            dataHandler.removeCallbacks(removeDataRunnable);
        }
        synchronized (lock) {
            dataList.clear();
            removeList.clear();
        }
        // quit drops messages still queued on the background thread, so a sort posted after the
        // removeCallbacks above does not run.
        if (mThread != null && mThread.getLooper() != null) {
            mThread.getLooper().quit();
        }
        mContext = null;
    }

    /**
     * On entering a channel the old seats are cleared from both lists and from the adapter's own
     * data. The first-response flags are set again, seats are queried with argument 0, and key1 is
     * updated to the new topSid.
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo info) {
        if (ICoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
            synchronized (lock) {
                dataList.clear();
                removeList.clear();
            }
            if (mAdapter != null) {
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
            }
            isFirst = true;
            isFirstRemove = true;
            ICoreManager.getCore(INobleSeatCore.class).queryNobleSeatInfo(0);
            HIIDO_CHANNEL_PROPERTY.putString("key1", String.valueOf(info.topSid));
        }
    }

    /**
     * Background thread on which dataTask runs the sort; dataHandler runs refreshes and removals
     * on the main thread.
     */
    private HandlerThread mThread = new HandlerThread("nobleSeatTask");
    private SafeDispatchHandler dataTask;

    private SafeDispatchHandler dataHandler = new SafeDispatchHandler(Looper.getMainLooper());

    /**
     * removeList holds uids waiting for removeDataRunnable; dataList holds the merged seats in
     * display order. lock is an empty array used only as a monitor.
     */
    private Vector<Uint32> removeList = new Vector<Uint32>();
    private Vector<NobleSeatProtocol.MobileNobleInfo> dataList = new Vector<NobleSeatProtocol.MobileNobleInfo>();
    private byte[] lock = new byte[0];

    /**
     * Caps both how many entries of a response are read and how long dataList can grow.
     */
    private int limitCount = 20;

    /**
     * isFirst shortens the intervals for the first seat response after a query. isFirstRemove lets
     * one removal notice that names only the user's own uid be ignored.
     */
    private boolean isFirst = true;
    private boolean isFirstRemove = true;

    private boolean isInit = false;

    /**
     * Merges a response into a copy of dataList. An entry whose uid is already listed replaces it
     * at the same index; a new uid is appended while the copy holds fewer than limitCount. For
     * example, dataList [A, B] and response [B', C] give [A, B', C]. Entries absent from the
     * response are kept.
     */
    @CoreEvent(coreClientClass = INobleSeatClient.class)
    public void onNobleSeatInfoRsp(Vector<NobleSeatProtocol.MobileNobleInfo> nobleList) {
        if (nobleList != null) {
            Vector<NobleSeatProtocol.MobileNobleInfo> temList = new Vector<NobleSeatProtocol.MobileNobleInfo>();
            temList.addAll(dataList);
            for (int i = 0; i < nobleList.size() && i < limitCount; i++) {
                boolean hasInfo = false;
                for (int j = 0; j < dataList.size(); j++) {
                    if (nobleList.get(i).uid.longValue() == dataList.get(j).uid.longValue()) {
                        hasInfo = true;
                        temList.set(j, nobleList.get(i));
                        break;
                    }
                }
                if (!hasInfo) {
                    //没有相同的数据
                    if (temList.size() < limitCount) {
                        temList.add(nobleList.get(i));
                    }
                }
            }
            // Normally the sort runs at most every 15 s and a refresh at most every 30 s. The
            // first response uses 800 ms and 1000 ms, so a join soon after an earlier sort still
            // sorts and refreshes: with the last sort 5 s ago, 15 s would skip it but 800 ms lets
            // it run.
            int scheduTimeInc = 15 * 1000;
            int handlerTimeInc = 30 * 1000;
            if (isFirst) {
                //第一次缩短排序和刷新的间隔
                scheduTimeInc = 800;
                handlerTimeInc = 1000;
                isFirst = false;
            }
            long curMill = System.currentTimeMillis();
            synchronized (lock) {
                dataList.clear();
                dataList.addAll(temList);
            }
            // scheduTime and flushTime start at 0, so the first response ever always posts both. A
            // response inside the interval still updates dataList but queues neither task.
            if ((curMill - scheduTime) >= scheduTimeInc) {
                scheduTime = curMill;
                dataTask.postDelayed(dataScheduRunnable, 0);
            }
            if ((curMill - flushTime) >= handlerTimeInc) {
                flushTime = curMill;
                dataHandler.postDelayed(dataHandlerRunnable, 0);
            }

        }
    }

    /**
     * Times of the last posted refresh and sort, compared with System.currentTimeMillis.
     */
    private long flushTime = 0;
    private long scheduTime = 0;
    /**
     * An in-place bubble sort of dataList on the nobleSeatTask thread. A neighbour pair is swapped
     * when the later entry has hasSeat "1" and the earlier does not, never when only the earlier
     * has it, and otherwise when the later grade is lower. At equal grade, the higher
     * productTotalValues moves forward, and after that the higher curHonour. safeParseInt is used
     * because productTotalValues comes from a string map.
     */
    private Runnable dataScheduRunnable = new Runnable() {
        @Override
        public void run() {
            long startTime = System.currentTimeMillis();
            try {
                // Each pass moves one entry to its final place at the end, so pass i checks pairs
                // up to size - i - 1; lists of size 0 or 1 skip the loop. Example: a pair with
                // hasSeat "0", grade 5 then hasSeat "1", grade 9 is swapped so the seated entry
                // leads. Two unseated entries with grades 3 then 2 are swapped so grade 2 leads.
                for (int i = 0; i < dataList.size() - 1; i++) {
                    for (int j = 1; j < dataList.size() - i; j++) {
                        String end = dataList.get(j).extend.get("hasSeat");
                        String foo = dataList.get(j - 1).extend.get("hasSeat");
                        boolean change = false;
                        if ("1".equals(foo) && !"1".equals(end)) {
                            change = false;
                        } else if ((!"1".equals(foo) && "1".equals(end)) || (dataList.get(j).grade.intValue() < dataList.get(j - 1).grade.intValue())) {
                            change = true;
                        } else if (dataList.get(j).grade.intValue() == dataList.get(j - 1).grade.intValue()) {
                            if ((StringUtils.safeParseInt(dataList.get(j).extend.get("productTotalValues")) > StringUtils.safeParseInt(dataList.get(j - 1).extend.get("productTotalValues")))) {
                                change = true;
                            } else if ((StringUtils.safeParseInt(dataList.get(j).extend.get("productTotalValues")) == StringUtils.safeParseInt(dataList.get(j - 1).extend.get("productTotalValues")))) {
                                if ((dataList.get(j).curHonour.intValue() > dataList.get(j - 1).curHonour.intValue())) {
                                    change = true;
                                }
                            }
                        }
                        if (change) {
                            NobleSeatProtocol.MobileNobleInfo temp = dataList.get(j - 1);
                            dataList.set(j - 1, dataList.get(j));
                            dataList.set(j, temp);
                        }
                    }
                }
            } catch (Exception e) {
                MLog.debug("hsj", "nobleseat error:" + e.getMessage());
            }
            long midTime = System.currentTimeMillis();
        }
    };

    /**
     * Passes dataList itself to the adapter on the main thread. While dragging, the refresh is
     * skipped, not retried; the next response that passes the interval check posts another.
     */
    private Runnable dataHandlerRunnable = new Runnable() {
        @Override
        public void run() {
            if (canFlushData) {
                mAdapter.setData(dataList);
            }
        }
    };

    /**
     * Written by the scroll listener and read by both main-thread runnables.
     */
    private boolean canFlushData = true;

    /**
     * The exemption is consumed only by a notice with exactly one uid equal to the user's own. Any
     * other notice is queued while isFirstRemove stays true.
     */
    @CoreEvent(coreClientClass = INobleSeatClient.class)
    public void onNobleSeatInfoRemoveRsp(Vector<Uint32> nobleList) {
        if (nobleList != null) {
            if (isFirstRemove && nobleList.size() == 1 && nobleList.get(0).longValue() == ICoreManager.getAuthCore().getUserId()) {
                isFirstRemove = false;
            } else {
                synchronized (lock) {
                    removeList.addAll(nobleList);
                }
                long curMill = System.currentTimeMillis();
                // Applies at most once per 3 s. Example: last run at 10.0 s and a notice at 11.2 s
                // replaces the queued run with one 1.8 s later, at 13.0 s. removeTime is not
                // updated on this path, so notices arriving in between are merged into that one
                // run.
                if (curMill - removeTime >= 3 * 1000) {
                    removeTime = curMill;
                    dataHandler.postDelayed(removeDataRunnable, 0);
                } else {
                    dataHandler.removeCallbacks(removeDataRunnable);
                    dataHandler.postDelayed(removeDataRunnable, 3 * 1000 - (curMill - removeTime));
                }
            }
        }
    }

    /**
     * Under lock, keeps only the entries whose uid is not in removeList, writes them back to
     * dataList and clears removeList. While dragging, the adapter is left alone, but dataList is
     * still filtered and the next refresh shows the result.
     */
    private Runnable removeDataRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAdapter != null) {
                synchronized (lock) {
                    Vector<NobleSeatProtocol.MobileNobleInfo> temList = new Vector<NobleSeatProtocol.MobileNobleInfo>();
                    for (int i = 0; i < dataList.size(); i++) {
                        boolean has = true;
                        for (int j = 0; j < removeList.size(); j++) {
                            if (dataList.get(i).uid.longValue() == removeList.get(j).longValue()) {
                                has = false;
                                break;
                            }
                        }
                        if (has) {
                            temList.add(dataList.get(i));
                        }
                    }
                    dataList.clear();
                    dataList.addAll(temList);
                    if (canFlushData) {
                        mAdapter.setData(temList);
                    }
                    removeList.clear();
                }
            }
        }
    };
    /**
     * Time of the last immediate removal run, which sets the delay for notices that come sooner.
     */
    private long removeTime = 0;


}
