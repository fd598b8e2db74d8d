/*
 * Shows a horizontal strip of noble seat holders, topped up with ordinary online or virtual users,
 * inside a given root view of a live channel screen. init builds the list view once and asks the
 * seat core for seat data. Seat replies merge into dataList, are sorted on a worker thread and
 * reach the adapter on the main thread after short delays, while removal events collect uids in
 * removeList and apply them in one batch. UpdateUserListInfo fills userList with placeholder
 * entries when fewer than limitCount seats are held, and user-info replies fill in their icons.
 * Item taps open an anchor card or a personal page, fetching the profile first when it is not
 * cached; onDispose cancels pending work, clears the lists and stops the worker thread.
 */
package com.yy.mobile.ui.nobleSeat;

import android.app.Activity;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.ui.anchorInfoCard.uicore.IAnchorInfoCardCore;
import com.yy.mobile.ui.nobleSeat.core.INobleSeatClient;
import com.yy.mobile.ui.nobleSeat.core.INobleSeatCore;
import com.yy.mobile.ui.nobleSeat.core.NobleSeatCoreImpl;
import com.yy.mobile.ui.nobleSeat.core.NobleSeatProtocol;
import com.yy.mobile.ui.nobleSeat.ui.NobleSeatAdapter;
import com.yy.mobile.ui.nobleSeat.ui.horizontallist.AbsHListView;
import com.yy.mobile.ui.nobleSeat.ui.horizontallist.AdapterView;
import com.yy.mobile.ui.nobleSeat.ui.horizontallist.HListView;
import com.yy.mobile.ui.profile.uicore.IProfileBasicCore;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.mobilelive.IMobileLiveChannelOnlineUserCore;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.noble.IEntIdentityClient;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.IUserCore;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class UserListController {

    private IChannelLinkCore channelLinkCore;

    private Activity mContext;

    /**
     * Static, so shared by every instance; init and onJoinChannelSuccess store the top channel id
     * under "key1", and each item tap sends it with the statistic event.
     */
    public static final Property HIIDO_CHANNEL_PROPERTY = new Property();

    private View RootView;

    private HListView mListView;

    private NobleSeatAdapter mAdapter;

    /**
     * Set by onOrientationChanges; it chooses a dialog or an embedded personal page and is passed
     * to the anchor card.
     */
    private boolean isLandscapeState = false;

    /**
     * Together with curUid and curIconUrl, records a tap that is waiting for a profile reply;
     * onRequestProfile acts only while this is true and the reply's uid matches curUid.
     */
    private boolean hasClickItem = false;

    private long curUid = 0;

    private String curIconUrl = "";
    private FragmentManager fragmentManager;

    //主要用来处理业务数据
    private SafeDispatchHandler dataTask;
    /**
     * Worker thread whose looper backs dataTask, which runs the seat sort; dataTask stays null
     * until init starts this thread, and onDispose quits its looper.
     */
    private HandlerThread mThread = new HandlerThread("userListTask");
    //主要用来处理ui的刷新,应该都在主线程实现
    private SafeDispatchHandler dataHandler = new SafeDispatchHandler(Looper.getMainLooper());

    /**
     * Uids waiting to be dropped from dataList; removal events append here and removeDataRunnable
     * applies and clears them in one batch.
     */
    private Vector<Uint32> removeList = new Vector<Uint32>();
    /**
     * Noble seat holders, capped at limitCount when onNobleSeatInfoRsp merges a reply, and shown
     * first in the adapter.
     */
    private Vector<NobleSeatProtocol.MobileNobleInfo> dataList = new Vector<NobleSeatProtocol.MobileNobleInfo>();

    /**
     * Filler entries built by addUserListInfo from online and virtual users, shown after the seat
     * holders.
     */
    private Vector<NobleSeatProtocol.MobileNobleInfo> userList = new Vector<NobleSeatProtocol.MobileNobleInfo>();

    /**
     * Zero-length array used as the monitor when the lists are cleared, replaced, extended or
     * filtered.
     */
    private byte[] lock = new byte[0];

    /**
     * Maximum number of seat entries kept, and the total that the filler users try to reach.
     */
    private int limitCount = 20;

    /**
     * Time of the last filler rebuild; UpdateUserListInfo rebuilds again only after
     * LIMIT_REFRESH_TIME (30 000 ms) has passed.
     */
    private long mLastLimitTime = 0;

    private int LIMIT_REFRESH_TIME = 1000 * 30;//30秒刷新一次

    /**
     * Re-armed after each seat query; lets onNobleSeatInfoRemoveRsp drop one removal that names
     * only the current user.
     */
    private boolean isFirstRemove = true;

    /**
     * Makes init run its setup once per instance; later calls do nothing.
     */
    private boolean isInit = false;

    /**
     * With a null context the client is not registered and mContext, fragmentManager and RootView
     * stay unset; initView's addView on the null RootView then throws, and that error is caught
     * and logged there.
     */
    public void init(Activity context, FragmentManager manager, View view) {
        if (!isInit) {
            isInit = true;
            if (context != null) {
                ICoreManager.addClient(this);
                this.mContext = context;
                this.fragmentManager = manager;
                this.RootView = view;
            }
            channelLinkCore = ICoreManager.getChannelLinkCore();

            // Tags statistics with the current top channel id before any tap can send them.
            HIIDO_CHANNEL_PROPERTY.putString("key1", String.valueOf(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid));
            // HandlerThread.getLooper returns null before the thread is started, so start must
            // come before dataTask is built.
            mThread.start();
            dataTask = new SafeDispatchHandler(mThread.getLooper());

            //注册数据类到CoreFactory里面
            if (!CoreFactory.hasRegisteredCoreClass(INobleSeatCore.class)) {
                // Registration has to happen before initView, which asks ICoreManager for the
                // INobleSeatCore to query seats.
                CoreFactory.registerCoreClass(INobleSeatCore.class, NobleSeatCoreImpl.class);
            }
            initView();
        }
    }

    /**
     * Cleared while the user drags the list and set again when it goes idle; the UI runnables skip
     * pushing data to the adapter while it is false.
     */
    private boolean canFlushData = true;

    /**
     * Builds the list with a 5 dp gap, no overscroll and a transparent selector, asks for the seat
     * list when already in a channel, and attaches the list to RootView; any failure is logged,
     * not thrown.
     */
    private void initView() {
        MLog.debug("hsj", "UserListController initView");
        try {
            mAdapter = new NobleSeatAdapter(mContext);

            mListView = new HListView(mContext);
            mListView.setDividerWidth((int) ResolutionUtils.convertDpToPixel(5, mContext));
            mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mListView.setLayoutParams(lp);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(clickListener);
            mListView.setOnScrollListener(listScrollListener);
            mListView.setSelector(R.color.yylive_transparent);

            if (ICoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
                // Re-arming here pairs with the query below, so the self-removal that follows it
                // is ignored, as in onJoinChannelSuccess.
                isFirstRemove = true;
                ICoreManager.getCore(INobleSeatCore.class).queryNobleSeatInfo(0);
            }

            ((ViewGroup) RootView).addView(mListView);

        } catch (Throwable e) {
            MLog.error(this, "initListView error! " + e);
        }
    }


    /**
     * Scroll states other than 1 and 0, such as a fling, leave canFlushData as it was.
     */
    private AbsHListView.OnScrollListener listScrollListener = new AbsHListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsHListView view, int scrollState) {
            // 1: touch scroll, 0: idle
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
     * A null adapter item leaves uid at 0 and the icon empty. Only the user on the top mic can get
     * an anchor card, and only once their profile type is known; everyone else goes straight to a
     * personal page.
     */
    private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            long uid = 0;
            String iconUrl = "";
            if (mAdapter.getItem(pos) != null) {
                uid = mAdapter.getItem(pos).uid.longValue();
                iconUrl = mAdapter.getItem(pos).extend.get("icon");
            }
            long topMicId = ICoreManager.getChannelLinkCore().getCurrentTopMicId();
            if (topMicId == uid) {
                EntUserInfo userinfo = ICoreManager.getCore(IProfileCore.class).getCachedProfileInfo(uid);
                // No cached profile yet: the tap is remembered and the profile requested, and
                // onRequestProfile finishes the job when the reply arrives.
                if (userinfo == null) {
                    hasClickItem = true;
                    curUid = uid;
                    curIconUrl = iconUrl;
                    ICoreManager.getCore(IProfileCore.class).requestProfile(curUid);
                } else if (userinfo.userType == 1) {
                    if (ICoreManager.getCore(IAnchorInfoCardCore.class) != null) {
                        ICoreManager.getCore(IAnchorInfoCardCore.class).showCard(uid, isLandscapeState, iconUrl);
                    }
                } else {
                    if (ICoreManager.getCore(IProfileBasicCore.class) != null) {
                        // Landscape shows the personal page as a dialog, portrait as an embedded
                        // component.
                        if (isLandscapeState) {
                            ICoreManager.getCore(IProfileBasicCore.class).showPersonalPageDialog(uid
                                    , fragmentManager);
                        } else {
                            ICoreManager.getCore(IProfileBasicCore.class).showPersonalPageComponent(uid,
                                    fragmentManager);
                        }
                    }
                }
            } else {
                if (ICoreManager.getCore(IProfileBasicCore.class) != null) {
                    if (isLandscapeState) {
                        ICoreManager.getCore(IProfileBasicCore.class).showPersonalPageDialog(uid, fragmentManager);
                    } else {
                        ICoreManager.getCore(IProfileBasicCore.class).showPersonalPageComponent(uid, fragmentManager);
                    }
                }
            }
            // Sent on every tap, whichever page was opened, with the channel property set in init
            // or onJoinChannelSuccess.
            ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                    CoreFactory.getCore(IAuthCore.class).getUserId(),
                    "51001",
                    "0020",
                    HIIDO_CHANNEL_PROPERTY
            );
        }
    };

    /**
     * Completes a deferred tap; replies for other uids, or with no tap pending, are ignored, and
     * hasClickItem is cleared first so a second reply for the same uid does nothing.
     */
    @CoreEvent(coreClientClass = IProfileClient.class)
    public void onRequestProfile(EntUserInfo info) {
        if (info != null && info.uid == curUid && hasClickItem) {
            hasClickItem = false;
            if (info.userType == 1) {
                if (ICoreManager.getCore(IAnchorInfoCardCore.class) != null) {
                    ICoreManager.getCore(IAnchorInfoCardCore.class).showCard(curUid, isLandscapeState, curIconUrl);
                }
            } else {
                if (ICoreManager.getCore(IProfileBasicCore.class) != null) {
                    if (isLandscapeState) {
                        ICoreManager.getCore(IProfileBasicCore.class).showPersonalPageDialog(curUid, fragmentManager);
                    } else {
                        ICoreManager.getCore(IProfileBasicCore.class).showPersonalPageComponent(curUid, fragmentManager);
                    }
                }
            }
        }
    }


    /**
     * Only records the flag; later taps read it.
     */
    public void onOrientationChanges(boolean isLandscape) {
        MLog.debug("hsj", "UserListController isLandscape =" + isLandscape);
        this.isLandscapeState = isLandscape;
    }

    /**
     * Places the list 60 dp from the top and 188 dp from the left, converted to pixels for this
     * device.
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
     * Places the list 8 dp from the top and 350 dp from the left, converted to pixels for this
     * device.
     */
    private void setScreenLandscape() {
        if (mListView != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
            lp.topMargin = (int) ResolutionUtils.convertDpToPixel(8, mContext);
            lp.leftMargin = (int) ResolutionUtils.convertDpToPixel(350, mContext);
            mListView.setLayoutParams(lp);
        }
    }


    public void onResume() {
    }

    @CoreEvent(coreClientClass = IEntIdentityClient.class)
    public void onQueryNobleInfoByUids(long result, int optType, List<Map<String, String>> list) {
    }

    /**
     * Bubble sort of dataList on the worker thread, swapping neighbours only when strictly out of
     * order, so equal entries keep their order. Entries whose extend "hasSeat" is "1" come first;
     * within the same seat state a lower grade comes first, then a higher productTotalValues, then
     * a higher curHonour.
     */
    private Runnable dataScheduRunnable = new Runnable() {
        @Override
        public void run() {
            long time = System.currentTimeMillis();
            try {
                // After pass k the last k+1 places are settled, so the inner loop stops k short.
                // Example: flags 0,1,1 with grades 4,2,3 end as the holder with grade 2, then the
                // holder with grade 3, then the non-holder.
                for (int k = 0; k < dataList.size() - 1; k++) {
                    for (int i = 1; i < dataList.size() - k; i++) {
                        boolean isChange = false;
                        String cur = dataList.get(i).extend.get("hasSeat");
                        String first = dataList.get(i - 1).extend.get("hasSeat");
                        if (!"1".equals(first) && "1".equals(cur)) {
                            isChange = true;
                        } else if ("1".equals(first) && !"1".equals(cur)) {
                            isChange = false;
                        } else if (dataList.get(i).grade.intValue() < dataList.get(i - 1).grade.intValue()) {
                            isChange = true;
                        } else if (dataList.get(i).grade.intValue() == dataList.get(i - 1).grade.intValue()) {
                            // productTotalValues is kept as a string in extend, so both sides are
                            // parsed before comparing.
                            if (StringUtils.safeParseInt(dataList.get(i).extend.get("productTotalValues")) > StringUtils.safeParseInt(dataList.get(i - 1).extend.get("productTotalValues"))) {
                                isChange = true;
                            } else if (StringUtils.safeParseInt(dataList.get(i).extend.get("productTotalValues")) == StringUtils.safeParseInt(dataList.get(i - 1).extend.get("productTotalValues"))
                                    && dataList.get(i).curHonour.intValue() > dataList.get(i - 1).curHonour.intValue()) {
                                isChange = true;
                            }
                        }

                        if (isChange) {
                            NobleSeatProtocol.MobileNobleInfo tempInfo = dataList.get(i - 1);
                            dataList.set(i - 1, dataList.get(i));
                            dataList.set(i, tempInfo);
                        }
                    }
                }
            } catch (Exception ex) {
                // Any exception ends the sort and is only logged, leaving dataList partly sorted.
                MLog.debug("hsj", "UserListController error:" + ex.getMessage());
            }
            long total = System.currentTimeMillis() - time;
        }
    };

    /**
     * Call once at teardown, after init, because dataTask is created there; it unregisters the
     * callbacks, cancels pending sort and UI runnables, empties the lists under lock and quits the
     * worker looper.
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
            userList.clear();
        }
        if (mThread != null && mThread.getLooper() != null) {
            mThread.getLooper().quit();
        }
    }

    /**
     * Main-thread refresh that hands the adapter a fresh list of seat holders followed by filler
     * users. While the user drags, this run does nothing and the adapter waits for the next
     * posting.
     */
    private Runnable dataHandlerRunnable = new Runnable() {
        @Override
        public void run() {
            if (canFlushData) {
                Vector<NobleSeatProtocol.MobileNobleInfo> list = new Vector<NobleSeatProtocol.MobileNobleInfo>();
                list.addAll(dataList);
                list.addAll(userList);
                mAdapter.setData(list);
            }
        }
    };

    /**
     * Main-thread batch removal: keeps each dataList entry whose uid is not in removeList,
     * replaces dataList with the survivors, refreshes the adapter unless dragging, and empties
     * removeList even when that refresh is skipped; a null adapter leaves everything untouched.
     */
    private Runnable removeDataRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAdapter != null) {
                synchronized (lock) {
                    Vector<NobleSeatProtocol.MobileNobleInfo> list = new Vector<NobleSeatProtocol.MobileNobleInfo>();
                    for (int i = 0; i < dataList.size(); i++) {
                        boolean isMatch = true;
                        for (int k = 0; k < removeList.size(); k++) {
                            if (dataList.get(i).uid.longValue() == removeList.get(k).longValue()) {
                                isMatch = false;
                                break;
                            }
                        }
                        if (isMatch) {
                            list.add(dataList.get(i));
                        }
                    }
                    dataList.clear();
                    dataList.addAll(list);
                    if (canFlushData) {
                        Vector<NobleSeatProtocol.MobileNobleInfo> tempList = new Vector<NobleSeatProtocol.MobileNobleInfo>();
                        tempList.addAll(dataList);
                        tempList.addAll(userList);
                        mAdapter.setData(tempList);
                    }
                    removeList.clear();
                }
            }
        }
    };


    /**
     * On each successful join, empties the adapter and all lists, re-arms isFirstRemove, queries
     * the new channel's seats and retags statistics with its top channel id.
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo channelInfo) {
        if (ICoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
            if (mAdapter != null) {
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
            }
            synchronized (lock) {
                dataList.clear();
                removeList.clear();
                userList.clear();
            }
            isFirstRemove = true;
            ICoreManager.getCore(INobleSeatCore.class).queryNobleSeatInfo(0);
            HIIDO_CHANNEL_PROPERTY.putString("key1", String.valueOf(channelInfo.topSid));
        }
    }

    /**
     * Reads only the first limitCount entries of the reply; an entry whose uid is already held
     * replaces it in place, and a new uid is appended only while fewer than limitCount are held.
     * Example: with 19 held and three new uids in the reply, only the first new one is added.
     */
    @CoreEvent(coreClientClass = INobleSeatClient.class)
    public void onNobleSeatInfoRsp(Vector<NobleSeatProtocol.MobileNobleInfo> mobileNobleInfos) {
        if (mobileNobleInfos != null) {
            Vector<NobleSeatProtocol.MobileNobleInfo> tempList = new Vector<NobleSeatProtocol.MobileNobleInfo>();
            tempList.addAll(dataList);
            for (int i = 0; i < mobileNobleInfos.size(); i++) {
                if (i < limitCount) {
                    boolean hasInfo = false;
                    // Indexes k into dataList also fit tempList, which starts as a copy of it and
                    // only grows by appending.
                    for (int k = 0; k < dataList.size(); k++) {
                        if (mobileNobleInfos.get(i).uid.longValue() == dataList.get(k).uid.longValue()) {
                            hasInfo = true;
                            tempList.set(k, mobileNobleInfos.get(i));
                            break;
                        }
                    }
                    if (!hasInfo) {
                        if (tempList.size() < limitCount) {
                            tempList.add(mobileNobleInfos.get(i));
                        }
                    }
                } else {
                    break;
                }
            }
            // Cancel-then-post debounces bursts of replies: the sort runs 800 ms after the last
            // reply on the worker thread and the UI refresh 1000 ms after it, so the refresh comes
            // after the sort has started.
            dataTask.removeCallbacks(dataScheduRunnable);
            synchronized (lock) {
                dataList.clear();
                dataList.addAll(tempList);
            }
            dataTask.postDelayed(dataScheduRunnable, 800);
            dataHandler.removeCallbacks(dataHandlerRunnable);
            dataHandler.postDelayed(dataHandlerRunnable, 1000);
        }
    }


    @CoreEvent(coreClientClass = INobleSeatClient.class)
    public void onNobleSeatInfoRemoveRsp(Vector<Uint32> uidList) {
        if (uidList != null) {
            if (isFirstRemove && uidList.size() == 1 && uidList.get(0).longValue() == ICoreManager.getAuthCore().getUserId()) {
                //进入频道会把自己的信息删除的，要做特殊处理
                isFirstRemove = false;
            } else {
                synchronized (lock) {
                    removeList.addAll(uidList);
                }
                dataHandler.removeCallbacks(removeDataRunnable);
                dataHandler.postDelayed(removeDataRunnable, 3000);
            }
        }
    }


    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestDetailUserInfo(long uid, UserInfo info, boolean isLocalData, CoreError error) {
        if (info != null) {
            boolean hasInfo = false;
            for (int i = 0; i < userList.size(); i++) {
                NobleSeatProtocol.MobileNobleInfo Info = userList.get(i);
                if (Info != null && Info.uid.longValue() == uid) {
                    if (!StringUtils.isEmpty(info.iconUrl)) {
                        userList.get(i).extend.put("icon", info.iconUrl);
                    } else if (!StringUtils.isEmpty(info.iconUrl_100_100)) {
                        userList.get(i).extend.put("icon", info.iconUrl_100_100);
                    } else if (!StringUtils.isEmpty(info.iconUrl_144_144)) {
                        userList.get(i).extend.put("icon", info.iconUrl_144_144);
                    }
                    userList.get(i).extend.put("iconIndex", "" + info.iconIndex);
                    hasInfo = true;
                    break;
                }
            }
            if (hasInfo) {
                dataHandler.removeCallbacks(dataHandlerRunnable);
                dataHandler.postDelayed(dataHandlerRunnable, 1000);
            }
        }
    }


    /**
     * Rebuilds userList only when fewer than limitCount seats are held. Candidates come from the
     * online uid list read from its end, skipping seat holders and the current user, then from the
     * virtual user list, skipping seat holders; each check counts the uids gathered before the
     * current one is added.
     */
    private void addUserListInfo() {
        userList.clear();
        if (dataList.size() < limitCount) {
            int NowSize = dataList.size(); //当前尊座用户数量
            LinkedList<Long> OnlineList;
            OnlineList = ICoreManager.getCore(IMobileLiveChannelOnlineUserCore.class).getOnlineUidList();   //获取在线用户Uid列表
            Vector<Long> UserUid = new Vector<Long>();  //待更新用户信息列表
            int CountSize = 0;

            int OnlineSize = OnlineList.size();
            //填充 UserUid
            for (int idx = OnlineSize - 1; idx > -1; idx--) {
                Long uid = OnlineList.get(idx);
                boolean bInclude = false;
                for (NobleSeatProtocol.MobileNobleInfo info : dataList) {
                    if (info.uid.longValue() == uid.longValue()) {
                        bInclude = true;
                        break;
                    }
                }
                // The current user is left out of the online candidates.
                if (!bInclude && uid.longValue() != ICoreManager.getAuthCore().getUserId()) {
                    CountSize = UserUid.size() + NowSize;
                    if (CountSize > limitCount) {
                        break;
                    } else {
                        UserUid.add(uid);
                    }
                }

            }
            //如果人数还不够，则拿 虚拟用户uid 补上
            if (CountSize < limitCount) {
                // CountSize still holds the last total computed in the online loop, or 0 if no
                // online uid qualified, and that value decides whether virtual users are added.
                List<Long> VirtualList;
                VirtualList = ICoreManager.getCore(IMobileLiveCore.class).getVirtualUserList();
                for (Iterator<Long> itVtUid = VirtualList.iterator(); itVtUid.hasNext(); ) {
                    Long uid = itVtUid.next();
                    boolean bInclude = false;
                    for (NobleSeatProtocol.MobileNobleInfo info : dataList) {
                        if (info.uid.longValue() == uid.longValue()) {
                            bInclude = true;
                            break;
                        }
                    }
                    if (!bInclude) {
                        CountSize = UserUid.size() + NowSize;
                        if (CountSize > limitCount) {
                            break;
                        } else {
                            UserUid.add(uid);
                        }
                    }
                }
            }

            //根据在线用户 uid 列表向服务器拉取用户信息
            for (Iterator<Long> itUid = UserUid.iterator(); itUid.hasNext(); ) {
                Long uid = itUid.next();
                UserInfo userinfo;
                // A cached user fills the icon now; otherwise a detail request is sent and the
                // entry starts with an empty icon and iconIndex "0" until onRequestDetailUserInfo
                // updates it.
                userinfo = ICoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(uid);
                NobleSeatProtocol.MobileNobleInfo info = new NobleSeatProtocol.MobileNobleInfo();
                Uint32 uid32 = new Uint32(uid.longValue());
                info.uid = uid32;
                Map<String, String> map = new HashMap<String, String>();
                if (userinfo == null) {
                    ICoreManager.getCore(IUserCore.class).requestDetailUserInfo(uid, false);
                    map.put("icon", "");
                    map.put("iconIndex", "0");
                } else {
                    if (userinfo.iconUrl == null) {
                        map.put("icon", "");
                        map.put("iconIndex", String.valueOf(userinfo.iconIndex));
                    } else {
                        boolean needIconIndex = false;
                        // An empty url or the literal text "null" falls back to iconIndex; a real
                        // url is stored without an iconIndex.
                        if (userinfo.iconUrl.equals("") || userinfo.iconUrl.equals("null")) {
                            needIconIndex = true;
                        }
                        if (needIconIndex) {
                            map.put("icon", "");
                            map.put("iconIndex", String.valueOf(userinfo.iconIndex));
                        } else {
                            map.put("icon", userinfo.iconUrl);

                        }
                    }
                }
                info.extend = map;
                userList.add(info);
            }
            UserUid.clear();
        }
    }

    /**
     * Does nothing within 30 s of the last run or when the seats already reach limitCount;
     * otherwise it rebuilds the filler list on the caller's thread and posts a UI refresh 1300 ms
     * later. The 30 s window restarts even when nothing is rebuilt.
     */
    public void UpdateUserListInfo() {
        long diffTime = System.currentTimeMillis() - mLastLimitTime;
        if (diffTime > LIMIT_REFRESH_TIME) {
            mLastLimitTime = System.currentTimeMillis();
            if (dataList.size() < limitCount) {
                addUserListInfo();
                dataHandler.removeCallbacks(dataHandlerRunnable);
                dataHandler.postDelayed(dataHandlerRunnable, 1300);
            }
        }
    }
}
