/*
 * Runs the home tab: a pull-to-refresh news list whose header holds a banner carousel with dot
 * indicators, up to four function tiles and up to three suggestion tiles. Every load goes through
 * getData. A null id map means a first load or a pull-down refresh, which redraws the header and
 * replaces the list. The idMap kept from the last network response means a page load, which only
 * appends list rows. Pull-up stops once every idMap value is null or -2. Tiles, the suggestion
 * arrow and list rows keep their item data as view tags or adapter items, and clicks navigate by
 * each item's content URL.
 */
package com.duowan.lolbox;

import MDW.GetHeadLinePageRsp;
import MDW.HomePageItemInfo;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.fanhe.event.MainTabClickOnCheackedEvent;
import com.duowan.lolbox.adapter.BoxHomeNewAdapter;
import com.duowan.lolbox.adapter.HomeNewsPagerAdapter;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetHeadLinePage;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.duowan.lolbox.widget.CarouselViewPager2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Listens to its own list refresh, clicks, row clicks and carousel page changes, so all the UI
 * callbacks meet in this one instance.
 */
public class BoxHomeNewActivity extends BaseTabSubActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener,
		AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener {
	PullToRefreshListView ptrListView;
	BoxActionBar acitonBar;
	CarouselViewPager2 carouselViewPager;
	View headerView;
	LinearLayout indicatorLayout;
	TextView suggArrowTv;
	LinearLayout suggestLl;
	/**
	 * These array sizes match the view ids looked up in initView, so at most four function tiles
	 * and three suggestion tiles can show, whatever the server sends.
	 */
	RelativeLayout funRl[] = new RelativeLayout[4];
	ImageView funIv[] = new ImageView[4];
	TextView funTv[] = new TextView[4];
	RelativeLayout sugRl[] = new RelativeLayout[3];
	TextView sugTv[] = new TextView[3];
	ImageView sugIv[] = new ImageView[3];
	/**
	 * Holds a copy of the banner set from the most recent first-page response, refilled by
	 * setBanner.
	 */
	List<HomePageItemInfo> bannerList = new ArrayList<HomePageItemInfo>();
	HomeNewsPagerAdapter pagerAdapter;
	BoxHomeNewAdapter newsAdapter;
	/**
	 * The same list instance is handed to newsAdapter, so setMoreData can change it in place and
	 * call notifyDataSetChanged to redraw the rows.
	 */
	List<HomePageItemInfo> moreList = new ArrayList<HomePageItemInfo>();
	/**
	 * Set in onDestroy and checked in the network callback, so responses that arrive after the
	 * activity is gone do not touch its views.
	 */
	boolean isDestory = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_home_activity);
		initView();
		initListener();
		initData();
		isDestory = false;
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		isDestory = true;
	}

	@Override
	public void initData() {
		super.initData();
		// The first load may also be answered from cache, so onResponse can run with a DataFrom
		// other than NET; the callback keeps idMap only from NET responses.
		getData(CachePolicy.CACHE_NET, null);
	}

	/**
	 * Delivered on the main thread through the EventBus registration in onCreate; when the home
	 * tab is tapped again, the list jumps back to its first row.
	 */
	public void onEventMainThread(MainTabClickOnCheackedEvent event) {
		if ("tab_home".equals(event.getMainTab())) {
			if (ptrListView != null) {
				ptrListView.getRefreshableView().setSelection(0);
			}
		}
	}

	@Override
	public void initView() {
		acitonBar = (BoxActionBar) findView(R.id.home_action_bar);
		ptrListView = (PullToRefreshListView) findView(R.id.home_ptr_lv);
		headerView = LayoutInflater.from(this).inflate(
				R.layout.box_home_header_view, null);
		carouselViewPager = (CarouselViewPager2) headerView
				.findViewById(R.id.news_viewpager);

		suggestLl = (LinearLayout) headerView.findViewById(R.id.suggest_ll);
		suggArrowTv = (TextView) headerView
				.findViewById(R.id.suggest_more_tv);
		indicatorLayout = (LinearLayout) headerView
				.findViewById(R.id.indicator_ll);
		funRl[0] = (RelativeLayout) headerView.findViewById(R.id.fun_rl1);
		funRl[1] = (RelativeLayout) headerView.findViewById(R.id.fun_rl2);
		funRl[2] = (RelativeLayout) headerView.findViewById(R.id.fun_rl3);
		funRl[3] = (RelativeLayout) headerView.findViewById(R.id.fun_rl4);
		funIv[0] = (ImageView) headerView.findViewById(R.id.fun_iv1);
		funIv[1] = (ImageView) headerView.findViewById(R.id.fun_iv2);
		funIv[2] = (ImageView) headerView.findViewById(R.id.fun_iv3);
		funIv[3] = (ImageView) headerView.findViewById(R.id.fun_iv4);
		funTv[0] = (TextView) headerView.findViewById(R.id.fun_tv1);
		funTv[1] = (TextView) headerView.findViewById(R.id.fun_tv2);
		funTv[2] = (TextView) headerView.findViewById(R.id.fun_tv3);
		funTv[3] = (TextView) headerView.findViewById(R.id.fun_tv4);
		sugIv[0] = (ImageView) headerView.findViewById(R.id.suggest_iv1);
		sugIv[1] = (ImageView) headerView.findViewById(R.id.suggest_iv2);
		sugIv[2] = (ImageView) headerView.findViewById(R.id.suggest_iv3);
		sugTv[0] = (TextView) headerView.findViewById(R.id.suggest_tv1);
		sugTv[1] = (TextView) headerView.findViewById(R.id.suggest_tv2);
		sugTv[2] = (TextView) headerView.findViewById(R.id.suggest_tv3);
		sugRl[0] = (RelativeLayout) headerView.findViewById(R.id.suggest_rl1);
		sugRl[1] = (RelativeLayout) headerView.findViewById(R.id.suggest_rl2);
		sugRl[2] = (RelativeLayout) headerView.findViewById(R.id.suggest_rl3);

		acitonBar.getLeftView().setVisibility(View.INVISIBLE);
		pagerAdapter = new HomeNewsPagerAdapter(BoxHomeNewActivity.this);
		carouselViewPager.setAdapter(pagerAdapter);
		int width = getResources().getDisplayMetrics().widthPixels;
		// The carousel height keeps a 64:27 ratio to the screen width, for example 1080 px wide
		// gives 27*1080/64 = 455 px after integer division.
		int height = 27 * width / 64;
		carouselViewPager.setLayoutParams(new RelativeLayout.LayoutParams(
				width, height));
		carouselViewPager.setOffscreenPageLimit(2);
		carouselViewPager.setOnPageChangeListener(this);
		// Starts near the top of the int range so the carousel can be swiped left for a very long
		// way. onPageSelected reduces the position modulo the real banner count; with 3 banners,
		// 1073741823 % 3 = 0, which selects the first dot.
		carouselViewPager.setCurrentItem(1024 * 1024 * 1024 - 1);
		// The header is added before setAdapter, which older ListView versions require for header
		// views.
		ptrListView.getRefreshableView().addHeaderView(headerView);
		newsAdapter = new BoxHomeNewAdapter(this, moreList);
		ptrListView.setAdapter(newsAdapter);
	}

	/**
	 * Builds one unselected dot with a 5 dp left padding, which spaces it from the dot before it.
	 */
	public ImageView getCircleIndicator() {
		ImageView iv = new ImageView(this);
		iv.setImageResource(R.drawable.box_circle_unselected);
		float dp5 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
				getResources().getDisplayMetrics());
		iv.setPadding((int) dp5, 0, 0, 0);
		return iv;
	}

	/**
	 * Selects only the dot at pos and clears all others; a pos outside 0..childCount-1 leaves
	 * every dot unselected.
	 */
	public void refreshIndicator(int pos) {
		int childCount = indicatorLayout.getChildCount();
		ImageView iv = null;
		for (int i = 0; i < childCount; i++) {
			iv = (ImageView) indicatorLayout.getChildAt(i);
			if (i == pos) {
				iv.setImageResource(R.drawable.box_circle_selected);
			} else {
				iv.setImageResource(R.drawable.box_circle_unselected);
			}
		}
	}

	/**
	 * Rebuilds the dots only when their number changes, with the first one selected. If the count
	 * is the same, the existing dots and their selection stay as they are. A size of zero or less
	 * hides the row.
	 */
	public void createIndicator(int size) {
		if (size > 0) {
			indicatorLayout.setVisibility(View.VISIBLE);
			if (indicatorLayout.getChildCount() != size) {
				indicatorLayout.removeAllViews();
				for (int i = 0; i < size; i++) {
					ImageView circleIndicator = getCircleIndicator();
					if (i == 0) {
						circleIndicator
								.setImageResource(R.drawable.box_circle_selected);

					}
					indicatorLayout.addView(circleIndicator);
				}
			}
		} else {
			indicatorLayout.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void initListener() {
		ptrListView.setOnRefreshListener(this);
		suggArrowTv.setOnClickListener(this);
		ptrListView.setOnItemClickListener(this);
		// Function tiles get their click listener later, in setFunData, once data has arrived.
		for (int i = 0; i < sugRl.length; i++) {
			sugRl[i].setOnClickListener(this);
		}
	}

	/**
	 * A null map requests the first page. A non-null map, taken from idMap, requests the next page
	 * and only appends list rows.
	 */
	public void getData(CachePolicy cachePolicy, final Map<Integer, Long> map) {
		final ProGetHeadLinePage proGetHeadLinePage = new ProGetHeadLinePage(
				map);
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {

			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom,
					Set<ProtocolWrapper<?>> protocolWrappers) {
				// The spinner is not completed on this early return either, because the views are
				// being torn down.
				if (isFinishing() || isDestory) {
					return;
				}
				if (code == ResponseCode.SUCCESS) {
					GetHeadLinePageRsp rsp = proGetHeadLinePage
							.getHandleResult(dataFrom);
					if (rsp != null) {
						// map == null is passed as isFirstCome, so page responses leave the
						// function tiles, banners and suggestion tiles as they are.
						setFunData(rsp.vFunctionSet, map == null);
						setSuggest(rsp.vAdSet, map == null);
						setBanner(rsp.vBinnerSet, map == null);
						setMoreData(rsp.vMoreRecodSet, map);
						if (dataFrom == DataFrom.NET) {
							// Only network data updates idMap, so a cached response cannot drive
							// paging with stale page markers.
							idMap = rsp.mReqTypeSet;
						}
					}
				} else if (code == ResponseCode.NETWORK_ERROR) {
					BoxToast.error(R.string.box_net_error);
				}
				// Runs for every code that gets past the lifecycle check, so the refresh spinner
				// stops even when the response is not SUCCESS or rsp is null.
				ptrListView.onRefreshComplete();
			}
		}, cachePolicy, proGetHeadLinePage);
	}

	public void setMoreData(ArrayList<HomePageItemInfo> infos,
			Map<Integer, Long> map) {
		// A null map (a first page or refresh) replaces the rows, and any other map appends to
		// them. Rows are not checked for duplicates.
		if (map == null) {
			moreList.clear();
		}
		if (infos != null && infos.size() > 0) {
			moreList.addAll(infos);
		}
		newsAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns the icon edge as half the width of one equal column, for example 1080 px and 4 items
	 * gives 1080 / 8 = 135 px.
	 */
	public int calculate(int count) {
		return getWindowManager().getDefaultDisplay().getWidth()
				/ (count * 2);
	}

	public void setFunData(ArrayList<HomePageItemInfo> infos,
			boolean isFirstCome) {
		if (infos != null && infos.size() > 0 && isFirstCome) {
			// The width comes from the full item count even though at most four tiles show, for
			// example 5 items on 1080 px gives 108 px icons.
			int width = calculate(infos.size());
			int size = infos.size();
			HomePageItemInfo homePageItemInfo;
			for (int i = 0; i < funRl.length; i++) {
				if (i < size) {
					homePageItemInfo = infos.get(i);
					funRl[i].setVisibility(View.VISIBLE);
					funTv[i].setText(TextUtils.isEmpty(homePageItemInfo.sName) ? ""
							: homePageItemInfo.sName);
					ViewGroup.LayoutParams lp = funIv[i].getLayoutParams();
					lp.height = width;
					lp.width = width;
					funIv[i].setLayoutParams(lp);
					DWImageloader.getInstance().displayImage(
							homePageItemInfo.sIconUrl, funIv[i]);
					// onClick reads this tag to find where to navigate.
					funRl[i].setTag(homePageItemInfo);
					funRl[i].setOnClickListener(this);
				} else {
					funRl[i].setVisibility(View.GONE);
				}
			}
		}
	}

	public void setSuggest(ArrayList<HomePageItemInfo> infos,
			boolean isFirstCome) {
		// A non-empty set shows the block even on page responses, but the tiles and arrow tag are
		// rebuilt only on first-page responses.
		if (infos != null && infos.size() > 0) {
			suggestLl.setVisibility(View.VISIBLE);
			if (isFirstCome) {
				// The arrow keeps the whole list, which may hold more than three items, for the
				// full suggestion screen opened in onClick.
				suggArrowTv.setTag(infos);
				int size = infos.size();
				HomePageItemInfo homePageItemInfo;
				for (int i = 0; i < sugIv.length; i++) {
					if (i < size) {
						homePageItemInfo = infos.get(i);
						sugIv[i].setVisibility(View.VISIBLE);
						sugTv[i].setText(homePageItemInfo.sName);
						sugRl[i].setTag(homePageItemInfo);
						DWImageloader.getInstance().displayImage(
								homePageItemInfo.sIconUrl, sugIv[i]);
					} else {
						// Only the icon is hidden while the tile stays visible; its null tag makes
						// a click on it do nothing.
						sugIv[i].setVisibility(View.GONE);
						sugTv[i].setText("");
						sugRl[i].setTag(null);
					}
				}
			}
		} else {
			// An empty suggestion set hides the block only on a first-page response, so paging
			// never hides it.
			if (isFirstCome) {
				suggestLl.setVisibility(View.GONE);
			}
		}
	}

	public void setBanner(ArrayList<HomePageItemInfo> infos, boolean isFirstCome) {
		if (infos != null && infos.size() > 0 && isFirstCome) {
			bannerList.clear();
			bannerList.addAll(infos);
			pagerAdapter.setData(infos);
			// Keeps every banner page alive, with a minimum of 2 to match initView.
			carouselViewPager.setOffscreenPageLimit(Math.max(infos.size(), 2));
			// A single banner needs no dots.
			if (infos.size() == 1) {
				indicatorLayout.setVisibility(View.INVISIBLE);
			} else {
				createIndicator(infos.size());
			}

		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(CachePolicy.ONLY_NET, null);
	}

	Map<Integer, Long> idMap;

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The next page exists if any idMap value is non-null and not -2, so -2 marks a source
		// that has no more pages.
		boolean isEmpty = true;
		if (idMap != null) {
			Set<Integer> keys = idMap.keySet();
			for (Integer key : keys) {
				Long value = idMap.get(key);
				if (value != null && value != -2) {
					isEmpty = false;
					break;
				}
			}

			if (isEmpty) {
				BoxToast.text(R.string.box_base_no_more_page_hint);
				// Posting the completion returns the list from its refreshing state 50 ms later,
				// after this callback has returned.
				ptrListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						ptrListView.onRefreshComplete();
					}
				}, 50);
			} else {
				getData(CachePolicy.ONLY_NET, idMap);
			}
		} else {
			ptrListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					ptrListView.onRefreshComplete();
				}
			}, 50);
		}
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the stored arrays. Function tiles also send an
		// analytics event keyed by the item name when it is non-empty.
		if (v == funRl[0] || v == funRl[1] || v == funRl[2] || v == funRl[3]) {
			Object obj = v.getTag();
			if (obj != null) {
				HomePageItemInfo info = ((HomePageItemInfo) obj);
				ActivityNavigationUtil.toDestinationByUrl(this,
						info.sContentUrl);
				if (!TextUtils.isEmpty(info.sName)) {
					MobclickAgent.onEvent(BoxHomeNewActivity.this,
							"home_tool_fun_click_" + info.sName);
				}
			}
		} else if (v == suggArrowTv) {
			Object obj = suggArrowTv.getTag();
			if (obj != null && obj instanceof ArrayList<?>) {
				@SuppressWarnings("unchecked")
				ArrayList<HomePageItemInfo> list = (ArrayList<HomePageItemInfo>) obj;
				ActivityNavigationUtil.toSuggestActivity(this, list);
			}
		} else if (v == sugRl[0] || v == sugRl[1] || v == sugRl[2]) {
			Object obj = v.getTag();
			if (obj != null) {
				HomePageItemInfo info = ((HomePageItemInfo) obj);
				ActivityNavigationUtil.toDestinationByUrl(this,
						info.sContentUrl);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Uses the list's own position mapping, so a click on the header row yields an object that
		// fails the instanceof check and is ignored.
		Object obj = parent.getItemAtPosition(position);
		if (obj != null && obj instanceof HomePageItemInfo) {
			HomePageItemInfo info = ((HomePageItemInfo) obj);
			ActivityNavigationUtil.toDestinationByUrl(this, info.sContentUrl);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The divisor falls back to 1 when there are no banners, which avoids division by zero and
		// gives index 0.
		refreshIndicator(position
				% (pagerAdapter.getRealCount() == 0 ? 1 : pagerAdapter
						.getRealCount()));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
