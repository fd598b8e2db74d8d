/*
 * Feeds a list view with label page rows, where each LineData's moduleType picks a double-column,
 * triple-column, footer or blank row. Building and binding the live-room views is handed to
 * GetHomeAdapterView, and liveStyle selects between two double-column layouts. initHeight computes
 * the cell heights once from the screen width, and only the styled layouts receive them. setData
 * appends or replaces rows, clearData empties them, and setTag and setNav pass their values
 * through to GetHomeAdapterView. The context must be an Activity, because the constructor casts
 * it.
 */
package com.yy.mobile.ui.home.label;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.ui.home.LivingBaseAdapter;
import com.yy.mobile.ui.home.module.GetHomeAdapterView;
import com.yy.mobile.util.DimenConverter;
import com.yy.mobile.util.FP;
import com.garvato.core.CoreFactory;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.livedata.DoubleItemInfo;
import com.garvato.core.live.livedata.LineData;
import com.garvato.core.live.livedata.TripleItemInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 标签页列表Adapter
 */

public class LivingLabelPageAdapter extends LivingBaseAdapter {
    private Context mContext;
    /**
     * Each row's viewType chooses its recycling bucket, while moduleType chooses the layout and
     * holder built in getView.
     */
    private List<LineData> mData = new ArrayList<>();
    /**
     * Overwritten on every getView call; it holds no state between calls.
     */
    private int currentType;
    /**
     * Under the Android adapter contract, every row's viewType must lie between 0 and 29.
     */
    private int TYPE_COUNT = 30;
    /**
     * Read once when the adapter is created, so a style change later does not affect this adapter.
     */
    int liveStyle = CoreFactory.getCore(ILiveCore.class).getLiveStyle(); // 区分直播间样式
    private int doubleHeight,tripleHeight;
    private GetHomeAdapterView getHomeAdapterView;

    public LivingLabelPageAdapter(Context c){
        mContext = c;
        getHomeAdapterView = new GetHomeAdapterView(mContext);
        initHeight();
    }

    void initHeight(){
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mWidth = (dm.widthPixels - DimenConverter.dip2px(mContext, 2)) / 2;
        // Example: on a 1080px screen where 2dp is 6px, each cell is (1080 - 6) / 2 = 537px wide,
        // and doubleHeight = 537 * 10 / 11 = 488 (integer division).
        doubleHeight = mWidth * 10 / 11;

        int mSWidth = (dm.widthPixels - DimenConverter.dip2px(mContext, 2) - DimenConverter.dip2px(mContext, 2)) / 3;
        // On the same screen, each cell is (1080 - 12) / 3 = 356px wide, and tripleHeight = 3560 /
        // 11 = 323.
        tripleHeight = mSWidth * 10/11;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public LineData getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Recycling assumes rows that share a viewType also take the same moduleType branch,
        // because a reused view's tag is cast to that branch's holder type.
        return getItem(position).viewType;

    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        currentType = getItem(position).moduleType;
        switch (currentType) {
            case 1005:  //双列item
            case 1007:
            case 1008:
                LineData doublePositionInfo = getItem(position);
                // data must be a DoubleItemInfo for these module types, or the cast throws.
                DoubleItemInfo doubleItemInfo = (DoubleItemInfo) doublePositionInfo.data;
                GetHomeAdapterView.DoubleLiveVHolder doubleLiveVHolder;
                // A new view gets its holder stored as its tag, and a recycled view hands that
                // holder back.
                if (convertView == null) {
                    // Only the styled variant receives doubleHeight; liveStyle 1 uses the layout's
                    // own sizing.
                    if (liveStyle == 1) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_living_double_live, parent, false);
                        doubleLiveVHolder = getHomeAdapterView.initDoubleLiveVHolder(convertView);
                    }else {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_living_double_live_style, parent, false);
                        doubleLiveVHolder = getHomeAdapterView.initDoubleLiveVHolderS(convertView,doubleHeight);
                    }
                    convertView.setTag(doubleLiveVHolder);
                } else {
                    doubleLiveVHolder = (GetHomeAdapterView.DoubleLiveVHolder) convertView.getTag();
                }
                // Binding uses the same liveStyle test as creation, so the holder matches its bind
                // method.
                if (liveStyle == 1) {
                    getHomeAdapterView.bindDoubleLiveVHolder(doubleLiveVHolder, doubleItemInfo);
                }else {
                    getHomeAdapterView.bindDoubleLiveVHolderS(doubleLiveVHolder,doubleItemInfo);
                }
                break;
            case 1110:  //三列item
                LineData triplePositionInfo = getItem(position);
                TripleItemInfo tripleItemInfo = (TripleItemInfo) triplePositionInfo.data;
                GetHomeAdapterView.TripleLiveVHolder tripleLiveVHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_living_triple_live_style, parent, false);
                    // The triple cell has a single layout, which always receives tripleHeight.
                    tripleLiveVHolder = getHomeAdapterView.initTripleLiveVHolder(convertView,tripleHeight);
                    convertView.setTag(tripleLiveVHolder);
                } else {
                    tripleLiveVHolder = (GetHomeAdapterView.TripleLiveVHolder) convertView.getTag();
                }
                getHomeAdapterView.bindTripleLiveVHolder(tripleLiveVHolder, tripleItemInfo);
                break;
            case 109:  //底部布局
                // The footer is inflated fresh on every call and ignores any recycled view.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mobile_broadcast_footer, parent, false);
                break;
            default:
                // Unknown module types get an empty placeholder View.
                convertView = new View(mContext);
        }
        return convertView;
    }

    public void setData(List<LineData> data, boolean isRefresh) {
        // When FP.empty reports the list empty, nothing changes, even on refresh, so clearData is
        // the way to empty the list.
        if (!FP.empty(data)) {
            // A refresh replaces the old rows; otherwise the new page is appended after them.
            if (isRefresh) {
                mData.clear();
            }
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void setTag(String tag) {
        getHomeAdapterView.setTag(tag);
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void setNav(LiveNavInfo info, SubLiveNavItem item) {
        // Passes a fixed caller name along with the navigation info.
        getHomeAdapterView.setNav(info, item, "LivingLabelPageFragment");
    }
}
