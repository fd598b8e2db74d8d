/*
 * Pages through news: the first page, when present, lists up to three text headlines, and each
 * following page shows one picture headline. setData rebuilds the page list. notifyDataSetChanged
 * then makes each current page report POSITION_NONE once, so the pager recreates the pages from
 * the new data. Inflated page views are cached by kind and position and reused. A tapped headline
 * or page opens the URL stored in its tag.
 */
package com.duowan.lolbox.adapter;

import MDW.NewsData;
import MDW.NewsRsp;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.imbox.utils.BoxLog;
import com.duowan.lolbox.R;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.utils.ActivityNavigationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToolNewsItemPagerAdapter extends PagerAdapter implements View.OnClickListener {
	private Activity context;
	private LayoutInflater inflater;
	private List<Object> items = new ArrayList<Object>();
	
	/**
	 * Counts how many more getItemPosition calls should still force a page to be rebuilt after a
	 * data change.
	 */
	private int mChildCount = 0;
	// 一个item各自存放一个view
	private Map<String,View> itemViewMap = new HashMap<String,View>();
	
	public ToolNewsItemPagerAdapter(Activity context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public void notifyDataSetChanged() {
		mChildCount = getCount();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Each call uses up one slot, e.g. with three pages the next three calls return
		// POSITION_NONE and later ones fall back to the default.
		if (mChildCount > 0) {
			mChildCount--;
			return POSITION_NONE;
		}
		
		return super.getItemPosition(object);
	}
	
	public void setData(NewsRsp newsData) {
		// A null response, or one with both lists missing or empty, leaves the current pages
		// untouched.
		if (newsData != null && (
				(newsData.vWordType != null && newsData.vWordType.size() > 0) ||
				(newsData.vWordPicType != null && newsData.vWordPicType.size() > 0))) {
			items.clear();
			
			if (newsData.vWordType != null) {
				// The text headline list becomes one page at index 0, and each picture headline
				// adds a page after it; a non-null but empty text list still gets a page with all
				// rows hidden.
				items.add(newsData.vWordType);
			}
			if (newsData.vWordPicType != null) {
				items.addAll(newsData.vWordPicType);
			}

			notifyDataSetChanged();
		}
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		View view;
		if (items.get(position) instanceof NewsData) {
			// Keying by kind and position lets a destroyed page reuse its view when the pager asks
			// for that position again, since destroyItem has already removed it from the
			// container.
			if(itemViewMap.containsKey("NewsData_"+position) && itemViewMap.get("NewsData_"+position) != null){
				view = itemViewMap.get("NewsData_"+position);
			}else{
				view = inflater.inflate(R.layout.tool_main_pager_item2, null);
				itemViewMap.put("NewsData_"+position, view);
			}
			
			NewsData picWorkNews = (NewsData) items.get(position);
			DWImageloader.getInstance().displayMainToolAvatar(picWorkNews.sSmallIconUrl, (ImageView) view.findViewById(R.id.imageView1));
			((TextView) view.findViewById(R.id.textView1)).setText(picWorkNews.sTitle);
			view.setOnClickListener(this);
			view.setTag(picWorkNews.sNewsUrl);
			
		} else if (items.get(position) instanceof ArrayList<?>) {
			@SuppressWarnings("unchecked")
			ArrayList<NewsData> workNews = (ArrayList<NewsData>) items.get(position);
			
			if(itemViewMap.containsKey("ArrayList_NewsData_"+position) && itemViewMap.get("ArrayList_NewsData_"+position) != null){
			    view = itemViewMap.get("ArrayList_NewsData_"+position);
			}else{
			    view = inflater.inflate(R.layout.tool_main_pager_item1, null);
			    itemViewMap.put("ArrayList_NewsData_"+position, view);
			}
			
			final int ids[] = new int[] {
					R.id.tool_news_item1_row1_tv,
					R.id.tool_news_item1_row2_tv,
					R.id.tool_news_item1_row3_tv
			};
			final int len = workNews.size();
			// Rows beyond the list's size, or with a null entry, are hidden, so a two-headline
			// list shows two rows.
			for (int i = 0; i < ids.length; i++) {
				TextView workTypeTv = (TextView) view.findViewById(ids[i]);
				workTypeTv.setOnClickListener(this);
				
				if (i < len && workNews.get(i) != null) {
					workTypeTv.setVisibility(View.VISIBLE);
					workTypeTv.setText(workNews.get(i).sTitle);
					workTypeTv.setTag(workNews.get(i).sNewsUrl);
				} else {
					workTypeTv.setVisibility(View.GONE);
				}
			}
		} else {
			BoxLog.e(this, "这种情况应用不会出现的");
			view = new TextView(context);
			
		}
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void onClick(View v) {
		// Only views whose tag holds a URL string navigate; a null URL tag does nothing.
		if (v.getTag() instanceof String) {
			String url = (String) v.getTag();
			ActivityNavigationUtil.toDestinationByUrl(context, url);
		}
	}

}
