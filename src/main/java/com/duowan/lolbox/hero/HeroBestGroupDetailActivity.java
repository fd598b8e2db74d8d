/*
 * Detail screen for one best-combination entry, taking the string map passed as the "data" extra.
 * onCreate finishes at once unless that extra is a HashMap; otherwise it looks up the views and
 * then fills them. setData sets the title and description. For hero1 to hero5 it inflates a
 * partner row with portrait and desN text into the container, and loads the same portrait into the
 * matching image at the bottom. Every portrait keeps the hero name as a tag, which onClick uses to
 * open that hero's detail page.
 */
package com.duowan.lolbox.hero;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.TitleView;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

public class HeroBestGroupDetailActivity extends Activity implements View.OnClickListener {

	private TextView desTv, gTitleTv;
	private ImageView hero1Iv, hero2Iv, hero3Iv, hero4Iv, hero5Iv;
	private HashMap<String, String> data;
	private String baseUrl;
	private File cache;
	private LinearLayout ll;
	private LayoutInflater inflater;
	private TitleView titleTv;

	/**
	 * Each portrait URL is this base plus the hero name and a size suffix; for example, the name
	 * "Ahri" gives baseUrl + "Ahri_120x120.jpg".
	 */
	public HeroBestGroupDetailActivity() {
		super();
		this.baseUrl = LolBoxApplication.getInstance().getImageHost() + "/champions/";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hero_best_group_detail_activity);
		Serializable tmp = getIntent().getSerializableExtra("data");
		// A missing or non-HashMap extra closes the screen, so setData only ever receives a
		// HashMap.
		if (tmp != null && tmp instanceof HashMap) {
			cache = LolBoxApplication.getInstance().getDataCache();
			// initView must run before setData, because setData writes into the views that
			// initView looks up.
			initView();
			setData(tmp);
		} else {
			finish();
		}
	}

	private void initView() {
		titleTv = (TitleView) findViewById(R.id.title_tv);
		titleTv.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
		titleTv.setTitle(R.string.lolbox_best_group_intro);
		desTv = (TextView) findViewById(R.id.best_group_des_tv);
		gTitleTv = (TextView) findViewById(R.id.best_group_title_tv);
		ll = (LinearLayout) findViewById(R.id.hero_best_group_detail);
		hero1Iv = (ImageView) findViewById(R.id.hero1_iv);
		hero2Iv = (ImageView) findViewById(R.id.hero2_iv);
		hero3Iv = (ImageView) findViewById(R.id.hero3_iv);
		hero4Iv = (ImageView) findViewById(R.id.hero4_iv);
		hero5Iv = (ImageView) findViewById(R.id.hero5_iv);
		inflater = getLayoutInflater();
	}

	@SuppressWarnings("unchecked")
	private void setData(Serializable tmpData) {
		try {
			data = (HashMap<String, String>) tmpData;
			String title = "";
			// A missing title or des falls back to an empty string.
			if (data.get("title") != null) {
				title = data.get("title");
			}
			String des = "";
			if (data.get("des") != null) {
				des = data.get("des");
			}
			gTitleTv.setText(title);
			desTv.setText(des);
			// The loop is fixed to five heroes, matching hero1Iv to hero5Iv; getImageView has no
			// view for any other index.
			for (int i = 1; i <= 5; i++) {
				String s = "";
				// A missing heroN key leaves s empty, giving base plus "_120x120.jpg" as the URL
				// and an empty tag, which onClick ignores.
				if (data.get("hero" + i) != null) {
					s = data.get("hero" + i);
				}
				String imgUrl = baseUrl + s + "_120x120.jpg";
				// 黄金黄金组合
				View view = inflater.inflate(R.layout.hero_parter_item, null);
				ImageView iv = (ImageView) view.findViewById(R.id.hero_parter_image);
				iv.setOnClickListener(this);
				iv.setTag(R.id.image_view_tag, s);
				CommonUtil.asyncImageLoad(iv, imgUrl, cache);
				TextView tv = (TextView) view.findViewById(R.id.hero_parter_desc);
				tv.setText(data.get("des" + i));
				// Rows are appended one per hero, in order 1 to 5.
				ll.addView(view);
				// 最下面的英雄头像
				ImageView heroIv = getImageView(i);
				// The partner-row image and the bottom portrait carry the same tag, so tapping
				// either one opens the same hero.
				heroIv.setTag(R.id.image_view_tag, s);
				heroIv.setOnClickListener(this);
				CommonUtil.asyncImageLoad(heroIv, imgUrl, cache);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Maps 1 to 5 onto the five bottom image fields; any other value gives null.
	 */
	private ImageView getImageView(int i) {
		if (i == 1) {
			return hero1Iv;
		} else if (i == 2) {
			return hero2Iv;
		} else if (i == 3) {
			return hero3Iv;
		} else if (i == 4) {
			return hero4Iv;
		} else if (i == 5) {
			return hero5Iv;
		} else {
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == titleTv.getLeftView()) {
			finish();
		} else {
			// Any view other than the back button is treated as a portrait; an empty or missing
			// tag does nothing.
			String heroEnName = (String) v.getTag(R.id.image_view_tag);
			if (!TextUtils.isEmpty(heroEnName)) {
				ActivityNavigationUtil.toHeroDetail(this, heroEnName);
			}
		}
	}

}
