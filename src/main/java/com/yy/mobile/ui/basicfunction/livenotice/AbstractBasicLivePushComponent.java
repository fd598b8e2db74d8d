/*
 * Abstract popup that lists the user's live push subscriptions, with pull-to-refresh and loading
 * of further pages when scrolled to the end. Every request goes to ILivePushCore.onLivePushList
 * with the current user id, mPageNo and mPageSize. The answer arrives later in
 * onQueryLivePushList, which moves the paging state forward and passes the entries to the adapter.
 * The fields mPageNo, mIsPage and mIsLastPage are shared by the refresh handler, the endless
 * scroll listener, the result handler and onDestroy. Subclasses supply the adapter and a refresh
 * hook through ILivePushOrder.
 */
package com.yy.mobile.ui.basicfunction.livenotice;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.basicfunction.livenotice.model.SubscriptionInfo;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.livepush.ILivePushClient;
import com.garvato.core.livepush.ILivePushCore;
import com.garvato.yylive.R;

import java.util.List;

public abstract class AbstractBasicLivePushComponent extends BasePopupComponent implements ILivePushOrder {
    public static final String TAG="BasicLivePushComponent";

    /**
     * Passed to the adapter with each batch; set true only when the first page is also the final
     * one.
     */
    private boolean mIsLastPage = false;
    /**
     * True once the server has signalled the final page; it stops the endless scroll listener from
     * requesting more.
     */
    private boolean mIsPage = false;
    /**
     * Page number sent with the next request; it goes back to 1 on refresh, login, an empty
     * result, a failure and destroy.
     */
    private int mPageNo = 1;
    /**
     * Fixed number of entries asked for per page.
     */
    private int mPageSize = 50;

    protected PullToRefreshListView mPullToRefreshListView;
    private EndlessListScrollListener mEndlessListScrollListener;
    private LivePushAdapter livePushAdapter;
    protected ListView mListView;
    private ImageView mBack;

    private View rootView;

    /**
     * When the adapter reports a click, the popup is dismissed; onDestroy clears it from the
     * adapter.
     */
    private LivePushAdapter.ILiveNoticeListener listener = new LivePushAdapter.ILiveNoticeListener() {
        @Override
        public void onClick() {
            dismiss();
        }
    };

    protected boolean isLandscape;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is read from the core once, when the fragment is created, to pick the style;
        // onOrientationChanged later updates only the field.
        isLandscape = ICoreManager.getCore(IBasicFunctionCore.class).getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE;
        if(isLandscape){
            setStyle(STYLE_NO_TITLE, R.style.fullscreen_micgragment);}
        else{
            setStyle(STYLE_NO_TITLE, R.style.fullscreen_livenoticeagment);}
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MLog.info(TAG, "onCreateView");
        // Inflating with attachToRoot false lets the container supply layout params without adding
        // the view to it.
        rootView = inflater.inflate(R.layout.fragment_basic_live_push, container ,false);
        mBack = (ImageView) rootView.findViewById(R.id.back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        mPullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_live_push);
        mPullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageManager.instance(), true, true));
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // With the network available, paging restarts from page 1 before the request;
                // otherwise the refresh indicator is closed after 100 ms so it does not keep
                // spinning.
                if (checkNetToast()) {
                    mIsLastPage = false;
                    mIsPage = false;
                    mPageNo = 1;
                    requestData();
                    onRefreshListener();
                } else {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }, 100);
                }
            }
        });

        // A null adapter from the subclass falls back to a default LivePushAdapter built on the
        // child fragment manager.
        livePushAdapter = getAdapter();
        if(livePushAdapter==null){
            livePushAdapter = new LivePushAdapter(getChildFragmentManager(), getActivity());
        }
        mPullToRefreshListView.setAdapter(livePushAdapter);
        mListView = mPullToRefreshListView.getRefreshableView();

        mEndlessListScrollListener = new EndlessListScrollListener((StatusLayout)rootView.findViewById(R.id.status_layout_audience_fragment));
        mEndlessListScrollListener.setListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                // Asks for the page in mPageNo while paging is open; after the final page it only
                // shows a toast.
                if (!mIsPage) {
                    requestData();
                } else {
                    Toast.makeText(getActivity(), "已是最后一页", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public boolean shouldLoadData() {
                // After the final page no load starts, and the listener's loading state is cleared
                // 500 ms later so its indicator goes away.
                boolean canLoad = true;
                if (mIsPage) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mEndlessListScrollListener.onLoadComplete();
                        }

                    }, 500);
                    canLoad = false;
                }
                return canLoad;
            }
        });
        mPullToRefreshListView.setOnScrollListener(mEndlessListScrollListener);
        livePushAdapter.setLiveNoticeListener(listener);

        // The first status view depends on the network: loading when available, the reload view
        // otherwise; the request itself starts in onViewCreated.
        if (isNetworkAvailable()) {
            showLoading(rootView);
        }else {
            showReload(rootView,0,0);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MLog.info(TAG, "onViewCreated");
        // The request starts once the view exists, so the list and scroll listener are ready when
        // the result arrives.
        request();
    }

    /**
     * 横竖屏切换
     * @param landscape
     */
    @Override
    public void onOrientationChanged(boolean landscape) {
        this.isLandscape = landscape;

    }

    /**
     * 请求数据
     */
    public void request() {
        // Starts from page one; unlike pull-to-refresh it leaves mIsPage and mIsLastPage as they
        // are.
        mPageNo=1;
        requestData();
    }

    /**
     * 订阅列表获取
     */
    private void requestData() {
        // Asks for page mPageNo with mPageSize entries.
        ICoreManager.getCore(ILivePushCore.class).onLivePushList(CoreFactory.getCore(IAuthCore.class).getUserId(), mPageNo, mPageSize);
    }
    @Override
    public void onLoginSucceed(long uid) {
        // After a login the list is loaded again from page 1 for the new user id.
        super.onLoginSucceed(uid);
        mPageNo=1;
        requestData();
    }

    @CoreEvent(coreClientClass = ILivePushClient.class)
    public void onQueryLivePushList(int resultCode, int pageNo, int pageFlag, int pageSize, List<SubscriptionInfo> result, long uid) {
        // A resultCode of 0 is handled as success; in both branches the refresh and load
        // indicators are closed.
        if (resultCode == 0) {
            hideStatus();
            mPullToRefreshListView.onRefreshComplete();
            mEndlessListScrollListener.onLoadComplete();
            if (result != null && result.size() > 0) {
                // pageFlag 1 ends paging: on page 1 the last-page flag is set as well, and on any
                // page further loading is blocked. pageFlag 2 means more pages follow, so mPageNo
                // moves to the next page, for example 3 gives 4.
                if (pageFlag == 1) {
                    // The check uses the locally held mPageNo, not the pageNo in the response; for
                    // example, after a refresh mPageNo is 1, so a pageFlag 1 answer marks the list
                    // as last page.
                    if (mPageNo == 1) {
                        mPageNo=1;
                        mIsLastPage = true;
                        mIsPage = true;
                    } else {
                        mPageNo=pageNo;
                        mIsLastPage = false;
                        mIsPage = true;
                    }
                } else if (pageFlag == 2) {
                    mPageNo=pageNo;
                    mPageNo++;
                    mIsLastPage = false;
                    mIsPage = false;
                }
                // Only a non-empty batch reaches the adapter, along with the last-page flag set
                // above.
                livePushAdapter.addData(result, mIsLastPage);
            } else {
                // An empty result resets paging and shows the no-data state without calling the
                // adapter.
                mPageNo=1;
                hideStatus();
                showNoData();
            }
        }else {
            // A failed request also resets to page 1 and shows the no-data state.
            mPageNo=1;
            showNoData();
            mPullToRefreshListView.onRefreshComplete();
            mEndlessListScrollListener.onLoadComplete();
        }
    }

    @Override
    public View.OnClickListener getLoadListener() {
        // The reload button requests page 1 again and switches the status back to loading.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request();
                showLoading(rootView);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paging state is cleared, the adapter loses its dismiss listener, the core is told the
        // list is closed, and this object is removed as a core client.
        mPageNo=1;
        mIsPage = false;
        mIsLastPage = false;
        if(livePushAdapter != null) {
            livePushAdapter.setLiveNoticeListener(null);
        }
        ICoreManager.getCore(ILivePushCore.class).onLiveNoticeListState(false);
        ICoreManager.removeClient(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
