/*
 * Works like the plain news list but adds a banner carousel above the rows and can insert one ad
 * row. Each load fetches one page of JSON into the shared entitys list. Once the list holds more
 * than six rows, the code asks the ad service for one ad and places it second on page 1 or ten
 * rows from the end on later pages. Page-1 loads also request the banner list, fill headlines, and
 * show or hide the header. Lifecycle callbacks, user visibility and scroll position start and stop
 * the carousel. Taps on rows or banners log an analytics event and open the destination URL.
 */
package com.duowan.lolbox.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.duowan.fanhe.ad.BannerResponse;
import com.duowan.fanhe.apiservice.Api;
import com.duowan.fanhe.apiservice.ResponseDataSubscriber;
import com.duowan.fanhe.base.BaseApplication;
import com.duowan.fanhe.bean.ApiAdService_;
import com.duowan.fanhe.bean.ApiService_;
import com.duowan.lolbox.R;
import com.duowan.lolbox.adapter.BoxNewsAdapter;
import com.duowan.lolbox.adapter.NewsListHeadAdapter;
import com.duowan.lolbox.net.IRequstListenser;
import com.duowan.lolbox.net.Request;
import com.duowan.lolbox.net.StringRequest;
import com.duowan.lolbox.pagerview.CirclePageIndicator;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.duowan.lolbox.widget.CarouselViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListHeadFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener{
	private static final String TYPE_KEY = "type";
	private String type;
	private String staticHost;
	private File cache;
	private PullToRefreshListView ptrListView;
	private BoxNewsAdapter adapter;
	private int page = 1;
	/**
	 * Rows for the list adapter, accumulated across pages; its total size decides whether and
	 * where the ad row goes.
	 */
	private ArrayList<HashMap<String, String>> entitys = new ArrayList<HashMap<String,String>>();
	/**
	 * Banner entries holding only photo and destUrl; the carousel adapter shares this list and
	 * touch positions index into it.
	 */
	private ArrayList<HashMap<String, String>> headlines = new ArrayList<HashMap<String,String>>();
	private CarouselViewPager cvp;
	private NewsListHeadAdapter headAdapter;
	/**
	 * Header container, made visible only when the banner request returns at least one entry.
	 */
	RelativeLayout headRl;
	
	public static NewsListHeadFragment newInstance(String type) {
		NewsListHeadFragment fg = new NewsListHeadFragment();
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
        // A retained instance keeps entitys, headlines and page across configuration changes while
        // the view is rebuilt.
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
		// Cache location and host are set before initData, which reads both through loadData.
		cache = CommonUtil.getCacheFile(getActivity());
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
		ptrListView.setEmptyView(button);
		adapter = new BoxNewsAdapter(entitys, getActivity());
		// The header is added before setAdapter; on older Android releases ListView rejects
		// addHeaderView once an adapter is set.
		ptrListView.getRefreshableView().addHeaderView(getHeaderView(inflater));
		ptrListView.setAdapter(adapter);
		ptrListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
			// Last reported first visible position, read when scrolling stops.
			int firstVisibleItem;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// State 0 is idle. The carousel runs only when the first visible position is below
				// 2, so it stops once the user has scrolled further down.
				if(scrollState == 0){
					if(cvp!=null){
						if(firstVisibleItem<2){
							cvp.start();							
						}else {
							cvp.stop();
						}
					}
				}
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				this.firstVisibleItem = firstVisibleItem;
			}
		});
		
		initData();
		return view;
	}
	
	private View getHeaderView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.lolbox_news_header, null);
		headRl = (RelativeLayout) view.findViewById(R.id.news_rl);
		cvp = (CarouselViewPager) view.findViewById(R.id.news_carousel);
		cvp.setOnSingleTouchListener(new CarouselViewPager.OnSingleTouchListener() {
			
			@Override
			public void onSingleTouch(int position) {
                MobclickAgent.onEvent(getActivity(), "news_view_detail_"
						+ type);
                 // Touch positions index headlines directly, so the carousel adapter must be built
                 // on this same list.
                 HashMap<String, String> headline = headlines.get(position);
                 if(headline != null && !TextUtils.isEmpty(headline.get("destUrl"))){
             		ActivityNavigationUtil.toDestinationByUrl(getActivity(), headline.get("destUrl"));
             	 }
			}
		});
		int width = getResources().getDisplayMetrics().widthPixels;
		// Height is a third of the screen width; a 1080-pixel-wide screen gives a 1080x360
		// carousel.
		int height = width / 3;
		cvp.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		headAdapter = new NewsListHeadAdapter(getActivity(), headlines);
		cvp.setAdapter(headAdapter);
		CirclePageIndicator mIndicator = (CirclePageIndicator) view.findViewById(R.id.news_carousel_indicator);
		mIndicator.setViewPager(cvp);
		return view;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// cvp stays null until onCreateView has built the header, hence the null checks here, in
		// onResume and in setUserVisibleHint.
		if(cvp!=null){
			cvp.stop();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(cvp!=null){
			cvp.start();		
		}
	}
	
	
	/**
	 * Stops the carousel when the fragment is hidden from the user and restarts it when shown,
	 * once the header exists.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (cvp!=null) {
			if (isVisibleToUser) {
				cvp.start();		
			}else {
				cvp.stop();
			}
		}
	}

	/**
	 * Loads page 1 with cache type 4, which replaces the rows and also refreshes the banners; the
	 * page field is left unchanged here.
	 */
	public void initData() {
		loadData(type, 1, 4);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState){
		outState.putString(TYPE_KEY, type);
		super.onSaveInstanceState(outState);
	}
	
	private void loadData(String type, int page, int cacheType){
		String url = staticHost + "/apiNewsList.php?showAd=1&action=l&newsTag=" + type +"&p=" + page;
        StringRequest request = new StringRequest(url);
        request.setCacheType(cacheType);
        request.setCachePath(cache);
        request.setIsCallBackInUiThread(true);
        request.setRequestCallBack(new IRequstListenser() {
            @Override
            public void notNetConnection(Request request) {
            	// page here is the parameter, so the rollback uses the page that this request
            	// asked for.
            	rollbackPage(page);
            }
            
            @Override
            public void handleData(Request request, Object result, boolean isFromCache) {
            	if(ptrListView != null){
            		ptrListView.onRefreshComplete();
            	}
                try{
                    JSONObject temp = new JSONObject(result.toString());
                    JSONArray data = temp.getJSONArray("data");
                    int len = data.length();
                    // Only page-1 loads use type 4 in this class, so a non-empty first page
                    // replaces the rows; an empty one keeps the old rows.
                    if(4 == request.getCacheType() && len > 0){
                        entitys.clear();
                    }
                    
                    for (int i = 0 ; i < len ; i++) {
						try {
							JSONObject va = data.getJSONObject(i);
							HashMap<String, String> entity = new HashMap<String, String>();
							entity.put("id", va.optString("id"));
							entity.put("title", va.optString("title"));
							entity.put("photo", va.optString("photo"));
							entity.put("content", va.optString("content"));
							// id, readCount and time are filled for every item, before the destUrl
							// filter below.
							String count = "0";
							if(!va.isNull("readCount")){
								count = va.optString("readCount");
							}
							entity.put("readCount", count);
							entity.put("time", va.optString("time"));
							int isAd = va.optInt("is_ad", 0);
							if (isAd == 1) {
								entity.put("is_ad", String.valueOf(isAd));
								entity.put("ad", "2");
								entity.put("photo", va.optString("image"));
								entity.put("destUrl",va.optString("url", ""));
								// Copying destUrl into the JSON lets ads pass the filter below; an
								// ad without url gets an empty destUrl.
								va.put("destUrl", entity.get("destUrl"));
							}
							// Only items with a non-null destUrl are added; a missing type,
							// commentSum or commentUrl defaults to news, 0 or null.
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
								entitys.add(entity);
							}
						} catch (Exception e) {
						}
					}
                    // The ad is requested only when more than six rows are loaded in total across
                    // all pages; getAd is called directly in this callback with slot 1 and this
                    // page.
                    if (entitys.size()>6) {
                    	BannerResponse ad =  ApiAdService_.getInstance_(getActivity()).getAd(1,page);
                    	if (ad !=null) {
                    		HashMap<String, String> entity = new HashMap<String, String>();
                    		entity.put("ad", "1");
                    		entity.put("title", ad.title);
                    		entity.put("photo", ad.cover);
                    		entity.put("content", ad.desc);
                    		entity.put("destUrl", ad.dest());
                    		// Several ad images are stored together as one comma-joined string.
                    		if (ad.img!=null && !ad.img.isEmpty()) {
                    			entity.put("img", TextUtils.join(",", ad.img));
							}
                    		// On page 1 the ad goes second. Later pages insert it ten rows from
                    		// the end only when the list has more than 15 rows; for example, 25
                    		// rows put it at index 15. Otherwise no ad is added.
                    		if (page==1) {
                    			entitys.add(1, entity);
							}else {
								if (entitys.size()>15) {
									entitys.add(entitys.size()-10, entity);
								}
							}
						}
					}
                	if(adapter != null){ 
                    	adapter.notifyDataSetChanged();
                    }
                }catch(Exception e){
                	e.printStackTrace();
                	// A parse failure rolls back a failed later page so the next pull-up asks for
                	// it again.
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
        //头条的接口只在第一页调用，加载更多时不调用
        if (page==1 ) {
        	// Banners are requested only while attached to an activity and with a non-empty
        	// APP_UID; otherwise the header stays as it was.
        	if (getActivity()!=null && !TextUtils.isEmpty(BaseApplication.APP_UID)) {
        		Api apiService = ApiService_.getInstance_(getActivity()).getApi();
        		apiService.adBanners().subscribe(new ResponseDataSubscriber<ArrayList<BannerResponse>>() {

        			@Override
        			public void onDataResponse(ArrayList<BannerResponse> response) {
        				// Old banners are dropped first; a non-empty response refills the list and
        				// shows the header, and an empty or null response hides it.
        				headlines.clear();
            			if (response!=null && response.size()>0) {
            				headRl.setVisibility(View.VISIBLE);
            				for (BannerResponse headObj : response) {
            					HashMap<String, String> headline = new HashMap<String, String>();
            					headline.put("photo",headObj.cover);
            					String destUrl = headObj.dest();
            					headline.put("destUrl", destUrl);
            					headlines.add(headline);
            				}
            				if(headAdapter!=null){
            					headAdapter.notifyDataSetChanged(); 
            				}    				
            			}else {
            				headRl.setVisibility(View.GONE);
            			}
        			}
        			
        			@Override
        			public void onError(Throwable e) {
        				super.onError(e);
        				// A failed banner request hides the header, while headlines keep whatever
        				// entries they already had.
        				headRl.setVisibility(View.GONE);
        			}
				});
			}
        	
		}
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
	 * Lowers page only for a failed page above 1 that is still the latest request; for example,
	 * page at 4 with request 4 failing gives 3.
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
            // The event is logged before the row is read, so it fires even when the row has no
            // destUrl.
            MobclickAgent.onEvent(getActivity(), "news_view_detail_"
    						+ type);
            HashMap<String, String> entity = (HashMap<String, String>) parent.getItemAtPosition(position);
            if (!TextUtils.isEmpty(entity.get("destUrl"))) {
            	// The row title is URL-encoded and appended as a title parameter; the one-argument
            	// URLEncoder.encode uses the platform default charset.
            	ActivityNavigationUtil.toDestinationByUrl(getActivity(), entity.get("destUrl")+"&title="+URLEncoder.encode(entity.get("title")));
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
