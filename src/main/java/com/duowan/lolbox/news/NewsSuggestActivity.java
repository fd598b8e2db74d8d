/*
 * Shows suggested-news units in a pull-to-refresh list, fetching them page by page as a JSON array
 * from the static host. onCreate builds the views, posts the first request and binds
 * NewsSuggestListAdapter to the shared LinkedList data, which only handleData changes. Pulling
 * down asks for the page after the field page when data is non-empty; pulling up reloads page 1,
 * which replaces the list. onResume and onPause bracket a conversation in ConversationModel, so it
 * is open only while the screen is in front.
 */
package com.duowan.lolbox.news;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.duowan.imbox.message.ConversationType;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.ConversationModel;
import com.duowan.lolbox.net.IRequstListenser;
import com.duowan.lolbox.net.Request;
import com.duowan.lolbox.net.StringRequest;
import com.duowan.lolbox.news.adapter.NewsSuggestListAdapter;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.duowan.lolbox.view.TitleView;
import com.duowan.mobile.utils.YLog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsSuggestActivity extends Activity  implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{
	
	private PullToRefreshListView prtView;
	private LoadingView loadingView;

	private TitleView titleView;
	
	/**
	 * Shared by reference with the adapter, so every change here needs
	 * adapter.notifyDataSetChanged() before the list redraws.
	 */
	private LinkedList<NewsSuggestUnit> data = new LinkedList<NewsSuggestUnit>();
	private NewsSuggestListAdapter adapter;
	
	private File cache;
	
	/**
	 * 1 means the first page. A successful pull-down load raises it to the older page it fetched,
	 * and onPullUpToRefresh resets it.
	 */
	private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_news_suggest_activity);
		
		titleView = (TitleView) findViewById(R.id.news_suggest_title_tv);
		titleView.setTitle(R.string.lolbox_news_suggest);
		titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
		
		prtView = (PullToRefreshListView) findViewById(R.id.ptr_news_list);
		prtView.setEmptyView(findViewById(R.id.news_suggest_empty));
		
		cache = LolBoxApplication.getInstance().getDataCache();
		
		if(loadingView == null){
			loadingView = new LoadingView(this, null);
			loadingView.attachToRoot(NewsSuggestActivity.this);
		}
		loadingView.setVisibility(View.VISIBLE);
		// The first load passes cache type 4 and both pull gestures pass 1. The adapter is
		// assigned only below, and handleData dereferences it, so it must be set before a result
		// is handled.
		loadData(4, page);
		
		this.adapter = new NewsSuggestListAdapter(data, this);
		prtView.setOnRefreshListener(NewsSuggestActivity.this);
		prtView.setAdapter(adapter);
		
		MobclickAgent.onEvent(this, "news_suggestion_open");
	}
	
	 @Override
     protected void onResume() {
          super.onResume();
          // Paired with endConversation in onPause, so the BOX_NEWS conversation is open only
          // between resume and pause.
          AppModel.getInstance().getConversationModel().beginConversation(new ConversationModel.ConversationBasic(ConversationType.BOX_NEWS, 1L));
     }

     @Override
     protected void onPause() {
         super.onPause();
         AppModel.getInstance().getConversationModel().endConversation();
     }

	@Override
	public void onClick(View v) {
		if(v == titleView.getLeftView()){
			finish();
		}else if(v == titleView.getRightView()){
			ActivityNavigationUtil.toLolBoxNewsActivity(this);
		}
	}
	

	
	
	/**
	 * The page number goes into the p query parameter, and responses are cached under the app data
	 * cache. Inside the callback, page refers to this parameter, not the field.
	 */
	private void loadData(int cacheType, int page){
		String host = LolBoxApplication.getInstance().getStaticHost();
		String url = host + "/apiNewsList.php?action=newsSuggestion&p=" + page ;
		StringRequest request = new StringRequest(url);
		request.setCacheType(cacheType);
		request.setCachePath(cache);
		request.setIsCallBackInUiThread(true);
		request.setRequestCallBack(new IRequstListenser(){

			@Override
			public boolean isRecycle() {
				return false;
			}

			// This path, like finish and error below, only hides the loading view and stops the
			// refresh spinner. Data and page are left as they were, so the next pull requests the
			// same page again.
			@Override
			public void notNetConnection(Request req) {
				loadingView.setVisibility(View.GONE);
				prtView.onRefreshComplete();
			}

			@Override
			public void handleData(Request req, Object data, boolean isCache) {
				prtView.onRefreshComplete();
				loadingView.setVisibility(View.GONE);
				try{
						
					List<NewsSuggestItem> items = null;
					NewsSuggestUnit unit = null;
					
					// If the body is not a JSON array, or a unit or item lacks a key, an exception
					// is thrown and caught below before anything is merged, so the list is left
					// unchanged.
					JSONArray mainJA = new JSONArray(data.toString());
					int mainLen = mainJA.length();
					List<NewsSuggestUnit> da = new ArrayList<NewsSuggestUnit>(); 
					JSONArray itemJA = null;
					JSONObject unitJO = null;
					JSONObject itemJO = null;
					
					for(int i = 0; i < mainLen; i++){
						
						unitJO = mainJA.getJSONObject(i);
						unit = new NewsSuggestUnit();
						
						unit.setId(unitJO.getString("id"));
						unit.setCreateTime(unitJO.getString("createTime"));
						unit.setTitle(unitJO.getString("title"));
						
						items = new ArrayList<NewsSuggestItem>();
						itemJA = unitJO.getJSONArray("content");
						
						// Units with no content items are dropped. The adapter would otherwise
						// show them as empty rows.
						if(itemJA == null || itemJA.length() < 1){
							continue;
						}
						
						NewsSuggestItem item = null;
						int itemLen = itemJA.length();
						for(int j = 0; j < itemLen; j++){
							itemJO = itemJA.getJSONObject(j);
							item = new NewsSuggestItem();
							
							item.setBriefs(itemJO.getString("briefs"));
							item.setCreateTime(itemJO.getString("createTime"));
							item.setNewsId(itemJO.getString("newsId"));
							item.setPic(itemJO.getString("pic"));
							item.setTitle(itemJO.getString("title"));
							item.setUrl(itemJO.getString("url"));
							
							items.add(item);
						}
						unit.setItems(items);
						
						da.add(unit);
					}
					
					// An empty parsed page leaves both data and page untouched.
					if(da.size() <= 0){
						return;
					}
						
					if(page <= 1){
						NewsSuggestActivity.this.data.clear();
					}
					
					int len = da.size();
					// addFirst reverses each page and puts it above the rows already shown. Page 1
					// parsed as A,B,C becomes C,B,A; page 2 parsed as D,E then gives E,D,C,B,A.
					for(int i = 0; i < len; i++){
						NewsSuggestActivity.this.data.addFirst(da.get(i));
					}
					
					NewsSuggestActivity.this.page = page;
					NewsSuggestActivity.this.adapter.notifyDataSetChanged();
					
					int count = adapter.getCount();
					// After page 1 the list jumps to its last row, where addFirst placed the first
					// parsed unit. Older pages leave the selection alone.
					if(count > 0 && page == 1){
						prtView.getRefreshableView().setSelection(count);
					}
				}catch(Exception e){
					YLog.error(this, e);
				}
			
			}

			@Override
			public void finish(Request req) {
				prtView.onRefreshComplete();
				loadingView.setVisibility(View.GONE);
			}

			@Override
			public void error(Request req) {
				prtView.onRefreshComplete();
				loadingView.setVisibility(View.GONE);
			}
			
		}, true);
		request.postItSelf();
	}



	@Override
	public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
		// After page 3 has loaded, this requests 4; with an empty list it starts again at 1.
		int nextPage;
		if(data.size() >  0){
			nextPage = page + 1;
		}else{
			nextPage = 1;
		}
		
		loadData(1, nextPage);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page is reset before the request is known to succeed, so even if this reload fails, the
		// next pull-down with data still shown asks for page 2.
		page = 1;
		loadData(1, page);
	}

}
