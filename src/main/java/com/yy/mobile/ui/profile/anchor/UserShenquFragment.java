/*
 * Shows one user's shenqu entries as a two-column list that is loaded page by page. The user id
 * comes from the fragment arguments and survives recreation through the saved state. freshData
 * (first load and pull-down) and loadData (scroll-to-end and retry) both send a page request to
 * IShenquCore. The answer comes back asynchronously through the CoreEvent callbacks. The shared
 * flags shouldClear, isLastPage and mOffset carry state from each request to the reply that
 * handles it, and the adapter packs each reply's items two per row.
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
import com.garvato.core.shenqu.IShenquClient;
import com.garvato.core.shenqu.IShenquCore;
import com.garvato.core.shenqu.ShenquDetailMarshall;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserShenquFragment extends UserBaseFragment {
    private ShenquListAdapter mAdapter;
    public static final String BUNDLE_ANCHOR_UID = "bundle_anchor_uid";
    /**
     * Anchor uid whose entries are queried; set from arguments in onCreate and possibly overridden
     * from saved state in onCreateView.
     */
    private long userId;
    /**
     * Pixel height given to every image cell, computed once in initHeight.
     */
    private int doubleHeight;
    private static final int pageSize = 20;
    /**
     * Set from the endflag of the last successful reply; while true the endless scroll listener
     * refuses to request more.
     */
    private boolean isLastPage = false;
    /**
     * Set by freshData and consumed by the next successful reply, which empties the adapter before
     * appending so a refresh replaces rather than extends the list.
     */
    private boolean shouldClear = false;
    /**
     * Offset for the next loadData request, taken from each successful reply rather than advanced
     * when a request is sent.
     */
    private int mOffset = 0;

    /**
     * The uid goes into the argument bundle so the framework can hand it back when it recreates
     * the fragment; onCreate reads it under the same key.
     */
    public static UserShenquFragment newInstance(long id) {
        UserShenquFragment fragment = new UserShenquFragment();
        Bundle bundleArgs = new Bundle();
        bundleArgs.putLong(BUNDLE_ANCHOR_UID, id);
        fragment.setArguments(bundleArgs);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getLong(BUNDLE_ANCHOR_UID);
        }
        // Needs an attached activity because initHeight reads the display metrics through
        // getActivity().
        initHeight();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View temp = super.onCreateView(inflater, container, savedInstanceState);
        if (savedInstanceState != null) {
            // The saved value wins, and the value read from the arguments is the fallback when the
            // key is absent.
            userId = savedInstanceState.getLong(BUNDLE_ANCHOR_UID, userId);
        }
        setMoreText("神曲");
        // initViewConfig must run before freshData so the adapter and scroll listener the reply
        // handler writes into already exist.
        initViewConfig();
        showLoading();
        freshData();
        return temp;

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
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry continues from mOffset instead of refreshing, so after a failed first load
                // it asks again from offset 0, and after a later failure it asks for the page that
                // failed.
                showLoading();
                loadData();
            }
        };
    };

    /**
     * Each cell width is half the screen minus a 3dp gap, and its height is 10/11 of that width.
     * For example, a 1080px screen with a 9px gap gives (1080-9)/2 = 535, then 535*10/11 = 486 px.
     */
    private void initHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int dWidth = (dm.widthPixels - DimenConverter.dip2px(getActivity(),3)) / 2;
        doubleHeight = dWidth * 10 / 11;
    }
    private void loadData() {
        IShenquCore core = CoreManager.getCore(IShenquCore.class);
        if (core!= null)
            core.reqPQueryNewAnchorDetailPage(userId,mOffset,pageSize);
    }

    /**
     * Always asks for offset 0 and leaves mOffset untouched; the reply then sets mOffset from its
     * own offset and size.
     */
    private void freshData(){
        shouldClear = true;
        isLastPage = false;
        IShenquCore core = CoreManager.getCore(IShenquCore.class);
        if (core != null)
            core.reqPQueryNewAnchorDetailPage(userId,0,pageSize);
    }

    private void initViewConfig() {
        mAdapter = new ShenquListAdapter(getContext());
        mListView.setAdapter(mAdapter);

        // 设置下拉刷新事件
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                freshData();
                // Pull-down only refreshes; pull-up is left empty because paging is driven by the
                // endless scroll listener instead.
                checkNetToast();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {}
        });

        mEndlessListScrollListener.setListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                loadData();
            }

            @Override
            public boolean shouldLoadData() {
                // No request is made on the last page, but the listener is still told loading
                // finished after 500 ms so its loading state does not stay stuck.
                if (isLastPage) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mEndlessListScrollListener.onLoadComplete();
                        }
                    }, 500);
                    return false;
                }
                return true;
            }
        });
        // The endless listener is wrapped so image loading can react to scrolling while the
        // endless listener still receives the scroll events.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageManager.instance(),
                        true, true, mEndlessListScrollListener));
    }

    @CoreEvent(coreClientClass = IShenquClient.class)
    public void onQueryNewAnchorDetailPage(int result, int endflag, long anchor_id,
                                                   int offset, int count, long curTime,
                                                   Map<String, String> extendInfo,
                                                   List<ShenquDetailMarshall> content){
        // Replies that arrive while the fragment is not resumed are dropped, apart from the
        // refresh-complete calls, so the offset and list do not advance for them.
        if (isResumed()){
            MLog.info(this,
                    "onQueryAnchorDetailPage result=%d,endflag=%d,list=%s, offset=%d, count=%d, anchor_id=%d",
                    result, endflag, content, offset, count, anchor_id);
            // These calls end the pull-down and paging indicators on every reply, whether it
            // succeeded or failed.
            mListView.onRefreshComplete();
            mEndlessListScrollListener.onLoadComplete();
            hideStatus();
            if (result == 0){
                // The next offset is this reply's offset plus its item count. For example, offset
                // 20 with 20 items sets mOffset to 40, and a short final page of 7 items at 40
                // sets it to 47.
                mOffset = content.size() + offset;
                if (result == 0) {
                    if (shouldClear) {
                        mAdapter.getData().clear();
                        shouldClear = false;
                    }
                    // An endflag of exactly 1 marks the last page; any other value lets scrolling
                    // request more.
                    isLastPage = endflag ==1;
                    // setData appends, so older pages stay unless shouldClear emptied the list
                    // just above.
                    mAdapter.setData(content);
                    mAdapter.notifyDataSetChanged();

                    mListView.onRefreshComplete();
                    mEndlessListScrollListener.onLoadComplete();

                    // Count is in rows, not items, but both are zero together, so the empty view
                    // shows only when the user has no entries at all.
                    if (mAdapter.getCount() == 0) {
                        showNoDataWithTitle(R.drawable.img_no_live_data, R.string.my_no_shenqu_yet);
                    }else{
                        mTopMune.setVisibility(View.INVISIBLE);
                    }

                    // The footer is removed before it is re-added so repeated last-page replies do
                    // not stack several copies. It is added as not selectable and shown only once
                    // the last page has arrived and there is at least one row.
                    if (isLastPage && mFootView != null && mAdapter.getCount()>0) {
                        mListView.getRefreshableView().removeFooterView(mFootView);
                        mListView.getRefreshableView().addFooterView(mFootView, null, false);
                    } else {
                        mListView.getRefreshableView().removeFooterView(mFootView);
                    }
                } else {
                    showLoadFailure();
                }

            } else {
                showLoadFailure();
            }
        } else {
            mListView.onRefreshComplete();
            mEndlessListScrollListener.onLoadComplete();
        }
    }

    /**
     * Request failures end both loading indicators but show the failure view only when nothing is
     * listed yet, so a failed later page keeps the rows already shown.
     */
    @CoreEvent(coreClientClass = IShenquClient.class)
    public void onQueryNewAnchorDetailPageListError(EntError entError) {
        MLog.error(this," == onQueryAnchorDetailPageListError == ");
        mEndlessListScrollListener.onLoadComplete();
        mListView.onRefreshComplete();
        if (mAdapter.getData().isEmpty()) {
            showLoadFailure();
        }
    }

    /**
     * Holds rows of up to two items each; getCount and positions are in rows, so position 3 covers
     * the seventh and eighth items of a full run of pairs.
     */
    private class ShenquListAdapter extends BaseAdapter {
        private List<ShenquDataOfLayout> mAllData;
        private LayoutInflater mInflater;
        private Context mContext;

        public ShenquListAdapter(Context context) {
            mAllData = new ArrayList<>();
            mInflater = LayoutInflater.from(context);
            mContext = context;
        }
        @Override
        public int getCount() {
            return mAllData.size();
        }

        @Override
        public ShenquDataOfLayout getItem(int position) {
            return position >= 0 && position < mAllData.size() ? mAllData.get(position):
                    null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Caches the two cells' views for one row so a recycled row skips findViewById.
         */
        class SquareViewHolder {
            View container1;
            DynamicHeightImageView videoPicIv1;
            TextView videoPlayCountsTv1;

            View container2;
            DynamicHeightImageView videoPicIv2;
            TextView videoPlayCountsTv2;
            TextView songName1;
            TextView songName2;
        }



        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Uses get directly, so position must be a valid row index, unlike getItem which
            // returns null outside the range.
            final ShenquDataOfLayout item = mAllData.get(position);
            if (convertView == null) {
                final SquareViewHolder squareViewHolder = new SquareViewHolder();
                convertView = mInflater.inflate(R.layout.item_product_user_info, null);
                squareViewHolder.container1 = convertView.findViewById(R.id.container1);
                squareViewHolder.videoPicIv1 = (DynamicHeightImageView) convertView.findViewById(R.id.videoPicIv1);
                // Both images get the same fixed height so the two cells of a row line up.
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


                // Each cell's click listener is stored as a keyed tag under its container id. It
                // is created once per inflated row and re-pointed at the current items below, so a
                // recycled row never opens a stale entry.
                convertView.setTag(squareViewHolder.container1.getId(), itemListenerleft);
                convertView.setTag(squareViewHolder.container2.getId(), itemListenerRight);
                convertView.setTag(squareViewHolder);
            }
            final SquareViewHolder holder = (SquareViewHolder) convertView.getTag();
            final ItemOnClick listenerLeft = ((ItemOnClick) convertView.getTag(holder.container1.getId()));
            listenerLeft.setItem(item.first);

            final ItemOnClick listenerRight = ((ItemOnClick) convertView.getTag(holder.container2.getId()));
            listenerRight.setItem(item.second);

            holder.songName1.setText(item.first.songname);
            // A count is shown only when it is a non-empty string of digits; anything else clears
            // the text so a recycled row does not keep the previous count.
            if (!FP.empty(item.first.getWatchCount()) && TextUtils.isDigitsOnly(item.first.getWatchCount())) {
                holder.videoPlayCountsTv1.setText(wrapWatchCount(Integer.parseInt(item.first.getWatchCount())) + "次");
            } else {
                holder.videoPlayCountsTv1.setText("");
            }
            ImageManager.instance().loadImage(item.first.snapshoturl,
                    holder.videoPicIv1, ImageConfig.defaultImageConfig(),
                    R.drawable.icon_default_shenqu);
            // INVISIBLE rather than GONE keeps the right cell's space, so a lone left item keeps
            // its half width.
            if (item.second == null) {
                holder.container2.setVisibility(View.INVISIBLE);
            } else {
                holder.container2.setVisibility(View.VISIBLE);
                holder.songName2.setText(item.second.songname);
                if (!FP.empty(item.second.getWatchCount()) && TextUtils.isDigitsOnly(item.second.getWatchCount())) {
                    holder.videoPlayCountsTv2.setText(wrapWatchCount(Integer.parseInt(item.second.getWatchCount())) + "次");
                } else {
                    holder.videoPlayCountsTv2.setText("");
                }
                ImageManager.instance().loadImage(item.second.snapshoturl,
                        holder.videoPicIv2, ImageConfig.defaultImageConfig(),
                        R.drawable.icon_default_shenqu);
            }
            return convertView;
        }

        private class ItemOnClick implements View.OnClickListener {

            ShenquDetailMarshall mItem;

            @Override
            public void onClick(View view) {
                // Clicking a cell with no item bound does nothing.
                if (mItem != null) {
                   NavigationUtils.toShortVideoDisplayActivity(mContext,mItem.resId,mItem.resurl,null);
                }
            }

            public void setItem(ShenquDetailMarshall obtainProductInfo){
                mItem = obtainProductInfo;
            }
        }

        /**
         * Pairs items within this one list only. For example, 5 items give rows (0,1), (2,3) and
         * (4,empty), and the next page starts a new row instead of filling that empty slot. A null
         * list adds nothing.
         */
        public void setData(List<ShenquDetailMarshall> list) {
            if (list != null) {
                int count = list.size();
                for (int i = 0; i < count; i += 2) {
                    ShenquDataOfLayout data = new ShenquDataOfLayout();
                    data.first = list.get(i);
                    int secondIndex = i + 1;
                    if (secondIndex < count) {
                        data.second = list.get(secondIndex);
                    } else {
                        data.second = null;
                    }
                    mAllData.add(data);
                }
            }
        }

        /**
         * Returns the live list, so clearing it from the fragment empties the adapter directly;
         * notifyDataSetChanged is still needed afterwards.
         */
        public List<ShenquDataOfLayout> getData() {
            return mAllData;
        }
        
        /**
         * One list row: first is always set by setData, and second is null when the page had an
         * odd item count.
         */
        private class ShenquDataOfLayout {
            ShenquDetailMarshall first;
            ShenquDetailMarshall second;
        }
    }

}
