/*
 * Feeds MyChannelInfo rows to a list, for either favourite or recent channels as chosen by
 * adapterType. getView fills rows through a ViewHolder and sets a click handler that checks the
 * network and opens the channel, with a tag that depends on FAVOR or LATEST. The list can be
 * replaced with or without a refresh. chanageLiveStatus updates living flags from a map keyed by
 * topSid and, in FAVOR mode only, moves living channels ahead.
 */
package com.yy.mobile.ui.profile.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.profile.MyChannelInfo;
import com.garvato.core.utils.StringUtils;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Recent visit or favorite channel adapter.
 */
public class FavorChannelAdapter extends BaseAdapter {

    public static final String FAVOR = "favor";
    public static final String LATEST = "latest";
    private List<MyChannelInfo> mAllData;
    private Context mContext;

    /**
     * Empty by default, which makes a row click do nothing after the network check; callers set it
     * to FAVOR or LATEST.
     */
    public String adapterType;

    public FavorChannelAdapter(Context context) {
    	adapterType = "";
        mAllData = new ArrayList<MyChannelInfo>();
        mContext = context;
    }

    @Override
    public int getCount() {
        return mAllData.size();
    }

    @Override
    public MyChannelInfo getItem(int i) {
        // Out-of-range positions return null instead of throwing.
        if (i < 0 || i >= mAllData.size()) {
            return null;
        }

        return mAllData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final MyChannelInfo info = getItem(i);
        ViewHolder holder = null;

        // A row is inflated and its child views looked up only when there is no recycled view;
        // recycled rows take their holder from the tag.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.layout_favor_channel_item, viewGroup, false);

            holder = new ViewHolder();
            holder.asid = (TextView) view.findViewById(R.id.TxChannelId);
            holder.title = (TextView) view.findViewById(R.id.TxChannelName);
            holder.onlines = (TextView) view.findViewById(R.id.TxChannelCount);
            holder.logo = (RecycleImageView) view.findViewById(R.id.iv_logo);
            holder.livingIcon = (ImageView) view.findViewById(R.id.livingIcon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The listener is replaced on every bind so that it captures this position's info, not
        // that of the row the view was recycled from.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkStrictlyAvailable(mContext)) {
                    Toast.makeText(mContext, R.string.str_network_not_capable, Toast.LENGTH_SHORT).show();
                    return;
                }

                if(adapterType.equals(FAVOR)){
	                if (info != null) {
	                	MLog.info("FavorChannelAdapter", "toChannel FAVOR "  + "getTopSid = "+info.getTopSid() + " info.getSubSid() = "+info.getSubSid());
	                	NavigationUtils.toChannel(mContext, info.getTopSid(), info.getSubSid(),"12006");
	                }
                }else if(adapterType.equals(LATEST)){
                	if (info != null) {
                		MLog.info("FavorChannelAdapter", "toChannel LATEST "  + "getTopSid = "+info.getTopSid() + " info.getSubSid() = "+info.getSubSid());
	                	NavigationUtils.toChannel(mContext, info.getTopSid(), info.getSubSid(),"12007");
	                }
                }
                
            }
        });

        // An empty logo URL shows the default icon; the same icon is the placeholder passed to
        // loadImage.
        if (!StringUtils.isEmptyString(info.getChannelLogo())) {
            ImageManager.instance().loadImage(info.getChannelLogo(), holder.logo, ImageConfig.defaultImageConfig(), R.drawable.channel_icon_default);
        } else {
            holder.logo.setImageResource(R.drawable.channel_icon_default);
        }

        holder.title.setText(info.getChannelName());
        // The row shows the top asid, while navigation uses topSid and subSid.
        holder.asid.setText(String.valueOf(info.getTopAsid()));
        
        if (info.isLiving()) {
            holder.livingIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so rows line up whether or not a channel is live.
            holder.livingIcon.setVisibility(View.INVISIBLE);
        }

        holder.onlines.setText(String.valueOf(info.getOnlineCount()));

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Swaps in the caller's list as the backing data and refreshes the view.
     */
    public void updateChannelList(List<MyChannelInfo> recents) {
        mAllData.clear();
        mAllData = recents;
        notifyDataSetChanged();
    }

	/**
	 * Does not notify; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setData(List<MyChannelInfo> list) {		
		mAllData = list;
	}
	
	/**
	 * Returns the backing list itself, so changes to it affect the adapter.
	 */
	public List<MyChannelInfo> getData(){
		return mAllData;
	}
	

	/**
	 * Map keys are topSid values as decimal strings: a key "123" updates every row whose topSid is
	 * 123. Rows without a key keep their current flag. A null or empty map returns before any
	 * refresh.
	 */
	public void chanageLiveStatus(Map<String, Boolean> chanelLiveStatus) {
		if(null == chanelLiveStatus || chanelLiveStatus.isEmpty()) {
			return;
		}
		
		for (MyChannelInfo data : mAllData) {
			String topSid = String.valueOf(data.getTopSid());
			if(chanelLiveStatus.containsKey(topSid)) {
				boolean isLiving = chanelLiveStatus.get(topSid);
				data.setLiving(isLiving);
			}
		}
		
		//排序，频道直播的优先显示
		if(adapterType.equals(FAVOR)){
			// Bubble pass that swaps only when a living row sits after a non-living one, so the
			// order within each group is kept. Example [off,on,off,on]: pass 1 gives
			// [on,off,off,on] and then [on,off,on,off]; pass 2 gives [on,on,off,off].
			for(int i=0;i<mAllData.size()-1;i++){
				for(int j=1;j<mAllData.size()-i;j++){
					if(mAllData.get(j).isLiving() && !mAllData.get(j-1).isLiving()){
						MyChannelInfo info = mAllData.get(j-1);
						mAllData.set(j-1, mAllData.get(j));
						mAllData.set(j, info);
					}
				}
			}
		}
		
		notifyDataSetChanged();
	}

    /**
     * Caches a row's child views in the view's tag so recycled rows skip the findViewById calls.
     */
    static class ViewHolder {
        TextView title;
        TextView asid;
        TextView onlines;
        RecycleImageView logo;
        ImageView livingIcon;
    }
    
}
