/*
 * Binds attribute comparison rows to views showing a name, the left and right values and a
 * comparison sign between them. Each row reuses its views through a DataWrapper tag and rebinds
 * all four texts from the item at that position. The sign and its colour come from the item's
 * OPERATER value, and a null value hides the sign.
 */
package com.duowan.lolbox.hero.compare;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HeroCompareAttrAdapter extends BaseAdapter {

	private List<HeroCompareItem> data;
	private LayoutInflater layoutInflater;
	private int viewItem; 
	private File cache;
	private Resources mResources;
	  
	/**
	 * Keeps the context's Resources so sign colours can be looked up while binding.
	 */
	public HeroCompareAttrAdapter(List<HeroCompareItem> data, int viewItem, Context context) {  
	    this.data = data;  
	    this.viewItem = viewItem;
	    layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    cache = LolBoxApplication.getInstance().getDataCache();
	    mResources = context.getResources();
	    
	} 
	  
	public int getCount() {
	    return data.size();       
	}       
	 
	public Object getItem(int position) {
	    return data.get(position);       
	}   
	
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Sets the name and both values as plain text, then chooses the sign from the item's operator.
	 */
	public  View getView(int position, View convertView, ViewGroup parent) {     
		DataWrapper dataWrapper;
		TextView heroCompareName;
		TextView heroCompareLeft;
		TextView heroCompareOpt;
		TextView heroCompareRight;
		
		if (convertView == null) {   
			convertView = layoutInflater.inflate(viewItem, null);   
			heroCompareName = (TextView) convertView.findViewById(R.id.hero_compare_name);
			heroCompareLeft = (TextView) convertView.findViewById(R.id.hero_compare_left);
			heroCompareOpt = (TextView) convertView.findViewById(R.id.hero_compare_opt);
			heroCompareRight = (TextView) convertView.findViewById(R.id.hero_compare_right);
			dataWrapper = new DataWrapper(heroCompareName, heroCompareLeft, heroCompareOpt, heroCompareRight);
			convertView.setTag(dataWrapper);   
		} else {   
			dataWrapper = (DataWrapper) convertView.getTag();
			heroCompareName = dataWrapper.compareName;
			heroCompareLeft = dataWrapper.compareLeft;
			heroCompareOpt = dataWrapper.compareOpt;
			heroCompareRight = dataWrapper.compareRight;
		}   
		HeroCompareItem item = data.get(position);
		heroCompareName.setText(item.getName());
		heroCompareLeft.setText(item.getAttrLeft());
		heroCompareRight.setText(item.getAttrRight());
		
		HeroCompareItem.OPERATER opt = item.getOperater();
		if(opt == null){
			// INVISIBLE rather than GONE keeps the sign's space, so the left and right columns
			// stay in place.
			heroCompareOpt.setVisibility(View.INVISIBLE);
		}else{
			heroCompareOpt.setVisibility(View.VISIBLE);
			// Each enum value has its own branch: EQ shows a blue "=", LT a red ">", and ST a
			// green "<".
			if(opt == HeroCompareItem.OPERATER.EQ){
				heroCompareOpt.setText("=");
				heroCompareOpt.setTextColor(mResources.getColor(R.color.blue));
			}else if(opt == HeroCompareItem.OPERATER.LT){
				heroCompareOpt.setText(">");
				heroCompareOpt.setTextColor(mResources.getColor(R.color.red));
			}else if(opt == HeroCompareItem.OPERATER.ST){
				heroCompareOpt.setText("<");
				heroCompareOpt.setTextColor(mResources.getColor(R.color.green));
			}
		}
		return convertView;
	}

	
	/**
	 * Appends without calling notifyDataSetChanged.
	 */
	public void addVideoItem(HeroCompareItem it) {data.add(it);}   
	   
	/**
	 * Clears (which notifies) and then adds the new items; no further notification follows the
	 * addAll.
	 */
	public void addVideoItems(ArrayList<HeroCompareItem> it) {
		clear();
		data.addAll(it);
	}   
	
	public void clear() {
		data.clear();
		notifyDataSetChanged();
	}
	
	
	  
	/**
	 * View holder stored in each row's tag to avoid repeated findViewById calls.
	 */
	private final class DataWrapper {
		public TextView compareName;
		public TextView compareLeft;
		public TextView compareRight;
		public TextView compareOpt;
		
		/**
		 * The constructor takes the sign view third, before the right value, unlike the field
		 * order; callers must pass the views in this order.
		 */
		public DataWrapper(TextView compareName, TextView compareLeft, TextView compareOpt, TextView compareRight){
			this.compareName = compareName;
			this.compareLeft = compareLeft;
			this.compareRight = compareRight;
			this.compareOpt = compareOpt;
		}
	}
	
}
