/*
 * Binds a list of home tags into a RecyclerView, coloring each title by its font style and showing
 * a hot marker when a tag's hotSpot is greater than the value stored in preferences under a key
 * built from the nav biz and the tag id. A click stores the tag's current hotSpot so the marker
 * stays hidden on later binds, rebinds the row, navigates to the tag's url and sends a statistics
 * event. setNavInfo must be called before any row is bound, because binding reads mNavInfo.biz.
 * setData replaces the list and refreshes every row.
 */
package com.yy.mobile.ui.home.module;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.ui.home.LivingStatistic;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.live.livedata.HomeTagInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

public class TagRecyclerViewAdapter extends RecyclerView.Adapter<TagRecyclerViewAdapter.ViewHolder> {
    private List<HomeTagInfo> mData = new ArrayList<>();
    private Context mContext;
    private LiveNavInfo mNavInfo;
    private SubLiveNavItem mSubNavInfo;
    /**
     * Statistics context only; moduleId and fromType are passed unchanged into each click event.
     */
    private int moduleId;
    private int fromType;

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView mTitle;
        public ImageView mHotmageView;
        public View mWrapLayout;
        public ViewHolder(View v){
            super(v);
            mTitle = (TextView) v.findViewById(R.id.txt_title);
            mHotmageView = (ImageView) v.findViewById(R.id.img_tips);
            mWrapLayout = v.findViewById(R.id.tag_Wrap_layout);
        }
    }

    public TagRecyclerViewAdapter(Context context){
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int pos){
        // Inflating with a null parent means the layout params declared on the item's root view
        // are not applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_living_tag, null);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position){
        // Guards against a position past the end of the list; such a row is left as it was.
        if(position < mData.size()) {
            HomeTagInfo item = mData.get(position);
            if (item.fontStyle == 1) {
                holder.mTitle.setTextColor(Color.parseColor("#FF4F4F"));
            } else {
                holder.mTitle.setTextColor(Color.parseColor("#333333"));
            }
            // Hidden first because holders are recycled, so a marker shown for an earlier tag must
            // not carry over.
            holder.mHotmageView.setVisibility(View.GONE);
            // The key is unique per nav biz and tag, so the same tag id under two navs keeps
            // separate seen values.
            final String key = "hotspot_" + mNavInfo.biz +
                                                                                "_" + item.id;
            // A hotSpot of zero or less never shows the marker. With a stored value of 0 (the
            // default), hotSpot 3 shows it; after a click stores 3, it stays hidden until the
            // server sends a higher value such as 4.
            if (item.hotSpot > 0) {
                int hotspot = CommonPref.instance().getInt(key, 0);
                if (item.hotSpot > hotspot) {
                    holder.mHotmageView.setVisibility(View.VISIBLE);
                }
            }
            holder.mWrapLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.mHotmageView.getVisibility() == View.VISIBLE) {
                        // The value is written only while the marker is visible, so clicking an
                        // already-seen tag leaves the stored value alone.
                        CommonPref.instance().putInt(key, item.hotSpot);
                    }
                    // Rebinds this row so the marker disappears now that the stored value matches
                    // hotSpot.
                    notifyItemChanged(position);

                    // The cast requires the adapter to be built with an Activity context.
                    NavigationUtils.navTo((Activity) mContext, item.url);
                    // The event carries the URL-encoded tag name and the tag type as a string,
                    // with zero in the numeric slots.
                    if (fromType == 1011) {
                        LivingStatistic.sendIHiidoStatistic(mNavInfo,
                                mSubNavInfo, 1011,
                                moduleId, Uri.encode(item.name), 0,
                                0, 0, "",
                                String.valueOf(item.type));
                    } else {
                        LivingStatistic.sendIHiidoStatistic(mNavInfo,
                                mSubNavInfo, fromType,
                                moduleId, Uri.encode(item.name), 0,
                                0, 0, "",
                                String.valueOf(item.type));
                    }
                }
            });
            holder.mTitle.setText(item.name);
        }
    }

    @Override
    public int getItemCount(){
        return mData.size();
    }

    /**
     * Copies the elements, so later changes to the caller's list do not reach the adapter. A null
     * list throws in addAll.
     */
    public void setData(List<HomeTagInfo> datas){
        mData.clear();
        mData.addAll(datas);
        notifyDataSetChanged();
    }
    public void setNavInfo(LiveNavInfo info, SubLiveNavItem subNavInfo, int moduleId, int fromType){
        mNavInfo = info;
        mSubNavInfo = subNavInfo;
        this.moduleId = moduleId;
        this.fromType = fromType;
    }
}
