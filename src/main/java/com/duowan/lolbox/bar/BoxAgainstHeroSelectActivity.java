/*
 * Lets the user pick two heroes, one for their own side on the left and one for the opponent on
 * the right. Tapping an icon opens HeroChooseActivity with a "Left" or "Right" flag. The result
 * brings that flag back together with the hero's English name. The name is stored for its side,
 * and the hero's 120x120 image is loaded from the image host into the matching icon, using the
 * cache file from CommonUtil. imageHost and cache are set in initData, which onCreate runs before
 * any chooser result can arrive.
 */
package com.duowan.lolbox.bar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.hero.HeroChooseActivity;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.TitleView;

import java.io.File;

import org.json.JSONObject;

public class BoxAgainstHeroSelectActivity extends BoxBaseActivity implements View.OnClickListener{

    private TitleView titleView;
    private ImageView hLeftIcon;
    private ImageView hRightIcon;
    private Button submissionBtn;
    private Button lookupBtn;
    
    /**
     * These hold the left and right picks respectively; they are set only in onActivityResult and
     * stay null until a hero is chosen.
     */
    private String heroEnName;
    private String heroEnName2;
    
    private int inLeftOrRight;

    protected JSONObject jsonObj;

    protected JSONObject jsonObj2;

	private TextView heroLeftNameTv;

	private TextView heroRightNameTv;

	/**
	 * Both hosts are read from string resources in initData. Image URLs take the form imageHost +
	 * "/champions/" + name + "_120x120.jpg".
	 */
	private String imageHost;
	private String apiHost;

	private File cache;

	

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_bar_against_hero_select_activity);
        initView();
        initListener();

        initData();
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        hLeftIcon = (ImageView) findViewById(R.id.hero_compare_icon1);
        hRightIcon = (ImageView) findViewById(R.id.hero_compare_icon2);
        submissionBtn = (Button) findViewById(R.id.submission_btn);
        lookupBtn = (Button) findViewById(R.id.look_up_strategy_btn);
        heroLeftNameTv = (TextView) findViewById(R.id.hero_compare_header_ourside);
        heroRightNameTv = (TextView)findViewById(R.id.hero_compare_header_enemy);
    }

    @Override
    protected void initData() {
        titleView.setTitle("对线攻略吧");
        heroLeftNameTv.setText("本方英雄");
        heroRightNameTv.setText("对方英雄");
        imageHost = getResources().getString(R.string.host_image);
        apiHost = getResources().getString(R.string.host_api);
        cache = CommonUtil.getCacheFile(this);
        getIntent();
    	
    }

    @Override
    protected void initListener() {
        titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hLeftIcon.setOnClickListener(this);
        hRightIcon.setOnClickListener(this);
        submissionBtn.setOnClickListener(this);
        lookupBtn.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        if (v == hLeftIcon) {
        	startChooseHeroActivity("Left");
        } else if (v == hRightIcon) {
        	startChooseHeroActivity("Right");
        } else if (v == submissionBtn) {

        } else if (v == lookupBtn) {
            
        }

    }
    
    /**
     * The chooser echoes this flag back in its result, which is how onActivityResult knows which
     * side to update; the request code is always 1.
     */
    private void startChooseHeroActivity(String flag) {
        Intent intent = new Intent();
        intent.setClass(BoxAgainstHeroSelectActivity.this, HeroChooseActivity.class);
        intent.putExtra("flag", flag);
        startActivityForResult(intent, 1);
    }

    
    
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only resultCode 1 with data is handled, and requestCode is not checked. For example,
    	// flag "Right" with name N sets heroEnName2 to N and loads
    	// imageHost/champions/N_120x120.jpg into the right icon; any other flag is ignored.
    	if(resultCode == 1 && data != null) {
    		String flag = data.getStringExtra("flag");
    		String sName = data.getStringExtra("heroEnName");
    		if("Left".equals(flag)) {
    			heroEnName = sName;
                CommonUtil.asyncImageLoad(hLeftIcon, imageHost + "/champions/" + sName + "_120x120.jpg", cache);
            } else if("Right".equals(flag)) {
            	heroEnName2 = sName;
                CommonUtil.asyncImageLoad(hRightIcon, imageHost + "/champions/" + sName + "_120x120.jpg", cache);
            } 
    	}
    }
    
    
    /**
     * Builds the left icon URL from the "name" field of jsonObj. Any exception, such as a missing
     * key or an unset object, is printed and swallowed, so the icon keeps its previous image.
     */
    private void setLeftHeroCompareUI() {
        try {
            jsonObj.getString("displayName");
            String name = jsonObj.getString("name");
            CommonUtil.asyncImageLoad(hLeftIcon, imageHost + "/champions/" + name + "_120x120.jpg", cache);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setRightHeroCompareUI() {
        try {
            jsonObj2.getString("displayName");
            String name = jsonObj2.getString("name");
            CommonUtil.asyncImageLoad(hRightIcon, imageHost + "/champions/" + name + "_120x120.jpg", cache);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    
}
