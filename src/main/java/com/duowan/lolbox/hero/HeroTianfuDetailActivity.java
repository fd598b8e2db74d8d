/*
 * Shows the talent and rune images passed from HeroTianfuActivity in the image pager of its parent
 * activity, with the loading and comment views hidden. onCreate pairs the pics and dess extras
 * into url/picDesc maps. onResume and the page listener then keep currentItem, the caption and the
 * position counter in step.
 */
package com.duowan.lolbox.hero;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.duowan.lolbox.LolBoxImagesActivity;
import com.duowan.lolbox.adapter.AlbumPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class HeroTianfuDetailActivity extends LolBoxImagesActivity {

	private int picsum = 0;
	private AlbumPagerAdapter adatper;
	protected ArrayList<HashMap<String, String>> entitys = new ArrayList<HashMap<String, String>>();
	private int currentItem = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingView.setVisibility(View.GONE);
		commentBtn.setVisibility(View.GONE);

		adatper = new AlbumPagerAdapter(HeroTianfuDetailActivity.this, entitys);
		viewPager.setAdapter(adatper);

		Intent intent = getIntent();
		ArrayList<String> pics = intent.getStringArrayListExtra("pics");
		ArrayList<String> dess = intent.getStringArrayListExtra("dess");
		// Both lists must be non-empty and of equal length, since entry i joins pics[i] with
		// dess[i]; otherwise the activity finishes, and an activity finished inside onCreate does
		// not go on to onResume.
		if(pics == null||pics.size()==0 || dess==null||dess.size()==0 || dess.size()!= pics.size()){
			finish();
			return;
		}
		picsum = pics.size();
		for (int i = 0; i < picsum; i++) {
			HashMap<String, String> entity = new HashMap<String, String>();
			entity.put("url", pics.get(i));
			entity.put("picDesc", dess.get(i));
			entitys.add(entity);
		}
		adatper.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume restores the saved page and caption, then sets the page listener again,
		// replacing any earlier one.
		viewPager.setCurrentItem(currentItem);
		updateView(currentItem);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentItem = position;
				if (currentItem < entitys.size() - 1) {
				} else {
				}
				updateView(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	public void updateView(int position) {
		if (titleView != null) {
			HashMap<String, String> entity = entitys.get(position);
			if (entity != null) {
				// Positions are zero-based, so with two pictures the second page shows 2/2.
				int i = position + 1;
				String picDesc = entity.get("picDesc");
				if(picDesc == null){
					picDesc = "";
				}
				titleView.setText(picDesc);
				if (positionView != null) {
					positionView.setText(i + "/" + picsum);
				}
			}
		}
	}

	@Override
	protected String getImageId() {
		return null;
	}

	@Override
	protected String getCurrImageUrl() {
		// Returns the url of the page currently selected, as tracked by the page listener through
		// currentItem.
		HashMap<String, String> entity = entitys.get(currentItem);
		return entity == null? null: entity.get("url");
	}

}
