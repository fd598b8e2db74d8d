/*
 * RecyclerView adapter for topic cards. Each row shows a title and an image loaded with a default
 * drawable. A click hands the item's url to the nav handler and sends a statistics event with
 * action 1003, the module id, the item id and the one-based row position. setNavInfo supplies the
 * statistics context. setData replaces the list without notifying the RecyclerView, so callers
 * must trigger a refresh themselves.
 */
package com.yy.mobile.ui.home.module;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RoundConerPressedImageView;
import com.yy.mobile.ui.home.LivingStatistic;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.yylive.R;

import java.util.ArrayList;

public class TopicItemAdapter  extends RecyclerView.Adapter<TopicItemAdapter.ViewHolder> {
    private ArrayList<HomeItemInfo> mData = new ArrayList<HomeItemInfo>();
    private Context mContext;
    private LiveNavInfo mNavInfo;
    private SubLiveNavItem mSubNavInfo;
    private int moduleId;

    public static  class ViewHolder extends RecyclerView.ViewHolder{
        public View mNewTopicView;
        public TextView mTitle;
        public RoundConerPressedImageView mNewTopicImage;
        public ViewHolder(View v){
            super(v);
            mNewTopicView = v.findViewById(R.id.newtopic_item_view);
            mTitle = (TextView) v.findViewById(R.id.txt_newtopic_title);
            mNewTopicImage = (RoundConerPressedImageView) v.findViewById(R.id.img_newtopic);
         }
        }

    public TopicItemAdapter(Context context){
        this.mContext = context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int pos){
        // Inflating with a null parent means the layout params on the item's root view are not
        // applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_living_newtopic
                , null);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder  viewHolder, int pos){
        // Positions past the end of the list leave the row unbound.
        if(pos < mData.size()) {
          final HomeItemInfo item = mData.get(pos);
            viewHolder.mTitle.setText(item.name);
            // Captured at bind time and sent as finalPos + 1, so the first row reports position 1.
            final int finalPos = pos;
            // The same default drawable is passed for both image fallbacks.
            ImageManager.instance().loadImage(mData.get(pos).pic, viewHolder.mNewTopicImage,
                    ImageConfig.defaultImageConfig(), R.drawable.default_mob_live_drawable,
                    R.drawable.default_mob_live_drawable);

            viewHolder.mNewTopicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast requires the adapter's context to be an Activity.
                    NavRestHandler.getInstance().handleNavString((Activity) mContext, item.url);

                    LivingStatistic.sendIHiidoStatistic(mNavInfo,
                            mSubNavInfo, 1003,
                            moduleId, String.valueOf(item.id), finalPos + 1,
                            0, 0, "",
                            "");
                }
            });
        }
    }



    @Override
    public int getItemCount(){
        return mData.size();
    }


    /**
     * Copies the elements, so later changes to the caller's list are not seen. No notify call is
     * made here.
     */
    public void setData(ArrayList<HomeItemInfo> newTopicData){
        mData.clear();
        mData.addAll(newTopicData);
    }

    public void setNavInfo(LiveNavInfo info, SubLiveNavItem subNavInfo, int moduleId){
        mNavInfo = info;
        mSubNavInfo = subNavInfo;
        this.moduleId= moduleId;
    }
}
