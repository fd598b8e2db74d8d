/*
 * Lists the favourite songs of the user whose uid comes in the launching intent, defaulting to 0,
 * with pull-to-refresh and endless scrolling. Requests go through the shenqu core with an explicit
 * page number and size of 20. The reply arrives as onQueryShenquFavorList, which fills the adapter
 * or shows a failure or empty state. mPageNo only advances inside updateData, when a reply is not
 * the last page, so a scroll load re-requests the same number until a reply arrives. Offline, the
 * list kept in FavorSongCache is replayed through the same reply handler.
 */
package com.yy.mobile.ui.profile.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.shenqu.IShenquClient;
import com.garvato.core.shenqu.IShenquCore;
import com.garvato.core.shenqu.ShenquDetailMarshall;
import com.garvato.yylive.R;

import java.util.List;

public class FavorSongActivity extends BaseActivity {
    private PullToRefreshListView mListView;
    private EndlessListScrollListener mEndlessListScrollListener;

    //数据相关
    private int mPageNo = 1;
    private int mPageSize =20;
    private MyFavorSongAdapter mAdapter;
    private boolean isLastPage = false;
    private boolean shouldClear = true;
    /**
     * Whose favourites are shown; compared with the logged-in uid to choose the empty-list text.
     */
    private long uid=0;

    private Handler hideLoadingHandler;
    private Runnable hideLoadingCb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favor_song);
        Intent intent = getIntent();
        if (intent!=null){
            uid=intent.getLongExtra("uid",0);
        }
        MLog.info(this,"zg, get uid = " + uid);
        initTitleBar();
        initListView();
        reqQuerySongFavorLoading();
    }

    private void initTitleBar() {
        SimpleTitleBar mTitleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavorSongActivity.this.finish();
            }
        });
        mTitleBar.setTitlte("\u6536\u85cf\u7684\u795e\u66f2");
    }

    private void initListView() {
        mListView = (PullToRefreshListView) findViewById(R.id.favorSonglist);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setScrollingWhileRefreshingEnabled(true);

        mAdapter = new MyFavorSongAdapter(getContext(),uid);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageManager.instance(), true, true,mEndlessListScrollListener));
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Online, restart at page 1 and replace the rows; offline, only close the refresh
                // spinner after 500 ms.
                if (checkNetToast()) {
                    shouldClear = true;
                    mPageNo = 1;
                    reqQuerySongFavor(mPageNo,mPageSize);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mListView.onRefreshComplete();
                        }
                    }, 500);
                    checkNetToast();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        mEndlessListScrollListener = new EndlessListScrollListener((StatusLayout)findViewById(R.id.status_container));
        mEndlessListScrollListener.setListener(new EndlessListScrollListener.EndlessListener() {

            @Override
            public void onLoadData() {
                // The page number is not changed here because updateData already advanced it after
                // the previous reply. Example: page 1 arrives with isEnd false, mPageNo becomes 2,
                // and this call asks for page 2 of 20.
                shouldClear = false;
                reqQuerySongFavor(mPageNo,mPageSize);
            }

            @Override
            public boolean shouldLoadData() {
                // Refuses after a last-page reply or when offline, and closes the load-more state
                // 500 ms later.
                if (isLastPage || !isNetworkAvailable()){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mEndlessListScrollListener.onLoadComplete();
                        }
                    }, 500);
                    return false;
                }
                return true;
            }
        });
        mListView.setOnScrollListener(mEndlessListScrollListener);
    }

    /**
     * 请求收藏的音频(神曲)列表
     * @param pageNo
     * @param pageSize
     */
    private void reqQuerySongFavor(int pageNo, int pageSize) {
        // Online, the request is sent only when the core is available, and only then is the
        // 6-second timeout armed. Offline, both indicators close after 500 ms. If a cached list
        // exists, it replaces the rows through the reply handler with result 0 and isEnd false,
        // and the status view is hidden after 500 ms. Otherwise a reload prompt stays visible.
        if (isNetworkAvailable()) {
            MLog.debug(this, "reqQuerySongFavor mPageNo=%d,mPageSize=%d",pageNo,pageSize);
            IShenquCore core = CoreManager.getCore(IShenquCore.class);
            if (core != null) {
                core.reqQueryShenquFavorList(uid, pageNo, pageSize);
                showListStatusForTimeout();
            }
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEndlessListScrollListener.onLoadComplete();
                    mListView.onRefreshComplete();
                }
            }, 500);
            // 没有网的提示
            boolean isHideStatus = true;
            // 有网的时候需要控制加载的转圈的显示时间，因此不能走这个逻辑
            if (FavorSongCache.newInstance().getCache() != null) {
                shouldClear = true;
                onQueryShenquFavorList(0, FavorSongCache.newInstance().getCache(), false);
            } else {
                showReload(R.drawable.icon_error, R.string.click_screen_reload);
                isHideStatus = false;
            }
            if (isHideStatus) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideStatus();
                    }
                }, 500);
            }
        }
    }

    /**
     * Besides clearing or appending per shouldClear, stores the received list as the cache, so the
     * cache holds the most recent page rather than every row shown. The page number advances only
     * when isEnd is false: mPageNo 3 with isEnd false becomes 4, and with isEnd true stays 3.
     */
    private synchronized void updateData(List<ShenquDetailMarshall> list, boolean isEnd) {
        if (shouldClear) {
            mAdapter.getData().clear();
        }
        FavorSongCache.newInstance().setCache(list);
        isLastPage = isEnd;
        mPageNo = isLastPage ? mPageNo : mPageNo + 1;
        mAdapter.getData().addAll(list);
        mAdapter.notifyDataSetChanged();
        mListView.onRefreshComplete();
        mEndlessListScrollListener.onLoadComplete();
    }

    @CoreEvent(coreClientClass = IShenquClient.class)
    public void onQueryShenquFavorList(int result, List<ShenquDetailMarshall> list,boolean isEnd){
        MLog.debug(this, "onQueryShenquFavorList result=%d,list=%s,isEnd=%s",result,list,isEnd);
        // The pending timeout is cancelled and dropped so it cannot fire over the new rows. A
        // non-zero result shows the reload prompt and leaves the rows and page number untouched.
        hideStatus();

        if (hideLoadingHandler != null) {
            hideLoadingHandler.removeCallbacks(hideLoadingCb);
            hideLoadingHandler = null;
            hideLoadingCb = null;
        }

        if (result!=0){
            showDataLoadFail();
        }else{
            updateData(list,isEnd);
            // The empty check uses the whole adapter after the merge, and the text differs when
            // the list belongs to someone other than the logged-in user.
            if (BlankUtil.isBlank(mAdapter.getData())) {
                if (uid==CoreManager.getAuthCore().getUserId()){
                    showNoData(0, R.string.str_shenqu__favor_empty_tip);
                }else{
                    showNoData(0, R.string.str_shenqu__favor_ta_empty_tip);
                }
            }
        }
    }

    private void showDataLoadFail() {
        showReload();
    }

    @Override
    public View.OnClickListener getLoadListener() {
        // A click on the reload prompt restarts from page 1 with the loading indicator.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageNo = 1;
                reqQuerySongFavorLoading();
            }
        };
    }

    /**
     * Reloads from page 1 on every login, whatever the uid.
     */
    @Override
    public void onLoginSucceed(long uid) {
        super.onLoginSucceed(uid);
        mPageNo = 1;
        shouldClear = true;
        reqQuerySongFavorLoading();
    }

    private void reqQuerySongFavorLoading() {
        // Shows the loading view without checking the network; reqQuerySongFavor makes that check
        // and settles the status on its offline path.
        showLoading();
        reqQuerySongFavor(mPageNo, mPageSize);
    }

    /**
     * Arms a 6-second fallback whatever the login state; if it fires while the adapter has no
     * rows, the reload prompt is shown. A repeated call before a reply cancels the earlier post,
     * so only one is pending.
     */
    private void showListStatusForTimeout() {
        if (hideLoadingHandler == null) {
            hideLoadingHandler = new Handler();
            hideLoadingCb = new Runnable() {
                @Override
                public void run() {
                    hideStatus();
                    mEndlessListScrollListener.onLoadComplete();
                    mListView.onRefreshComplete();
                    if (mAdapter.getData().isEmpty()) {
                        showDataLoadFail();
                    }
                }
            };
        } else {
            hideLoadingHandler.removeCallbacks(hideLoadingCb);
        }
        hideLoadingHandler.postDelayed(hideLoadingCb, 6000);
    }

    @CoreEvent(coreClientClass = IShenquClient.class)
    public void onAddShenquFavor(int result, long sid) {
        MLog.debug(this, "onAddShenquFavor");
        // A successful add reloads from page 1 and replaces the rows.
        if (result == 0) {
            mPageNo = 1;
            shouldClear = true;
            reqQuerySongFavorLoading();
        }
    }

    @CoreEvent(coreClientClass = IShenquClient.class)
    public void onCancelShenquFavor(int result, long id) {
        MLog.debug(this, "onCancelShenquFavor");
        // A successful cancel reloads from page 1 and replaces the rows.
        if (result == 0) {
            mPageNo = 1;
            shouldClear = true;
            reqQuerySongFavorLoading();
        }
    }
}
