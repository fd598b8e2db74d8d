/*
 * Renders each NewsSuggestUnit as one list row, in one of two layouts: a single-story row for
 * units with at most one item, and a multi-story row that fills up to four slots. getItemViewType
 * picks the layout. getView inflates or reuses it, fills in text and images, and stores each
 * story's newsId, url and title as tags on its clickable view. onClick, shared by all those views,
 * reads the tags back to open the story. The list belongs to the caller, so row counts follow its
 * changes once notifyDataSetChanged is called.
 */
package com.duowan.lolbox.news.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.richtext.BoxMessageUtils;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.news.NewsSuggestItem;
import com.duowan.lolbox.news.NewsSuggestUnit;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.List;

public class NewsSuggestListAdapter  extends BaseAdapter implements View.OnClickListener{
	
	private List<NewsSuggestUnit> data;
	private LayoutInflater inflater;
	
	private Activity context;
	
	private static final int SINGLE_TYPE = 0;
	private static final int MULTI_TYPE = 1;
	
	/**
	 * Reused by formatTime for every row instead of being allocated per call; currCal is reset to
	 * the current time on each call.
	 */
	private Calendar currCal = Calendar.getInstance();
	private Calendar newsCal = Calendar.getInstance();
	
	public NewsSuggestListAdapter(List<NewsSuggestUnit> data, Activity context){
		this.data = data;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		
		// Any week-based field read from these calendars treats Monday as the first day of the
		// week.
		currCal.setFirstDayOfWeek(Calendar.MONDAY);
		newsCal.setFirstDayOfWeek(Calendar.MONDAY);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever the activity prepends units with addFirst.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Object obj = getItem(position);
		if(obj == null || !(obj instanceof NewsSuggestUnit)){
			return null;
		}
		
		NewsSuggestUnit item = (NewsSuggestUnit) obj;
		// A unit without items gets a bare View with no tag. getItemViewType classes such units as
		// SINGLE_TYPE, which is why the single branch below also inflates afresh when a recycled
		// view has no tag.
		if(item.getItems() == null || item.getItems().size() < 1){
			return new View(context);
		}
		
		int type = getItemViewType(position);
		
		switch(type){
		case SINGLE_TYPE:
			
			SingleHolder singleHolder = null;
			if(convertView == null || convertView.getTag() == null){
				convertView = inflater.inflate(R.layout.box_news_suggest_list_item1, null);
				
				singleHolder = new SingleHolder();
				singleHolder.item1 = (LinearLayout) convertView.findViewById(R.id.single_item_1);
				singleHolder.item1.setOnClickListener(this);
				singleHolder.itemTime = (TextView) convertView.findViewById(R.id.item_1_time);
				singleHolder.item1Titile = (TextView) convertView.findViewById(R.id.item_01_title);
				singleHolder.item1Pic = (ImageView) convertView.findViewById(R.id.item_01_pic);
				singleHolder.item1Brief = (TextView) convertView.findViewById(R.id.item_01_brief);
				
				convertView.setTag(singleHolder);
			}else{
				singleHolder = (SingleHolder) convertView.getTag();
			}
			
			singleHolder.itemTime.setText(formatTime(item.getCreateTime()));
			
			// The single layout shows only the first item, with its brief.
			NewsSuggestItem i = item.getItems().get(0);
			singleHolder.item1Titile.setText(i.getTitle());
			singleHolder.item1Brief.setText(i.getBriefs());
			// These three tags are the only input onClick reads; the same three are set on every
			// visible slot in the multi layout.
			singleHolder.item1.setTag(R.id.suggest_news_newsId, i.getNewsId());
			singleHolder.item1.setTag(R.id.suggest_news_url, i.getUrl());
			singleHolder.item1.setTag(R.id.suggest_news_title, i.getTitle());
			DWImageloader.getInstance().displayTempImage(i.getPic(), singleHolder.item1Pic);
			
			
			break;
		case MULTI_TYPE:
			
			MultiHolder multiHoder = null;
			// Checking for null is enough here. Recycled views of this type always come from this
			// branch, because the tagless blank views are typed SINGLE_TYPE.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.box_news_suggest_list_item2, null);
				multiHoder = new MultiHolder();	
				
				multiHoder.itemTime = (TextView) convertView.findViewById(R.id.item_2_time);
				
				multiHoder.item1 = (RelativeLayout) convertView.findViewById(R.id.multi_item_1);
				multiHoder.item1.setOnClickListener(this);
				multiHoder.item2 = (LinearLayout) convertView.findViewById(R.id.multi_item_2);
				multiHoder.item2.setOnClickListener(this);
				multiHoder.item3 = (LinearLayout) convertView.findViewById(R.id.multi_item_3);
				multiHoder.item3.setOnClickListener(this);
				multiHoder.item4 = (LinearLayout) convertView.findViewById(R.id.multi_item_4);
				multiHoder.item4.setOnClickListener(this);
				
				multiHoder.item1Titile = (TextView) convertView.findViewById(R.id.item_1_title);
				multiHoder.item1Pic = (ImageView) convertView.findViewById(R.id.item_1_pic);
				multiHoder.item2Titile = (TextView) convertView.findViewById(R.id.item_2_title);
				multiHoder.item2Pic = (ImageView) convertView.findViewById(R.id.item_2_pic);
				multiHoder.item3Titile = (TextView) convertView.findViewById(R.id.item_3_title);
				multiHoder.item3Pic = (ImageView) convertView.findViewById(R.id.item_3_pic);
				multiHoder.item4Titile = (TextView) convertView.findViewById(R.id.item_4_title);
				multiHoder.item4Pic = (ImageView) convertView.findViewById(R.id.item_4_pic);
				
				convertView.setTag(multiHoder);
			}else{
				multiHoder = (MultiHolder) convertView.getTag();
			}
			
			List<NewsSuggestItem> itemList = item.getItems();
			
			multiHoder.itemTime.setText(formatTime(item.getCreateTime()));
			
			// Slots 1 and 4 are never hidden. Slots 2 and 3 get their visibility set on every
			// call, because a recycled view may come from a row with a different item count. Two
			// items fill slots 1 and 4. A hidden slot keeps its old tags, but a GONE view takes no
			// clicks.
			if(itemList.size() == 2){
				multiHoder.item2.setVisibility(View.GONE);
				multiHoder.item3.setVisibility(View.GONE);
				
				multiHoder.item1Titile.setText(itemList.get(0).getTitle());
				DWImageloader.getInstance().displayTempImage(itemList.get(0).getPic(), multiHoder.item1Pic);
				multiHoder.item1.setTag(R.id.suggest_news_newsId, itemList.get(0).getNewsId());
				multiHoder.item1.setTag(R.id.suggest_news_url, itemList.get(0).getUrl());
				multiHoder.item1.setTag(R.id.suggest_news_title, itemList.get(0).getTitle());
				
				multiHoder.item4Titile.setText(itemList.get(1).getTitle());
				DWImageloader.getInstance().displayTempImage(itemList.get(1).getPic(), multiHoder.item4Pic);
				multiHoder.item4.setTag(R.id.suggest_news_newsId, itemList.get(1).getNewsId());
				multiHoder.item4.setTag(R.id.suggest_news_url, itemList.get(1).getUrl());
				multiHoder.item4.setTag(R.id.suggest_news_title, itemList.get(1).getTitle());
			}else if(itemList.size() == 3){
				multiHoder.item2.setVisibility(View.GONE);
				multiHoder.item3.setVisibility(View.VISIBLE);
				
				multiHoder.item1Titile.setText(itemList.get(0).getTitle());
				DWImageloader.getInstance().displayTempImage(itemList.get(0).getPic(), multiHoder.item1Pic);
				multiHoder.item1.setTag(R.id.suggest_news_newsId, itemList.get(0).getNewsId());
				multiHoder.item1.setTag(R.id.suggest_news_url, itemList.get(0).getUrl());
				multiHoder.item1.setTag(R.id.suggest_news_title, itemList.get(0).getTitle());
				
				multiHoder.item3Titile.setText(itemList.get(1).getTitle());
				DWImageloader.getInstance().displayTempImage(itemList.get(1).getPic(), multiHoder.item3Pic);
				multiHoder.item3.setTag(R.id.suggest_news_newsId, itemList.get(1).getNewsId());
				multiHoder.item3.setTag(R.id.suggest_news_url, itemList.get(1).getUrl());
				multiHoder.item3.setTag(R.id.suggest_news_title, itemList.get(1).getTitle());
				
				multiHoder.item4Titile.setText(itemList.get(2).getTitle());
				DWImageloader.getInstance().displayTempImage(itemList.get(2).getPic(), multiHoder.item4Pic);
				multiHoder.item4.setTag(R.id.suggest_news_newsId, itemList.get(2).getNewsId());
				multiHoder.item4.setTag(R.id.suggest_news_url, itemList.get(2).getUrl());
				multiHoder.item4.setTag(R.id.suggest_news_title, itemList.get(2).getTitle());
			}else if(itemList.size() > 3){
				multiHoder.item2.setVisibility(View.VISIBLE);
				multiHoder.item3.setVisibility(View.VISIBLE);
				
				multiHoder.item1Titile.setText(itemList.get(0).getTitle());
				DWImageloader.getInstance().displayTempImage(itemList.get(0).getPic(), multiHoder.item1Pic);
				multiHoder.item1.setTag(R.id.suggest_news_newsId, itemList.get(0).getNewsId());
				multiHoder.item1.setTag(R.id.suggest_news_url, itemList.get(0).getUrl());
				multiHoder.item1.setTag(R.id.suggest_news_title, itemList.get(0).getTitle());
				
				multiHoder.item2Titile.setText(itemList.get(1).getTitle());
				DWImageloader.getInstance().displayTempImage(itemList.get(1).getPic(), multiHoder.item2Pic);
				multiHoder.item2.setTag(R.id.suggest_news_newsId, itemList.get(1).getNewsId());
				multiHoder.item2.setTag(R.id.suggest_news_url, itemList.get(1).getUrl());
				multiHoder.item2.setTag(R.id.suggest_news_title, itemList.get(1).getTitle());
				
				multiHoder.item3Titile.setText(itemList.get(2).getTitle());
				DWImageloader.getInstance().displayTempImage(itemList.get(2).getPic(), multiHoder.item3Pic);
				multiHoder.item3.setTag(R.id.suggest_news_newsId, itemList.get(2).getNewsId());
				multiHoder.item3.setTag(R.id.suggest_news_url, itemList.get(2).getUrl());
				multiHoder.item3.setTag(R.id.suggest_news_title, itemList.get(2).getTitle());
				
				multiHoder.item4Titile.setText(itemList.get(3).getTitle());
				DWImageloader.getInstance().displayTempImage(itemList.get(3).getPic(), multiHoder.item4Pic);
				multiHoder.item4.setTag(R.id.suggest_news_newsId, itemList.get(3).getNewsId());
				multiHoder.item4.setTag(R.id.suggest_news_url, itemList.get(3).getUrl());
				multiHoder.item4.setTag(R.id.suggest_news_title, itemList.get(3).getTitle());
			}
			
			break;
		}
		
		return convertView;
	
	}
	
	@Override
	public int getViewTypeCount() {
		// ListView needs every value from getItemViewType to lie between 0 and this count minus 1,
		// which SINGLE_TYPE 0 and MULTI_TYPE 1 do.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		
		try{
			NewsSuggestUnit i = data.get(position);
			// Only more than one item selects the multi layout, so one-item and empty units both
			// get SINGLE_TYPE. Any exception, such as an out-of-range position, also falls back to
			// SINGLE_TYPE.
			if( i.getItems() != null && i.getItems().size() > 1){
				return MULTI_TYPE;
			}else{
				return SINGLE_TYPE;
			}
		} catch(Exception e){
			return SINGLE_TYPE;
		}
	}
	
	/**
	 * Treats the string as seconds: "1500" becomes 1500000 ms. A null or non-numeric value leaves
	 * t at 0, so the epoch is formatted. The text itself comes from
	 * BoxMessageUtils.buildTimeString, given the item time and the current time.
	 */
	private String formatTime(String time){
		long t = 0l;
		try{
			t = Long.valueOf(time);
		} catch(Exception e){
		}
		t = t * 1000l;
		currCal.setTimeInMillis(System.currentTimeMillis());
		newsCal.setTimeInMillis(t);
		
		return BoxMessageUtils.buildTimeString(newsCal, currCal);
	}

	
	private class SingleHolder{
		public TextView itemTime;
		public LinearLayout item1;
		public TextView item1Titile;
		public TextView item1Brief;
		public ImageView item1Pic;
		
	}
	
	private class MultiHolder{
		public TextView itemTime;
		
		public RelativeLayout item1;
		public ImageView item1Pic;
		public TextView item1Titile;
		
		public LinearLayout item2;
		public ImageView item2Pic;
		public TextView item2Titile;
		
		public LinearLayout item3;
		public ImageView item3Pic;
		public TextView item3Titile;
		
		public LinearLayout item4;
		public ImageView item4Pic;
		public TextView item4Titile;
	}

	@Override
	public void onClick(View view) {
		try {
			// The event is logged before the tags are checked, so it also counts clicks that open
			// nothing.
			MobclickAgent.onEvent(context,"news_suggestion_item_click");
			String newsId = (String) view.getTag(R.id.suggest_news_newsId);
			String url = (String) view.getTag(R.id.suggest_news_url);
			String title = (String) view.getTag(R.id.suggest_news_title);
			title = (title == null ? "" : title.trim());
			// A story with a newsId opens through toNewsMoment; otherwise its url is opened, and
			// with neither the click does nothing. A non-numeric newsId makes Long.valueOf throw,
			// and the catch below only prints it.
			if(newsId == null || "".equals(newsId)){
				if(url == null || "".equals(url)){
					return;
				}
				ActivityNavigationUtil.toDestinationByUrl(context, url);
			}else{
				ActivityNavigationUtil.toNewsMoment(context, 0, 0, Long.valueOf(newsId), title);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
