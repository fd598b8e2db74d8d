/*
 * Shows one user's replays as a two-column grid, loaded a page at a time from the mobile live core
 * and sorted either hottest first (sortType 0) or newest first (sortType 1). onCreateView builds
 * the adapter and list listeners, then asks for the first page. The endless scroll listener asks
 * for further pages, using the count of replays already shown as the offset, while a pull-down
 * starts again from offset 0 and marks the list for clearing. Replies arrive in
 * onQueryUserReplayList, which drops pages of the other sort order, appends accepted pages in
 * pairs through the adapter and updates the last-page flag, the footer and the empty state.
 */
package com.yy.mobile.ui.profile.anchor;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.ent.EntError;
import com.garvato.core.mobilelive.AnchorReplayInfo;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserReplayFragment extends UserBaseFragment {

    public static final String BUNDLE_ANCHOR_UID = "bundle_anchor_uid";
    public static final String BUNDLE_ANCHOR_TYPE = "bundle_anchor_type";
    /**
     * Incremented for each request rather than each reply, and reset after it is reported in
     * onDestroy.
     */
    private int loadDataCounts; //统计用户加载几页
    /**
     * Replays asked for per request; rows hold two, so a full page fills 10 rows.
     */
    private static final int pageSize = 20;
    /**
     * Cover image height in pixels for both cells of a row, set by initHeight from the screen
     * width.
     */
    private int doubleHeight;

    private ReplayListAdapter mAdapter;
    /**
     * Updated from each accepted reply; while true, the endless scroll listener refuses to load
     * more. freshData resets it.
     */
    private boolean isLastPage = false;
    /**
     * Set by freshData so that the next accepted reply replaces the rows instead of appending to
     * them.
     */
    private boolean shouldClear = false;
    private long userId;
    /**
     * 0 asks for the hottest replays and 1 for the newest; each reply's reported order is also
     * checked against it.
     */
    private int sortType ;
    public static UserReplayFragment newInstance(long anchorId, final int type) {
        UserReplayFragment userReplayFragment = new UserReplayFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(BUNDLE_ANCHOR_UID, anchorId);
        bundle.putInt(BUNDLE_ANCHOR_TYPE,type);
        userReplayFragment.setArguments(bundle);
        return userReplayFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, userId and sortType stay 0.
        if(getArguments()!=null) {
            userId = getArguments().getLong(BUNDLE_ANCHOR_UID);
            sortType = getArguments().getInt(BUNDLE_ANCHOR_TYPE);
        }
        // initHeight needs the activity, which is already attached when onCreate runs.
        initHeight();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Saved values win over the arguments, and the arguments' value is the fallback when a key
        // is missing.
        if(null != savedInstanceState) {
            userId = savedInstanceState.getLong(BUNDLE_ANCHOR_UID,userId);
            sortType = savedInstanceState.getInt(BUNDLE_ANCHOR_TYPE,sortType);
        }
       // The label names the current order: 最热 for sortType 0, 最新 for any other value.
       if(sortType == 0){
           setMoreText("最热");
        }else{
           setMoreText("最新");
        }
        // initViewConfig must run before loadData, because loadData reads its offset from
        // mAdapter, which initViewConfig creates.
        initViewConfig();
        loadData();
        intialHeaderView("所有回放");
        // The header stays hidden until the first accepted reply makes it visible.
        mHeaderView.setVisibility(View.GONE);
        return view ;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The statistic is sent only when the replays shown belong to someone other than the
        // logged-in user. The count covers every page request, including refreshes and retries.
        if(userId != CoreManager.getAuthCore().getUserId()) {
            MLog.debug(this, "loadDataCounts:" + loadDataCounts);
            Property property = new Property();
            property.putString("key1", "" + loadDataCounts);
            CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "52503", "0003", property);
            loadDataCounts = 0;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        outState.putLong(BUNDLE_ANCHOR_UID,userId);
        outState.putInt(BUNDLE_ANCHOR_TYPE,sortType);
    }

    @Override
    public View.OnClickListener getNoMobileLiveDataListener() {
        return  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* 点击后显示加载中 */
                showLoading();
                loadData();
            }
        };
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* 点击后显示加载中 */
                showLoading();
                loadData();
            }
        };
    }

    //根据屏幕宽度计算封面图高度
    private void initHeight(){
        // Example: a 1080 px wide screen where 2 dp converts to 6 px gives each column (1080 - 6)
        // / 2 = 537 px and a cover height of 537 * 10 / 11 = 488 px with integer division.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w_screen = dm.widthPixels;
        int sPadding = DimenConverter.dip2px(getActivity(),2);
        int pisWidth = (w_screen - sPadding) / 2 ;
        doubleHeight = (pisWidth * 10)/11;
    }

    private void loadData() {
        // Counted when the request is sent, so failed or ignored requests are counted too.
        loadDataCounts = loadDataCounts + 1;
        // The offset is the number of replays shown, counting both replays of each row.
        CoreManager.getCore(IMobileLiveCore.class).queryUserReplayList(userId,mAdapter.getListSize(),pageSize,sortType);
    }

    private void freshData(){
        loadDataCounts = loadDataCounts + 1;
        // The rows are cleared only when the reply is accepted, so the old rows stay visible
        // during a refresh. Resetting isLastPage lets scrolling load more pages afterwards.
        shouldClear = true;
        isLastPage = false;
        CoreManager.getCore(IMobileLiveCore.class).queryUserReplayList(userId,0,pageSize,sortType);
    }

    private void initViewConfig() {
        mAdapter = new ReplayListAdapter(getContext());
        // The adapter starts empty; the first page reaches it through onQueryUserReplayList.
        mListView.setAdapter(mAdapter);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                freshData();
                checkNetToast();
            }

            // Loading more is driven by the endless scroll listener, so pull-up does nothing.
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
                // On the last page no request is made. onLoadComplete is still called after 500
                // ms, through a Handler on the current thread's looper, so the listener's loading
                // state is released.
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

        // A list holds only one scroll listener, so the endless listener is handed to
        // PauseOnScrollListener instead of being set on the list directly.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageManager.instance(), true, true, mEndlessListScrollListener));
    }

    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onQueryUserReplayList(int result, AnchorReplayInfo list,Map<String,String> extendInfo){
        // Replies that arrive while this fragment is not resumed are ignored, apart from releasing
        // the loading and refresh indicators.
        if(!isResumed()) {
            mEndlessListScrollListener.onLoadComplete();
            mListView.onRefreshComplete();
            return;
        }
        // A non-zero result is a failure. The indicators stop, and the failure view appears only
        // when no rows are loaded, so a failed later page keeps the rows already shown.
        if (result != 0) {
            hideStatus();
            mEndlessListScrollListener.onLoadComplete();
            mListView.onRefreshComplete();
            if (mAdapter.getData().isEmpty()) {
                showLoadFailureAndHideSelector();
            }
            return;
        }
        // The reply's order entry is turned into sortType codes: "hot" gives 0, and a missing map
        // or entry gives 1. A reply whose order differs from sortType is dropped, so a page in the
        // other order is not shown here.
        int order = 1; //最新标识为1
        if(extendInfo!=null && extendInfo.get("order")!=null && "hot".endsWith(extendInfo.get("order"))){
            order = 0;//最热标识为0
        }
        if(order!=sortType){
            return;
        }

        mHeaderView.setVisibility(View.VISIBLE);
        hideStatus();
        // A pending refresh empties the rows before the new first page is appended.
        if (shouldClear) {
            mAdapter.getData().clear();
            shouldClear = false;
        }
        // A null page is taken as the end of the list; otherwise the page is appended as rows of
        // two.
        boolean isNoData = list == null ? true : false;
        if (isNoData) {
            isLastPage = true;
        } else {
            isLastPage = list.isLastPage();
            mAdapter.setData(list.replayList);
        }
        mEndlessListScrollListener.onLoadComplete();
        mListView.onRefreshComplete();
        mAdapter.notifyDataSetChanged();
        // If the list is still empty after the reply, the no-data view is shown; otherwise
        // mTopMune is hidden.
        if (mAdapter.getCount() == 0) {
            showNoDataForReplay(userId, true);
        } else {
            mTopMune.setVisibility(View.INVISIBLE);
        }

        // On the last page with rows, the footer is removed before it is added back, so it is
        // never attached twice across replies, and it is added as not selectable. In every other
        // case it is removed.
        if (isLastPage && mFootView != null && mAdapter.getCount() > 0) {
            mListView.getRefreshableView().removeFooterView(mFootView);
            mListView.getRefreshableView().addFooterView(mFootView, null, false);
        } else {
            mListView.getRefreshableView().removeFooterView(mFootView);
        }

    }

    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onQueryUserReplayListError(EntError entError){
        MLog.error(this," == onQueryUserReplayListError == "+entError);
        mEndlessListScrollListener.onLoadComplete();
        mListView.onRefreshComplete();
        if (mAdapter.getData().isEmpty()) {
            showLoadFailureAndHideSelector();
        }
    }

    /**
     * Keeps replays in rows of two. Each list position is one row, so getCount gives the number of
     * rows, not the number of replays.
     */
    private class ReplayListAdapter extends BaseAdapter {

        private List<ReplayDataOfLayout> mAllData;
        private LayoutInflater mInflater;
        private Context mContext;
        public ReplayListAdapter(Context context){
            mAllData = new ArrayList<ReplayDataOfLayout>();
            mInflater = LayoutInflater.from(context);
            mContext = context;
        }

        @Override
        public int getCount() {
            return mAllData.size();
        }

        @Override
        public ReplayDataOfLayout getItem(int position) {
            // Positions out of range give null instead of throwing.
            return (position < 0 || position >= mAllData.size()) ? null : mAllData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Unlike getItem, this indexes mAllData directly, so the position must be in range.
            ReplayDataOfLayout item = mAllData.get(position);

            ItemOnClick itemListenerleft;
            ItemOnClick itemListenerRight;

            ReplayListAdapter.SquareViewHolder squareViewHolder;
            // A new row view gets one click listener per cell, stored as view tags keyed by each
            // container's id, beside the holder kept under the default tag. A recycled view reuses
            // these and only rebinds the items.
            if (convertView == null) {
                squareViewHolder = new ReplayListAdapter.SquareViewHolder();
                convertView = mInflater.inflate(R.layout.item_replay_user_info, null);
                squareViewHolder.container1 = convertView.findViewById(R.id.container1);
                squareViewHolder.videoPicIv1 = (DynamicHeightImageView) convertView.findViewById(R.id.videoPicIv1);
                // Both covers take the full cell width and the height computed by initHeight.
                squareViewHolder.videoPicIv1.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, doubleHeight));
                squareViewHolder.videoPlayCountsTv1 = (TextView) convertView.findViewById(R.id.videoPlayCountsTv1);
                squareViewHolder.replayName1 = (TextView) convertView.findViewById(R.id.song_name1);

                squareViewHolder.container2 = convertView.findViewById(R.id.container2);
                squareViewHolder.videoPicIv2 = (DynamicHeightImageView) convertView.findViewById(R.id.videoPicIv2);
                squareViewHolder.videoPicIv2.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, doubleHeight));
                squareViewHolder.videoPlayCountsTv2 = (TextView) convertView.findViewById(R.id.videoPlayCountsTv2);
                squareViewHolder.replayName2 = (TextView) convertView.findViewById(R.id.song_name2);

                itemListenerleft = new ItemOnClick();
                squareViewHolder.container1.setOnClickListener(itemListenerleft);

                itemListenerRight = new ItemOnClick();
                squareViewHolder.container2.setOnClickListener(itemListenerRight);

                convertView.setTag(squareViewHolder.container1.getId(), itemListenerleft);
                convertView.setTag(squareViewHolder.container2.getId(), itemListenerRight);
                convertView.setTag(squareViewHolder);
            }
            squareViewHolder = (ReplayListAdapter.SquareViewHolder) convertView.getTag();

            itemListenerleft = (ItemOnClick) convertView.getTag(squareViewHolder.container1.getId());
            // item.second may be null; the right listener then holds null, and clicking it does
            // nothing.
            itemListenerleft.setItem(item.first);
            itemListenerRight = (ItemOnClick) convertView.getTag(squareViewHolder.container2.getId());
            itemListenerRight.setItem(item.second);

            squareViewHolder.replayName1.setText(item.first.title);
            // The count shown is recorded viewers plus guests, formatted by wrapWatchCount and
            // followed by 人.
            squareViewHolder.videoPlayCountsTv1.setText(wrapWatchCount(item.first.record_viewer+item.first.guestCount) + "人");
            ImageManager.instance().loadImage(item.first.image_url, squareViewHolder.videoPicIv1, ImageConfig.defaultImageConfig(), R.drawable.default_mob_live_drawable);
            if (item.second == null){
                // INVISIBLE rather than GONE, so the empty cell keeps its space in the row.
                squareViewHolder.container2.setVisibility(View.INVISIBLE);
            } else {
                squareViewHolder.container2.setVisibility(View.VISIBLE);
                squareViewHolder.replayName2.setText(item.second.title);
                squareViewHolder.videoPlayCountsTv2.setText(wrapWatchCount(item.second.record_viewer+item.second.guestCount) + "人");
                ImageManager.instance().loadImage(item.second.image_url, squareViewHolder.videoPicIv2, ImageConfig.defaultImageConfig(), R.drawable.default_mob_live_drawable);
            }

            return convertView;
        }

        /**
         * The number of replays shown, counting both replays of each row.
         */
        public int getListSize(){
            // Example: rows (a,b), (c,d), (e,null) count 2 + 2 + 1 = 5, which loadData uses as the
            // offset of the next page.
            int count = 0;
            if (mAllData != null) {
                for (ReplayDataOfLayout row : mAllData) {
                    count += row.second == null ? 1 : 2;
                }
            }
            return count;
        }

        public void setData(List<AnchorReplayInfo.AnchorReplayPageInfo> data) {
            if (data != null) {
                int len = data.size();
                // Items are paired in order, and an odd count leaves the last row with a null
                // second. Example: 5 replays give rows (0,1), (2,3), (4,null). Rows are only ever
                // appended here.
                for(int i=0;i<len;i+=2){
                    ReplayDataOfLayout itemData = new ReplayDataOfLayout();
                    itemData.first = data.get(i);
                    int secondIndex = i+1;
                    if (secondIndex>=len){
                        itemData.second = null;
                    }else {
                        itemData.second = data.get(secondIndex);
                    }
                    mAllData.add(itemData);
                }
            }
        }

        /**
         * Returns the live list, not a copy; the fragment clears it directly on refresh and checks
         * it for emptiness on failures.
         */
        public List<ReplayDataOfLayout> getData() {
            return mAllData;
        }


        private class ReplayDataOfLayout{
            AnchorReplayInfo.AnchorReplayPageInfo first;
            AnchorReplayInfo.AnchorReplayPageInfo second;
        }

        class SquareViewHolder {
            DynamicHeightImageView videoPicIv1;
            DynamicHeightImageView videoPicIv2;
            TextView videoPlayCountsTv1;
            TextView videoPlayCountsTv2;

            TextView replayName1;
            TextView replayName2;

            View container1;
            View container2;
        }

        /**
         * One listener per cell of a row view; getView resets its item each time the view is
         * bound.
         */
        private class ItemOnClick implements View.OnClickListener{
            AnchorReplayInfo.AnchorReplayPageInfo mItem;
            @Override
            public void onClick(View view) {
                if (mItem!=null){
                    String title = mItem.title;
                    EntUserInfo mEntUserInfo = CoreManager.getCore(IProfileCore.class).getCachedProfileInfo(mItem.anchorUid);
                    // The replay type passed to navigation is 6 when the anchor's cached profile
                    // has userType 1, and 5 otherwise, including when no profile is cached.
                    int  i = 5;//because not sure, then put default;
                    if (mEntUserInfo == null){
                        i = 5;
                    } else if(mEntUserInfo.userType == 1) {
                        i = 6;
                    } else {
                        i = 5;
                    }
                    NavigationUtils.toMobileLiveReplayWithTitle(mContext,mItem.live_id, mItem.anchorUid, mItem.video_url,mItem.image_url, title,i);
                    //统计点击事件
                    if(userId != CoreManager.getAuthCore().getUserId()) {
                        MLog.debug(this, "EVENT_ID_PERSONALPAGE_REPLAY_CLICK");
                        CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "52503", "0001");
                    }
                }
            }
            public void setItem(AnchorReplayInfo.AnchorReplayPageInfo item) {
                mItem = item;
            }

        }

    }
}
