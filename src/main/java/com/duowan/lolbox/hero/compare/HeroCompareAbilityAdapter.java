/*
 * Binds a list of ability comparison rows to views, each showing an ability label, a left and
 * right icon and one shared description text. Each icon is hidden when its description is null or
 * empty; otherwise it gets its icon loaded asynchronously from imageHost and a click listener. A
 * click shows that side's description, stores the side in the item's checkImg and dims the other
 * icon. On each later bind, checkImg restores the description and alpha, so the choice survives
 * view recycling.
 */
package com.duowan.lolbox.hero.compare;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.CommonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HeroCompareAbilityAdapter extends BaseAdapter {

	private List<HeroCompareAbilityItem> data;
	private LayoutInflater layoutInflater;
	private int viewItem;
	/**
	 * Cache directory handed to CommonUtil.asyncImageLoad for the icon images.
	 */
	private File cache;
	/**
	 * Base URL read from the host_image string resource; icon paths are appended to it.
	 */
	private String imageHost;
	  
	public HeroCompareAbilityAdapter(List<HeroCompareAbilityItem> data, int viewItem, Context context) {  
	    this.data = data;  
	    this.viewItem = viewItem;
	    layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    cache = CommonUtil.getCacheFile(context);
	    imageHost = context.getResources().getString(R.string.host_image);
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
	 * Reuses convertView through the DataWrapper tag when possible, then rebinds every child from
	 * the item at this position.
	 */
	public  View getView(final int position, View convertView, ViewGroup parent) {     
		DataWrapper dataWrapper;
		TextView heroCompareName;
		final ImageView heroCompareLeft;
		final ImageView heroCompareRight;
		TextView compareDesc;
		if (convertView == null) {   
			convertView = layoutInflater.inflate(viewItem, null);   
			heroCompareName = (TextView) convertView.findViewById(R.id.hero_compare_ability_name);
			heroCompareLeft = (ImageView) convertView.findViewById(R.id.hero_compare_ability_icon_left);
			heroCompareRight = (ImageView) convertView.findViewById(R.id.hero_compare_ability_icon_right);
			compareDesc = (TextView) convertView.findViewById(R.id.hero_compare_ability_desc);
			dataWrapper = new DataWrapper(heroCompareName, heroCompareLeft, heroCompareRight, compareDesc);
			convertView.setTag(dataWrapper);   
		} else {   
			dataWrapper = (DataWrapper) convertView.getTag();
			heroCompareName = dataWrapper.compareName;
			heroCompareLeft = dataWrapper.compareLeft;
			heroCompareRight = dataWrapper.compareRight;
			compareDesc = dataWrapper.compareDesc;
		}   
		final HeroCompareAbilityItem item = data.get(position);
		
		String abilityName = item.getHeroAbilityName();
		// Ability name "B" is shown as the fixed label 被动, while the raw name is still used in the
		// icon URLs below.
		if("B".equals(abilityName)){
			heroCompareName.setText("被动");
		}else{
			heroCompareName.setText(abilityName);
		}
		
		// Final copies let the anonymous click listeners capture these views.
		final TextView descTextView = compareDesc;
		final ImageView clickHeroCompareLeft = heroCompareLeft;
		final ImageView clickHeroCompareRight = heroCompareRight;
		
		String leftAbility = item.getHeroAbilityLeft();
		if(leftAbility == null || "".equals(leftAbility)){
			heroCompareLeft.setVisibility(View.GONE);
		}else{
			// Sets the left description as the default text; if a right description exists, the
			// right branch below overwrites it, so with both present and checkImg 0 the right text
			// is shown.
			descTextView.setText(Html.fromHtml(item.getHeroAbilityLeft()));
			heroCompareLeft.setVisibility(View.VISIBLE);
			// The description is kept on the view's tag so the listener reads whatever this
			// recycled view was last bound to.
			heroCompareLeft.setTag(R.id.view_tag1, item.getHeroAbilityLeft());
			// Example: host + "/abilities/" + left hero name + "_" + ability name + "_64x64.png",
			// with loading_img as the placeholder.
			CommonUtil.asyncImageLoad(heroCompareLeft, imageHost+"/abilities/"+item.getHeroEnNameLeft()+"_"+abilityName+"_64x64.png", cache, R.drawable.loading_img);
			heroCompareLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String desc = (String) v.getTag(R.id.view_tag1);
					descTextView.setText(Html.fromHtml(desc));
					// Recording the side on the item, not just on the view, is what lets getView
					// restore the selection after scrolling.
					item.setCheckImg(1);
					toggleImageViewClick(clickHeroCompareLeft, clickHeroCompareRight, 1);
				}
			});
		}
		
		String rightAbility = item.getHeroAbilityRight();
		if(rightAbility == null || "".equals(rightAbility)){
			heroCompareRight.setVisibility(View.GONE);
		}else{
			descTextView.setText(Html.fromHtml(item.getHeroAbilityRight()));
			heroCompareRight.setVisibility(View.VISIBLE);
			heroCompareRight.setTag(R.id.view_tag1, item.getHeroAbilityRight());
			CommonUtil.asyncImageLoad(heroCompareRight, imageHost+"/abilities/" + item.getHeroEnNameRight()+"_"+abilityName+"_64x64.png", cache, R.drawable.loading_img);
			heroCompareRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String desc = (String) v.getTag(R.id.view_tag1);
					descTextView.setText(Html.fromHtml(desc));
					item.setCheckImg(2);
					toggleImageViewClick(clickHeroCompareLeft, clickHeroCompareRight, 2);
				}
			});
		}
		//按已选中的一侧恢复描述文本和图标透明度
		if(leftAbility != null && !"".equals(leftAbility) && rightAbility != null && !"".equals(rightAbility)){
			if(item.getCheckImg() == 1){
				descTextView.setText(Html.fromHtml(item.getHeroAbilityLeft()));
				if(Build.VERSION.SDK_INT >= 11){
					clickHeroCompareLeft.setAlpha(1.0f);
					clickHeroCompareRight.setAlpha(0.7f);
				}else{
					// Below API 11 the int overload takes 0–255, so 255 is opaque and 178 is about
					// 70%.
					clickHeroCompareLeft.setAlpha(255);
					clickHeroCompareRight.setAlpha(178); //0.7 * 255
				}
			}else if(item.getCheckImg() == 2){
				descTextView.setText(Html.fromHtml(item.getHeroAbilityRight()));
				if(Build.VERSION.SDK_INT >= 11){
					clickHeroCompareLeft.setAlpha(0.7f);
					clickHeroCompareRight.setAlpha(1.0f);
				}else{
					clickHeroCompareLeft.setAlpha(178); //0.7 * 255
					clickHeroCompareRight.setAlpha(255);
				}
			}
		}
		
		
		return convertView;
	}

	
	/**
	 * Appends without calling notifyDataSetChanged.
	 */
	public void addVideoItem(HeroCompareAbilityItem it) {data.add(it);}   
	   
	/**
	 * Replaces the contents; the only notification comes from clear, which runs before the new
	 * items are added.
	 */
	public void addVideoItems(ArrayList<HeroCompareAbilityItem> it) {
		clear();
		data.addAll(it);
	}   
	
	public void clear() {
		data.clear();
		notifyDataSetChanged();
	}
	
	
	  
	/**
	 * View holder kept in each row's tag so findViewById runs only when a row is first inflated.
	 */
	private final class DataWrapper {
		public TextView compareName;
		public ImageView compareLeft;
		public ImageView compareRight;
		public TextView compareDesc;
		
		public DataWrapper(TextView compareName, ImageView compareLeft, ImageView compareRight, TextView compareDesc){
			this.compareName = compareName;
			this.compareLeft = compareLeft;
			this.compareRight = compareRight;
			this.compareDesc = compareDesc;
		}
	}
	
	
	/**
	 * Side 1 makes the left icon opaque and the right one 70%, side 2 does the reverse, and any
	 * other value changes nothing; null views are skipped.
	 */
	@SuppressWarnings("deprecation")
	private void toggleImageViewClick(ImageView left, ImageView right, int leftOrRight){
		if(leftOrRight == 1){
			if(left != null){
				if(Build.VERSION.SDK_INT >= 11){
					left.setAlpha(1.0f);
				}else{
					left.setAlpha(255);
				}
			}
			if(right != null){
				if(Build.VERSION.SDK_INT >= 11){
					right.setAlpha(0.7f);
				}else{
					right.setAlpha(178);
				}
			}
		}else if(leftOrRight == 2){
			if(left != null){
				if(Build.VERSION.SDK_INT >= 11){
					left.setAlpha(0.7f);
				}else{
					left.setAlpha(178);
				}
			}
			if(right != null){
				if(Build.VERSION.SDK_INT >= 11){
					right.setAlpha(1.0f);
				}else{
					right.setAlpha(255);
				}
			}
		}
	}
}
