/*
 * Each subclass supplies requestPage, and its core replies come back through onPage or
 * onPageError. refresh and loadMore set mLoading and ask for page mNextPage. A successful reply
 * appends to mItems (or replaces it on page one), advances mNextPage and notifies the adapter. The
 * adapter, the click handler and getItems all read the same mItems. The status overlay shows
 * loading, no data, reload or network error, depending on whether mItems is empty. mRequested
 * blocks scroll loading and stray replies until the first refresh has run.
 */
package com.yy.mobile.ui.shenqu;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.shenqu.ShenquDetailMarshall;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A home tab of short videos in two columns: cover, title, author and plays. The first page is
 * asked for when the tab is first selected (or shown), the next when the list is scrolled to its
 * end; a tap plays the video. Subclasses say which list to ask for and pass its replies to
 * onPage / onPageError.
 */
public abstract class ShenquGridFragment extends PagerFragment {

    /**
     * Argument key read by getTabIndex; a missing bundle or key gives tab 0.
     */
    public static final String KEY_INDEX = "shenqu_tab_index";
    /**
     * Every request, first page or next, asks for this many videos.
     */
    protected static final int PAGE_SIZE = 20;

    private GridView mGrid;
    private final List<ShenquDetailMarshall> mItems = new ArrayList<>();
    private final GridAdapter mAdapter = new GridAdapter();
    /**
     * Page number of the next request, starting at 1. Only a reply advances it, so after an error
     * the same page is asked for again.
     */
    private int mNextPage = 1;
    /**
     * Taken from the last reply; once false, loadMore does nothing until refresh sets it back to
     * true.
     */
    private boolean mHasMore = true;
    /**
     * True from a request until its reply or error. It stops scroll events and onSelected from
     * sending a second request for the same page.
     */
    private boolean mLoading;
    /**
     * Set by the first refresh that passes the network check. Until then loadMore returns early
     * and onPage / onPageError ignore replies.
     */
    private boolean mRequested;

    /**
     * Shared by the subclasses' newInstance so every tab stores its index under KEY_INDEX.
     */
    protected static Bundle args(int index) {
        Bundle b = new Bundle();
        b.putInt(KEY_INDEX, index);
        return b;
    }

    public int getTabIndex() {
        return getArguments() == null ? 0 : getArguments().getInt(KEY_INDEX, 0);
    }

    /** Asks the core for page pageIndex (from 1) of pageSize videos. */
    protected abstract void requestPage(int pageIndex, int pageSize);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        mGrid = new GridView(context);
        mGrid.setNumColumns(2);
        int gap = dp(4);
        mGrid.setHorizontalSpacing(gap);
        mGrid.setVerticalSpacing(gap);
        mGrid.setPadding(gap, gap, gap, gap);
        mGrid.setAdapter(mAdapter);
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions match mItems indexes because the adapter counts and reads mItems
                // directly.
                play(mItems.get(position));
            }
        });
        mGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Prefetches before the very end: with total 20, first 14 and visible 4, 18 >= 18
                // calls loadMore. onScroll fires often, and loadMore's guards stop the repeats.
                if (total > 0 && first + visible >= total - 2) {
                    loadMore();
                }
            }
        });
        root.addView(mGrid, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the grid, so it is drawn above the grid in the FrameLayout.
        FrameLayout status = new FrameLayout(context);
        status.setId(R.id.status_layout);
        root.addView(status, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a visible tab with nothing loaded starts loading here; a hidden tab waits for
        // onSelected.
        if (!isHidden() && mItems.isEmpty()) {
            refresh();
        }
    }

    @Override
    public void onSelected(int currPos) {
        super.onSelected(currPos);
        // Skips the request when onActivityCreated has already started the first page and it has
        // not yet replied.
        if (mItems.isEmpty() && !mLoading) {
            refresh();
        }
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload button starts again from page 1, not from the page that failed.
                refresh();
            }
        };
    }

    /** Starts again from the first page. */
    public void refresh() {
        // With no network the error is shown and paging state is left as it was.
        if (!checkNetToast()) {
            showNetworkErr();
            return;
        }
        // Resetting to 1 makes onPage treat the next reply as a first page and clear the old
        // items.
        mNextPage = 1;
        mHasMore = true;
        mRequested = true;
        // The loading view appears only over an empty grid; on a refresh with items, they stay
        // visible until the reply arrives.
        if (mItems.isEmpty()) {
            showLoading();
        }
        mLoading = true;
        requestPage(mNextPage, PAGE_SIZE);
    }

    void loadMore() {
        if (mLoading || !mHasMore || !mRequested) {
            return;
        }
        mLoading = true;
        requestPage(mNextPage, PAGE_SIZE);
    }

    /** A reply: page (null counts as empty) with whether more follow. */
    protected void onPage(List<ShenquDetailMarshall> page, boolean hasMore) {
        if (!mRequested) {
            return;
        }
        // Read before mNextPage is incremented below, so it tells whether this reply is page one.
        boolean first = mNextPage == 1;
        mLoading = false;
        mHasMore = hasMore;
        if (first) {
            mItems.clear();
        }
        if (page != null) {
            mItems.addAll(page);
        }
        // Advances even when the page is empty; hasMore false is what stops further loads.
        mNextPage++;
        mAdapter.notifyDataSetChanged();
        // Empty after the reply (for example a null first page) shows the no-data state; otherwise
        // the overlay is hidden.
        if (mItems.isEmpty()) {
            showNoData();
        } else {
            hideStatus();
        }
    }

    protected void onPageError() {
        if (!mRequested) {
            return;
        }
        mLoading = false;
        MLog.info(this, "shenqu page " + mNextPage + " failed");
        // When items are already shown, an error is only logged, and the next scroll near the end
        // retries the same page.
        if (mItems.isEmpty()) {
            showReload();
        }
    }

    public List<ShenquDetailMarshall> getItems() {
        // Returns a copy, so callers cannot change the list the adapter draws from.
        return new ArrayList<>(mItems);
    }

    void play(ShenquDetailMarshall item) {
        if (item == null || getActivity() == null) {
            return;
        }
        // A null resId is passed as 0.
        NavigationUtils.toShortVideoDisplayActivity(getActivity(), item.resId == null ? 0 : item.resId, item.resurl, null);
    }

    private int dp(float v) {
        // Rounds dp to pixels: 4 dp at density 2.75 is 11 + 0.5, which truncates to 11.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public ShenquDetailMarshall getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Cells are built in code the first time; the Holder kept as the tag lets recycled
            // cells skip the lookups.
            if (convertView == null) {
                Context context = parent.getContext();
                LinearLayout cell = new LinearLayout(context);
                cell.setOrientation(LinearLayout.VERTICAL);
                holder = new Holder();
                holder.cover = new RecycleImageView(context);
                holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(holder.cover, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(120)));
                holder.title = text(context, 13, 0xff333333);
                cell.addView(holder.title);
                holder.author = text(context, 11, 0xff999999);
                cell.addView(holder.author);
                cell.setTag(holder);
                convertView = cell;
            } else {
                holder = (Holder) convertView.getTag();
            }
            ShenquDetailMarshall item = getItem(position);
            // Falls back to getVideoOneWord when the song name is null or empty.
            holder.title.setText(TextUtils.isEmpty(item.songname) ? item.getVideoOneWord() : item.songname);
            String plays = item.getWatchCount();
            // Owner name, two spaces, then plays, for example "abc  120". The line is blank when
            // the owner name is null, even if there is a play count.
            holder.author.setText(item.ownername == null ? "" : item.ownername + (TextUtils.isEmpty(plays) ? "" : "  " + plays));
            if (!TextUtils.isEmpty(item.snapshoturl)) {
                // An empty snapshot URL sets the placeholder drawable directly instead of calling
                // the image loader.
                ImageManager.instance().loadImage(item.snapshoturl, holder.cover, ImageConfig.defaultImageConfig(), R.drawable.icon_default_live);
            } else {
                holder.cover.setImageResource(R.drawable.icon_default_live);
            }
            return convertView;
        }

        private TextView text(Context context, int sp, int color) {
            TextView tv = new TextView(context);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            tv.setTextColor(color);
            return tv;
        }
    }

    private static class Holder {
        RecycleImageView cover;
        TextView title;
        TextView author;
    }
}
