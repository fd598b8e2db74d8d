/*
 * Shows a swipeable gallery of image URLs passed in the "photos" intent extra, opening at the
 * "currentItem" extra, on top of LolBoxImagesActivity's pager, position label and popup. Each URL
 * is wrapped in a map under "url" for AlbumPagerAdapter, and an absent or empty list finishes the
 * activity at once.
 */
package com.duowan.lolbox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.duowan.lolbox.adapter.AlbumPagerAdapter;
import com.duowan.lolbox.view.DuoWanToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class LolBoxNewsImagesActivity extends LolBoxImagesActivity {

	protected AlbumPagerAdapter adatper;

	protected ArrayList<HashMap<String,String>> entitys = new ArrayList<HashMap<String, String>>();
	private int picsum = 0; // 当前有多少张图片
	private int currentItem = 0; // 当前的item
	private File cache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingView.setVisibility(View.GONE);
		commentBtn.setVisibility(View.GONE);

		// Overridable hook; it must run before setAdapter because adatper is null until then.
		createAdapter();

		viewPager.setAdapter(adatper); // 显示图片
		Intent intent = getIntent();
		ArrayList<String> pictures = intent.getStringArrayListExtra("photos");
		currentItem = intent.getIntExtra("currentItem", 0);
		if (null != pictures && pictures.size() != 0) {
			picsum = pictures.size();
			for (int i=0; i<picsum; i++) {
				HashMap<String, String> entity = new HashMap<String, String>();
				entity.put("url", pictures.get(i));
				entitys.add(entity);
			}
			// The adapter holds the same entitys list, so filling it in place and notifying is
			// enough.
			adatper.notifyDataSetChanged();
		} else {
			finish();
		}
	}

	protected void createAdapter() {
		adatper = new AlbumPagerAdapter(LolBoxNewsImagesActivity.this, entitys);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Done in onResume so that returning to the screen restores the last viewed page; the
		// listener is reinstalled on each resume.
		viewPager.setCurrentItem(currentItem);
		updateView(currentItem);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int i) {
				currentItem = i;
				// Fires on the final index: with 5 images, selecting index 4 shows the toast and
				// the popup.
				if (currentItem >= entitys.size() - 1) {
					DuoWanToast.makeText(LolBoxNewsImagesActivity.this, "已经是最后一张图片",Toast.LENGTH_LONG).show();
					showPopView(true);
				}
				updateView(i);
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Turns the 0-based index into a 1-based label: index 2 of 5 shows "3/5".
	 */
	public void updateView(int i) {
		i++;
		if (null != positionView)
			positionView.setText(i + "/" +  picsum);
	}

	@Override
	protected String getImageId() {
		return null;
	}

	@Override
	protected String getCurrImageUrl() {
		// Reads the entry at currentItem, which the page listener keeps in step with the pager.
		HashMap<String, String> entity = entitys.get(currentItem);
		if (null == entity)
			return null;
		return entity.get("url");
	}
}
