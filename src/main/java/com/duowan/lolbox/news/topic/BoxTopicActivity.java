/*
 * Shows one news topic. onCreate reads the topic id from the launching intent, wires a ViewPager
 * to a fragment adapter and a tab indicator, lays a loading view over the screen and requests the
 * topic JSON. The response callback parses it into boxNewsMatchMenu. It then posts to the UI
 * thread, where notifyViewPagerChange copies the parsed items into boxNewsMatchItems and refreshes
 * the pager and the indicator. The title view's left button finishes the activity; the right
 * button opens a share menu that takes a screenshot and shares a link built from topicId and the
 * response's desc text.
 */
package com.duowan.lolbox.news.topic;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.CallbackInUI;
import com.duowan.lolbox.net.RequestCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.news.adapter.BoxMatchViewPagerAdapter;
import com.duowan.lolbox.pagerview.TabPageIndicator;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PopMenu;
import com.duowan.lolbox.view.TitleView;
import com.duowan.lolbox.wxapi.ShareUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新闻专题
 * 
 */
public class BoxTopicActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Intent extra key for the topic id, which both the request URL and the share link embed.
	 */
	public final static String EXTRA_TOPIC_ID = "topicId";
	public final static String EXTRA_TOPIC_DATAS = "topicDatas";

	private LinearLayout indicatorViewPagerContainerLl;
	private TextView dataStateShowTv;
	private List<Map<String, Object>> matchData = new ArrayList<Map<String, Object>>();
	private TitleView titleView;
	private PopMenu popMenu;
	private ViewPager viewPager;
	private TabPageIndicator indicator;
	private LoadingView loadingView;

	private String staticHost;
	private String topicId; // 请求参数，专题ID

	/**
	 * This list instance is the one handed to the pager adapter in onCreate. It is refilled in
	 * place and never reassigned.
	 */
	private ArrayList<BoxNewsTopicItem> boxNewsMatchItems = new ArrayList<BoxNewsTopicItem>(); // Fragment中使用的数据

	/**
	 * Filled by the network callback and read on the UI thread by notifyViewPagerChange; its item
	 * list is cleared before each parse.
	 */
	private BoxNewsTopicMenu boxNewsMatchMenu = new BoxNewsTopicMenu(); // 当前专题的全部数据

	/**
	 * Default share text, replaced by the response's desc field when that field is present and
	 * non-empty.
	 */
	private String shareTitle = "新闻专题分享";

	private FragmentPagerAdapter viewPagerAdapter = null; // ViewPage适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局
		setContentView(R.layout.lolbox_topic_activity);
		// Base host that loadNewsMatchData prefixes to the topic request path.
		staticHost = getResources().getString(R.string.host_static);

		// 初始化变量
		topicId = getIntent().getStringExtra(EXTRA_TOPIC_ID);

		// 初始化头部信息TitleView
		titleView = (TitleView) findViewById(R.id.title_tv);
		titleView.addLeftView(R.drawable.lolbox_titleview_return_default, this);

		indicatorViewPagerContainerLl = (LinearLayout) findViewById(R.id.indicator_viewpager_container_ll);

		// 初始化ViewPager适配器
		viewPager = (ViewPager) findViewById(R.id.news_pager);
		// The adapter starts with an empty list; pages appear only after notifyViewPagerChange
		// fills boxNewsMatchItems.
		viewPagerAdapter = new BoxMatchViewPagerAdapter(getSupportFragmentManager(), boxNewsMatchItems);
		viewPager.setAdapter(viewPagerAdapter);
		// 初始化ViewPagerIndicator
		indicator = (TabPageIndicator) findViewById(R.id.news_indicator);
		// Tabs stay hidden until a response holds more than one item.
		indicator.setVisibility(View.GONE);
		indicator.setViewPager(viewPager);
		// 初始化提示文本显示Loading
		dataStateShowTv = (TextView) findViewById(R.id.data_state_show_tv);
		// 显示Loading界面，等待数据加载完全
		if (loadingView == null) {
			loadingView = new LoadingView(this, null);
			loadingView.attachToRoot(this);
			loadingView.setVisibility(View.VISIBLE);
		}
		// 加载网络数据
		loadNewsMatchData("BoxMatch", 1, 1);
	}

	/**
	 * 通知Fragment的数据改变
	 */
	private void notifyViewPagerChange() {

		// Falls back to a fixed title when the response gave no title or an empty one, which
		// includes a parse that failed before setTitle ran.
		if (boxNewsMatchMenu.getTitle() == null || boxNewsMatchMenu.getTitle().length() == 0) {
			titleView.setTitle("新闻专题");
		} else {
			titleView.setTitle(boxNewsMatchMenu.getTitle());
		}

		// With items present, the adapter list is replaced and both pager and indicator are
		// notified. For example, 1 item gives a single page with the tabs hidden, while 3 items
		// show the tabs.
		if (boxNewsMatchMenu.getBoxNewsMatchItems().size() > 0) {

			// 显示推荐Menu
			indicatorViewPagerContainerLl.setVisibility(View.VISIBLE);

			boxNewsMatchItems.clear();
			boxNewsMatchItems.addAll(boxNewsMatchMenu.getBoxNewsMatchItems());

			viewPagerAdapter.notifyDataSetChanged();
			indicator.notifyDataSetChanged();

			if (boxNewsMatchMenu.getBoxNewsMatchItems().size() > 1) {
				indicator.setVisibility(View.VISIBLE);
			} else {
				indicator.setVisibility(View.GONE);
			}
		} else {
			// Reached when nothing was parsed (empty data array, parse failure before any item, or
			// a failed request): the pager area is hidden and a no-data message shown.
			indicatorViewPagerContainerLl.setVisibility(View.GONE);
			dataStateShowTv.setVisibility(View.VISIBLE);
			dataStateShowTv.setText("抱歉，暂无专题数据。");
		}
	}

	/**
	 * 下载新闻专题数据，解析成Menu及其Fragment所用的数据
	 * 
	 */
	private void loadNewsMatchData(final String read, final int page, final int cacheType) {

		// Plain string concatenation, so a missing topicId extra ends up in the URL as the text
		// "null".
		String Url = staticHost + "/apiNewsList.php?action=topic&topicId=" + this.topicId;

		RequestManager.getJSONObjcet(cacheType, Url, false, new RequestCallback<JSONObject>() {

			@Override
			public void onResponse(ResponseCode errorCode, JSONObject jsonObject, boolean isCache) {
				// Only a successful, non-null response is parsed. Required fields are read with
				// getString/getJSONArray, which throw when a field is missing, sending control to
				// the outer catch.
				if (errorCode == ResponseCode.SUCCESS && jsonObject != null) {
					try {
						JSONObject mainObject = jsonObject;
						boxNewsMatchMenu.setCode(mainObject.getString("code"));
						boxNewsMatchMenu.setTitle(mainObject.getString("title"));

						if (mainObject.has("desc") && !TextUtils.isEmpty(mainObject.getString("desc"))) {
							shareTitle = mainObject.getString("desc");
						}

						// Cleared first so items from an earlier response do not pile up.
						boxNewsMatchMenu.getBoxNewsMatchItems().clear();
						// 新闻专题List
						JSONArray topicMenu = mainObject.getJSONArray("data");
						for (int i = 0; i < topicMenu.length(); i++) {
							// 1. 产生Menu元素
							BoxNewsTopicItem boxNewsMatchItem = new BoxNewsTopicItem();

							JSONObject topicJsonObj = topicMenu.getJSONObject(i);
							boxNewsMatchItem.setType(topicJsonObj.getString("type"));

							boxNewsMatchItem.setTitle(topicJsonObj.getString("title"));
							// topicId and url are optional per entry. type and title are required,
							// and a missing one aborts the rest of the parse through the outer
							// catch.
							if (topicJsonObj.has("topicId")) {
								boxNewsMatchItem.setTopicId(topicJsonObj.getString("topicId"));
							}

							if (topicJsonObj.has("url")) {
								boxNewsMatchItem.setWebUrl(topicJsonObj.getString("url"));
							}

							// 2. 新闻专题数据
							if (topicJsonObj.has("data")) {
								BoxNewsTopicData boxNewsTopicData = new BoxNewsTopicData();

								JSONObject topicJO = topicJsonObj.getJSONObject("data");
								boxNewsTopicData.setTopicId(topicJO.getString("id"));
								boxNewsTopicData.setTitle(topicJO.getString("title"));
								boxNewsTopicData.setPhoto(topicJO.getString("photo"));
								boxNewsTopicData.setContent(topicJO.getString("content"));

								// 3. 新闻专题数据List
								if (topicJO.has("news")) {
									ArrayList<HashMap<String, String>> entitys = new ArrayList<HashMap<String, String>>();

									JSONArray data = topicJO.getJSONArray("news");
									int len = data.length();
									// Each news entry has its own try, so a malformed entry is
									// skipped without losing the others. Entries whose destUrl is
									// absent or JSON null (isNull is true for both) are dropped as
									// well.
									for (int j = 0; j < len; ++j) {
										try {
											JSONObject item = data.getJSONObject(j);
											HashMap<String, String> entity = new HashMap<String, String>();
											entity.put("title", item.getString("title"));
											entity.put("photo", item.getString("photo"));
											entity.put("content", item.getString("content"));
											if (item.isNull("destUrl")) {
												continue;
											}
											entity.put("destUrl", item.getString("destUrl"));

											if (item.has("type")) {
												entity.put("type", item.getString("type"));
											} else {
												entity.put("type", "news");
											}

											if (item.has("commentSum"))
												entity.put("commentSum", item.getString("commentSum"));
											else
												entity.put("commentSum", "0");

											if (item.has("commentUrl"))
												entity.put("commentUrl", item.getString("commentUrl"));
											else
												entity.put("commentUrl", null);

											// readCount becomes "0" when absent or JSON null,
											// whereas commentSum defaults to "0" only when the key
											// is absent.
											entity.put(
													"readCount",
													item.isNull("readCount") ? "0" : item.getString("readCount"));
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
							// Entries are added even without a data object, so the list holds one
							// item per element of the data array.
							boxNewsMatchMenu.getBoxNewsMatchItems().add(boxNewsMatchItem);
						}
					} catch (Exception e) {
						// On a parse error, items added before the exception stay in the menu, and
						// the final post below still shows them.
						CallbackInUI.post(new Runnable() {
							@Override
							public void run() {
								loadingView.setVisibility(View.GONE);
								DuoWanToast.makeDuoWanErrorToast(BoxTopicActivity.this, "网络数据加载失败", Toast.LENGTH_SHORT)
										.show();
							}
						});
						e.printStackTrace();
					}
				} else if (errorCode == ResponseCode.FAIL) {
					CallbackInUI.post(new Runnable() {
						@Override
						public void run() {
							loadingView.setVisibility(View.GONE);
							DuoWanToast.makeDuoWanErrorToast(BoxTopicActivity.this, "网络数据加载失败", Toast.LENGTH_SHORT)
									.show();
						}
					});
				} else if (errorCode == ResponseCode.NETWORK_ERROR) {
					CallbackInUI.post(new Runnable() {
						@Override
						public void run() {
							loadingView.setVisibility(View.GONE);
							DuoWanToast.makeDuoWanErrorToast(BoxTopicActivity.this, "网络连接异常", Toast.LENGTH_SHORT)
									.show();
						}
					});
				}
				// Posted after every outcome, including FAIL and NETWORK_ERROR, so the loading
				// view is hidden and the pager is refreshed from whatever boxNewsMatchMenu holds.
				CallbackInUI.post(new Runnable() {
					@Override
					public void run() {
						loadingView.setVisibility(View.GONE);
						/*
						 * ViewPager的内容改变
						 */
						notifyViewPagerChange();
					}
				});
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng session tracking, paired with the onResume call below.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		if (v == titleView.getLeftView()) {
			finish();
		} else if (v == titleView.getRightView()) {
			createMenu();
			popMenu.show(v);
		}
	}

	private void createMenu() {
		// Built once on first use and reused; position 0 is its only entry, the share item.
		if (popMenu == null) {
			popMenu = PopMenu.newBuider().add(R.drawable.box_icon_menu_share, "分        享")
					.build(this, new PopMenu.OnMenuItemClickListener() {
						@Override
						public void onClick(PopMenu menu, int position) {
							switch (position) {
							case 0:
								DuoWanToast.makeText(BoxTopicActivity.this, "截图中，请稍等...", Toast.LENGTH_SHORT).show();
								// Screenshot of the window's decor view; its absolute path is
								// passed to ShareUtils as the share image.
								final File file = CommonUtil.getScreenHot(getWindow().getDecorView());
								// The link carries the topicId from the launching intent.
								// shareTitle is the last response's desc, or the default text.
								String shareUrl = "http://share.example/unsupport.php?lolboxAction=toNewsTopic&topicId=" + topicId;
								ShareUtils.startShare(BoxTopicActivity.this, "", shareTitle, "", shareUrl,
										file.getAbsolutePath());
								break;
							}
						}
					});
		}
	}

	/**
	 * Returns 0 until both pager and adapter exist, otherwise the index of the visible page.
	 */
	public int getCurrentFragmentItem() {
		int currentItem = 0;
		if (viewPager != null && viewPagerAdapter != null) {
			currentItem = viewPager.getCurrentItem();
		}
		return currentItem;
	}

	public String getTopicId() {
		return topicId;
	}

}
