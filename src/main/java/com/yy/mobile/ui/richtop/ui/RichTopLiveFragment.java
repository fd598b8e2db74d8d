/*
 * Shows the current channel's live contribution ranking in a pull-to-refresh list; data is
 * requested through the rich-top core and arrives through core event callbacks. requestData asks
 * for the live rank, and onQueryRichTopLive fills the adapter and updates the footer. On the first
 * result while the static isInit flag is set, it queries treasure and noble info for the listed
 * uids. Noble results are appended to the static noballist, which every instance's adapter reads.
 * Tapping a row loads that user's profile, from cache or by request, and onRequestProfile opens an
 * anchor card or a personal page.
 */
package com.yy.mobile.ui.richtop.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.ui.anchorInfoCard.AnchorInfoCardPopupComponent;
import com.yy.mobile.ui.anchorInfoCard.uicore.IAnchorInfoCardCore;
import com.yy.mobile.ui.profile.uicore.IProfileBasicCore;
import com.yy.mobile.ui.richtop.core.IRichTopClient;
import com.yy.mobile.ui.richtop.core.IRichTopCore;
import com.yy.mobile.ui.richtop.core.RichTopInfo;
import com.yy.mobile.ui.widget.pager.IPagerFragment;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.ent.EntError;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.noble.IEntIdentityClient;
import com.garvato.core.noble.IEntIdentityCore;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.truelove.ITrueLoveCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 本场贡献榜
 */
public class RichTopLiveFragment extends IPagerFragment {

    /**
     * Rank core, fetched in onCreate so it is ready before onCreateView seeds the adapter from it.
     */
    protected IRichTopCore mRichTopCore;
    protected IChannelLinkCore mChannelCore;
    protected PullToRefreshListView mListView;
    protected RichTopListAdapter mAdapter;
    private View mFootView;
    private View mHeadView;
    /**
     * Uid of the tapped row whose profile is awaited; 0 means nothing is pending. It filters
     * profile events that were not triggered by a tap here.
     */
    private long mWaitingUid;

    protected static final int LIMIT = 10;
    protected static final int OFFSET = 0;
    protected static final int SETLIMIT = 50;
    /**
     * Static, so it is shared by all instances. It stays true until a rank result has triggered
     * the noble and treasure queries, and is set back to true by clean() or by onDestroyView when
     * no noble info arrived.
     */
    protected static boolean isInit = true;
    public static final String SHOW_GIFT_BROADCASE = "show_gift_broadcase";
    /**
     * Noble info maps appended by onQueryNobleInfoByUids and handed to every adapter; being
     * static, they survive fragment recreation until clean() empties them.
     */
    protected static List<Map<String,String>> noballist = new ArrayList<Map<String,String>>();
    /**
     * Uint32 uids gathered from rank results for the treasure and noble queries.
     */
    private ArrayList<Uint32> uids =  new ArrayList();

    /**
     * Resets the shared static state so the next rank result starts fresh noble and treasure
     * queries.
     */
    public static void clean(){
        isInit = true;
        noballist.clear();
    }

    public static RichTopLiveFragment newInstance() {
        RichTopLiveFragment fragment = new RichTopLiveFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MLog.verbose("myf","RichTopLiveFragment onCreate");
        super.onCreate(savedInstanceState);
        mRichTopCore = ICoreManager.getCore(IRichTopCore.class);
        mChannelCore = ICoreManager.getChannelLinkCore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MLog.verbose("myf","RichTopLiveFragment onCreateView");
        View view = inflater.inflate(R.layout.layout_richtop_component, container, false);
        mListView = (PullToRefreshListView) view.findViewById(R.id.list_contribution);
        // The adapter starts with the core's current live list, so rows already held by the core
        // show before requestData's reply arrives.
        mAdapter = new RichTopListAdapter(getActivity(),mRichTopCore.getRichTopLiveInfoList(),null,false);
        mAdapter.setmNobleInfo(noballist);
        mListView.setScrollingWhileRefreshingEnabled(true);
        // Divider of 0.5dp, converted to pixels for this screen.
        mListView.getRefreshableView().setDividerHeight((int) ResolutionUtils.convertDpToPixel(0.5f, getActivity()));
        // Pauses image loading while the list scrolls and while it flings.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageManager.instance(), true, true));

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestData();
            }
        });

        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The parent's adapter also covers the list's extra views, so a tap on the footer
                // returns an item that is not a RichTopInfo and falls to the else branch.
                Object object = parent.getAdapter().getItem(position);
                if (object instanceof RichTopInfo && ((RichTopInfo)object).uid > 0)
                {
                    long uid = ((RichTopInfo)object).uid;
                    // A repeated tap on the same uid while its profile is pending does nothing. A
                    // cached profile goes straight to onRequestProfile; otherwise requestProfile's
                    // reply arrives later through the IProfileClient event.
                    if (mWaitingUid != uid)
                    {
                        mWaitingUid = uid;
                        if (null != ICoreManager.getCore(IProfileCore.class).getCachedProfileInfo(uid))
                        {
                            onRequestProfile(ICoreManager.getCore(IProfileCore.class).getCachedProfileInfo(uid));
                        }
                        else
                        {
                            ICoreManager.getCore(IProfileCore.class).requestProfile(uid);
                        }
                    }
                }
                else
                {
                    // A tap on a non-user row cancels any pending profile wait.
                    mWaitingUid = 0;
                }
            }
        });

        // The footer with the reach-top button is added here; checkFooterView then removes it and
        // re-adds it only when the lists are empty.
        mFootView = inflater.inflate(R.layout.layout_richtop_list_foot, null);
        mFootView.findViewById(R.id.btn_reach_top).setOnClickListener(mReachTopOnClickListener);
        mListView.getRefreshableView().addFooterView(mFootView);

        mListView.setAdapter(mAdapter);
        view.findViewById(R.id.iv_notice).setVisibility(View.GONE);

        checkFooterView();
        requestData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MLog.info("myf","RichTopLiveFragment onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        MLog.info("myf","RichTopLiveFragment onPause");
    }

    @Override
    public void onDestroyView() {
        MLog.info("myf","RichTopLiveFragment onDestroyView");
        // If no noble info was received, isInit is set back so the next view re-runs the queries.
        // A non-empty list keeps isInit false, so the shared noble data is reused.
        if(noballist.size()<=0){
            isInit = true;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        MLog.info("myf","RichTopLiveFragment onDestroyView");
        super.onDestroy();
    }

    @Override
    public View.OnClickListener getLoadListener() {
        // Retry action: shows the loading state and requests the rank again.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                requestData();
            }
        };
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo channelInfo) {
        // Joining a channel clears both lists so the previous channel's rows are not shown. The
        // null check covers events that arrive before the view is created.
        if (mAdapter != null) {
            mAdapter.setGiftInfoList(null);
            mAdapter.setTopInfoList(null);
        }
    }

    @CoreEvent(coreClientClass = IEntIdentityClient.class)
    public void onQueryNobleInfoByUids(long result,int optType,List<Map<String,String >> list){
        MLog.debug(this,"result======" + result + "optType=====" + optType + "list.size=====" +(list == null ? 0 : list.size()));
        // Only optType 1, the value majorizationListHandle passes, is kept; results are appended
        // to the shared list, and the adapter is told to redraw.
        if(optType == 1){
            noballist.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    @CoreEvent(coreClientClass = IRichTopClient.class)
    public void onQueryRichTopLive(long topSid, long subSid, List<RichTopInfo> richTopInfoList) {
        // Results for any other channel are ignored, for example a late reply that arrives after a
        // channel switch.
        if (isThisChannel(topSid, subSid)) {
            mListView.onRefreshComplete();
            mAdapter.setTopInfoList(richTopInfoList);
            // The gift list is cleared so that only rank rows are shown.
            mAdapter.setGiftInfoList(null);
            checkFooterView();
            if(isInit){
                majorizationListHandle(richTopInfoList);
                isInit = false;
            }
        }
    }

    /**
     * Ends the pull-to-refresh spinner when a rank query fails.
     */
    @CoreEvent(coreClientClass = IRichTopClient.class)
    public void onQueryRichTopError(IEntProtocol pro, EntError error) {
        if (pro != null && mListView != null) {
            mListView.onRefreshComplete();
        }
    }

    @CoreEvent(coreClientClass = IProfileClient.class)
    public void onRequestProfile(EntUserInfo entUserInfo)
    {
        if (getActivity() == null || entUserInfo == null){
            return;
        }

        // Acts only on the profile the user tapped. mWaitingUid is cleared first, so a second
        // delivery of the same profile opens nothing.
        if (mWaitingUid > 0 && mWaitingUid == entUserInfo.uid){
            mWaitingUid = 0;
            // 判断是否主播
            long anchorUid = ICoreManager.getChannelLinkCore().getCurrentTopMicId();
            // Example: if the tapped uid equals the current top mic id and its userType is 1, the
            // anchor info card opens. If it is the mic holder with any other userType, or not the
            // mic holder at all, the personal page opens.
            if (anchorUid == entUserInfo.uid)
            {
                if (entUserInfo.userType == 1)
                {
                    if (null != ICoreManager.getCore(IAnchorInfoCardCore.class))
                    {
                        AnchorInfoCardPopupComponent fragment = AnchorInfoCardPopupComponent.newInstance(entUserInfo.uid, "", true);
                        fragment.show(getFragmentManager(), "ANCHORINFOCARD_COMPENENT");
                    }
                }
                else
                {
                    if (null != ICoreManager.getCore(IProfileBasicCore.class))
                    {
                        ICoreManager.getCore(IProfileBasicCore.class).showPersonalPageComponent(true, entUserInfo.uid,getFragmentManager());
                    }
                }
            }
            else
            {
                if (null != ICoreManager.getCore(IProfileBasicCore.class))
                {
                    ICoreManager.getCore(IProfileBasicCore.class).showPersonalPageComponent(true, entUserInfo.uid,getFragmentManager());
                }
            }
        }
    }

    /**
     * The footer is always removed first, so it is never added twice. It returns only when the top
     * and gift lists are both empty and the logged-in user is not broadcasting mobile live; for
     * example, 0 rows and not live means the footer shows.
     */
    protected void checkFooterView() {
        if (mListView != null && mAdapter != null && mFootView != null) {
            mListView.getRefreshableView().removeFooterView(mFootView);
            if (mAdapter.getTopInfoList().size() == 0
                    && mAdapter.getGiftInfoList().size() == 0
                    && !ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                mListView.getRefreshableView().addFooterView(mFootView);
            }
        }
    }

    /**
     * Builds Uint32 ids from the rank rows, then queries treasure info with 0 and noble info with
     * 1, which onQueryNobleInfoByUids matches. The queries are sent even when the list is empty or
     * null.
     */
    protected void majorizationListHandle(List<RichTopInfo> list){
        if(list!=null && list.size() != 0){
            for(int i=0;i<list.size();i++){
                uids.add(new Uint32(list.get(i).uid));
            }
        }
        MLog.debug("myf","uids==" + uids);
        ICoreManager.getCore(ITrueLoveCore.class).queryTreasureInfosByUid(uids,0);
        ICoreManager.getCore(IEntIdentityCore.class).queryNobleInfoByUids(ICoreManager.getAuthCore().getUserId(),uids,1);
    }

    /**
     * Matches both the top and the sub channel id of the current channel.
     */
    protected boolean isThisChannel(long topSid, long subSid) {
        return topSid == ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid &&
                subSid == ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid;
    }

    protected void requestData() {
        // Queries only while inside a channel whose live rich top is enabled; otherwise it only
        // logs.
        if (mChannelCore.getChannelState() == ChannelState.In_Channel
                && ICoreManager.getCore(IRichTopCore.class).isLiveRichTop()) {
            ChannelInfo channelInfo = ICoreManager.getChannelLinkCore().getCurrentChannelInfo();
            IAuthCore authCore = ICoreManager.getAuthCore();
            mRichTopCore.queryLiveRank(channelInfo.topSid, channelInfo.subSid, authCore.getUserId());
        } else {
            MLog.error("myf","RichTopLiveFragment current not in channel or current channel has not live rich top");
        }
    }

    /**
     * The reach-top button needs network and a login. Free_Mode and ADMIN_Mode channels show a
     * toast. Any other mode notifies clients to show the gift panel and then to hide this
     * fragment, in that order.
     */
    private View.OnClickListener mReachTopOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            MLog.debug(this, "mReachTopOnClickListener onClick()");
                if (isNetworkAvailable()) {
                    if (!isLogined()){
                        // The login dialog is shown only when the API manager and its fragment API
                        // are both available.
                        if (CoreApiManager.getInstance() != null) {
                            if (CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                                CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(getActivity(), "请先登录");
                            }
                        }
                    }
                    else
                    {
                        if(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.Free_Mode){
                            toast(R.string.channel_contribution_type_error);
                        }else if(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.ADMIN_Mode){
                            toast(R.string.channel_contribution_type_error1);
                        }else{
                            ICoreManager.notifyClients(IRichTopClient.class,"showGift");
                            ICoreManager.notifyClients(IRichTopClient.class, "onHideRichTopFragment");
                        }
                    }
                } else {
                    checkNetToast();
                }
        }
    };
}
