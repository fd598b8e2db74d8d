/*
 * Shows a topic page's news list: a header with an image and description above a pull-to-refresh
 * list. Rows come first from a serialized item passed in the arguments, then from a network
 * request for the topic's menu JSON, started by a pull gesture or the empty-view button. The
 * response callback parses every menu entry into boxNewsMatchMenu, then posts notifyDataSetChange
 * to the UI. That method takes the entry at the host activity's current fragment index and, if its
 * type is "topic", refills headerMap and entitys, the shared collections that the header and
 * adapter read. onCreate must fill them before onCreateView builds the views.
 */
package com.duowan.lolbox.news.topic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.R;
import com.duowan.lolbox.adapter.NewsListAdapter;
import com.duowan.lolbox.heziui.callback.CallbackInUI;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.net.RequestCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 数据话题专题页的 新闻列表页
 */
public class BoxNewsTopicFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2,
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Argument keys; onCreate reads the literal strings "extraDatas" and "topicId", so they must
	 * keep these values.
	 */
	public static final String EXTRA_DATAS = "extraDatas";
	public static final String EXTRA_TOPIC_ID = "topicId";
	public static final String TYPE_KEY = "type";
	private FragmentActivity mActivity;
	private PullToRefreshListView ptrListView;
	private View headerView;
	private NewsListAdapter adapter;
	private Button button;

	private String staticHost;

	// 专题头部信息
	private ImageView headerImg;
	private TextView headerContent;

	private String type;

	private String topicId;

	/**
	 * Page counter: raised by onPullUpToRefresh and reset to 1 by onPullDownToRefresh.
	 */
	private int page = 1;

	/**
	 * The adapter is built on this very list instance, so parseData clears and refills it instead
	 * of replacing it; a new list would leave the adapter showing stale rows.
	 */
	private ArrayList<HashMap<String, String>> entitys = new ArrayList<HashMap<String,String>>();
	/**
	 * Header fields keyed "id", "title", "photo" and "content"; an empty map means no topic data
	 * has been parsed yet.
	 */
	private HashMap<String, String> headerMap = new HashMap<String, String>();

	protected String shareTitle;

	/**
	 * Holds the menu entries parsed from the latest successful response; notifyDataSetChange
	 * indexes into it.
	 */
	private BoxNewsTopicMenu boxNewsMatchMenu = new BoxNewsTopicMenu();

	/**
	 * 通过主类别实例化该对象
	 * 
	 * @param type
	 * @return
	 */
	public static BoxNewsTopicFragment newInstance(String type) {
		// The type goes under "type" in the arguments bundle.
		BoxNewsTopicFragment fg = new BoxNewsTopicFragment();
		Bundle args = new Bundle();
		args.putString("type", type);
		fg.setArguments(args);
		return fg;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		if (getArguments() != null) {
			// The topic id from the arguments wins; the host activity's id is used only when that
			// one is missing or empty.
			this.topicId = getArguments().getString("topicId");
		}
		if(this.mActivity != null && this.mActivity instanceof BoxTopicActivity && TextUtils.isEmpty(this.topicId)) {
			this.topicId = ((BoxTopicActivity)this.mActivity).getTopicId();
		}
		//从前一界面拿传过来的信息
		if (getArguments() != null) {
			// Prefills the header and rows from the passed item so content can show before any
			// network response.
			BoxNewsTopicItem boxNewsMatchItem = (BoxNewsTopicItem) getArguments().getSerializable("extraDatas");
			parseData(boxNewsMatchItem);
		}
	}

	/**
	 * Replaces the header and rows only when the item carries a non-empty news list. For an item
	 * with zero news, both collections keep their previous contents instead of being blanked.
	 */
	private void parseData(BoxNewsTopicItem boxNewsMatchItem) {
		if (boxNewsMatchItem != null && boxNewsMatchItem.getBoxNewsTopicData() != null) {
			BoxNewsTopicData boxNewsTopicData = boxNewsMatchItem.getBoxNewsTopicData();
			if (boxNewsTopicData != null && boxNewsTopicData.getNewsDataList() != null && boxNewsTopicData.getNewsDataList().size() > 0) {
				headerMap.clear();
				entitys.clear();
				// 专题头部信息
				headerMap.put("id",boxNewsTopicData.getTopicId());
				headerMap.put("title",boxNewsTopicData.getTitle());
				headerMap.put("photo",boxNewsTopicData.getPhoto());
				headerMap.put("content",boxNewsTopicData.getContent());
				// 获取专题新闻列表
				entitys.addAll(boxNewsMatchItem.getBoxNewsTopicData().getNewsDataList());
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The header view is attached in initView before the adapter is set, and it is built from
		// headerMap as onCreate left it.
		View view = inflater.inflate(R.layout.lolbox_news_list, null);
		initView(view);
		initListener();
		return view;
	}

	protected void initListener() {
		ptrListView.setOnRefreshListener(this);
		ptrListView.setOnItemClickListener(this);
		button.setOnClickListener(this);
	}

	protected void initView(View view) {

		staticHost = getResources().getString(R.string.host_static);
		ptrListView = (PullToRefreshListView) view.findViewById(R.id.ptr_news_list);
		// Restricts the list to the pull-from-start gesture.
		ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		headerView = initHeaderView();
		ptrListView.getRefreshableView().addHeaderView(headerView);

		button = (Button) view.findViewById(R.id.news_click_refresh);
		// The refresh button replaces the list while the adapter is empty; tapping it runs
		// initData.
		ptrListView.setEmptyView(button);

		adapter = new NewsListAdapter(mActivity,entitys);
		ptrListView.setAdapter(adapter);
	}

	protected View initHeaderView() {
		View headerView = LayoutInflater.from(mActivity).inflate(R.layout.box_news_topic_header, null);
		headerImg = (ImageView) headerView.findViewById(R.id.box_news_topic_head_img);
		headerContent = (TextView) headerView.findViewById(R.id.box_news_topic_head_title);

		changeHeaderViewData();

		return headerView;
	}

	protected void changeHeaderViewData() {
		// Stays 0 if the window lookup throws, and then the image keeps its layout size.
		int screenWidth = 0;
		try {
			screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (headerMap.size() > 0) {
			headerContent.setText(headerMap.get("content"));
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerImg.getLayoutParams();
			if(screenWidth != 0 ){
				params.width = screenWidth;
				// Height is 7/32 of the width. For example, width 1080 gives 7560 >> 5 = 236
				// pixels.
				params.height = (screenWidth * 7) >> 5;
				headerImg.setLayoutParams(params);
			}
			DWImageloader.getInstance().displayImage(headerMap.get("photo"), headerImg);
		}
	}

	public void initData() {
		// Always requests page 1 with cache type 1, the same call a pull-down makes.
		loadNewsMatchData(type,1,1);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("type", type);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// A pull-down starts over from page 1; a pull-up keeps counting from the current page.
		page = 1;
		loadNewsMatchData(type,page,1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		loadNewsMatchData(type,++page,1);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The analytics event name ends with the fragment's type.
			MobclickAgent.onEvent(getActivity(), "news_view_detail_" + type);
			@SuppressWarnings("unchecked")
			HashMap<String, String> entity = (HashMap<String, String>) parent.getItemAtPosition(position);
			// Rows without a destUrl are ignored on tap.
			if( entity != null && !TextUtils.isEmpty(entity.get("destUrl"))) {
				ActivityNavigationUtil.toDestinationByUrl(getActivity(), entity.get("destUrl"));
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void notifyDataSetChange() {
		try {
			// Stops the refresh indicator on every response, whether it succeeded or failed.
			if (ptrListView != null)
				ptrListView.onRefreshComplete();
			// Defaults to entry 0 when the host is not a BoxTopicActivity.
			int currentItem = 0;
			if(this.mActivity != null && this.mActivity instanceof BoxTopicActivity) {
				currentItem = ((BoxTopicActivity)this.mActivity).getCurrentFragmentItem();
			}
			int size = this.boxNewsMatchMenu.boxNewsMatchItems.size();
			// The bounds check covers an empty menu and an index past its end, and the update is
			// then skipped.
			if( size > 0 && currentItem >= 0 && currentItem < size) {
				BoxNewsTopicItem boxNewsTopicItem = boxNewsMatchMenu.boxNewsMatchItems.get(currentItem);
				if(boxNewsTopicItem != null) {
					String type = boxNewsTopicItem.getType();
					// Only "topic" entries feed this list; other types are left alone.
					if("topic".equalsIgnoreCase(type)) {
						parseData(boxNewsTopicItem);
						changeHeaderViewData();
						if (adapter != null)
							adapter.notifyDataSetChanged();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		if (v == button) {
			initData();
		}
	}
	
	/**
	 * 加载专题数据，解析后刷新界面
	 */
	private void loadNewsMatchData(String type,final int page,final int cacheType) {
		// The URL is built from topicId alone.
		String url = staticHost + "/apiNewsList.php?action=topic&topicId="+topicId;
		RequestManager.getJSONObjcet(cacheType, url, false, new RequestCallback<JSONObject>() {
			@Override
			public void onResponse(ResponseCode code, final JSONObject value, boolean isCache) {
				if (code == ResponseCode.SUCCESS && value != null) {
					try {
						JSONObject mainObject = value;
						JSONArray topicMenu;
						// A missing "code" or "title" makes getString throw, which aborts the
						// whole parse and shows the error toast.
						boxNewsMatchMenu.setCode(mainObject.getString("code"));
						boxNewsMatchMenu.setTitle(mainObject.getString("title"));
						if(mainObject.has("desc") && !TextUtils.isEmpty(mainObject.getString("desc"))) {
							shareTitle = mainObject.getString("desc");
						}
						
						// Cleared before refilling, so the menu mirrors only this response. If
						// parsing throws midway, it keeps the entries added before the failure.
						boxNewsMatchMenu.getBoxNewsMatchItems().clear();
						topicMenu = mainObject.getJSONArray("data");
						for( int i = 0; i < topicMenu.length(); i++ ) {
							BoxNewsTopicItem boxNewsMatchItem = new BoxNewsTopicItem();
							JSONObject topicJsonObj = topicMenu.getJSONObject(i);
							boxNewsMatchItem.setType(topicJsonObj.getString("type"));
							boxNewsMatchItem.setTitle(topicJsonObj.getString("title"));
							// "topicId", "url" and "data" are optional per entry; "type" and
							// "title" are required.
							if( topicJsonObj.has("topicId") ) {
								boxNewsMatchItem.setTopicId(topicJsonObj.getString("topicId"));
							}
							if( topicJsonObj.has("url") ) {
								boxNewsMatchItem.setWebUrl(topicJsonObj.getString("url"));
							}
							if( topicJsonObj.has("data")) {
								BoxNewsTopicData boxNewsTopicData = new BoxNewsTopicData();
								JSONObject topicJO = topicJsonObj.getJSONObject("data");
								// Inside "data", "id", "title", "photo" and "content" are
								// required; a missing one fails the whole response.
								boxNewsTopicData.setTopicId(topicJO.getString("id"));
								boxNewsTopicData.setTitle(topicJO.getString("title"));
								boxNewsTopicData.setPhoto(topicJO.getString("photo"));
								boxNewsTopicData.setContent(topicJO.getString("content"));
								if( topicJO.has("news")) {
									// A new list per entry, separate from the field, so each menu
									// item owns its rows.
									ArrayList<HashMap<String,String>> entitys = new ArrayList<HashMap<String,String>>();
									JSONArray data = topicJO.getJSONArray("news");
									final int len = data.length();
									for( int j = 0; j < len; j++ ) {
										// Each row has its own try, so a row lacking id, title,
										// photo, content or time is dropped and the rest still
										// load.
										try {
											JSONObject item = data.getJSONObject(j);
											HashMap<String, String> entity = new HashMap<String, String>();
											entity.put("id", item.getString("id"));
											entity.put("title", item.getString("title"));
											entity.put("photo", item.getString("photo"));
											entity.put("content", item.getString("content"));
											if(item.has("hasVideo")){
												entity.put("hasVideo", item.getString("hasVideo"));
											}else{
												entity.put("hasVideo", "0");  //没有value，保持默认
											}
											
											if(item.has("commentSum")){
												entity.put("commentSum", item.getString("commentSum"));
											}else{
												entity.put("commentSum", "0");  //没有value，保持默认
											}
											
											if(item.has("destUrl")){
												entity.put("destUrl", item.getString("destUrl"));
											}
											
											if(item.has("type")){
												entity.put("type", item.getString("type"));
											}
											if(item.has("commentUrl")){
												entity.put("commentUrl", item.getString("commentUrl"));
											} else {
												// A missing commentUrl is stored as a null value
												// under its key rather than leaving the key out.
												entity.put("commentUrl", null);
											}
											// The subject fields are copied only when both are
											// present, so a row never has one without the other.
											if( item.has("isSubjectEntrance") && item.has("subjectId") ) {
												entity.put("isSubjectEntrance", item.getString("isSubjectEntrance"));
												entity.put("subjectId", item.getString("subjectId"));
											}
											String count = "0";
											// isNull is true both for a missing key and for JSON
											// null, so either case yields "0".
											if( !item.isNull("readCount") ) {
												count = item.getString("readCount");
											}
											entity.put("readCount", count);
											entity.put("time", item.getString("time"));
											entitys.add(entity);
										} catch (Exception e) {
											continue;
										}
										boxNewsTopicData.setNewsDataList(entitys);
									}
								}
								boxNewsMatchItem.setBoxNewsTopicData(boxNewsTopicData);
							}
							boxNewsMatchMenu.getBoxNewsMatchItems().add(boxNewsMatchItem);
						}
					} catch (final Exception e) {
						// The error toast is posted through CallbackInUI rather than shown
						// directly in the callback.
						CallbackInUI.post(new Runnable() {
							@Override
							public void run() {
								DuoWanToast.makeDuoWanErrorToast(mActivity, "网络数据加载失败", Toast.LENGTH_SHORT).show();
							}
						});
						
						e.printStackTrace();
					}
					
				} else if (code == ResponseCode.FAIL) {
					CallbackInUI.post(new Runnable() {
						@Override
						public void run() {
							DuoWanToast.makeDuoWanErrorToast(mActivity, "网络数据加载失败", Toast.LENGTH_SHORT).show();
						}
					});
				} else if (code == ResponseCode.NETWORK_ERROR) {
					CallbackInUI.post(new Runnable() {
						@Override
						public void run() {
							DuoWanToast.makeDuoWanErrorToast(mActivity, "网络连接异常", Toast.LENGTH_SHORT).show();
						}
					});
				}
				//刷新界面
				CallbackInUI.post(new Runnable() {
					@Override
					public void run() {
						notifyDataSetChange();
					}
				});
			}
		});
	}
	
}
