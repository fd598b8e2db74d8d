/*
 * Shows a tabbed news screen: a ViewPager driven by NewsListPagerAdapter with a TabPageIndicator,
 * whose tabs come from a JSON array of tag, name and optional type entries. On create,
 * getLolBoxNewsTabs reads the tab list on a service thread from a DB cache keyed by the MD5 of the
 * tab URL, or uses the built-in defaults, and posts it to initDataFromModel's callback, which
 * parses it into the adapter. Only after that post is the network copy fetched, and it is written
 * to the cache alone, so a newer list shows only when the cache is next read. The title bar's left
 * button closes the screen and its right button opens NewsSuggestActivity.
 */
package com.duowan.lolbox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.duowan.lolbox.adapter.NewsListPagerAdapter;
import com.duowan.lolbox.db.DBCache;
import com.duowan.lolbox.db.DBCacheCategory;
import com.duowan.lolbox.heziui.callback.CallbackInUI;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.MUICallback;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.net.RequestCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.news.NewsSuggestActivity;
import com.duowan.lolbox.pagerview.TabPageIndicator;
import com.duowan.lolbox.utils.MD5;
import com.duowan.lolbox.view.TitleView;
import com.duowan.mobile.service.YService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LolBoxNewsActivity extends FragmentActivity implements View.OnClickListener{
	
	public static String TYPE = "type";
	public static String TAG = "tag";
	public static String NAME = "name";

	// 默认的资讯标签，缓存中没有时使用
	private final String NEWSTABS = "[{'type':'newsWithHeader','tag':'headlineNews','name':'头条'},{'type':'news','tag':'newsVideo','name':'视频'},{'type':'news','tag':'upgradenews','name':'补丁'},{'type':'album','tag':'beautifulWoman','name':'靓照'},{'type':'album','tag':'jiongTu','name':'囧图'},{'type':'album','tag':'wallpaper','name':'壁纸'}]";
	private ViewPager pager; // 页面
	private TabPageIndicator indicator;
	/**
	 * Cleared and refilled in place on each DB callback, and the same list instance is handed to
	 * the adapter every time.
	 */
	private List<Map<String, String>> newsTab = new ArrayList<Map<String, String>>();
	private NewsListPagerAdapter adapter = null;
	private String lolBoxNewsTabUrl;

	private TitleView titleTv; // 标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before initDataFromModel runs, because the cache key is the MD5 of this
		// exact string.
		lolBoxNewsTabUrl = LolBoxApplication.getInstance().getStaticHost() + "/apiNewsList.php?action=c";
		setContentView(R.layout.lolbox_news_main);

		titleTv = (TitleView) findViewById(R.id.title_tv);
		titleTv.setTitle("资讯");
		titleTv.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
		titleTv.addRightView("新闻推荐", this);

        adapter = new NewsListPagerAdapter(getSupportFragmentManager());
        
        pager = (ViewPager) findViewById(R.id.news_pager);
        pager.setAdapter(adapter);

        indicator = (TabPageIndicator)findViewById(R.id.news_indicator);
        // The indicator reads the pager's adapter, so it is bound only after setAdapter; its
        // notifyDataSetChanged later rebuilds the tabs.
        indicator.setViewPager(pager);
        
        initDataFromModel();
	}
	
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
	
	private void initDataFromModel() {
		getLolBoxNewsTabs(new MUICallback<String>() {

			public void onResponse(DataFrom from, int code, String t) {
				// getLolBoxNewsTabs always posts DataFrom.DB with code 0, so both the cached list
				// and the default list pass this check.
				if(from==DataFrom.DB && code==0) {
					if (t != null && t.length()>0) 
					{
						newsTab.clear();
						JSONArray jsonArray;
						try {
							jsonArray = new JSONArray(t);

							// Deduplicates by tag so the first entry for a tag wins: two entries
							// tagged 'newsVideo' give one tab carrying the first one's name.
							// Entries lacking tag or name are skipped, while type is optional.
							Set<String> setTag = new HashSet<String>();
							for (int i = 0; i < jsonArray.length(); i++) {
								Map<String, String> mapItem = new HashMap<String, String>();
								JSONObject jsonObjectItem = (JSONObject) jsonArray.get(i);
								if(!jsonObjectItem.has(TAG)||!jsonObjectItem.has(NAME))
									continue;
								if(setTag.add(jsonObjectItem.getString(TAG))){
									mapItem.put(TAG,jsonObjectItem.getString(TAG));
									mapItem.put(NAME,jsonObjectItem.getString(NAME));
									if(jsonObjectItem.has(TYPE))
										mapItem.put(TYPE,jsonObjectItem.getString(TYPE));
									newsTab.add(mapItem);
								}
							}
							adapter.setNewsTab(newsTab);
							adapter.notifyDataSetChanged();
							indicator.notifyDataSetChanged();
							
						} catch (JSONException e) {
							e.printStackTrace();
							// Retries once with the defaults; the equals check stops endless
							// recursion if the defaults themselves failed to parse.
							if (!NEWSTABS.equals(t)) {
								onResponse(from, code, NEWSTABS);
							}
						}
					}
				}
			}
		});
	}
	
	private void getLolBoxNewsTabsFromNet(final UICallback<String> callBack) {
		RequestManager.getString(1, lolBoxNewsTabUrl, false, new RequestCallback<String>() {
			
			public void onResponse(ResponseCode responseCode, String t, boolean isCachedData) {
				// Only a successful, non-empty response reaches the callback, and it always
				// carries code 0.
				if (responseCode == ResponseCode.SUCCESS) {
					if (t != null && t.length()>0) {
						callBack.onResponse(0, t);
					}
				}
			}
		});
	}
	
	private void getLolBoxNewsTabs(final MUICallback<String> callBack) {
		// The DB read and MD5 run off the calling thread, and results are handed back through
		// CallbackInUI.post for the view updates.
		YService.runInServiceThread(new Runnable() {
			public void run() {
				DBCache dbCache = DBCache.getInstance(DBCacheCategory.COMMON);
				String newsTabUrlMd5 = MD5.getInstance().encode(lolBoxNewsTabUrl);
				String cachedTabs = dbCache.getString(newsTabUrlMd5);

				if (cachedTabs != null && cachedTabs instanceof String) {
					CallbackInUI.post(callBack,DataFrom.DB, 0, cachedTabs);
				} else {
					CallbackInUI.post(callBack,DataFrom.DB, 0, NEWSTABS);
				}
				// Started after the cached tabs are posted; the reply only overwrites the cache
				// entry under the same MD5 key and never touches the visible tabs.
				getLolBoxNewsTabsFromNet(new UICallback<String>() {
					
					public void onResponse(int code, String rsp) {
						dbCache.set(newsTabUrlMd5, rsp);
						
					}
				});
			}});
	}

	public void onClick(View v) {
		// Compares against the views added to the title bar in onCreate.
		if (v == titleTv.getLeftView()) {
			finish();
		}else if(v == titleTv.getRightView()){
			Intent intent = new Intent(LolBoxNewsActivity.this, NewsSuggestActivity.class);
			startActivity(intent);
		}
	}	
}
