/*
 * Shows live rooms in a two-column staggered grid fed by two different endpoints. A first-page
 * load calls the index endpoint and stores its module id. Each later load raises the page counter
 * and asks the paged endpoint for that module and page, then hands the result to the base list.
 * Both requests send the fixed os and osVersion strings plus the device id read when the list view
 * is built. An optional listener is notified after every load request is issued, and reselecting
 * main tab "0" while this is the parent's tab 1 scrolls up and refreshes.
 */
package com.duowan.fanhe.video.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.duowan.fanhe.apiservice.ResponseDataSubscriber;
import com.duowan.fanhe.base.BaseListFragment;
import com.duowan.fanhe.bean.YYLiveService;
import com.duowan.fanhe.event.MainTabClickOnCheackedEvent;
import com.duowan.fanhe.util.UIUtils;
import com.duowan.fanhe.video.db.remote.YYLiveIndex;
import com.duowan.fanhe.video.db.remote.YYLivePage;
import com.duowan.fanhe.video.support.provider.YYLiveViewProvider;

import me.drakeet.multitype.MultiTypeAdapter;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

import rx.Subscription;

@EFragment(resName = "video_fragment_yylive_index")
public class YYLiveFragment extends BaseListFragment {

    @Bean
    YYLiveService apiService;

    /**
     * Set from the index response and required by the paged endpoint. It stays 0 until an index
     * response arrives.
     */
    private long moduleId;
    private String osVersion = "5.0.0";
    private String os = "hezi";
    private String imei;
    /**
     * The page most recently requested. reset() returns it to 1, and each load-more increments it
     * first, so the first paged request asks for page 2.
     */
    private int page = 1;
    private OnLoadMoreListener onLoadMoreListener;

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    protected void onCreateRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildLayoutPosition(view);
                int margin = UIUtils.dip2px(2f);
                outRect.top = margin;
                outRect.bottom = margin;
                outRect.right = margin;
                outRect.left = margin;
                // Positions 0 and 1 form the first row of the two-column grid, so they get 10dp at
                // the top. For example, position 1 gets 10dp and position 2 gets the 2dp margin.
                if (pos < 2) {
                    outRect.top = UIUtils.dip2px(10f);
                }
            }
        });
        // The device id is read once here and sent as a parameter on every request in onLoadData.
        TelephonyManager TelephonyMgr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        imei = TelephonyMgr.getDeviceId(); //获取智能设备唯一编号
    }

    @Override
    protected void registerRecyclerViewType(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(YYLivePage.YYLiveItem.class, new YYLiveViewProvider());
    }

    @Override
    protected void reset() {
        super.reset();
        page = 1;
    }

    @Override
    protected void onLoadData(String morePage) {
        Subscription s;
        // Empty morePage means a fresh load, which goes to the index endpoint instead of a
        // numbered page.
        if (TextUtils.isEmpty(morePage)) {
            final ResponseSubscriber<YYLiveIndex> subscriber = new ResponseSubscriber<YYLiveIndex>() {

                @Override
                public void onNext(YYLiveIndex yyLivePage) {
                    super.onNext(yyLivePage);
                    yyLivePage.getItems();
                    // Keeps the module id from the index response so later paged requests can name
                    // the module to page through.
                    moduleId = yyLivePage.moduleId;
                }
            };
            s = apiService.getApi().yyliveIndex(os, osVersion, imei).subscribe(subscriber);
        } else {
            page++;
            ResponseDataSubscriber<YYLivePage> subscriber = new ResponseDataSubscriber<YYLivePage>() {
                @Override
                public void onDataResponse(YYLivePage yuYues) {
                    refreshComplete(yuYues);
                }
            };
            s = apiService.getApi().yyliveIndexPage(moduleId, os, osVersion, imei, page).subscribe(subscriber);
        }
        addSubscription(s);
        // Called right after the request is subscribed, for first and later pages alike, not when
        // the data arrives.
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    public void onEventMainThread(MainTabClickOnCheackedEvent event) {
        if (event != null) {
            if ("0".equals(event.getMainTab())) {
                Fragment f = getParentFragment();
                // Unlike TagChildFragment, the direct parent is checked and no visibility flag is
                // consulted. A reselect of main tab "0" with the parent on tab 1 always scrolls up
                // and refreshes.
                if (f != null && f instanceof IndexParentFragment) {
                    IndexParentFragment videoFragment = (IndexParentFragment) f;
                    if (videoFragment.getTabIndex() == 1) {
                        recyclerView.scrollToPosition(0);
                        onRefresh();
                    }
                }
            }
        }
    }

    /**
     * Callback set through setOnLoadMoreListener and fired from onLoadData each time a load is
     * started.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

}
