/*
 * Shows a paged ranking of treasure groups for the anchor on top mic, with a header that can show
 * up to three neighbouring groups around that anchor's group. onCreateView builds the list and
 * header and wires two paths into requestData: pull-to-refresh reloads from offset 0 and clears
 * the adapter, and endless scrolling fetches the next page and appends it. requestData only sends
 * the query to ITrueLoveCore, and results arrive later through onQueryTreasureGroupRankInfo or the
 * error event. The flags isLoadMore, mShouldClear, isLastPage, isFirstReq and isShowLoading are
 * shared between these paths, so callers set them before calling requestData. The back button
 * hides this fragment rather than removing it.
 */
package com.yy.live.module.treasure;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.ent.EntError;
import com.garvato.core.truelove.ITrueLoveClient;
import com.garvato.core.truelove.ITrueLoveCore;
import com.garvato.core.truelove.TrueLoveInfo;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

public class TreasureGroupRankFragment extends Component implements PullToRefreshBase.OnRefreshListener {
    /**
     * Tag that finishGroupRank looks up, so the fragment is hidden only if the host added it under
     * this tag.
     */
    public static final String TREASUREGROUPRANK = "treasure_group_rank";

    private View view;
    private SimpleTitleBar mTitleBar;
    private TrueLoveGroupRankAdapter mRankListAdapter;
    private PullToRefreshListView mRankPullToRefreshListView;
    private EndlessListScrollListener mEndlessListScrollListener;

    private View headListView;
    /**
     * Header slots for the previous, current and next group, filled by index from the pk list and
     * kept hidden until setPkListData runs.
     */
    private RelativeLayout mPkItems[] = new RelativeLayout[3];
    private View spaceView;
    /**
     * Start row of the last page requested: a refresh resets it to 0 and each load-more adds 20,
     * giving 0, 20, 40 and so on.
     */
    private int offset = 0;
    /**
     * Page size sent with every query, and a load-more reply with fewer rows than this marks the
     * last page.
     */
    private int size = 20;
    /**
     * Anchor whose ranking is shown. A value of 0 makes requestData look it up again, and replies
     * for any other anchor are ignored.
     */
    private long mAnchorId;
    /**
     * Set by pull-to-refresh so the next reply replaces the adapter rows, and cleared by load-more
     * so the rows are appended.
     */
    private boolean mShouldClear = false;
    private boolean isLoadMore = false;
    /**
     * Controls whether requestData shows the loading state; it is cleared after the first
     * successful reply and set again by the reload button.
     */
    private boolean isShowLoading = true;
    /**
     * Stays true until the first successful reply. While it is true, a missing network shows the
     * reload state and a reply with an empty part shows the page error.
     */
    private boolean isFirstReq = true;
    /**
     * Blocks endless loading after a short page and is reset only by onRefresh.
     */
    private boolean isLastPage = false;
    private IChannelLinkCore channelLinkCore;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list stays invisible until a successful reply makes it visible, so no empty list
        // flashes on screen.
        view = inflater.inflate(R.layout.truelove_fragment_grouprank, null);
        channelLinkCore = ICoreManager.getChannelLinkCore();
        initTitleBar();
        mRankListAdapter = new TrueLoveGroupRankAdapter(getActivity());
        mRankPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.rankList);
        mRankPullToRefreshListView.setVisibility(View.INVISIBLE);
        headListView = LayoutInflater.from(getActivity()).inflate(R.layout.truelove_layout_grouppk, null);
        mPkItems[0] = (RelativeLayout) headListView.findViewById(R.id.previous_item);
        mPkItems[1] = (RelativeLayout) headListView.findViewById(R.id.current_item);
        mPkItems[2] = (RelativeLayout) headListView.findViewById(R.id.next_item);
        spaceView = headListView.findViewById(R.id.spaceView);
        // The header rows and spacer stay hidden unless a reply ranks the current anchor beyond 3.
        mPkItems[0].setVisibility(View.GONE);
        mPkItems[1].setVisibility(View.GONE);
        mPkItems[2].setVisibility(View.GONE);
        spaceView.setVisibility(View.GONE);

        // This can be 0 when nobody is on top mic, in which case requestData retries the lookup on
        // each call.
        mAnchorId = channelLinkCore.getCurrentTopMicId();
        MLog.info(this, "oncreat mAnchorId" + mAnchorId);
        mRankPullToRefreshListView.setAdapter(mRankListAdapter);
        mEndlessListScrollListener = new EndlessListScrollListener((StatusLayout) view.findViewById(R.id.rank_status_layout));
        mEndlessListScrollListener.setListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                // With isLoadMore set, requestData advances the offset by 20, and with
                // mShouldClear cleared the reply is appended.
                isLoadMore = true;
                mShouldClear = false;
                requestData();
            }

            @Override
            public boolean shouldLoadData() {
                // Loading is allowed only while no pull-to-refresh is running and the last page
                // has not been reached. Otherwise, after 500 ms a toast appears and onLoadComplete
                // resets the listener's footer state.
                if (!mRankPullToRefreshListView.isRefreshing() && !isLastPage) {
                    return true;
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast("没有更多...");
                            mEndlessListScrollListener.onLoadComplete();
                        }
                    }, 500);
                    return false;
                }
            }
        });
        mRankPullToRefreshListView.setOnScrollListener(mEndlessListScrollListener);
        mRankPullToRefreshListView.setOnRefreshListener(this);
        // The first request runs with the default flags: offset 0, no load-more and the loading
        // state shown.
        requestData();
        mRankPullToRefreshListView.getRefreshableView().addHeaderView(headListView);
        return view;
    }

    /**
     * 登录后拉取信息
     * @param userId
     */
    @Override
    public void onLoginSucceed(long userId) {
        super.onLoginSucceed(userId);
        MLog.debug(this,"onLoginSucceed--testtest");
        requestData();
    }

    /**
     * Checks run in order: network (a toast otherwise), login (the login dialog otherwise), then
     * an anchor id above 0 (nothing is sent otherwise). For load-more the offset grows before the
     * query, so the second page asks for offset 20 and size 20.
     */
    private void requestData() {
        if (checkNetToast()){
            if (isLogined()) {
                if (mAnchorId == 0) {
                    MLog.info(this, "mAnchorId" + mAnchorId);
                    mAnchorId = channelLinkCore.getCurrentTopMicId();
                }
                if (mAnchorId > 0) {
                    if (isShowLoading) {
                        showLoading();
                    }
                    if (!isLoadMore) {
                        offset = 0;
                        CoreManager.getCore(ITrueLoveCore.class).queryTreasureGroupRankInfo(mAnchorId, offset, size);
                    } else {
                        offset += 20;
                        CoreManager.getCore(ITrueLoveCore.class).queryTreasureGroupRankInfo(mAnchorId, offset, size);
                    }
                }
            } else {
                if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi
                        (BaseFragmentApi.class) != null) {
                    CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(
                            getActivity(),"请先登录");
                }
            }
        } else {
            // Without a network, only the first request switches to the reload state, and later
            // failures leave the shown rows alone.
            if (isFirstReq){
                showReload();
            }
        }
    }

    @Override
    public View.OnClickListener getLoadListener() {
        // The reload button turns the loading state back on and runs the same path as
        // pull-to-refresh.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MLog.info(this,"[getLoadListener] onclick");
                isShowLoading = true;
                onRefresh(mRankPullToRefreshListView);
            }
        };
    }

    private void initTitleBar() {
        mTitleBar = (SimpleTitleBar) view.findViewById(R.id.title_bar);
        mTitleBar.setTitlte(getString(R.string.group_rank));
        mTitleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishGroupRank();
            }
        });
    }

    /**
     * Slot i is filled from pkList entry i, so the list order decides which of previous, current
     * and next each entry lands in. The entry whose anchorid equals mAnchorId gets common_color_1
     * on all four texts. The group picture loads at 100x100 and uses the default icon as both
     * placeholder and error image.
     */
    private void setPkListData(List<TrueLoveInfo.TreasureGroupRankInfo> pkList) {
        for (int i = 0; i < pkList.size(); i++) {
            TextView rank = (TextView) mPkItems[i].findViewById(R.id.tv_rank);
            rank.setText(pkList.get(i).rank);
            TextView groupName = (TextView) mPkItems[i].findViewById(R.id.tv_groupNick);
            groupName.setText(pkList.get(i).groupname);
            TextView vitality = (TextView) mPkItems[i].findViewById(R.id.tv_groupScore);
            vitality.setText(getString(R.string.truelove_group_score,pkList.get(i).vitality));
            TextView anchorNick = (TextView) mPkItems[i].findViewById(R.id.tv_anchorNick);
            anchorNick.setText(pkList.get(i).anchor_nick);
            if (pkList.get(i).anchorid == mAnchorId){
                rank.setTextColor(getResources().getColor(R.color.common_color_1));
                groupName.setTextColor(getResources().getColor(R.color.common_color_1));
                vitality.setTextColor(getResources().getColor(R.color.common_color_1));
                anchorNick.setTextColor(getResources().getColor(R.color.common_color_1));
            }
            ImageManager.instance().loadImage(pkList.get(i).cardpic, (CircleImageView) mPkItems[i].findViewById(R.id.iv_groupPic),
                    new ImageConfig(100, 100), R.drawable.truelove_default_group_icon, R.drawable.truelove_default_group_icon);
            mPkItems[i].setVisibility(View.VISIBLE);
        }
        // The spacer appears together with the header rows to separate them from the ranking list.
        spaceView.setVisibility(View.VISIBLE);
    }

    /**
     * Only a reply with result 0 for the current anchor is applied; any other reply shows reload,
     * and only when no rows are shown yet.
     */
    @CoreEvent(coreClientClass = ITrueLoveClient.class)
    public void onQueryTreasureGroupRankInfo(long result, long anchorid, ArrayList<TrueLoveInfo.TreasureGroupRankInfo> rankInfos, ArrayList<TrueLoveInfo.TreasureGroupRankInfo> pkInfos) {
        MLog.debug(this, "anchorid=%d curId=%d result=%d", anchorid, mAnchorId, result);
        if (result == 0 && anchorid == mAnchorId) {
            isShowLoading = false;
            hideStatus();
            // The header is filled only when the current anchor appears in pkInfos with a rank
            // above 3, parsed as a decimal integer. For example, rank "5" shows the header and
            // rank "2" keeps it hidden.
            for (int i=0;i<pkInfos.size();i++){
                if (pkInfos.get(i).anchorid == mAnchorId){
                    if (Integer.parseInt(pkInfos.get(i).rank) > 3){
                        setPkListData(pkInfos);
                    }

                }
            }
            // The adapter is cleared only after a refresh, so the rows of earlier pages survive a
            // load-more.
            if (mShouldClear)
                mRankListAdapter.clearListData();
            mRankListAdapter.addListData(rankInfos);
            mRankListAdapter.notifyDataSetChanged();
            // Both the pull-to-refresh spinner and the endless-scroll footer are finished,
            // whichever path started the request.
            mRankPullToRefreshListView.onRefreshComplete();
            mEndlessListScrollListener.onLoadComplete();
            // An empty adapter shows the no-data state. Otherwise, on the first reply only, an
            // empty rank or pk list shows the page error.
            if (mRankListAdapter.getCount() == 0) {
                showNoData();
            }else if (BlankUtil.isBlank(rankInfos) || BlankUtil.isBlank(pkInfos)){
                if (isFirstReq){
                    showPageError(0);
                }
            }
            isFirstReq = false;
            // A short page during load-more, such as 13 rows with size 20, ends paging; a short
            // first page does not.
            if (rankInfos.size() < size && isLoadMore){
                isLastPage = true;
                toast("没有更多...");
            }
            mRankPullToRefreshListView.setVisibility(View.VISIBLE);
        }else{
            if (mRankListAdapter.getCount() == 0){
                showReload();
            }
        }
    }

    @CoreEvent(coreClientClass = ITrueLoveClient.class)
    public void onQueryTreasureGroupRankInfoError(EntError entError) {
        MLog.debug(this,"onQueryTreasureGroupRankInfoError running");
        if (null != entError) {
            hideStatus();
            mRankPullToRefreshListView.onRefreshComplete();
            mEndlessListScrollListener.onLoadComplete();
            if (mRankListAdapter.getCount() == 0){
                showReload();
            }
        }
    }

    @Override
    public void onRefresh(final PullToRefreshBase refreshView) {
        if (checkNetToast()){
            MLog.debug(this, "onRefresh-----jordan---");
            isLoadMore = false;
            mShouldClear = true;
            isLastPage = false;
            requestData();
        }else{
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRankPullToRefreshListView.onRefreshComplete();
                }
            },100);
        }

    }

    /**
     * Hides the fragment instead of removing it, so its rows and flags are kept for the next time
     * it is shown. commitAllowingStateLoss also lets this run after the activity state has been
     * saved.
     */
    private void finishGroupRank(){
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(TREASUREGROUPRANK);
        FragmentTransaction ft = fm.beginTransaction();
        if (fragment != null && !fragment.isHidden()) {
            ft.hide(fragment);
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
