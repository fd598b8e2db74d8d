/*
 * Shows one album's pictures in a swipeable pager. onCreate reads the album id and type from the
 * launching intent, and a background thread fetches the album JSON through CommonUtil.loadURL
 * using the cache directory. A main-thread Handler turns the "pictures" array into maps in
 * entitys, and entitys backs the pager adapter. The page listener keeps currentItem in step with
 * the visible page, and the URL and id getters the base activity calls read it. updateView writes
 * the picture description and an "n/total" label.
 */
package com.duowan.lolbox;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.duowan.lolbox.adapter.AlbumPagerAdapter;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.DuoWanToast;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图集页
 */
public class LolBoxAlbumDetailActivity extends LolBoxImagesActivity {
	private File cache;
	private String staticHost;
	private AlbumPagerAdapter adatper;
	/**
	 * The adapter holds this same list, so handleMessage edits it in place and then calls
	 * notifyDataSetChanged. Each map has the keys title, url, picId and picDesc.
	 */
	private ArrayList<HashMap<String, String>> entitys = new ArrayList<HashMap<String, String>>();
	/**
	 * This is the selected page index. The getters check it against entitys.size(), so before the
	 * data arrives they return "".
	 */
	private int currentItem = 0;
	private String albumType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cache = CommonUtil.getCacheFile(this);
		adatper = new AlbumPagerAdapter(this, entitys);
		staticHost = getResources().getString(R.string.host_static);
		viewPager.setAdapter(adatper);
		Intent intent = getIntent();
		String albumId = intent.getStringExtra("albumId");
		albumType=intent.getStringExtra("albumType");
		// Only wallpaper albums get the set-wallpaper button. Other types leave its visibility as
		// the base class set it.
		if ("wallpaper".equals(albumType)) {
			setWallPaperBtn.setVisibility(View.VISIBLE);
		}
		
		// Without an album id there is nothing to load, so the screen closes.
		if (albumId == null) {
			finish();
		} else {
			currentItem = 0;
			loadData(albumId);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The listener is set on every resume, and each call replaces the previous one.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentItem = position;
				// With 5 pictures, only position 4 counts as the last. While entitys is empty,
				// size()-1 is -1, so any position passes this check.
				if(currentItem >= entitys.size()-1){
					DuoWanToast.makeText(LolBoxAlbumDetailActivity.this, "已经是最后一张图片", Toast.LENGTH_LONG).show();
					showPopView(true);
				}
				updateView(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * 加载图集详情
	 * 
	 * @param albumId 图集id
	 */
	private void loadData(final String albumId) {
		// The Handler is created on the thread that calls loadData, which is onCreate's main
		// thread, so handleMessage may touch entitys and views. what 0 means failure and what 1
		// carries the parsed JSONObject.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					DuoWanToast.makeText(LolBoxAlbumDetailActivity.this, R.string.label_bad_network, Toast.LENGTH_LONG).show();
				} else {
					try {
						JSONObject jo = (JSONObject) msg.obj;
						JSONArray data = jo.getJSONArray("pictures");
						int len = data.length();
						// The list is cleared only when new pictures exist, so an empty array
						// leaves the current list in place. Any exception while parsing skips the
						// rest, and the loading view stays visible.
						if (len > 0) {
							entitys.clear();
						}
						for (int i = 0; i < len; i++) {
							JSONObject item = data.getJSONObject(i);
							HashMap<String, String> entity = new HashMap<String, String>();
							entity.put("title", item.getString("title"));
							entity.put("url", item.getString("url"));
							entity.put("picId", item.getString("picId"));
							String picDesc = "";
							// isNull is true for both a missing key and a JSON null, and both give
							// an empty description.
							if (!item.isNull("picDesc")) {
								picDesc = item.getString("picDesc");
							}
							entity.put("picDesc", picDesc);
							entitys.add(entity);
						}
						adatper.notifyDataSetChanged();
						if (entitys.size() > 0) {
							updateView(0);
						}
						loadingView.setVisibility(View.GONE);
					} catch (Exception e) {
					
					}
				}
			}
		};

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				// what starts at 0, so a network error or a JSON parse error is sent on as the
				// failure message.
				msg.what = 0;
				String url = staticHost + "/apiAlbum.php?action=d&albumId=" + albumId;
				try {
					String res = CommonUtil.loadURL(url, 1, cache);
					JSONObject data = new JSONObject(res);
					msg.what = 1;
					msg.obj = data;
				} catch (Throwable e) {
				}
				handler.sendMessage(msg);
			}
		};

		new Thread(runnable).start();
	}

	/**
	 * The label is 1-based: position 2 of 6 shows "3/6". The callers pass 0 only when the list is
	 * non-empty, or they pass a pager position.
	 */
	public void updateView(int position) {
		if (this.titleView != null) {
			HashMap<String, String> entity = entitys.get(position);
			if (entity != null) {
				int curr = position + 1;
				String picDesc = entity.get("picDesc");
				if (picDesc == null) {
					picDesc = "";
				}
				titleView.setText(picDesc);
				if (this.positionView != null) {
					positionView.setText(curr + "/" + entitys.size());
				}
			}
		}
	}

	@Override
	protected String getCurrImageUrl() {
		if (entitys.size() > currentItem) {
			HashMap<String, String> entity = entitys.get(currentItem);
			return entity == null ? null : entity.get("url");
		} else {
			return "";
		}
	}

	@Override
	protected String getImageId() {
		if (entitys.size() > currentItem) {
			HashMap<String, String> entity = entitys.get(currentItem);
			return entity == null ? null : entity.get("picId");
		} else {
			return "";
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
