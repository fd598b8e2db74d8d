/*
 * Binds per-player match records to list rows built from a layout the caller supplies. Each record
 * is a string map keyed "hero", "playerName", "total", "winRate", "zdl", "tierDesc" and,
 * optionally, "sexInfo". The constructor reads the screen width and the image host once; getView
 * then uses both to size and load each hero portrait. The row whose name equals playerName is
 * drawn in red. When whichTeam is "200", each row's compare button carries that row's hero, and
 * onClick opens the strategy list pairing heroEnName with it, but only once heroEnName has been
 * set.
 */
package com.duowan.lolbox.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.bar.BoxAgainstStrategyListActivity;
import com.duowan.lolbox.utils.CommonUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Each row's compare button uses the adapter itself as its click listener, so one onClick serves
 * every row and reads the row's hero from the clicked view's tag.
 */
public class AgainstListAdapter extends BaseAdapter implements View.OnClickListener {
	
    private LayoutInflater layoutInflater; 
    private List<HashMap<String,String>> data;
    public String imageHost;
    private File cache;
    //固定英雄英文名
    public String heroEnName;
    private int viewItem;
    private int screenWidth;
    private Context context;
    public String playerName;
    public String whichTeam;
    /**
     * Holds the text colours of the first inflated name button. Rows that don't match playerName
     * get these colours back, because a recycled row may still be red from earlier use.
     */
    private ColorStateList defaultNameColors;
    
    public void setCurrentHeroEnName(String heroEnName) {
    	this.heroEnName = heroEnName;
    }
    
    /**
     * The context must be an Activity, since it is cast to read the display metrics. The width is
     * read once here, so later changes in screen size don't reach getView.
     */
    public AgainstListAdapter(List<HashMap<String,String>> data, int viewItem, String playerName, Context context, File cache) {
    	this.data = data;
    	this.viewItem = viewItem;
    	this.cache = cache;
    	layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	DisplayMetrics dm = new DisplayMetrics();
    	Activity activty = (Activity)context;
    	this.context = context;
    	activty.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;		          		
    	imageHost = context.getResources().getString(R.string.host_image);
    	this.playerName = playerName;
    }
    
    /**
     * Same as the other constructor, but also sets whichTeam, the value that decides whether
     * compare buttons are shown.
     */
    public AgainstListAdapter(List<HashMap<String,String>> data, int viewItem, String playerName, String whichTeam, Context context, File cache) {
    	this(data, viewItem, playerName, context, cache);
    	this.whichTeam = whichTeam;
    }


	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(viewItem, null);
			holder.heroImage = (ImageView)convertView.findViewById(R.id.against_hero_img);
			// The portrait is a square one seventh of the screen width; on a 1080-pixel-wide
			// screen that is 1080/7 = 154 pixels per side.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth/7, screenWidth/7);
			holder.heroImage.setLayoutParams(lp);
			holder.playerName = (Button)convertView.findViewById(R.id.against_pn);
			if (defaultNameColors == null) {
				defaultNameColors = holder.playerName.getTextColors();
			}
			holder.total = (TextView)convertView.findViewById(R.id.against_total);
			holder.winRate = (TextView)convertView.findViewById(R.id.against_winrate);
			holder.zdl = (TextView)convertView.findViewById(R.id.against_zdl);
			holder.tierDesc = (TextView)convertView.findViewById(R.id.against_tier_desc);
			holder.compare = (Button)convertView.findViewById(R.id.against_compare);
			holder.sexInfo = (ImageView)convertView.findViewById(R.id.against_sex_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		//重置性别图标
		holder.sexInfo.setVisibility(View.GONE);
		//头像
		CommonUtil.asyncImageLoad(holder.heroImage, imageHost + "/champions/" 
				+ data.get(position).get("hero") + "_120x120.jpg", cache);
		holder.heroImage.setTag(R.id.image_view_tag, data.get(position).get("hero"));
		//用户名
		holder.playerName.setText(data.get(position).get("playerName"));
		// Red highlight marks the row whose name matches the adapter's playerName. Other rows get
		// the layout's original colour back.
		if (playerName != null && playerName.equals(holder.playerName.getText())) {
			holder.playerName.setTextColor(0xffff0000);
		} else if (defaultNameColors != null) {
			holder.playerName.setTextColor(defaultNameColors);
		}
		holder.playerName.setTag(data.get(position).get("playerName"));
		//总场次
		holder.total.setText("总场次 " + data.get(position).get("total"));
		//胜率
		holder.winRate.setText("胜率 " + data.get(position).get("winRate") + "%");
		//战斗力
		holder.zdl.setText(" " + data.get(position).get("zdl"));
		//tier
		holder.tierDesc.setText(data.get(position).get("tierDesc"));
		
		// The sex icon is set to GONE just above for every row, so a row with no "sexInfo" key, or
		// with a value other than "0" or "1", shows no icon.
		if (data.get(position).containsKey("sexInfo")) {
			String sexInfo = data.get(position).get("sexInfo");
			if ("0".equals(sexInfo)) {
				holder.sexInfo.setImageResource(R.drawable.box_profile_man);
				holder.sexInfo.setVisibility(View.VISIBLE);
			}
			if ("1".equals(sexInfo)) {
				holder.sexInfo.setImageResource(R.drawable.box_profile_women);
				holder.sexInfo.setVisibility(View.VISIBLE);
			}
		}
		//显示对比按钮
		if ("200".equals(whichTeam)) {
			// The tag holds this row's hero, and onClick passes that value on as the second hero.
			holder.compare.setVisibility(View.VISIBLE);
			holder.compare.setOnClickListener(this);
			holder.compare.setTag(data.get(position).get("hero"));
		}
		return convertView;
	}
	
	/**
	 * Does nothing until heroEnName has been set. Otherwise it logs an analytics event, then
	 * starts the strategy activity with heroEnName1 set to the fixed hero and heroEnName2 set to
	 * the clicked row's hero.
	 */
	public void onClick(View v) {
		if (heroEnName != null) {
			MobclickAgent.onEvent(context, "shake_against_vs_click");
			String heroEnName2 = v.getTag().toString();
			Intent intent = new Intent(context, BoxAgainstStrategyListActivity.class);
			intent.putExtra("heroEnName1", heroEnName);
			intent.putExtra("heroEnName2", heroEnName2);
			context.startActivity(intent);
		}
	}

}
