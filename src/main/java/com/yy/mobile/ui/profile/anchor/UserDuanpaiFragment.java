/*
 * Shows one user's short videos as a two-column grid, one page at a time. Each page request goes
 * to IShenquCore with the user id, the page number and a page size of 20. Results come back
 * through the CoreEvent method onProductionListRsp, and the adapter groups them into rows of two
 * items. freshData restarts at page 1 and marks the next response to replace the old rows. The
 * endless scroll listener calls loadData for each following page until the server reports the end,
 * and tapping a cell opens the short video player for that item.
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
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.util.DimenConverter;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.EntError;
import com.garvato.core.ent.v2.EntContextV2;
import com.garvato.core.shenqu.IShenquClient;
import com.garvato.core.shenqu.IShenquCore;
import com.garvato.core.shenqu.ShenquDetailMarshall;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

public class UserDuanpaiFragment extends UserBaseFragment{
    /**
     * Used as the key both for the newInstance argument and for saved state.
     */
    public static final String BUNDLE_ANCHOR_UID = "bundle_anchor_uid";
    private static final int pageSize = 20;
    private long userId;
    /**
     * Next page to request. It only advances after a successful, non-empty response that is not
     * the last page.
     */
    private int mPageNo = 1;
    private boolean isLastPage = false;
    /**
     * Set by freshData so that the first response after a refresh drops the old rows before adding
     * new ones.
     */
    private boolean shouldClear = false;
    private DuanpaiListAdapter mAdapter;
    /**
     * Pixel height for every thumbnail, computed once in initHeight.
     */
    private int doubleHeight;

    public static UserDuanpaiFragment newInstance(long anchorId){
        UserDuanpaiFragment fragment = new UserDuanpaiFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(BUNDLE_ANCHOR_UID, anchorId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, userId stays 0.
        if (getArguments() != null){
            userId = getArguments().getLong(BUNDLE_ANCHOR_UID);
        }
        // Calls getActivity, so the fragment must already be attached when onCreate runs.
        initHeight();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A saved id replaces the argument value; the argument value is used if the saved key is
        // missing.
        if (savedInstanceState != null){
            userId = savedInstanceState.getLong(BUNDLE_ANCHOR_UID, userId);
        }
        // Sets a fixed label on both header copies.
        setMoreText("短拍");
        initViewConfig();
        // Requests page 1 as soon as the view exists; the result arrives in onProductionListRsp.
        freshData();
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(BUNDLE_ANCHOR_UID, userId);
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Retry after a failure. This requests the current mPageNo, which is still the
                // failed page because it only advances on success.
                showLoading();
                loadData();
            }
        };
    }

    private void initHeight(){
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Half the screen width minus a 2 dip gap, with a 10:11 ratio applied. Example: 1080 px
        // width at density 3 gives (1080-6)/2 = 537, and 537*10/11 = 488 px.
        int dWidth = (dm.widthPixels - DimenConverter.dip2px(getActivity(), 2)) / 2;
        doubleHeight = dWidth * 10 / 11;
    }

    private void loadData(){
        // Leaves mPageNo and shouldClear unchanged, so the response is appended as the next page.
        CoreManager.getCore(IShenquCore.class).reqProductionListReq(userId, mPageNo, pageSize);
    }

    private void freshData(){
        mPageNo = 1;
        shouldClear = true;
        isLastPage = false;
        IShenquCore core = CoreManager.getCore(IShenquCore.class);
        if (core != null) {
            core.reqProductionListReq(userId,  mPageNo, pageSize);
        }
    }

    private void initViewConfig(){

        mAdapter = new DuanpaiListAdapter(getContext());
        mListView.setAdapter(mAdapter);
        // The base class sets Mode.DISABLED, so these callbacks only fire if the mode is changed.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                freshData();
                checkNetToast();
            }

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
                // On the last page no request is sent; onLoadComplete is still called after 500 ms
                // so the endless listener is told loading has finished.
                if (isLastPage) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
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
        // Wraps the endless listener, which still receives the scroll events that trigger the next
        // page load.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageManager.instance(), true, true, mEndlessListScrollListener));
    }

    @CoreEvent(coreClientClass = IShenquClient.class)
    public void onProductionListRsp(int result, List<ShenquDetailMarshall> list, boolean isEnd, EntContextV2 context){
        // Responses that arrive while the fragment is not resumed are dropped; only the loading
        // and refresh indicators are cleared.
        if (isResumed()){
            hideStatus();
            mEndlessListScrollListener.onLoadComplete();
            mListView.onRefreshComplete();
            // A result of 0 counts as success; any other code shows the reload view with the
            // pinned bar.
            if(result == 0) {
                // An empty successful response shows the no-data view with the pinned bar,
                // whichever page was requested.
                if (list.size() > 0){
                    if (shouldClear) {
                        mAdapter.getData().clear();
                        shouldClear = false;
                    }
                    // setData appends, pairing items only within this response. A page of 5 adds
                    // rows (1,2), (3,4) and (5,empty), and the next page starts a new row.
                    mAdapter.setData(list);
                    isLastPage = isEnd;
                    // Stays the same on the last page. Otherwise it moves on, so a page 1 not
                    // marked as the end sets mPageNo to 2 for the next loadData.
                    mPageNo = isLastPage? mPageNo : mPageNo+1;
                    mAdapter.notifyDataSetChanged();
                    mTopMune.setVisibility(View.INVISIBLE);
                } else {
                    showNoDataWithTitle(R.drawable.img_no_live_data, R.string.my_no_duanpai_yet);
                }

                // The footer is removed before it is added so it is never attached twice, and it
                // is added as not selectable. It only shows after the last page and only when rows
                // exist.
                if(isLastPage && mFootView != null && mAdapter.getCount() > 0) {
                    mListView.getRefreshableView().removeFooterView(mFootView);
                    mListView.getRefreshableView().addFooterView(mFootView,null, false);
                }else {
                    mListView.getRefreshableView().removeFooterView(mFootView);
                }
            } else {
                showReload();
                mTopMune.setVisibility(View.VISIBLE);
            }

        } else {
            mEndlessListScrollListener.onLoadComplete();
            mListView.onRefreshComplete();
        }
    }

    @CoreEvent(coreClientClass = IShenquClient.class)
    public void onQueryUserVideoListError(EntError entError) {
        MLog.debug(this, " == onQueryUserVideoListError == ");
        hideStatus();
        mEndlessListScrollListener.onLoadComplete();
        mListView.onRefreshComplete();
        mAdapter.notifyDataSetChanged();
        // After an error, rows already shown stay; the reload view only appears if nothing has
        // loaded yet.
        if (mAdapter.isEmpty()) {
            mTopMune.setVisibility(View.VISIBLE);
            showReload();
        }
    }

    private class DuanpaiListAdapter extends BaseAdapter{

        private LayoutInflater mInflater;
        /**
         * Each element holds two consecutive items, one for each grid column.
         */
        private List<ShenquDataOfLayout> mAllData = new ArrayList<>();
        private Context mContext;
        public DuanpaiListAdapter(Context context){
            this.mInflater = LayoutInflater.from(context);
            this.mContext = context;
        }
        @Override
        public int getCount() {
            return mAllData.size();
        }

        @Override
        public ShenquDataOfLayout getItem(int position) {
            // Returns null for out-of-range positions instead of throwing.
            if (position >= 0 && position < mAllData.size()){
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
            if (convertView == null){
                SquareViewHolder squareViewHolder = new SquareViewHolder();
                convertView = mInflater.inflate(R.layout.item_product_user_info, null);
                squareViewHolder.container1 = convertView.findViewById(R.id.container1);
                squareViewHolder.videoPicIv1 = (DynamicHeightImageView) convertView.findViewById(R.id.videoPicIv1);
                // The thumbnail height from initHeight is set when the row view is created, and
                // recycled views keep it.
                squareViewHolder.videoPicIv1.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, doubleHeight));
                squareViewHolder.videoPlayCountsTv1 = (TextView) convertView.findViewById(R.id.videoPlayCountsTv1);
                squareViewHolder.songName1 = (TextView) convertView.findViewById(R.id.song_name1);
                squareViewHolder.container2 = convertView.findViewById(R.id.container2);
                squareViewHolder.videoPicIv2 = (DynamicHeightImageView) convertView.findViewById(R.id.videoPicIv2);
                squareViewHolder.videoPicIv2.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, doubleHeight));
                squareViewHolder.videoPlayCountsTv2 = (TextView) convertView.findViewById(R.id.videoPlayCountsTv2);
                squareViewHolder.songName2 = (TextView) convertView.findViewById(R.id.song_name2);
                ItemOnClick itemListenerleft = new ItemOnClick();
                squareViewHolder.container1.setOnClickListener(itemListenerleft);
                ItemOnClick itemListenerRight = new ItemOnClick();
                squareViewHolder.container2.setOnClickListener(itemListenerRight);
                // Listeners are stored as tags keyed by the container ids, so a recycled view can
                // rebind them below without new objects. The keys are resource ids, as setTag(int,
                // Object) requires.
                convertView.setTag(squareViewHolder.container1.getId(), itemListenerleft);
                convertView.setTag(squareViewHolder.container2.getId(), itemListenerRight);
                convertView.setTag(squareViewHolder);
            }
            SquareViewHolder holder = (SquareViewHolder) convertView.getTag();
            ItemOnClick listenerLeft = (ItemOnClick) convertView.getTag(holder.container1.getId());
            // Rebinding on every call stops a reused listener from opening the item its view
            // showed before.
            listenerLeft.setItem(item.first);
            ItemOnClick listenerRight = (ItemOnClick) convertView.getTag(holder.container2.getId());
            listenerRight.setItem(item.second);
            holder.songName1.setText(item.first.songname);
            // Only non-empty, all-digit counts are formatted; for example "12345" becomes "1.2万"
            // plus the suffix. Anything else leaves the count blank.
            if (FP.empty(item.first.getWatchCount()) || !TextUtils.isDigitsOnly(item.first.getWatchCount())){
                holder.videoPlayCountsTv1.setText("");
            } else {
                holder.videoPlayCountsTv1.setText(wrapWatchCount(Integer.parseInt(item.first.getWatchCount())) + "次");
            }
            ImageManager.instance().loadImage(item.first.snapshoturl, holder.videoPicIv1, ImageConfig.defaultImageConfig(), R.drawable.icon_default_shenqu);
            // A null second item marks the last row of an odd-sized page. Its right cell is hidden
            // but keeps its space.
            if (item.second == null) {
                holder.container2.setVisibility(View.INVISIBLE);
            } else {
                holder.container2.setVisibility(View.VISIBLE);
                holder.songName2.setText(item.second.songname);
                if (FP.empty(item.second.getWatchCount()) || !TextUtils.isDigitsOnly(item.second.getWatchCount())){
                    holder.videoPlayCountsTv2.setText("");
                } else {
                    holder.videoPlayCountsTv2.setText(wrapWatchCount(Integer.parseInt(item.second.getWatchCount())) + "次");
                }
                ImageManager.instance().loadImage(item.second.snapshoturl, holder.videoPicIv2, ImageConfig.defaultImageConfig(), R.drawable.icon_default_shenqu);
            }

            return convertView;
        }

        public void setData(List<ShenquDetailMarshall> list){
            if (list != null){
                int count = list.size();
                // Steps by two so each row takes items i and i+1; a trailing odd item gets a null
                // partner.
                for (int i=0; i <count; i+=2){
                    ShenquDataOfLayout data = new ShenquDataOfLayout();
                    data.first = list.get(i);
                    int secondIndex = i+1;
                    if (secondIndex < count){
                        data.second = list.get(secondIndex);
                    } else {
                        data.second = null;
                    }
                    mAllData.add(data);
                }
            }
        }

        public List<ShenquDataOfLayout> getData(){
            // Returns the live list, which onProductionListRsp clears directly on refresh.
            return mAllData;
        }

        class SquareViewHolder{
            View container1;
            DynamicHeightImageView videoPicIv1;
            TextView videoPlayCountsTv1;
            TextView songName1;
            View container2;
            DynamicHeightImageView videoPicIv2;
            TextView videoPlayCountsTv2;
            TextView songName2;
        }

        private class ShenquDataOfLayout{
            ShenquDetailMarshall first;
            ShenquDetailMarshall second;
        }

        /**
         * One instance per cell, created with its row view and rebound through setItem each time
         * the view is reused.
         */
        private class ItemOnClick implements View.OnClickListener{

            ShenquDetailMarshall mItem;

            @Override
            public void onClick(View v) {
                // mItem is null for the empty right cell of an odd row, so that tap does nothing.
                if (mItem != null){
                    //跳到短拍播放页
                    NavigationUtils.toShortVideoDisplayActivity(mContext, mItem.resId.longValue(), mItem.resurl, null);
                }
            }

            public void setItem(ShenquDetailMarshall item){
                this.mItem = item;
            }
        }
    }


}
