/*
 * Shows a user's short-video works as a two-column list, fetched page by page through the
 * user-product core, with results arriving as IShenquClient response and error events.
 * onCreateView sets the sort label and issues a fresh first-page request. Pulling down repeats
 * that reset, and the endless scroll listener asks for further pages with the server cursor kept
 * in serverContex until a response marks the last page. Each response is paired into rows by the
 * inner adapter, which binds two cells per row and opens the video player on tap. When another
 * user's page is shown, the number of requests is sent as a statistic on destroy.
 */
package com.yy.mobile.ui.profile.anchor;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras_view.DynamicHeightImageView;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.util.DimenConverter;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.ent.EntError;
import com.garvato.core.shenqu.IShenquClient;
import com.garvato.core.shenqu.ShenquDetailMarshall;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.userproduct.IUserProductCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 神趣
 */
public class UserProductFragment extends UserBaseFragment {
    private ShenquListAdapter mAdapter;
    /**
     * Raised by both loadData and freshData. onDestroy sends it and resets it only when the shown
     * user is not the logged-in one.
     */
    private int loadDataCounts;//统计加载了多少次

    /**
     * 每次请求的条数,一行显示2条.
     */
    private static final int pageSize = 20;
    /**
     * Pixel height of every cell image, computed once in initHeight and applied to both image
     * views in getView.
     */
    private int doubleHeight;

    /**
     * User whose works are requested. It is compared with the logged-in user to pick the
     * empty-state text and to decide whether statistics are sent.
     */
    private long userId;
    /**
     * 0 最热 1 最新
     */
    private int sortType;

    /**
     * These keys serve both the fragment arguments and the saved instance state.
     */
    public static final String BUNDLE_ANCHOR_UID = "bundle_anchor_uid";
    public static final String BUNDLE_ANCHOR_TYPE = "bundle_anchor_type";
    /**
     * Set from the response flag. While true, shouldLoadData refuses further pages.
     */
    private boolean isLastPage = false;

    /**
     * Set by freshData so that the next accepted response empties the list before adding rows. It
     * is cleared right after, so later pages append.
     */
    private boolean shouldClear = false;
    /**
     * Cursor passed to reqAnchorArtisticWork. freshData sets it to null for the first page, and
     * each accepted response stores the returned ctx, or "" once the last page is reached.
     */
    private String serverContex = "";

    public static UserProductFragment newInstance(long userId, int SortType) {
        UserProductFragment fragment = new UserProductFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(BUNDLE_ANCHOR_UID, userId);
        bundle.putInt(BUNDLE_ANCHOR_TYPE, SortType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, userId and sortType keep their default of 0.
        if (getArguments() != null) {
            userId = getArguments().getLong(BUNDLE_ANCHOR_UID);
            sortType = getArguments().getInt(BUNDLE_ANCHOR_TYPE);
        }

        // Runs here because initHeight reads the window metrics through getActivity().
        initHeight();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Saved state overrides the arguments; a missing key falls back to the value already held.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getLong(BUNDLE_ANCHOR_UID, userId);
            sortType = savedInstanceState.getInt(BUNDLE_ANCHOR_TYPE, sortType);
        }
        // Only 0 selects the hottest label; any other value shows newest.
        if (sortType == 0) {
            setMoreText("最热");
        } else {
            setMoreText("最新");
        }
        // The adapter is created before the first request so the response handler has a list to
        // fill. The header stays hidden until a successful response for this sort order shows it.
        initViewConfig();
        freshData();
        mHeaderView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //只统计查看他人主页时的加载次数
        if (userId != CoreManager.getAuthCore().getUserId()) {
            MLog.debug(this, "loadDataCounts:" + loadDataCounts);
            Property property = new Property();
            property.putString("key1", "" + loadDataCounts);
            CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "52504", "0003", property);
            loadDataCounts = 0;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(BUNDLE_ANCHOR_UID, userId);
        outState.putInt(BUNDLE_ANCHOR_TYPE, sortType);
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                loadData();
            }
        };
    }

    private void initHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Two columns share the screen width minus a 2dp gap, and the image height is 10/11 of one
        // column. Example: 1080 px wide with 2dp = 6 px gives (1080 - 6) / 2 = 537, then 537 * 10
        // / 11 = 488 px.
        int dWidth = (dm.widthPixels - DimenConverter.dip2px(getActivity(), 2)) / 2;
        doubleHeight = dWidth * 10 / 11;
    }

    /**
     * Requests the next page from serverContex without touching the list. The result comes back
     * through onQueryAnchorArtisticWorksRsp.
     */
    private void loadData() {
        loadDataCounts++;
        IUserProductCore userProductCore = CoreManager.getCore(IUserProductCore.class);
        if (userProductCore != null) {
            userProductCore.reqAnchorArtisticWork(userId, pageSize, sortType, serverContex);
        }
    }

    /**
     * Resets paging state before the request. Existing rows remain visible until the response
     * arrives and shouldClear empties them.
     */
    private void freshData() {
        loadDataCounts++;
        shouldClear = true;
        // null marks a first-page request here, whereas "" is stored once the last page is known.
        serverContex = null;
        isLastPage = false;
        IUserProductCore userProductCore = CoreManager.getCore(IUserProductCore.class);
        if (userProductCore != null) {
            userProductCore.reqAnchorArtisticWork(userId, pageSize, sortType, serverContex);
        }
    }

    private void initViewConfig() {
        mAdapter = new ShenquListAdapter(getContext());
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                freshData();
                checkNetToast();
            }

            // Paging is driven by the endless scroll listener, so pull-up does nothing.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        mEndlessListScrollListener.setListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                loadData();
            }

            @Override
            public boolean shouldLoadData() {
                // On the last page no request is made. onLoadComplete is still called after 500 ms
                // so the listener leaves its loading state.
                if (isLastPage) {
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

        // PauseOnScrollListener forwards scroll events to the endless listener, so image pausing
        // and paging both see them.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageManager.instance(), true, true, mEndlessListScrollListener));
    }

    @CoreEvent(coreClientClass = IShenquClient.class)
    public void onQueryAnchorArtisticWorksRsp(int result, long anchorId, int flag,
                                              String ctx, List<ShenquDetailMarshall> data,
                                              Map<String, String> extendInfo) {
        // Responses that arrive while the fragment is not resumed leave the list and cursor as
        // they were; only the loading and refresh indicators are released.
        if (isResumed()) {
            // On failure the indicators are released. The failure view appears only when no rows
            // are loaded, so rows already shown stay visible.
            if (result != 0) {
                hideStatus();
                mEndlessListScrollListener.onLoadComplete();
                mListView.onRefreshComplete();
                if (mAdapter.getData().isEmpty()) {
                    showLoadFailureAndHideSelector();
                }
            } else {
                // Responses whose sortType extra differs from this fragment's order are ignored
                // entirely, including their indicators.
                int sort = StringUtils.safeParseInt(extendInfo.get("sortType"));
                if (sort == sortType) {
                    mHeaderView.setVisibility(View.VISIBLE);
                    hideStatus();
                    // Clearing happens only on the first accepted response after freshData, so the
                    // refreshed page replaces the old rows instead of appending to them.
                    if (shouldClear) {
                        mAdapter.getData().clear();
                        shouldClear = false;
                    }
                    // Flag 1 marks the last page, and the cursor is then emptied.
                    isLastPage = flag == 1 ? true : false;
                    if (isLastPage) {
                        serverContex = "";
                    } else {
                        serverContex = ctx;
                    }

                    // Appends the new works as paired rows after any rows already held.
                    mAdapter.setData(data);
                    mEndlessListScrollListener.onLoadComplete();
                    mListView.onRefreshComplete();
                    mAdapter.notifyDataSetChanged();
                    // An empty result shows one no-data text for the user's own page and another
                    // for someone else's.
                    if (mAdapter.getCount() == 0) {
                        int shenquTips = R.string.his_no_production_yet;
                        if (userId == CoreManager.getAuthCore().getUserId()) {
                            shenquTips = R.string.my_no_production_yet;
                        }
                        showNoDataAndHideSelector(R.drawable.img_no_live_data, shenquTips);
                    } else {
                        mTopMune.setVisibility(View.INVISIBLE);
                    }
                    // The footer is removed first so it is never added twice. It is re-added, not
                    // selectable, only on the last page when rows exist; otherwise it stays
                    // removed.
                    if (isLastPage && mFootView != null && mAdapter.getCount() > 0) {
                        mListView.getRefreshableView().removeFooterView(mFootView);
                        mListView.getRefreshableView().addFooterView(mFootView, null, false);
                    } else {
                        mListView.getRefreshableView().removeFooterView(mFootView);
                    }
                }
            }
        } else {
            mEndlessListScrollListener.onLoadComplete();
            mListView.onRefreshComplete();
        }
    }

    @CoreEvent(coreClientClass = IShenquClient.class)
    public void onQueryAnchorArtisticWorksError(EntError error) {
        MLog.error(this, " == onQueryAnchorArtisticWorksError == " + error);
        // The event can arrive before the views exist, so it returns early in that case.
        if (mListView == null || mEndlessListScrollListener == null) {
            return;
        }
        mEndlessListScrollListener.onLoadComplete();
        mListView.onRefreshComplete();
        if (mAdapter.getData().isEmpty()) {
            showLoadFailureAndHideSelector();
        }
    }

    /**
     * Each list row holds two works, one per column, built from the flat server list by setData.
     */
    private class ShenquListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<ShenquDataOfLayout> mAllData;
        private Context mContext;

        public ShenquListAdapter(Context context) {
            mAllData = new ArrayList<ShenquDataOfLayout>();
            mInflater = LayoutInflater.from(context);
            mContext = context;
        }

        @Override
        public int getCount() {
            return mAllData.size();
        }

        @Override
        public ShenquDataOfLayout getItem(int position) {
            // Out-of-range positions return null instead of throwing.
            if (position >= 0 && position < mAllData.size()) {
                return mAllData.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShenquDataOfLayout item = mAllData.get(position);
            // Views and listeners are built only for a new row. Each click listener is stored as a
            // tag keyed by its container's id, so a recycled row gets its item swapped instead of
            // a new listener.
            if (convertView == null) {
                SquareViewHolder squareViewHolder = new SquareViewHolder();
                convertView = mInflater.inflate(R.layout.item_product_user_info, null);
                squareViewHolder.container1 = convertView.findViewById(R.id.container1);
                squareViewHolder.videoPicIv1 = (DynamicHeightImageView) convertView.findViewById(R.id.videoPicIv1);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, doubleHeight);
                squareViewHolder.videoPicIv1.setLayoutParams(layoutParams);
                squareViewHolder.videoPlayCountsTv1 = (TextView) convertView.findViewById(R.id.videoPlayCountsTv1);
                squareViewHolder.songName1 = (TextView) convertView.findViewById(R.id.song_name1);

                squareViewHolder.container2 = convertView.findViewById(R.id.container2);
                squareViewHolder.videoPicIv2 = (DynamicHeightImageView) convertView.findViewById(R.id.videoPicIv2);
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, doubleHeight);
                squareViewHolder.videoPicIv2.setLayoutParams(layoutParams);
                squareViewHolder.videoPlayCountsTv2 = (TextView) convertView.findViewById(R.id.videoPlayCountsTv2);
                squareViewHolder.songName2 = (TextView) convertView.findViewById(R.id.song_name2);
                ItemOnClick itemListenerleft = new ItemOnClick();
                squareViewHolder.container1.setOnClickListener(itemListenerleft);
                ItemOnClick itemListenerRight = new ItemOnClick();
                squareViewHolder.container2.setOnClickListener(itemListenerRight);
                convertView.setTag(squareViewHolder.container1.getId(), itemListenerleft);
                convertView.setTag(squareViewHolder.container2.getId(), itemListenerRight);
                convertView.setTag(squareViewHolder);
            }
            SquareViewHolder holder = (SquareViewHolder) convertView.getTag();
            ItemOnClick listenerLeft = (ItemOnClick) convertView.getTag(holder.container1.getId());
            listenerLeft.setItem(item.first);
            ItemOnClick listenerRight = (ItemOnClick) convertView.getTag(holder.container2.getId());
            listenerRight.setItem(item.second);

            holder.songName1.setText(item.first.songname);
            // The play count is shown only when it is a non-empty string of digits; otherwise the
            // text is cleared, which also wipes any value left from a recycled row.
            if (FP.empty(item.first.getWatchCount()) || !TextUtils.isDigitsOnly(item.first.getWatchCount())) {
                holder.videoPlayCountsTv1.setText("");
            } else {
                holder.videoPlayCountsTv1.setText(wrapWatchCount(Integer.parseInt(item.first.getWatchCount())) + "次");
            }
            ImageManager.instance().loadImage(item.first.snapshoturl, holder.videoPicIv1, ImageConfig.defaultImageConfig(), R.drawable.icon_default_shenqu);
            // A row with an odd last work hides the right cell as INVISIBLE, so it still takes up
            // space and the left cell keeps its half width.
            if (item.second == null) {
                holder.container2.setVisibility(View.INVISIBLE);
            } else {
                holder.container2.setVisibility(View.VISIBLE);
                holder.songName2.setText(item.second.songname);
                if (FP.empty(item.second.getWatchCount()) || !TextUtils.isDigitsOnly(item.second.getWatchCount())) {
                    holder.videoPlayCountsTv2.setText("");
                } else {
                    holder.videoPlayCountsTv2.setText(wrapWatchCount(Integer.parseInt(item.second.getWatchCount())) + "次");
                }
                ImageManager.instance().loadImage(item.second.snapshoturl, holder.videoPicIv2, ImageConfig.defaultImageConfig(), R.drawable.icon_default_shenqu);
            }
            return convertView;
        }

        /**
         * Groups works in pairs and appends the rows. For example, 5 works give the rows (0,1),
         * (2,3) and (4,null). A null list adds nothing.
         */
        public void setData(List<ShenquDetailMarshall> list) {
            if (list != null) {
                int count = list.size();
                for (int i = 0; i < count; i += 2) {
                    ShenquDataOfLayout data = new ShenquDataOfLayout();
                    data.first = list.get(i);
                    if (i + 1 < count) {
                        data.second = list.get(i + 1);
                    } else {
                        data.second = null;
                    }
                    mAllData.add(data);
                }
            }
        }

        public List<ShenquDataOfLayout> getData() {
            return mAllData;
        }

        /**
         * Row model: first is always set, second is null for an unpaired last work.
         */
        private class ShenquDataOfLayout {
            ShenquDetailMarshall first;
            ShenquDetailMarshall second;
        }

        class SquareViewHolder {
            View container1;
            DynamicHeightImageView videoPicIv1;
            TextView videoPlayCountsTv1;
            TextView songName1;

            View container2;
            DynamicHeightImageView videoPicIv2;
            TextView videoPlayCountsTv2;
            TextView songName2;

        }

        /**
         * Holds the work bound to its cell. Taps do nothing while no work is set.
         */
        private class ItemOnClick implements View.OnClickListener {
            ShenquDetailMarshall mItem;

            @Override
            public void onClick(View view) {
                if (mItem != null) {
                    NavigationUtils.toShortVideoDisplayActivity(mContext, mItem.resId, mItem.resurl, null);
                    // The click statistic is sent only when viewing someone else's page, matching
                    // the load-count statistic in onDestroy.
                    if (userId != CoreManager.getAuthCore().getUserId()) {
                        MLog.debug(this, "EVENT_ID_PERSONALPAGE_PRODUCT_CLICK");
                        CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "52504", "0001");
                    }
                }
            }

            public void setItem(ShenquDetailMarshall data) {
                mItem = data;
            }
        }
    }
}
