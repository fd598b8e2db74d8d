/*
 * Loads hero appearance-rate and win-rate rows for a player tier chosen in the action bar menu,
 * and shows them in a pull-to-refresh list sorted by one column. onCreate builds the request URL
 * prefix, sets up the views and listeners in that order, then loads tier 0. Network callbacks
 * parse and sort the rows in the callback, then post adapter updates through CallbackInUI. Sort
 * state lives in sortType (a header cell id) and incs. Header cells open a popup that picks the
 * order, and picking an order re-sorts the shared list on a background executor.
 */
package com.duowan.lolbox.hero;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.MenuItem;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.LolBoxHeroDetailActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.entity.HeroOddsItem;
import com.duowan.lolbox.hero.adapter.HeroOddsAdapter;
import com.duowan.lolbox.heziui.callback.CallbackInUI;
import com.duowan.lolbox.net.RequestCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 英雄胜率的类
 */
public class LolboxHeroOddsActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, BoxActionBar.OnMenuItemClickListener, BoxActionBar.MenuFactory {
	private PullToRefreshListView heroOddsPtrlv;
	/**
	 * Rows from the latest response. Each callback replaces this list, it is sorted in place, and
	 * the same reference is handed to the adapter. onItemClick indexes into it.
	 */
	private List<HeroOddsItem> heroOddsItems;
	private TextView heroOddsEmptyTv;
	// 英雄胜率适配器
	private HeroOddsAdapter heroOddsAdapter;
	/**
	 * Created once in initView. Shown during the first load, tier changes and re-sorts, but not
	 * during pull-to-refresh.
	 */
	private LoadingView loadingView;
	// 0是全部，1是王者,2是大师
	private int playerType = 0;
	/**
	 * The ids of these two header cells double as the values of sortType.
	 */
	private RelativeLayout heroOddsPtrlvHeaderPresentRateRl;
	private RelativeLayout heroOddsPtrlvHeaderWinRateRl;
	private BoxActionBar actionBar;
	/**
	 * Offers descending and ascending for the current column. Any dismissal runs the listener set
	 * in initView, which resets the arrows and the list background.
	 */
	private PopupWindow chooseToSortPw;
	private TextView heroOddsSortDecs;
	private TextView heroOddsSortIncs;
	// 设置默认为出场率排序
	private int sortType = R.id.hero_odds_ptrlv_header_present_rate_rl;
	// 设置升降序(true为升序，false为降序)
	private boolean incs = false;
	// 箭头图片
	private TextView ptrlvHeaderWinRateTv;
	private TextView ptrlvHeaderPresentRateTv;
	/**
	 * The sort popup drops down below this view in the list header.
	 */
	private View anchor;
	/**
	 * blueBlack marks the selected order option and black the other one; gray dims the list while
	 * the popup is open and white restores it.
	 */
	private int blueBlack = Color.rgb(55, 98, 161);
	private int black = Color.rgb(0, 0, 0);
	private int gray = Color.rgb(204, 204, 204);
	private int white = Color.rgb(255, 255, 255);
	// 英雄图片地址前缀
	private String imageUrl;
	/**
	 * Runs resortHeroOddsTask off the UI thread.
	 */
	private ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * The tier number is appended directly, so playerType 2 gives
	 * "...apiHeroChampionRank.php?rank=2".
	 */
	private String heroOddsUrlPre;

	/**
	 * The URLs must be set before the first request. initView must run before initListener and
	 * renderHeroOddsData, because both use the views it assigns.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hero_odds_activity);
		imageUrl = getResources().getString(R.string.host_image) + "/champions/";
		heroOddsUrlPre = LolBoxApplication.getInstance().getStaticHost() + "/apiHeroChampionRank.php?rank=";
		initView();
		initListener();
		renderHeroOddsData(playerType);
	}

	private void initView() {
		actionBar = (BoxActionBar) findViewById(R.id.hero_odds_title);
		// The header is inflated without a parent so it can be added as a list header and scroll
		// with the rows.
		View heroOddsPtrlvHeaderView = LayoutInflater.from(this).inflate(R.layout.hero_odds_ptrlv_header_ll_item, null);
		heroOddsPtrlvHeaderPresentRateRl = (RelativeLayout) heroOddsPtrlvHeaderView.findViewById(R.id.hero_odds_ptrlv_header_present_rate_rl);
		ptrlvHeaderPresentRateTv = (TextView) heroOddsPtrlvHeaderView.findViewById(R.id.hero_odds_ptrlv_header_present_rate);
		heroOddsPtrlvHeaderWinRateRl = (RelativeLayout) heroOddsPtrlvHeaderView.findViewById(R.id.hero_odds_ptrlv_header_win_rate_rl);
		ptrlvHeaderWinRateTv = (TextView) heroOddsPtrlvHeaderView.findViewById(R.id.hero_odds_ptrlv_header_win_rate);
		anchor = heroOddsPtrlvHeaderView.findViewById(R.id.hero_odds_anchor);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		chooseToSortPw = new PopupWindow(this);
		chooseToSortPw.setContentView(LayoutInflater.from(this).inflate(R.layout.hero_odds_list_header_sort, null));
		chooseToSortPw.setOutsideTouchable(true);
		chooseToSortPw.setFocusable(true);
		// This also covers dismissals by outside touch or focus loss, which bypass the click
		// handlers.
		chooseToSortPw.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				ptrlvHeaderWinRateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hero_odds_pull_down, 0);
				ptrlvHeaderPresentRateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hero_odds_pull_down, 0);
				heroOddsPtrlv.setBackgroundColor(white);
			}
		});
		// 初始化chooseToSortPw
		initChooseToSortPw(displayMetrics);
		heroOddsPtrlv = (PullToRefreshListView) findViewById(R.id.hero_odds_ptrlv);
		// Older ListView versions only accept header views added before setAdapter, so the header
		// is added first.
		heroOddsPtrlv.getRefreshableView().addHeaderView(heroOddsPtrlvHeaderView);
		heroOddsPtrlv.setOnItemClickListener(this);
		heroOddsEmptyTv = (TextView) findViewById(R.id.hero_odds_empty_tv);
		heroOddsAdapter = new HeroOddsAdapter(this);
		heroOddsPtrlv.setAdapter(heroOddsAdapter);

		// Creates the loading view only once and keeps it hidden until a load starts.
		if (loadingView == null) {
			loadingView = new LoadingView(this, null);
			loadingView.attachToRoot(this);
			loadingView.setVisibility(View.GONE);
		}

	}

	/**
	 * 初始化选择排序的popuwindow(choose to sort popupwindow)
	 */
	private void initChooseToSortPw(DisplayMetrics displayMetrics) {
		int width = displayMetrics.widthPixels;
		// Converts 89 dp to pixels with rounding, e.g. density 1.5 gives 133.5 + 0.5 = 134 px, and
		// density 2.0 gives 178.5 truncated to 178 px.
		int height = (int) (89 * displayMetrics.density + 0.5f);
		chooseToSortPw.setHeight(height);
		chooseToSortPw.setWidth(width);
		chooseToSortPw.setBackgroundDrawable(getResources().getDrawable(R.color.box_popmenu_bg));
		heroOddsSortDecs = (TextView) chooseToSortPw.getContentView().findViewById(R.id.hero_odds_sort_decs);
		heroOddsSortIncs = (TextView) chooseToSortPw.getContentView().findViewById(R.id.hero_odds_sort_incs);
	}

	private void initListener() {
		// The activity acts as both the menu factory (buildMenu) and the click listener
		// (onMenuItemClick).
		actionBar.setMenu(this, this);
		heroOddsPtrlvHeaderPresentRateRl.setOnClickListener(this);
		heroOddsPtrlvHeaderWinRateRl.setOnClickListener(this);
		heroOddsPtrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Refreshes whatever tier the menu last selected.
				refreshHeroOddsData(playerType);
			}
		});
		heroOddsSortDecs.setOnClickListener(this);
		heroOddsSortIncs.setOnClickListener(this);
	}

	/**
	 * 直接以英雄出场率排降序
	 */
	private void renderHeroOddsData(final int playerType) {
		sortType = R.id.hero_odds_ptrlv_header_present_rate_rl;
		incs = false;
		loadingView.setVisibility(View.VISIBLE);
		heroOddsEmptyTv.setVisibility(View.GONE);
		RequestManager.getString(4, heroOddsUrlPre + playerType, false, new RequestCallback<String>() {
			@Override
			public void onResponse(ResponseCode resultCode, String result, boolean flag) {
				CallbackInUI.post(new Runnable() {
					
					@Override
					public void run() {
						// The loading view is hidden for every response, whatever its flag or
						// result code.
						loadingView.setVisibility(View.GONE);	
					}
				});
				
				// When flag is true, rows replace the adapter data only if parsing yields a
				// non-empty list. An empty result or a failure changes nothing and shows no
				// message.
				if (flag) {
					if (resultCode == ResponseCode.SUCCESS) {
						heroOddsItems = HeroOddsItem.parseHeroOdds(result);
						if (heroOddsItems != null && heroOddsItems.size() > 0) {
							HeroOddsItem.sortHeroOddsItem(heroOddsItems, sortType, incs);
							CallbackInUI.post(new Runnable() {

								@Override
								public void run() {
									heroOddsAdapter.setHeroOddsItems(heroOddsItems);
									heroOddsAdapter.notifyDataSetChanged();
								}
							});
						}
					}

				}  else {
					// When flag is false, a success always replaces the adapter data and shows the
					// empty text if there are no rows. Any other code shows an error toast.
					if (resultCode == ResponseCode.SUCCESS) {
						//先解析参数
						heroOddsItems = HeroOddsItem.parseHeroOdds(result);
						//解析完排序
						HeroOddsItem.sortHeroOddsItem(heroOddsItems, sortType, incs);
						CallbackInUI.post(new Runnable() {
							
							@Override
							public void run() {
								heroOddsAdapter.setHeroOddsItems(heroOddsItems);
								heroOddsAdapter.notifyDataSetChanged();
								if (heroOddsItems == null || heroOddsItems.size() == 0) {
									heroOddsEmptyTv.setVisibility(View.VISIBLE);	
								}
							}
						});
					} else {
						CallbackInUI.post(new Runnable() {
							@Override
							public void run() {
								DuoWanToast.makeDuoWanErrorToast(LolboxHeroOddsActivity.this, "网络连接不稳定", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}

		});
	}

	/**
	 * 下拉刷新
	 */
	private void refreshHeroOddsData(final int playerType) {
		sortType = R.id.hero_odds_ptrlv_header_present_rate_rl;
		incs = false;
		heroOddsEmptyTv.setVisibility(View.GONE);
		RequestManager.getString(4, heroOddsUrlPre + playerType, false, new RequestCallback<String>() {
			@Override
			public void onResponse(ResponseCode resultCode, String result, boolean flag) {
				// Responses with flag true are ignored entirely. The refresh indicator is stopped
				// only by a response with flag false.
				if (!flag) {
					CallbackInUI.post(new Runnable() {

						@Override
						public void run() {
							heroOddsPtrlv.onRefreshComplete();
						}
					});

					if (resultCode == ResponseCode.SUCCESS) {
						// 首先解析参数
						heroOddsItems = HeroOddsItem.parseHeroOdds(result);
						// 再排序
						HeroOddsItem.sortHeroOddsItem(heroOddsItems, sortType, incs);
						CallbackInUI.post(new Runnable() {

							@Override
							public void run() {
								heroOddsAdapter.setHeroOddsItems(heroOddsItems);
								heroOddsAdapter.notifyDataSetChanged();
								if (heroOddsItems == null || heroOddsItems.size() == 0) {
									heroOddsEmptyTv.setVisibility(View.VISIBLE);
								}
							}
						});

					} else {
						CallbackInUI.post(new Runnable() {
							@Override
							public void run() {
								DuoWanToast.makeDuoWanErrorToast(LolboxHeroOddsActivity.this, "网络连接不稳定", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}
		});
	}

	// 再一次排序
	private void resortHeroOdds() {
		loadingView.setVisibility(View.VISIBLE);
		executor.execute(resortHeroOddsTask);
	}

	/**
	 * Reads sortType and incs when it runs, so the values set by onIncsTvClick just before
	 * resortHeroOdds are the ones used. Only the adapter update and hiding the loader are posted
	 * back to the UI.
	 */
	private Runnable resortHeroOddsTask = new Runnable() {

		@Override
		public void run() {
			HeroOddsItem.sortHeroOddsItem(heroOddsItems, sortType, incs);
			CallbackInUI.post(new Runnable() {

				@Override
				public void run() {
					heroOddsAdapter.setHeroOddsItems(heroOddsItems);
					heroOddsAdapter.notifyDataSetChanged();
					loadingView.setVisibility(View.GONE);
				}
			});
		}
	};

	/**
	 * Relabels the two popup options for the given column and checks the one matching the incs
	 * argument, which shadows the field. It sets sortType right away but leaves the incs field
	 * alone. The list is only re-sorted when an order option is picked, so closing the popup
	 * without a pick leaves the rows in their old order.
	 */
	private void onRateRlClick(int sortTypeId, boolean incs) {
		if (sortTypeId == R.id.hero_odds_ptrlv_header_present_rate_rl) {
			heroOddsSortDecs.setText(R.string.hero_odds_sort_present_rate_desc);
			heroOddsSortIncs.setText(R.string.hero_odds_sort_present_rate_insc);
			if (incs) {
				heroOddsSortDecs.setTextColor(black);
				heroOddsSortDecs.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				heroOddsSortIncs.setTextColor(blueBlack);
				heroOddsSortIncs.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hero_odds_check, 0);
			} else {
				heroOddsSortDecs.setTextColor(blueBlack);
				heroOddsSortDecs.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hero_odds_check, 0);
				heroOddsSortIncs.setTextColor(black);
				heroOddsSortIncs.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			sortType = sortTypeId;
		} else if (sortTypeId == R.id.hero_odds_ptrlv_header_win_rate_rl) {
			heroOddsSortDecs.setText(R.string.hero_odds_sort_win_rate_desc);
			heroOddsSortIncs.setText(R.string.hero_odds_sort_win_rate_insc);
			if (incs) {
				heroOddsSortDecs.setTextColor(black);
				heroOddsSortDecs.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				heroOddsSortIncs.setTextColor(blueBlack);
				heroOddsSortIncs.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hero_odds_check, 0);
			} else {
				heroOddsSortDecs.setTextColor(blueBlack);
				heroOddsSortDecs.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hero_odds_check, 0);
				heroOddsSortIncs.setTextColor(black);
				heroOddsSortIncs.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			sortType = sortTypeId;
		}
	}

	/**
	 * Records the picked order in incs, checks that option, then closes the popup. Any other id
	 * only closes the popup.
	 */
	private void onIncsTvClick(int sortTypeId) {
		if (sortTypeId == R.id.hero_odds_sort_decs) {
			heroOddsSortDecs.setTextColor(blueBlack);
			heroOddsSortDecs.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hero_odds_check, 0);
			heroOddsSortIncs.setTextColor(black);
			heroOddsSortIncs.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			incs = false;
		} else if (sortTypeId == R.id.hero_odds_sort_incs) {
			heroOddsSortDecs.setTextColor(black);
			heroOddsSortDecs.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			heroOddsSortIncs.setTextColor(blueBlack);
			heroOddsSortIncs.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hero_odds_check, 0);
			incs = true;
		}
		dismissPopupWindowAndSet();
	}

	/**
	 * dismiss() also triggers the dismiss listener, which sets the list background back to white.
	 */
	private void dismissPopupWindowAndSet() {
		ptrlvHeaderPresentRateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hero_odds_pull_down, 0);
		ptrlvHeaderWinRateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hero_odds_pull_down, 0);
		chooseToSortPw.dismiss();
	}

	/**
	 * Option clicks set the order, start the re-sort and restore the background.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hero_odds_sort_decs:
			onIncsTvClick(R.id.hero_odds_sort_decs);
			resortHeroOdds();
			heroOddsPtrlv.setBackgroundColor(white);
			break;
		case R.id.hero_odds_sort_incs:
			onIncsTvClick(R.id.hero_odds_sort_incs);
			resortHeroOdds();
			heroOddsPtrlv.setBackgroundColor(white);
			break;
		// Tapping the current column keeps its order marks and toggles the popup. Tapping the
		// other column switches to it with descending checked.
		case R.id.hero_odds_ptrlv_header_present_rate_rl:
			if (sortType == R.id.hero_odds_ptrlv_header_present_rate_rl) {
				onRateRlClick(R.id.hero_odds_ptrlv_header_present_rate_rl, incs);
				if (chooseToSortPw.isShowing()) {
					chooseToSortPw.dismiss();
					ptrlvHeaderPresentRateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hero_odds_pull_down, 0);
					heroOddsPtrlv.setBackgroundColor(white);
				} else {
					chooseToSortPw.showAsDropDown(anchor);
					ptrlvHeaderPresentRateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hero_odds_push_up, 0);
					heroOddsPtrlv.setBackgroundColor(gray);
				}
			} else {
				// Example: sortType is win rate and the popup is open. Tapping this header sets
				// sortType to appearance rate and relabels the options, then keeps the popup open
				// with the arrows swapped.
				onRateRlClick(R.id.hero_odds_ptrlv_header_present_rate_rl, false);
				if (chooseToSortPw.isShowing()) {
					ptrlvHeaderPresentRateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hero_odds_push_up, 0);
					ptrlvHeaderWinRateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hero_odds_pull_down, 0);
					heroOddsPtrlv.setBackgroundColor(gray);
				} else {
					chooseToSortPw.showAsDropDown(anchor);
					ptrlvHeaderPresentRateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hero_odds_push_up, 0);
					heroOddsPtrlv.setBackgroundColor(gray);
				}
			}
			break;
		case R.id.hero_odds_ptrlv_header_win_rate_rl:
			if (sortType == R.id.hero_odds_ptrlv_header_win_rate_rl) {
				onRateRlClick(R.id.hero_odds_ptrlv_header_win_rate_rl, incs);
				if (chooseToSortPw.isShowing()) {
					chooseToSortPw.dismiss();
					ptrlvHeaderWinRateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hero_odds_pull_down, 0);
					heroOddsPtrlv.setBackgroundColor(white);
				} else {
					chooseToSortPw.showAsDropDown(anchor);
					ptrlvHeaderWinRateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hero_odds_push_up, 0);
					heroOddsPtrlv.setBackgroundColor(gray);
				}
			} else {
				// Same switch as for the appearance-rate header. The field incs keeps its old
				// value until an option is picked.
				onRateRlClick(R.id.hero_odds_ptrlv_header_win_rate_rl, false);
				if (chooseToSortPw.isShowing()) {
					ptrlvHeaderWinRateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hero_odds_push_up, 0);
					ptrlvHeaderPresentRateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hero_odds_pull_down, 0);
					heroOddsPtrlv.setBackgroundColor(gray);
				} else {
					chooseToSortPw.showAsDropDown(anchor);
					ptrlvHeaderWinRateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hero_odds_push_up, 0);
					heroOddsPtrlv.setBackgroundColor(gray);
				}
			}
			break;
		}

	}

	// 点击Item跳转到具体的英雄详情界面
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 头部视图的id为-1，数据未加载时列表为空
		if (heroOddsItems != null && id >= 0 && id < heroOddsItems.size()) {
			HeroOddsItem heroOddsItem = heroOddsItems.get((int) id);
			Intent intent = new Intent(this, LolBoxHeroDetailActivity.class);
			intent.putExtra("heroEnName", heroOddsItem.nameUs);
			intent.putExtra("heroChName", heroOddsItem.nameCn);
			// The image path is the prefix built in onCreate plus the English name and ".jpg".
			intent.putExtra("heroImagePath", imageUrl + heroOddsItem.nameUs + ".jpg");
			startActivity(intent);
		}
	}

	/**
	 * Back closes an open sort popup and is consumed. Otherwise it falls through to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && chooseToSortPw.isShowing()) {
			chooseToSortPw.dismiss();
			heroOddsPtrlv.setBackgroundColor(white);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each item id (0 to 7) becomes playerType and is appended to the request URL as the rank
	 * value.
	 */
	@Override
	public void buildMenu(BoxActionBar boxActionBar, BoxActionBar.MenuBuilder builder) {
		builder.add(0, 0, "全部");
		builder.add(1, 0, "王者");
		builder.add(2, 0, "大师");
		builder.add(3, 0, "钻石");
		builder.add(4, 0, "铂金");
		builder.add(5, 0, "黄金");
		builder.add(6, 0, "白银");
		builder.add(7, 0, "青铜");
	}

	@Override
	public void onMenuItemClick(BoxActionBar boxActionBar, MenuItem item) {
		playerType = item.id;
		renderHeroOddsData(playerType);
	}
}
