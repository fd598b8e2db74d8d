/*
 * Shows one anchor's fan ranking as a paged pull-to-refresh list, plus the viewer's own rank and
 * closeness level in a header area. onCreate resolves the anchor id, wires pull-down refresh and
 * endless scrolling, then asks IArtistCore for the viewer's own position and the first page.
 * Results come back through the two @CoreEvent callbacks, which drop any result for a different
 * anchor. pageNo, shouldClear and isLastPage are shared by the refresh, load-more and callback
 * paths. Each request also starts a 6-second timeout that clears the loading UI if no page
 * arrives.
 */
package com.yy.mobile.ui.profile.anchor;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.channel.sendheart.LevelHelp;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.artist.IArtistClient;
import com.garvato.core.artist.IArtistCore;
import com.garvato.core.truelove.TrueLoveInfo;
import com.garvato.core.utils.StringUtils;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 主播粉丝排行榜
 */
public class AnchorFansListActivity extends BaseActivity {
    public static final String ANCHOR_UID = "anchor_uid";
    /**
     * Stays 0 when neither saved state nor the intent carries ANCHOR_UID; both callbacks compare
     * against it to ignore results for other anchors.
     */
    private long anchorId = 0;
    private PullToRefreshListView listView;
    private AnchorFansListAdapter fansListAdapter;
    /**
     * One-based page number sent with each request; pull-down resets it to 1 and each load-more
     * adds one.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Once true, shouldLoadData refuses further load-more requests until a pull-down resets it.
     */
    private boolean isLastPage = false;
    private EndlessListScrollListener mEndlessListScrollListener;
    /**
     * True for the first load and for pull-down, so updateData replaces the rows; false for
     * load-more, so rows are appended and an empty page ends paging.
     */
    private boolean shouldClear = true;
    private View layoutPosition;
    private RecycleImageView myQinmiduLv;
    private TextView myQinmidu;
    private TextView myRank;
    /**
     * Created on demand by showListStatusForTimeout and set to null when a page response arrives,
     * so null means no timeout is pending.
     */
    private Handler hideLoadingHandler;
    private Runnable hideLoadingCb;
    private Bundle savedState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        setContentView(R.layout.layout_anchor_fans_list);

        // On recreation the saved anchor id takes priority over the intent extra.
        if (savedState != null) {
            anchorId = savedState.getLong(ANCHOR_UID);
        } else {
            anchorId = getIntent().getLongExtra(ANCHOR_UID, 0);
        }
        MLog.debug("AnchorFans", "AnchorFansListActivity anchorId=" + anchorId);

        layoutPosition = findViewById(R.id.layout_position);
        myQinmiduLv = (RecycleImageView) findViewById(R.id.my_qinmidu_lv);
        myQinmidu = (TextView) findViewById(R.id.my_qinmidu);
        myRank = (TextView) findViewById(R.id.my_rank);

        SimpleTitleBar mTitleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setTitlte("粉丝排行榜");

        listView = (PullToRefreshListView) findViewById(R.id.anchor_fans_list_view);
        // Only the header pulls to refresh; further pages come from the endless scroll listener.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setScrollingWhileRefreshingEnabled(true);

        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        fansListAdapter = new AnchorFansListAdapter(this, data);
        listView.setAdapter(fansListAdapter);
        fansListAdapter.notifyDataSetChanged();
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no network the header spinner must still be stopped, so onRefreshComplete
                // is posted after 500 ms instead of sending a request.
                if (!checkNetToast()) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 500);
                } else {
                    // Resets paging before re-querying, so the first page replaces the current
                    // rows and load-more works again.
                    shouldClear = true;
                    pageNo = 1;
                    isLastPage = false;
                    CoreManager.getCore(IArtistCore.class).queryMyFansListInfo(CoreManager.getAuthCore().getUserId(), anchorId);
                    reqFansList();
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //脚部区域上拉不需要刷新
            }
        });

        mEndlessListScrollListener = new EndlessListScrollListener((StatusLayout) findViewById(R.id.status_container));
        mEndlessListScrollListener.setListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public boolean shouldLoadData() {
                // Returning false also posts onLoadComplete after 500 ms so the footer indicator
                // does not stay visible.
                if (isLastPage || !isNetworkAvailable()) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mEndlessListScrollListener.onLoadComplete();
                        }
                    }, 500);
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public void onLoadData() {
                // Marks this as an append and moves to the next page before requesting it.
                shouldClear = false;
                pageNo++;
                reqFansList();
            }
        });
        listView.setOnScrollListener(mEndlessListScrollListener);

        // The initial load sends the same two queries as a pull-down: the viewer's own position
        // and page 1.
        CoreManager.getCore(IArtistCore.class).queryMyFansListInfo(CoreManager.getAuthCore().getUserId(), anchorId);
        reqFansList();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the anchor id across recreation; paging state is not saved and restarts at page 1.
        outState.putLong(ANCHOR_UID, anchorId);
    }

    /**
     * Every page request restarts the timeout, whether it comes from the first load, a pull-down,
     * load-more or reload.
     */
    private void reqFansList() {
        CoreManager.getCore(IArtistCore.class).queryAnchorFansList(anchorId, pageNo, pageSize);
        showListStatusForTimeout();
    }

    /**
     * If no page response cancels it within 6000 ms, the callback hides the status view and stops
     * both the footer and header indicators. When the list is still empty, it shows a reload
     * prompt if the user is logged in but disconnected, and a login prompt otherwise.
     */
    private void showListStatusForTimeout() {
        if (hideLoadingHandler == null) {
            hideLoadingHandler = new Handler();
            hideLoadingCb = new Runnable() {
                @Override
                public void run() {
                    hideStatus();
                    mEndlessListScrollListener.onLoadComplete();
                    listView.onRefreshComplete();
                    if (fansListAdapter.getData().isEmpty()) {
                        if (CoreManager.getAuthCore().isDisconnectButHaveLogined()) {
                            showReload(R.drawable.icon_error, R.string.click_screen_reload);
                        } else {
                            showReload(R.drawable.icon_neirongkong, R.string.click_login);
                        }
                    }
                }
            };
        } else {
            // Cancels the earlier pending callback so that only one timeout is live at a time.
            hideLoadingHandler.removeCallbacks(hideLoadingCb);
        }
        if (isLogined()) {
            hideLoadingHandler.postDelayed(hideLoadingCb, 6000);
        } else {
            // When not logged in there is nothing to wait for, so the timeout handling runs
            // immediately.
            hideLoadingCb.run();
        }
    }

    /**
     * Clears or appends according to shouldClear, then stops both the pull-down and load-more
     * indicators. The anchor id is passed to the adapter before the rows are added.
     */
    private synchronized void updateData(List<Map<String, String>> fansList) {
        if (shouldClear) {
            fansListAdapter.getData().clear();
        }

        fansListAdapter.setAnchorId(anchorId);
        fansListAdapter.getData().addAll(fansList);
        fansListAdapter.notifyDataSetChanged();
        listView.onRefreshComplete();
        mEndlessListScrollListener.onLoadComplete();
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogined()) {
                    if (isNetworkAvailable()) {
                        // The loading view is shown only with a network, but the request and its
                        // timeout are started either way.
                        showLoading();
                    }
                    reqFansList();
                } else {
                    /** 点击登录 */
                    showLoginDialog();
                }
            }
        };
    }

    @CoreEvent(coreClientClass = IArtistClient.class)
    public void onMyFansListInfo(int result, long uid, long anchorId, Map<String, String> mInfo, int limit) {
        MLog.debug("AnchorFans", "AnchorFansListActivity onMyFansListInfo result=" + result);
        if (CoreManager.getAuthCore().getUserId() == uid && this.anchorId == anchorId && result == 0 && CoreManager.getAuthCore().getUserId() != this.anchorId) {
            if (mInfo.get("isfans") != null && mInfo.get("isfans").equals("1")) {
                if (mInfo.get("lv") != null && myQinmiduLv != null) {
                    int lv = Integer.parseInt(mInfo.get("lv").toString());
                    Uint32 currentAnchorId = new Uint32(anchorId);
                    // A viewer who is a true-love user of this anchor gets the true-love level
                    // drawable; other viewers get the closeness level drawable.
                    if (TrueLoveInfo.MyTrueLoveInfo.isTrueLoveUser(currentAnchorId)) {
                        ImageManager.instance().loadImageResource(LevelHelp.getTrueLoveLevelDrawable(lv), myQinmiduLv, ImageConfig.defaultImageConfig());
                    } else {
                        ImageManager.instance().loadImageResource(LevelHelp.getClosnessLevelDrawable(lv), myQinmiduLv, ImageConfig.defaultImageConfig());
                    }
                }
                if (mInfo.get("qinmidu") != null && myQinmidu != null) {
                    myQinmidu.setText(mInfo.get("qinmidu").toString());
                }
                if (!StringUtils.isEmptyString(mInfo.get("id")) && myRank != null) {
                    int id = Integer.parseInt(mInfo.get("id"));
                    // Negative or zero ranks display as 0.
                    if (id <= 0) {
                        id = 0;
                    }
                    // Ranks above a positive limit are capped, so id 57 with limit 50 shows "50+";
                    // with limit 0 the raw id is shown.
                    if (id > limit && limit > 0) {
                        myRank.setText(limit + "+");
                    } else {
                        myRank.setText(id + "");
                    }
                }
                layoutPosition.setVisibility(View.VISIBLE);
            } else {
                layoutPosition.setVisibility(View.GONE);
            }
        } else {
            layoutPosition.setVisibility(View.GONE);
        }

    }

    @CoreEvent(coreClientClass = IArtistClient.class)
    public void onAnchorFansList(int result, long anchorId, List<Map<String, String>> fansList, int pageNo, int pageSize) {
        MLog.debug("AnchorFans", "AnchorFansListActivity onAnchorFansList result=" + result);
        if (this.anchorId == anchorId) {
            hideStatus();
            // Cancelling the timeout stops the 6-second callback from overriding the state set by
            // this response.
            if (hideLoadingHandler != null) {
                hideLoadingHandler.removeCallbacks(hideLoadingCb);
                hideLoadingHandler = null;
                hideLoadingCb = null;
            }

            // A nonzero result shows the reload state and leaves the adapter rows unchanged.
            if (result != 0) {
                showReload(R.drawable.icon_error, R.string.click_screen_reload);
            } else {
                // An empty page after a load-more marks the end and keeps the rows already shown;
                // otherwise it shows the no-data state. Own list and someone else's list use
                // different messages.
                if (BlankUtil.isBlank(fansList)) {
                    if (!shouldClear) {
                        isLastPage = true;
                        mEndlessListScrollListener.onLoadComplete();
                    } else if (this.anchorId == CoreManager.getAuthCore().getUserId()) {
                        showNoData(0, R.string.str_my_no_fans);
                    } else {
                        showNoData(0, R.string.str_ta_no_fans);
                    }
                } else {
                    // A short page means no more data: with pageSize 20, a page of 13 rows sets
                    // isLastPage, so shouldLoadData returns false from then on.
                    if (fansList.size() < pageSize) {
                        isLastPage = true;
                    }
                    updateData(fansList);
                }
            }
        }
    }
}
