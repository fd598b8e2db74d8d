/*
 * Feeds an endless banner pager: getCount reports Integer.MAX_VALUE and instantiateItem wraps the
 * position onto the real list. setData replaces the list and calls the overridden
 * notifyDataSetChanged, which arms a countdown so that getItemPosition reports existing pages as
 * changed and the pager rebuilds them from the new data. A tap reads the item stored as the page's
 * tag and navigates to its content URL.
 */
package com.duowan.lolbox.adapter;

import MDW.HomePageItemInfo;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.utils.ActivityNavigationUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeNewsPagerAdapter extends PagerAdapter implements View.OnClickListener {

	Context context;
	LayoutInflater inflater;
	public List<HomePageItemInfo> list = new ArrayList<HomePageItemInfo>();
	int count;

	public HomeNewsPagerAdapter(Context c) {
		context = c;
		inflater = LayoutInflater.from(context);
	}
	
	public void setData(List<HomePageItemInfo> list) {
		// Null or empty input is ignored, and the previous items stay.
		if(list != null && list.size() > 0) {
			this.list.clear();
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}
	
	public int getRealCount() {
		return list.size();
	}

	@Override
	public void notifyDataSetChanged() {
		this.count = getCount();
		super.notifyDataSetChanged();
	}
	
	@Override
	public int getItemPosition(Object object) {
		// While the countdown is positive, each query returns POSITION_NONE, which makes the pager
		// destroy and re-instantiate that page.
		if(count > 0) {
			count--;
			return POSITION_NONE;
		}else {
			return super.getItemPosition(object);
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object arg1) {
		return view == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The modulo uses the real size, or 1 when the list is empty so it never divides by zero.
		// For example, position 7 with 3 items shows item 1.
		position = position % (list.size() == 0 ? 1:list.size());
		View view = null;
		if(list.size() == 0) {
			TextView tv = null;
			// With no items, a hidden TextView is returned as the page object.
			view = tv = new TextView(context);
			tv.setVisibility(View.GONE);
		}else {
			HomePageItemInfo homePageItemInfo = list.get(position);
			view = inflater.inflate(R.layout.box_home_header_view_pager_item, null);
			view.setTag(homePageItemInfo);
			ImageView iv = (ImageView) view.findViewById(R.id.home_viewpager_iv);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			DWImageloader.getInstance().displayImage(homePageItemInfo.sIconUrl, iv);
			container.addView(view);
			view.setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if(tag!=null){
			HomePageItemInfo homePageItemInfo = (HomePageItemInfo) tag;
			// The context given to the constructor must be an Activity for this cast.
			ActivityNavigationUtil.toDestinationByUrl((Activity)context, homePageItemInfo.sContentUrl);
		}
	}

}
