/*
 * Shows the current channel's contribution ranking as a pull-to-refresh list inside a pager page,
 * with data from the rich-top core. Creating the view builds the adapter from the core's existing
 * rank and gift lists, then calls requestData, which asks for the weekly rank and, when logged in,
 * the user's own gift list. The results come back through @CoreEvent callbacks, which drop any
 * answer for another channel. The first rank result after a reset also starts noble and treasure
 * lookups for the listed uids, and the noble answers collect in a static list that every instance
 * shares until clean() runs. Tapping a row resolves that user's profile, from cache or by request,
 * and then opens an anchor card or a personal page.
 */
package com.yy.mobile.ui.richtop.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.ui.anchorInfoCard.AnchorInfoCardPopupComponent;
import com.yy.mobile.ui.anchorInfoCard.uicore.IAnchorInfoCardCore;
import com.yy.mobile.ui.profile.uicore.IProfileBasicCore;
import com.yy.mobile.ui.richtop.core.IRichTopClient;
import com.yy.mobile.ui.richtop.core.IRichTopCore;
import com.yy.mobile.ui.richtop.core.RichTopGiftInfo;
import com.yy.mobile.ui.richtop.core.RichTopInfo;
import com.yy.mobile.ui.widget.pager.IPagerFragment;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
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
 * 贡献榜
 */
public class RichTopComponent extends IPagerFragment {
    public static final String SHOW_GIFT_BROADCASE = "show_gift_broadcase";
    /**
     * Paging arguments for requestData: both queries start at row 0, the weekly rank asks for
     * LIMIT (10) rows and the user's own gifts ask for SETLIMIT (50).
     */
    private static final int OFFSET = 0;
    private static final int LIMIT = 10;
    private static final int SETLIMIT = 50;
    /**
     * Static, so every instance shares it: true means the next matching rank result should start
     * the noble and treasure lookups. It turns false once they are sent, and clean() or
     * onDestroyView (when no noble data came back) sets it true again.
     */
    private static boolean isInit = true;
    private PullToRefreshListView mListView;
    private RichTopListAdapter mAdapter;
    private View mHeadView;
    private View mFootView;
    private IRichTopCore mRichTopCore;
    private IChannelLinkCore mChannelCore;
    /**
     * Filled by majorizationListHandle with the uids of the rank rows, and sent as-is to both the
     * treasure and the noble queries.
     */
    private ArrayList<Uint32> uids = new ArrayList<>();
    private ArrayList<Uint32> tureLoveUids = new ArrayList<>();
    /**
     * Uid whose profile is awaited after a row tap, with 0 meaning none; onRequestProfile uses it
     * to ignore profile events for other users.
     */
    private long mWaitingUid;
    private boolean mIsLandscape = false;
    /**
     * Noble info maps appended by onQueryNobleInfoByUids; being static, they outlive view
     * recreation and are handed to each new adapter through setmNobleInfo.
     */
    private static List<Map<String, String>> noballist= new ArrayList<>();
    public static RichTopComponent newInstance() {
        RichTopComponent fragment = new RichTopComponent();
        return fragment;
    }

    /**
     * Resets the shared static state, so the noble cache starts empty and the next matching rank
     * result runs the lookups again.
     */
    public static void clean(){
        isInit = true;
        noballist.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MLog.verbose("myf", "RichTopFragment onCreate");
        super.onCreate(savedInstanceState);
        // Both cores are fetched here because onCreateView calls requestData, which uses them
        // right away.
        mRichTopCore = ICoreManager.getCore(IRichTopCore.class);
        mChannelCore = ICoreManager.getChannelLinkCore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        MLog.verbose("myf", "RichTopFragment onCreateView");
        View view = inflater.inflate(R.layout.layout_richtop_component, container, false);
        mListView = (PullToRefreshListView) view.findViewById(R.id.list_contribution);
        // Starting from the core's current lists lets rows that were already loaded show before
        // the new request answers.
        mAdapter = new RichTopListAdapter(getActivity(), mRichTopCore.getRichTopInfoList(), mRichTopCore.getRichTopGiftInfoList(), false);
        mAdapter.setmNobleInfo(noballist);
        mListView.setScrollingWhileRefreshingEnabled(true);
        mListView.getRefreshableView().setDividerHeight((int) ResolutionUtils.convertDpToPixel(0, getActivity()));
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageManager.instance(), true, true));
        // A pull starts requestData again; the spinner is stopped by onQueryRichTop,
        // onQueryRichTopGift or onQueryRichTopError calling onRefreshComplete.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestData();
            }
        });
        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The parent's adapter wraps the header and footer, so position already accounts
                // for the header row; header and footer items are not RichTopInfo and fall to the
                // else branch.
                final Object item = parent.getAdapter().getItem(position);
                if (item instanceof RichTopInfo && ((RichTopInfo) item).uid > 0) {
                    long uid = ((RichTopInfo) item).uid;
                    // A second tap on the same user while the first is still pending does nothing;
                    // once the profile is shown, mWaitingUid goes back to 0, so a later tap works
                    // again.
                    if (mWaitingUid != uid) {
                        mWaitingUid = uid;
                        // A cached profile goes straight through the same handler that the
                        // asynchronous profile event uses, so both paths open the card the same
                        // way.
                        if (ICoreManager.getCore(IProfileCore.class).getCachedProfileInfo(uid) != null) {
                            onRequestProfile(ICoreManager.getCore(IProfileCore.class).getCachedProfileInfo(uid));
                        } else {
                            ICoreManager.getCore(IProfileCore.class).requestProfile(uid);
                        }
                    }
                } else {
                    mWaitingUid = 0;
                }
            }
        });
        mHeadView = inflater.inflate(R.layout.layout_richtop_list_head, null);
        // The header is used only when the inflated root is a TextView, and it is added to the
        // list only when the live ranking mode is off.
        if (mHeadView != null && mHeadView instanceof TextView) {
            ((TextView) mHeadView).setText(R.string.channel_contribution_list_seven);
            if (ICoreManager.getCore(IRichTopCore.class).isLiveRichTop()) {
                mHeadView.setVisibility(View.GONE);
            } else {
                mHeadView.setVisibility(View.VISIBLE);
                mListView.getRefreshableView().addHeaderView(mHeadView, null, false);
                mListView.getRefreshableView().setHeaderDividersEnabled(false);
            }
        }

        // The footer holds the reach-top button; checkFooterView decides whether it stays
        // attached.
        mFootView = inflater.inflate(R.layout.layout_richtop_list_foot, null);
        mFootView.findViewById(R.id.btn_reach_top).setOnClickListener(mReachTopOnClickListener);
        mListView.getRefreshableView().addFooterView(mFootView);

        mListView.setAdapter(mAdapter);

        view.findViewById(R.id.iv_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLinkDialogManager().showTitleAndMessageOkDialog(
                        getString(R.string.channel_contribution_list_guide_title),
                        getString(R.string.channel_contribution_list_guide_content),
                        getString(R.string.channel_contribution_list_guide_ok), true, true, null, null, false, true,
                        false);
            }
        });
        // Sets the footer from the lists the adapter starts with, before any new data arrives.
        checkFooterView();

        requestData();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MLog.info("myf", "RichTopFragment onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        MLog.info("myf", "RichTopFragment onPause");
    }

    @Override
    public void onDestroyView() {
        MLog.info("myf", "RichTopFragment onDestroyView");
        // If no noble data arrived, isInit is set true again so the next view's first rank result
        // repeats the lookups; otherwise the noble cache is kept and not fetched again.
        if(noballist.size()<=0){
            isInit = true;
        }
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        MLog.info("myf", "RichTopComponent onDestroyView");
        super.onDestroy();
    }

    /**
     * When a channel join succeeds, both adapter lists are cleared by passing null, so rows from
     * the previous channel are not shown.
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo channelInfo) {
        if (mAdapter != null) {
            mAdapter.setGiftInfoList(null);
            mAdapter.setTopInfoList(null);
        }
    }

    /**
     * Rank results for another channel are ignored: with the current channel at topSid 100 and
     * subSid 201, a result for 100/200 changes nothing.
     */
    @CoreEvent(coreClientClass = IRichTopClient.class)
    public void onQueryRichTop(long topSid, long subSid, List<RichTopInfo> topInfoList) {
        if (isThisChannel(topSid, subSid)) {
            mListView.onRefreshComplete();
            mAdapter.setTopInfoList(topInfoList);
            checkFooterView();

            // Only the first matching result after a reset starts the lookups, so later refreshes
            // only update the rows.
            if (isInit) {
                majorizationListHandle(topInfoList);
                isInit = false;
            }

        }
    }

    /**
     * Both ids must match; the same top channel with a different sub channel does not count.
     */
    private boolean isThisChannel(long topSid, long subSid) {
        return topSid == ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid
                && subSid == ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid;
    }

    @CoreEvent(coreClientClass = IRichTopClient.class)
    public void onQueryRichTopGift(long topSid, long subSid, List<RichTopGiftInfo> giftInfoList) {
        if (isThisChannel(topSid, subSid)) {
            mListView.onRefreshComplete();
            mAdapter.setGiftInfoList(giftInfoList);
            checkFooterView();
        }
    }

    @CoreEvent(coreClientClass = IEntIdentityClient.class)
    public void onQueryNobleInfoByUids(long requestId,int optType,List<Map<String, String>> uids) {
        MLog.debug(this, "result======"+requestId+"optType====="+optType+"list.size====="+(uids == null ? 0 : uids.size()));

        // Only optType 1, the value majorizationListHandle sends, is accepted; answers are
        // appended, so each new lookup adds maps instead of replacing them.
        if(optType == 1){
            noballist.addAll(uids);
            mAdapter.notifyDataSetChanged();
        }
    }
    @CoreEvent(coreClientClass = IRichTopClient.class)
    public void onQueryRichTopError(IEntProtocol result, EntError error) {
        // The refresh spinner is stopped only when the error carries a non-null result and the
        // list view exists.
        if (result != null && mListView != null) {
            mListView.onRefreshComplete();
        }
    }

    @CoreEvent(coreClientClass = IProfileClient.class)
    public void onRequestProfile(EntUserInfo profileInfo) {
        if (getActivity() == null || profileInfo == null) {
            return;
        }

        // Acts only on the profile of the row that was tapped, and clears the pending uid first so
        // the card opens once.
        if (mWaitingUid > 0 && mWaitingUid == profileInfo.uid) {
            mWaitingUid = 0;

            // 点击头像，弹出资料卡
            long topSid = ICoreManager.getChannelLinkCore().getCurrentTopMicId();
            // The value compared is the current top-mic holder's id. If that user was tapped and
            // has userType 1, the anchor card opens; every other case opens the personal page, as
            // a dialog when mIsLandscape is true and as a component otherwise.
            if (topSid == profileInfo.uid) {
                if (profileInfo.userType == 1) {
                    if (ICoreManager.getCore(IAnchorInfoCardCore.class) != null)    {
                            AnchorInfoCardPopupComponent anchorInfoCardPopupComponent = AnchorInfoCardPopupComponent.newInstance(profileInfo.uid, "", true);
                        anchorInfoCardPopupComponent.show(getFragmentManager(),
                                "ANCHORINFOCARD_COMPENENT");
                    }
                } else {
                    if (ICoreManager.getCore(IProfileBasicCore.class) != null) {
                        if (mIsLandscape) {
                            ICoreManager.getCore(IProfileBasicCore.class).showPersonalPageDialog(true, profileInfo.uid, getFragmentManager());
                        } else {
                            ICoreManager.getCore(IProfileBasicCore.class).showPersonalPageComponent(true, profileInfo.uid, getFragmentManager());
                        }
                    }
                }
            } else {
                if (ICoreManager.getCore(IProfileBasicCore.class) != null) {
                    if (mIsLandscape) {
                        ICoreManager.getCore(IProfileBasicCore.class).showPersonalPageDialog(true, profileInfo.uid, getFragmentManager());
                    } else {
                        ICoreManager.getCore(IProfileBasicCore.class).showPersonalPageComponent(true, profileInfo.uid, getFragmentManager());
                    }
                }
            }
        }
    }

    /**
     * The reach-top button first checks the network, then login, then the channel mode. Free and
     * admin modes only show a toast; any other mode sends showGift and then onHideRichTopFragment,
     * which closes the hosting RichTopFragment.
     */
    private View.OnClickListener mReachTopOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            MLog.debug(this, "mReachTopOnClickListener onClick()");
            if (isNetworkAvailable()) {
                if (!isLogined()) {
                    if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                        CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(getActivity(), "请先登录");
                    }
                } else {
                    if (ICoreManager.getChannelLinkCore().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.Free_Mode) {
                        toast(R.string.channel_contribution_type_error);
                    } else if (ICoreManager.getChannelLinkCore().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.ADMIN_Mode) {
                        toast(R.string.channel_contribution_type_error1);
                    } else {
                        ICoreManager.notifyClients(IRichTopClient.class, "showGift");
                        ICoreManager.notifyClients(IRichTopClient.class, "onHideRichTopFragment");
                    }
                }
            } else {
                checkNetToast();
            }
        }
    };

    /**
     * Removing the footer first keeps it attached at most once. It comes back only when the rank
     * and gift lists are both empty and the logged-in user is not mobile-live.
     */
    private void checkFooterView() {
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
     * Outside a channel, nothing is requested and only an error is logged; inside, the weekly rank
     * is queried, plus the user's own gifts when logged in.
     */
    private void requestData() {
        if (mChannelCore.getChannelState() != ChannelState.In_Channel) { // 现在不在房间内
            MLog.error("myf", "RichTopFragment current not in channel");
        } else {
            mRichTopCore.queryWeekRank(OFFSET, LIMIT);

            if (isLogined()) {
                mRichTopCore.queryMyGift(OFFSET, SETLIMIT);
            }
        }

    }

    /**
     * Wraps each row's uid in a Uint32 and appends it to uids, so three rows with uids 11, 12 and
     * 13 add three entries. It then queries treasure info with 0 and noble info with the current
     * user's id and optType 1; the noble answer returns through onQueryNobleInfoByUids.
     */
    private void majorizationListHandle(List<RichTopInfo> topInfoList) {
        if (topInfoList != null && topInfoList.size() != 0) {
            for (int i = 0; i < topInfoList.size(); i++) {
                uids.add(new Uint32(topInfoList.get(i).uid));
            }
        }
        MLog.debug("myf", "uids==" + uids);
        ICoreManager.getCore(ITrueLoveCore.class).queryTreasureInfosByUid(uids, 0);
        ICoreManager.getCore(IEntIdentityCore.class).queryNobleInfoByUids(ICoreManager.getAuthCore().getUserId(), uids, 1);

    }

}
