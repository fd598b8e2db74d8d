/*
 * Fetches and lists the change history of one champion. One intent extra names it in the title,
 * and the other is appended to the request URL. onCreate wires the views and starts a first load,
 * and pulling the list reloads through the same method with isRefresh set. Each cached or network
 * response is parsed by parseJson, and every view change is wrapped in a Runnable handed to
 * CallbackInUI.post. These Runnables read the shared data field when they run, not when they are
 * posted.
 */
package com.duowan.lolbox.hero;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.entity.HeroChangeDataItem;
import com.duowan.lolbox.hero.adapter.HeroChangeAdapter;
import com.duowan.lolbox.heziui.callback.CallbackInUI;
import com.duowan.lolbox.net.RequestCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.duowan.lolbox.view.TitleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LolboxHeroChangeActivity extends Activity{
	/**
	 * Intent extra keys: HERONAME holds the name shown in the title, HERONAMEEN the value sent as
	 * the hero query parameter.
	 */
	public static final String HERONAME = "LolboxHeroChangeActivity_HERONAME";
	public static final String HERONAMEEN = "LolboxHeroChangeActivity_HERONAMEEN";
	private String heroNameCn;
	private String heroNameEn;
	private TitleView heroChangeTitle;
	private PullToRefreshListView heroChangeLv;
	private HeroChangeAdapter heroChangeAdapter;
	private String heroChangeUrl;
	private List<HeroChangeDataItem> data;
	private LoadingView loadingView;
	private TextView heroChangeEmpty;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hero_change_activity);
		// Base request address; the hero parameter value is appended on each fetch.
		heroChangeUrl = LolBoxApplication.getInstance().getStaticHost() + "/apiHeroHistory.php?hero=";
		Intent intent = getIntent();
		heroNameCn = intent.getStringExtra(HERONAME);
		heroNameEn = intent.getStringExtra(HERONAMEEN);
		
		heroChangeTitle = (TitleView)findViewById(R.id.hero_chang_title);
		heroChangeLv = (PullToRefreshListView)findViewById(R.id.hero_change_ptrlv);
		heroChangeLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getHeroChangeInfo(true);
			}
		});
		heroChangeEmpty = (TextView)findViewById(R.id.hero_change_empty_tv);
		// The loading overlay is attached to the activity's root and stays hidden until a
		// non-refresh load shows it.
		if(loadingView == null){
            loadingView = new LoadingView(this, null);
            loadingView.attachToRoot(this);
            loadingView.setVisibility(View.GONE);
        }
		
		// Without a name the title is just the fixed prefix.
		if(heroNameCn != null && !"".equals(heroNameCn))
			heroChangeTitle.setTitle("英雄改动:" + heroNameCn);
		else
			heroChangeTitle.setTitle("英雄改动:");
		
		heroChangeAdapter = new HeroChangeAdapter(this);
		heroChangeLv.setAdapter(heroChangeAdapter);
		
		getHeroChangeInfo(false);
	}
	
	/**
	 * A pull refresh relies on the list's own header, so the overlay is shown only for the first
	 * load; the empty text is hidden either way until a response shows it again.
	 */
	private void getHeroChangeInfo(final boolean isRefresh){
		if(isRefresh)
			loadingView.setVisibility(View.GONE);
		else
			loadingView.setVisibility(View.VISIBLE);
		heroChangeEmpty.setVisibility(View.GONE);
		RequestManager.getString(4, heroChangeUrl + heroNameEn, false,  new RequestCallback<String>() {
			
			@Override
			public void onResponse(ResponseCode code, final String value, boolean isFromCache) {
				// Cached content is used only on a first load and only when marked success; a
				// refresh waits for the network. A cached list of zero items is still set, without
				// showing the empty text.
				if (isFromCache && !isRefresh && code == ResponseCode.SUCCESS) {//缓存命中
					data = parseJson(value);
					if (data != null) {
						CallbackInUI.post(new Runnable() {

							@Override
							public void run() {
								heroChangeAdapter.setData(data);
								heroChangeAdapter.notifyDataSetChanged();
							}
						});
					}
				}
				if (!isFromCache) {//不是缓存
					if (code == ResponseCode.SUCCESS) {
						data = parseJson(value);
						// An empty changeLog, a missing changeLog key or a parse failure (null)
						// all clear the adapter and show the empty text.
						if (data != null && data.size() > 0) {
							CallbackInUI.post(new Runnable() {
								
								@Override
								public void run() {
									heroChangeAdapter.setData(data);
									heroChangeAdapter.notifyDataSetChanged();
								}
							});
						}else{
							CallbackInUI.post(new Runnable() {
								
								@Override
								public void run() {
									heroChangeAdapter.setData(null);
									heroChangeAdapter.notifyDataSetChanged();
									heroChangeEmpty.setVisibility(View.VISIBLE);
								}
							});
						}
					} else {//网络请求错误
						// On a network failure the rows already shown are kept and only a toast
						// appears.
						CallbackInUI.post(new Runnable() {

							@Override
							public void run() {
								DuoWanToast.makeDuoWanErrorToast(LolboxHeroChangeActivity.this, "抱歉,网络连接不稳定.", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
				// Runs after every response, whichever branch ran, so the indicator shown at the
				// start of this load is dismissed.
				CallbackInUI.post(new Runnable() {

					@Override
					public void run() {
						if(isRefresh)
							heroChangeLv.onRefreshComplete();
						else
							loadingView.setVisibility(View.GONE);
					}
				});
			}
		});
	}
	
	/**
	 * Returns null for null or empty input and for any exception while parsing; otherwise returns
	 * a list, which is empty if there is no changeLog key. Absent version, time or info fields
	 * keep the item's defaults, so an entry with only version v1 and time 5 gives one item with no
	 * detail set.
	 */
	private List<HeroChangeDataItem> parseJson(String json){
		if (json != null && !"".equals(json)) {
			List<HeroChangeDataItem> data = new ArrayList<HeroChangeDataItem>();
			try{
				JSONObject object = new JSONObject(json);
				if(object.has("changeLog"))
				{
					JSONArray itemArray = new JSONArray(object.getString("changeLog"));
					for (int i = 0; i < itemArray.length(); i++)
					{
						HeroChangeDataItem item = new HeroChangeDataItem();
						if(itemArray.getJSONObject(i).has("version"))
							item.version = itemArray.getJSONObject(i).getString("version");
						if(itemArray.getJSONObject(i).has("time"))
							item.time = itemArray.getJSONObject(i).getLong("time");
						if(itemArray.getJSONObject(i).has("info"))
							item.detail = itemArray.getJSONObject(i).getString("info");
						data.add(item);
					}
				}
			}
			catch (Exception e)
			{
				data = null;
			}
			return data;
		}
		return null;
	}
}
