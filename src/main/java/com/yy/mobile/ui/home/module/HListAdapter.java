/*
 * Feeds a horizontally scrolled row of home items. setData copies a list into mData and refreshes
 * the row; getView inflates or reuses a row and hands it to bindViewHolder, which fills the title,
 * subtitle, tag and thumbnail and installs the click handler. setNavInfo stores the navigation and
 * module context that every click reports to LivingStatistic, so it should be called before the
 * row is tapped. Until then the statistic gets null navigation objects and module 0.
 */
package com.yy.mobile.ui.home.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.PressedRecycleImageView;
import com.yy.mobile.ui.home.LivingClientConstant;
import com.yy.mobile.ui.home.LivingStatistic;
import com.yy.mobile.ui.ylink.TemplateSelector;
import com.yy.mobile.util.DimenConverter;
import com.garvato.core.LivingCoreConstant;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 横向滚动列表 HorizontalScrollView Adapter
 */
public class HListAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * The adapter's own list: setData replaces its contents and does not keep the caller's
	 * reference.
	 */
	List<HomeItemInfo> mData = new ArrayList<HomeItemInfo>();
	private LiveNavInfo mNavInfo;
	private SubLiveNavItem mSubNavInfo;
	private int moduleId;

	public HListAdapter(Context context) {
		this.mContext = context;
		
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public HomeItemInfo getItem(int i) {
		return mData.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeItemInfo item = getItem(position);
		ViewHolder viewHolder;
		// A null convertView means no recycled row is available, so a new one is inflated. Its
		// holder is stored as the tag so that later reuse skips the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_living_sideslip, parent, false);
			viewHolder = initViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		bindViewHolder(viewHolder, item, position);
		return convertView;
	}
	
	public void setData(List<HomeItemInfo> data){
		// A null list is ignored and the current rows stay on screen; an empty list clears them.
		if(data != null){
			mData.clear();
			mData.addAll(data);
			notifyDataSetChanged();
		}
	}

	public static class ViewHolder {
		public View mSideSlipView;
		public TextView mTitle;
		public TextView mDis;
		public PressedRecycleImageView mSideSlipImage;
		public TextView mTag;
	}

	private ViewHolder initViewHolder(View v) {
		ViewHolder holder = new ViewHolder();
		holder.mSideSlipView = v.findViewById(R.id.side_slip_view);
		holder.mTitle = (TextView) v.findViewById(R.id.txt_side_slip);
		holder.mDis = (TextView) v.findViewById(R.id.txt_sideslip_dis);
		holder.mSideSlipImage = (PressedRecycleImageView) v
				.findViewById(R.id.img_side_slip);
		holder.mTag = (TextView) v.findViewById(R.id.sideslip_living_tag);
		return holder;
	}

	private void bindViewHolder(ViewHolder viewHolder,final HomeItemInfo item,final int pos) {
		viewHolder.mTitle.setText(item.desc);
		// showTag picks the subtitle: 1 shows the site, 3 shows the viewer count formatted by
		// LivingClientConstant, and every other value, including 0 and 2, blanks the text. Only
		// cases 1 and 3 make the view visible; the others keep whatever visibility the recycled
		// row had.
		switch (item.showTag) {
		case 0:
			viewHolder.mDis.setText("");
			break;
		case 1:
			viewHolder.mDis.setVisibility(View.VISIBLE);
			viewHolder.mDis.setText(item.site);
			break;
		case 2:
			viewHolder.mDis.setText("");
			break;
		case 3:
			viewHolder.mDis.setVisibility(View.VISIBLE);
			viewHolder.mDis.setText(LivingClientConstant.formatCount(item.users));
			break;
		default:
			viewHolder.mDis.setText("");
			break;
		}
		// tagStyle 0 hides the tag. Any other value shows the tag text on a gray background, with
		// 5dp left and 7dp right padding converted to pixels for this context.
		if (item.tagStyle == 0) {
			viewHolder.mTag.setVisibility(View.GONE);
		} else {
			viewHolder.mTag.setVisibility(View.VISIBLE);
			viewHolder.mTag.setText(item.tag);
			viewHolder.mTag.setBackgroundResource(R.drawable.live_tag_bg_gray);
			viewHolder.mTag.setPadding(DimenConverter.dip2px(mContext, 5), 0, DimenConverter.dip2px(mContext, 7), 0);
		}
		// The same default drawable is passed for both fallback image arguments.
		ImageManager.instance().loadImage(item.thumb2, viewHolder.mSideSlipImage, 
				ImageConfig.defaultImageConfig(),
				R.drawable.default_mob_live_drawable,
				R.drawable.default_mob_live_drawable);
		
		viewHolder.mSideSlipView.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				// Only live types open the channel, passing recommend and token as extras. The
				// statistic below is sent for every click, with the row position counted from 1.
				if (LivingCoreConstant.isLiveType(item.type)) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("recommed",String.valueOf(item.recommend));
					map.put("token", item.token);
					TemplateSelector.getInstance().universalToChannel(mContext,
							item.sid, item.ssid,item.uid, "living_home_page",String.valueOf(item.tpl),item.thumb2, 0, map);
				}
				/*统计*/
				LivingStatistic.sendIHiidoStatistic(mNavInfo, mSubNavInfo, 1114, moduleId, String.valueOf(item.id),pos+1, item.sid, item.uid,String.valueOf(item.recommend),String.valueOf(item.type));				
			}

		});
	}
	public void setNavInfo(LiveNavInfo info,SubLiveNavItem subNavInfo,int moduleId) {
		this.mNavInfo = info;
		this.mSubNavInfo = subNavInfo;
		this.moduleId  = moduleId;
	}
}
