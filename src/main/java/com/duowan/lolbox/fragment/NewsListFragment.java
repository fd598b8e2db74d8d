/*
 * Shows one tag's news in a pull-to-refresh list: each request fetches one page of JSON from the
 * static host, turns every item that has a destination URL into a string map, and appends it to
 * the list shared with the adapter. Pull-down and the empty-view button reload page 1 with cache
 * type 4, and a response to that type replaces the rows. Pull-up requests the next page with cache
 * type 1, and its rows are appended. The page field holds the last page requested, and
 * rollbackPage lowers it when a later page fails. Tapping a row logs an analytics event and opens
 * its destination URL.
 */
package com.duowan.lolbox.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.adapter.BoxNewsAdapter;
import com.duowan.lolbox.net.IRequstListenser;
import com.duowan.lolbox.net.Request;
import com.duowan.lolbox.net.StringRequest;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener{
	private static final String TYPE_KEY = "type";
	/**
	 * News tag, sent as newsTag in the request URL and appended to analytics event names; saved
	 * state takes precedence over the arguments.
	 */
	private String type;
	private String staticHost;
	private File cache;
	private PullToRefreshListView ptrListView;
	private BoxNewsAdapter adapter;
	/**
	 * Last page requested: 1 after a reset, raised by each pull-up and lowered again by
	 * rollbackPage.
	 */
	private int page = 1;
	/**
	 * Backing list handed to BoxNewsAdapter by reference, so changes here show on screen after
	 * notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, String>> entitys = new ArrayList<HashMap<String,String>>();
	
	public static NewsListFragment newInstance(String type) {
		NewsListFragment fg = new NewsListFragment();
		Bundle args = new Bundle();
		args.putString(TYPE_KEY, type);
		fg.setArguments(args);
		return fg;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        /**
         * 这里用于savedInstanceState存在时的状态恢复
         */
        if(savedInstanceState != null && savedInstanceState.containsKey(TYPE_KEY)){
        	type = savedInstanceState.getString(TYPE_KEY);
        }else{
        	type = getArguments().getString(TYPE_KEY);
        }
        super.onCreate(savedInstanceState);
        // A retained instance keeps entitys and page across configuration changes while the view
        // is rebuilt in onCreateView.
        setRetainInstance(true);
    }
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		if(ptrListView != null){
    		ptrListView.setAdapter(null);
    	}
    	adapter = null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lolbox_news_list,null);
		// Cache location and host must be set before the initData call below, because loadData
		// reads both.
		cache = LolBoxApplication.getInstance().getDataCache();
        staticHost = getActivity().getResources().getString(R.string.host_static);
		ptrListView = (PullToRefreshListView)view.findViewById(R.id.ptr_news_list);
		ptrListView.setOnRefreshListener(this);
		ptrListView.setOnItemClickListener(this);
		
		Button button = (Button)view.findViewById(R.id.news_click_refresh);
		button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				initData();
			}
		});
		// The list shows this button only while the adapter is empty, which gives a manual retry
		// after a failed first load.
		ptrListView.setEmptyView(button);
		
		adapter = new BoxNewsAdapter(entitys, getActivity());
		ptrListView.setAdapter(adapter);
		// 视频列表不显示tag
		if (type.equals("newsVideo")) {
			adapter.setShowVideoTypeName(false);
		}
		initData();
		return view;
	}
	
	/**
	 * Also used by the empty-view button. It always reloads page 1 with cache type 4 and resets
	 * the page field to 1.
	 */
	public void initData() {
		page = 1;
		loadData(type, page, 4);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState){
		outState.putString(TYPE_KEY, type);
		super.onSaveInstanceState(outState);
	}
	
	private void loadData(String type, int page, int cacheType){
		// Example: tag T and page 3 give host + /apiNewsList.php?showAd=1&action=l&newsTag=T&p=3.
		String url = staticHost + "/apiNewsList.php?showAd=1&action=l&newsTag=" + type +"&p=" + page;
        StringRequest request = new StringRequest(url);
        request.setCacheType(cacheType);
        request.setCachePath(cache);
        // Callbacks run on the UI thread, so they may change entitys, the adapter and the list
        // directly.
        request.setIsCallBackInUiThread(true);
        request.setRequestCallBack(new IRequstListenser() {
            @Override
            public void notNetConnection(Request request) {
            	// The page parameter shadows the field, so the rollback receives the page that
            	// this request asked for.
            	rollbackPage(page);
            }
            
            @Override
            public void handleData(Request request, Object result, boolean isFromCache) {
            	if(ptrListView != null){
            		// The refresh is completed before parsing, so the spinner stops even when the
            		// JSON is bad; finish also completes it.
            		ptrListView.onRefreshComplete();
            	}
                try{
                    JSONObject temp = new JSONObject(result.toString());
                    JSONArray data = temp.getJSONArray("data");
                    int len = data.length();
                    // 第一页需要清空数据
                    if(4 == request.getCacheType() && data.length() > 0){
                        entitys.clear();
                    }
                    for (int i = 0 ; i < len ; i++) {
						// Each item has its own try block, so a malformed item is skipped and the
						// rest of the page still loads.
						try {
							JSONObject va = data.getJSONObject(i);
							HashMap<String, String> entity = new HashMap<String, String>();
							entity.put("title", va.optString("title"));
							entity.put("photo", va.optString("photo"));
							entity.put("content", va.optString("content"));
							// Ad rows take their image from image and their target from url; a
							// missing url gives an empty string.
							int isAd = va.optInt("is_ad", 0);
							if (isAd == 1) {
								entity.put("is_ad", String.valueOf(isAd));
								entity.put("ad", "2");
								entity.put("photo", va.optString("image"));
								entity.put("destUrl",va.optString("url", ""));
								// Writing destUrl back into the JSON makes the check below pass
								// for ads, so ads are kept; an ad without url keeps an empty
								// target, and tapping it does nothing.
								va.put("destUrl", entity.get("destUrl"));
							}
							// Items with a missing or JSON-null destUrl are skipped; the rest get
							// defaults of type news, commentSum 0, readCount 0 and a null
							// commentUrl.
							if (!va.isNull("destUrl")) {
								entity.put("destUrl",va.optString("destUrl"));
								if (va.has("type")) {
									entity.put("type", va.optString("type"));									
								}else{
									entity.put("type", "news");
								}
								if (va.has("commentSum")) {
									entity.put("commentSum", va.optString("commentSum"));
								}else{
									entity.put("commentSum", "0");
								}
								if (va.has("commentUrl")) {
									entity.put("commentUrl", va.optString("commentUrl"));
								}else{
									entity.put("commentUrl", null);
								}
								entity.put("readCount", va.isNull("readCount")?"0":va.optString("readCount"));
								entity.put("time", va.optString("time"));
								entitys.add(entity);
							}
						} catch (Exception e) {
						}
					}
                	if(adapter != null){                            
                    	adapter.notifyDataSetChanged();
                    }
                }catch(Exception e){
                	// A body that is not JSON or has no data array ends up here; a failed later
                	// page steps page back so the next pull-up asks for it again.
                	e.printStackTrace();
                	rollbackPage(page);
                }
            }
            
            @Override
            public void finish(Request request) {
            	if(ptrListView != null){
            		ptrListView.onRefreshComplete();
            	}
            }

            @Override
            public boolean isRecycle() {
                return false;
            }

            @Override
            public void error(Request request) {
            	rollbackPage(page);
            }
        });
        request.postItSelf();
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		page = 1;
		loadData(type, page, 4);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// page is advanced before the request and stepped back if the load-more fails.
		loadData(type, ++page, 1);
	}

	/**
	 * Lowers page by one only when the failed page is above 1 and is still the latest request.
	 * Example: page at 3 and request 3 failing gives 2, but after a pull-down reset page stays at
	 * 1.
	 */
	private void rollbackPage(int failedPage) {
		if (failedPage > 1 && page == failedPage) {
			page = failedPage - 1;
		}
	}
	
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        try {
			// Rows are the maps from entitys; a failed cast or lookup is caught below and only
			// logged.
			HashMap<String, String> entity = (HashMap<String, String>) parent.getItemAtPosition(position);
			// Rows of type live log their own event; all other rows log news_view_detail_ followed
			// by the tag.
			if ("live".equals(entity.get("type"))) {
				MobclickAgent.onEvent(getActivity(), "news_video_live_click");
			} else {
				MobclickAgent.onEvent(getActivity(), "news_view_detail_"
						+ type);
			}
			// Rows with an empty destUrl, such as ads without url, stay on this screen.
			if (!TextUtils.isEmpty(entity.get("destUrl"))) {
				ActivityNavigationUtil.toDestinationByUrl(getActivity(), entity.get("destUrl"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
