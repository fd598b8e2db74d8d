/*
 * Shows one summoner skill's details from the seven string extras passed by the skill grid. It
 * shows the name, a square icon loaded from the image host by id, and the level and cooldown
 * placed into resource format strings, and it renders des, strong and tips as HTML. Everything is
 * filled once in onCreate, and the title's left button closes the screen.
 */
package com.duowan.lolbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.TitleView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 召唤师技能图鉴详情
 */
public class LolBoxSumAblDetailActivity extends Activity{
	
	private File cache;
    private ImageView sumabilityPic;
    private TextView sumabilityName;
    private TextView sumabilityLevel;
    private TextView sumabilityCooldown;
    private TextView sumabilityDesc;
    private TextView sumabilityStrong;
    private TextView sumabilityTips;
    private TitleView titleTv;
    private int screenWidth;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same analytics event as the grid screen is logged each time this screen is created.
		MobclickAgent.onEvent(this, "sumAbilityClick");
        setContentView(R.layout.sum_ability_detail);
        //获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();   
        getWindowManager().getDefaultDisplay().getMetrics(dm);   
        // Used only to size the icon, a fifth of the screen width on each side; for example, a
        // screen 1080 px wide gives a 216 by 216 icon.
        screenWidth = dm.widthPixels;
        
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(screenWidth/5,screenWidth/5);
        
        Intent intent = getIntent();
        String imageHost = getResources().getString(R.string.host_image);
        String id = intent.getStringExtra("id");
        String name = intent.getStringExtra("name");
        String level = intent.getStringExtra("level");
        String cooldown = intent.getStringExtra("cooldown");
        String des = intent.getStringExtra("des");
        String strong = intent.getStringExtra("strong");
        String tips = intent.getStringExtra("tips");

        // 获得缓存文件
        cache = CommonUtil.getCacheFile(LolBoxSumAblDetailActivity.this);
        
        sumabilityName = (TextView) findViewById(R.id.sumability_name);
        // Prefixing the empty string turns a missing name into the text null instead of passing
        // null to setText.
        sumabilityName.setText("" + name);
        
        sumabilityPic = (ImageView) findViewById(R.id.sumability_pic);
        sumabilityPic.setLayoutParams(rl);
        // The icon URL is built as imageHost + /spells/png/ + id + .png and loaded asynchronously
        // with the cache file from CommonUtil.
        CommonUtil.asyncImageLoad(sumabilityPic, imageHost + "/spells/png/" + id + ".png", cache);
        
        sumabilityLevel = (TextView) findViewById(R.id.sumability_level);
        String str = getResources().getString(R.string.label_need_level);
        // label_need_level is a format string that takes the level text as its argument; cooldown
        // below is formatted the same way with label_cooldown.
        String text = String.format(str, level);
        sumabilityLevel.setText(text);
        
        str = getResources().getString(R.string.label_cooldown);
        text = String.format(str, cooldown); 
		sumabilityCooldown = (TextView) findViewById(R.id.sumability_cooldown);
		sumabilityCooldown.setText(text);
        
        sumabilityDesc = (TextView) findViewById(R.id.sumability_desc);
        // des, strong and tips are parsed as HTML before display, so their markup is rendered
        // rather than shown as text.
        sumabilityDesc.setText(Html.fromHtml(des));
        
        sumabilityStrong = (TextView) findViewById(R.id.sumability_strong);
        sumabilityStrong.setText(Html.fromHtml(strong));
		
        sumabilityTips = (TextView) findViewById(R.id.sumability_tips);
        sumabilityTips.setText(Html.fromHtml(tips));
        
        //init title
        titleTv = (TitleView) findViewById(R.id.setting_title);
        titleTv.setTitle(getString(R.string.label_sum_ability));
        titleTv.addLeftView(R.drawable.lolbox_titleview_return_selector, onClickListener);
	}
	
	private View.OnClickListener  onClickListener =new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v == titleTv.getLeftView()){
				titleBack(v);
			}
		}
	};
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	/**
	 * 返回按钮
	 * @param view
	 */
	public void titleBack(View view){
		finish();
	}
}
