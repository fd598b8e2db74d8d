/*
 * Shows a row of recommended label names in a RecyclerView, with each cell sized to a quarter of
 * the screen width minus 15dp. Tapping a cell opens that label's list through NavRestHandler and
 * sends a statistics event. The event carries the encoded label, an index offset by ILiveCore's
 * label count for tag_id, and the item's recommend value. setData replaces the whole list. The
 * context passed in must be an Activity, because both sizing and navigation cast it.
 */
package com.yy.mobile.ui.home.label;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.yy.mobile.util.DimenConverter;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.util.ArrayList;

/**
 *
 * 推荐标签Adapter
 *
 */

public class LabelRecycleViewAdapter extends RecyclerView.Adapter<LabelRecycleViewAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Owned by the adapter; setData clears it and copies the caller's items in, so later changes
     * to the caller's list are not seen.
     */
    private ArrayList<HomeItemInfo> mData = new ArrayList<HomeItemInfo>();
    private Property property;
    /**
     * Pixel width applied to every cell; the 160 default holds only until the first
     * onCreateViewHolder recomputes it from the screen.
     */
    private int labelWidth = 160;
    /**
     * Read only at click time, to fetch the label count that offsets the reported position.
     */
    private String tag_id;

    public LabelRecycleViewAdapter(Context context,String tag_id) {
        mContext = context;
        property = new Property();
        this.tag_id = tag_id;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the root's XML layout params are not applied;
        // onBindViewHolder sets explicit params instead.
        View view = inflater.inflate(R.layout.item_living_list_label, null);
        LabelRecycleViewAdapter.ViewHolder holder = new LabelRecycleViewAdapter.ViewHolder(view);
        // Recomputed for every new holder; the result depends only on the screen, so it is the
        // same each time.
        initWidth();
        return holder;
    }

    private void initWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: if the screen is 1080px wide and 15dp converts to 45px, then (1080 - 45) / 4 =
        // 258px per cell.
        labelWidth = (dm.widthPixels - DimenConverter.dip2px(mContext, 15)) / 4;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Ignores positions past the current data.
        if (position >= mData.size()) {
            return;
        }
        final HomeItemInfo item = mData.get(position);
        // A null item is shown with an empty label, and its click still fires with an empty label.
        String label = "";
        if (item != null)
            label = item.name;

        viewHolder.mTitle.setText(label);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(labelWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewHolder.layoutView.setLayoutParams(layoutParams);

        final String finalLabel = label;
        viewHolder.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavRestHandler.getInstance().handleNavString((Activity) mContext, "garvato://YY5LiveIndex/labelList/" + finalLabel + "/2");

                // One Property is reused across clicks; each click overwrites the same three keys.
                if(property == null)
                    property = new Property();

                // Example: with a label count of 8 for tag_id, the first cell (position 0) reports
                // 9.
                int position2 = CoreManager.getCore(ILiveCore.class).getLabelCount(tag_id) + position + 1;
                property.putString("key1", Uri.encode(finalLabel));
                property.putString("key2", "" + position2);
                property.putString("key3", item != null ? "" + item.recommend : "");
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "50014", "0001", property);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setData(ArrayList<HomeItemInfo> newTopicData) {

        // ArrayList.addAll throws NullPointerException on a null list, after mData has already
        // been cleared.
        mData.clear();
        mData.addAll(newTopicData);
        notifyDataSetChanged();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View layoutView;
        public TextView mTitle;

        public ViewHolder(View v) {
            super(v);
            layoutView = v.findViewById(R.id.item_living_label_list_layout);
            mTitle = (TextView) v.findViewById(R.id.item_living_label_list_name);
        }
    }

}
