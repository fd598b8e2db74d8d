/*
 * Shows a pull-to-refresh list of strategy posts for one hero matched against another, loaded from
 * the server by the two hero English names passed in the Intent. getData is the single loading
 * path: a refresh or first load passes -1 and replaces the list, while pull-up passes the cursor
 * from the last response and appends. The header and the empty view both show the two hero icons
 * and names. The submit buttons check login and bar membership, offer to join the bar if needed,
 * then open the post screen. EventBus events reload the list or patch favor counts in place.
 */
package com.duowan.lolbox.bar;

import MDW.BarInfo;
import MDW.EBarOp;
import MDW.HeroStrategyItem;
import MDW.HeroStrategyRsp;
import MDW.JoinBarRsp;
import MDW.MomentInf;
import MDW.UserId;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.imbox.model.LoginModel;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.bar.adapter.BoxAgainstStrategyAdapter;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.dialog.LolBoxDialog;
import com.duowan.lolbox.event.BoxMomentEvent;
import com.duowan.lolbox.event.BoxMomentOuiFavorEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.MomentModel;
import com.duowan.lolbox.moment.BoxMomentActivity;
import com.duowan.lolbox.moment.MomentPostActivityNew;
import com.duowan.lolbox.moment.entity.BoxMomentNavigationParam;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetHeroStrategyList;
import com.duowan.lolbox.protocolwrapper.ProJoinBar;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.duowan.lolbox.view.TitleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

public class BoxAgainstStrategyListActivity extends BoxBaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
	/**
	 * Intent extra keys; the English names feed both the list request and the icon URLs, while the
	 * Chinese names fill the header only until a response replaces them.
	 */
	public static final String HERO_EN_NAME_LEFT = "heroEnName1";
	public static final String HERO_EN_NAME_RIGHT = "heroEnName2";
	public static final String BAR_ID = "bar_id";

	private String heroEnName1 = "";
	private String heroEnName2 = "";
	public static final String HERO_CH_NAME_LEFT = "heroChNameLeft";
	public static final String HERO_CH_NAME_RIGHT = "heroChNameRight";
	public static final String FROM_BOX_STRATEGY_LIST = "from_box_strategy_list";
	// 对线攻略界面的panner头中的左右英雄名称
	private String sHero = "";
	private String sHeroAim = "";
	/**
	 * Description from the response, shown as the instruction text in the empty view.
	 */
	private String sDesc = "";

	private PullToRefreshListView ptrListView;
	private TitleView titleView;
	private TextView heroLeftTv, heroRightTv;
	private ImageView heroLeftIv, heroRightIv;

	private TextView heroEmptyLeftTv, heroEmptyRightTv, instructionTv;
	private ImageView heroEmptyLeftIv, heroEmptyRightIv;
	private Button submissionBtn;
	/**
	 * Paging cursor taken from the last successful response and sent by onPullUpToRefresh;
	 * first-page requests send -1 instead.
	 */
	private long nextBeginId;
	private String imageHost;
	private File cache;
	/**
	 * Null until a successful response carries tBarInfo; while it is null, onClick does nothing
	 * after the login check.
	 */
	private BarInfo barInfo;
	private BoxAgainstStrategyAdapter adapter;
	/**
	 * Shared by reference with the adapter, so every change here needs
	 * adapter.notifyDataSetChanged() to show.
	 */
	private ArrayList<HeroStrategyItem> heroStrategyItems = new ArrayList<HeroStrategyItem>();
	/**
	 * Read by the join-bar callback so that a response arriving after onDestroy does not touch
	 * views or start activities.
	 */
	private boolean hasActivityDestroy = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Paired with the unregister in onDestroy; the three onEventMainThread methods receive
		// events only while registered.
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);

		initView();
		initData();
		initListener();
	}

	@Override
	protected void onDestroy() {
		// Set before unregistering so a join-bar response that is still in flight returns early.
		hasActivityDestroy = true;
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.box_against_strategy_activity);
		ptrListView = (PullToRefreshListView) findViewById(R.id.against_strategy_listview);
		titleView = (TitleView) findViewById(R.id.against_stategy_titleview);
		// Created hidden and attached to the activity root; it is shown only while a join-bar
		// request runs.
		loadingView = new LoadingView(this, null);
		loadingView.attachToRoot(this);
		loadingView.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		hasActivityDestroy = false;
		titleView.setTitle("对线攻略");
		adapter = new BoxAgainstStrategyAdapter(heroStrategyItems, this);
		LayoutInflater inflater = getLayoutInflater();

		// 添加panner头
		View headerView = inflater.inflate(R.layout.box_against_hero_layout, null);
		heroLeftIv = (ImageView) headerView.findViewById(R.id.hero_compare_icon1);
		heroRightIv = (ImageView) headerView.findViewById(R.id.hero_compare_icon2);
		heroLeftTv = (TextView) headerView.findViewById(R.id.hero_compare_header_ourside);
		heroRightTv = (TextView) headerView.findViewById(R.id.hero_compare_header_enemy);
		ImageView vs = (ImageView) headerView.findViewById(R.id.hero_compare_vs_iv);
		vs.setImageResource(R.drawable.against_icon_red_vs);
		// The header is added before setAdapter, because older ListView versions reject
		// addHeaderView once an adapter is set.
		ptrListView.getRefreshableView().addHeaderView(headerView);
		ptrListView.setAdapter(adapter);
		// 设置emptyView
		View emptyView = inflater.inflate(R.layout.box_against_strategy_empty_view, null);
		heroEmptyLeftIv = (ImageView) emptyView.findViewById(R.id.hero_compare_icon1);
		heroEmptyRightIv = (ImageView) emptyView.findViewById(R.id.hero_compare_icon2);
		heroEmptyLeftTv = (TextView) emptyView.findViewById(R.id.hero_compare_header_ourside);
		heroEmptyRightTv = (TextView) emptyView.findViewById(R.id.hero_compare_header_enemy);
		submissionBtn = (Button) emptyView.findViewById(R.id.submission_btn);
		instructionTv = (TextView) emptyView.findViewById(R.id.box_against_instruction_tv);
		submissionBtn.setBackgroundResource(R.drawable.box_against_btn_selector);
		// Shown by the list when the adapter has no items; it repeats the hero icons and names and
		// holds the submission button and instruction text.
		ptrListView.setEmptyView(emptyView);

		Intent intent = getIntent();
		// Both English names are expected; a missing extra would put the text "null" into the
		// request and the icon URLs.
		heroEnName1 = intent.getStringExtra(HERO_EN_NAME_LEFT);
		heroEnName2 = intent.getStringExtra(HERO_EN_NAME_RIGHT);
		sHero = intent.getStringExtra(HERO_CH_NAME_LEFT);
		sHeroAim = intent.getStringExtra(HERO_CH_NAME_RIGHT);
		imageHost = getResources().getString(R.string.host_image);
		cache = CommonUtil.getCacheFile(this);

		setAvatarAndHeroName();
		// Initial load: first page (-1), network only, replacing any items.
		getData(-1, CachePolicy.ONLY_NET, false);
	}

	// 登陆成功刷新数据
	public void onEventMainThread(LoginStateEvent event) {
		if (event.getState() == LoginModel.LoginState.ONLINE) {
			// Reloads the first page after login, e.g. when onClick sent the user to the login
			// screen.
			getData(-1, CachePolicy.ONLY_NET, false);
		}
	}

	@Override
	protected void initListener() {
		ptrListView.setOnItemClickListener(this);
		ptrListView.setOnRefreshListener(this);
		submissionBtn.setOnClickListener(this);
		titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleView.addRightView("我要投稿", this);
	}

	/**
	 * On SUCCESS with a parsed response it updates the fields, the empty view and the header. The
	 * adapter is notified on any SUCCESS, and the title button and the refresh spinner are handled
	 * whatever the result, so a failed request still ends the pull animation.
	 */
	private void getData(long beginId, CachePolicy cachePolicy, final boolean isPullUp) {
		final ProGetHeroStrategyList proGetHeroStrategyList = new ProGetHeroStrategyList(heroEnName1, heroEnName2, beginId);
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {

			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
				if (code == ResponseCode.SUCCESS) {
					HeroStrategyRsp heroStrategyRsp = proGetHeroStrategyList.getHandleResult(dataFrom);
					if (heroStrategyRsp != null) {
						setValue(heroStrategyRsp, isPullUp);
						setEmptyViewContent();
						setHeaderContent();
					}
					adapter.notifyDataSetChanged();
				}
				// Must run after setEmptyViewContent, which hides the right title view; this
				// re-shows it when the list has items.
				showRightView();
				ptrListView.onRefreshComplete();
			}
		}, cachePolicy, proGetHeroStrategyList);
	}

	/**
	 * The title's submit button is visible only when there are items; with an empty list the empty
	 * view's submission button takes its place.
	 */
	private void showRightView() {
		if (heroStrategyItems.size() == 0) {
			titleView.getRightView().setVisibility(View.INVISIBLE);
		} else {
			titleView.getRightView().setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Items are replaced only when the response has at least one; e.g. 10 shown plus a pull-up of
	 * 5 gives 15, a refresh returning 8 gives 8, and a refresh returning none keeps the 10.
	 */
	private void setValue(HeroStrategyRsp heroStrategyRsp, boolean isPullUp) {
		sHero = heroStrategyRsp.sHeroHz;
		sHeroAim = heroStrategyRsp.sHeroAimHz;
		nextBeginId = heroStrategyRsp.lNextBeginId;
		barInfo = heroStrategyRsp.tBarInfo;
		sDesc = heroStrategyRsp.sDesc;
		ArrayList<HeroStrategyItem> vItems = heroStrategyRsp.vItems;
		if (vItems != null && vItems.size() > 0) {
			if (!isPullUp) {
				heroStrategyItems.clear();
			}
			heroStrategyItems.addAll(vItems);
		}
	}

	/**
	 * Updates only the header names from the response; the empty view's names are set by
	 * setEmptyViewContent.
	 */
	private void setHeaderContent() {
		heroLeftTv.setText(TextUtils.isEmpty(sHero) ? "" : sHero);
		heroRightTv.setText(TextUtils.isEmpty(sHeroAim) ? "" : sHeroAim);
	}

	/**
	 * Runs once at startup with the Intent's names, before any response arrives; icons use the
	 * English names, which the response does not change.
	 */
	private void setAvatarAndHeroName() {
		setIcon(heroLeftIv, heroEnName1);
		setIcon(heroRightIv, heroEnName2);
		setIcon(heroEmptyLeftIv, heroEnName1);
		setIcon(heroEmptyRightIv, heroEnName2);
		heroLeftTv.setText(TextUtils.isEmpty(sHero) ? "" : sHero);
		heroRightTv.setText(TextUtils.isEmpty(sHeroAim) ? "" : sHeroAim);
		heroEmptyLeftTv.setText(TextUtils.isEmpty(sHero) ? "" : sHero);
		heroEmptyRightTv.setText(TextUtils.isEmpty(sHeroAim) ? "" : sHeroAim);
	}

	private void setEmptyViewContent() {
		heroEmptyLeftTv.setText(TextUtils.isEmpty(sHero) ? "" : sHero);
		heroEmptyRightTv.setText(TextUtils.isEmpty(sHeroAim) ? "" : sHeroAim);
		instructionTv.setText(sDesc);
		// Hidden here unconditionally; showRightView, called next in the callback, decides its
		// final state.
		titleView.getRightView().setVisibility(View.INVISIBLE);
	}

	private void setIcon(ImageView icon, String heroEnName) {
		// The URL is built by concatenation, e.g. heroEnName "Annie" gives imageHost +
		// "/champions/Annie_120x120.jpg", with the cache directory from CommonUtil.getCacheFile.
		CommonUtil.asyncImageLoad(icon, imageHost + "/champions/" + heroEnName + "_120x120.jpg", cache);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {// 进入动态详情
		// position counts the header row; getItemAtPosition on the parent resolves that offset,
		// and the header row is not a HeroStrategyItem, so the instanceof check skips it.
		Object obj = parent.getItemAtPosition(position);
		if (null != obj && obj instanceof HeroStrategyItem) {
			HeroStrategyItem heroItem = (HeroStrategyItem) obj;
			BoxMomentNavigationParam params = null;
			BoxMoment boxMoment = MomentModel.momentInf2BoxMoment(heroItem.tMoment, null);
			// Video moments use the longer constructor, which also passes the video source and
			// extra numeric arguments; other moments use the short form.
			if (boxMoment.viewType == BoxMoment.BoxMomentViewType.VIDEO) {
				params = new BoxMomentNavigationParam(boxMoment.momId, 0L, false, boxMoment, BoxMomentActivity.UmengVideoSource.BAR.source, 5, 2, null, 0L);
			}else{
				params = new BoxMomentNavigationParam(boxMoment.momId, 0L, false, boxMoment, null, 0L);
			}
			ActivityNavigationUtil.toBoxMomentActivity(this, params);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(-1, CachePolicy.ONLY_NET, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Appends the page after nextBeginId instead of clearing the list.
		getData(nextBeginId, CachePolicy.ONLY_NET, true);
	}

	@Override
	public void onClick(View v) {
		// The empty view's button and the title's right view share this handler.
		if (v == submissionBtn || v == titleView.getRightView()) {
			UserId userId = AppModel.getInstance().getMomentModel().getUserId();
			// A missing user or a yyuid below 1 counts as logged out; after login, LoginStateEvent
			// reloads the list.
			if (userId == null || userId.yyuid < 1) {
				ActivityNavigationUtil.toLogin(this);
				return;
			}
			if (barInfo != null) {
				// Members go straight to the post screen with the bar and both Chinese hero names.
				if (barInfo.bIsMyBar) {
					Intent intent = new Intent(this, com.duowan.lolbox.moment.MomentPostActivityNew.class);
					intent.putExtra("bar_info", barInfo);
					intent.putExtra(HERO_CH_NAME_LEFT, sHero);
					intent.putExtra(HERO_CH_NAME_RIGHT, sHeroAim);
					startActivity(intent);
				} else {
					LolBoxDialog dialog = new LolBoxDialog(this, 0);
					dialog.setTitle("提示");
					dialog.setMessage("您需要关注对线攻略吧才可以发布对线攻略，是否关注？");
					dialog.setPositiveButton("关注", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							loadingView.setVisibility(View.VISIBLE);
							// Asks the server to join the bar described by the last response; the
							// loading view stays up until the callback hides it.
							final ProJoinBar proJoinBar = new ProJoinBar(barInfo.lBarId, EBarOp.EOP_JOIN);
							proJoinBar.setNotifyEvent(true);
							RequestManager.postUniPacket(new ProtocolWrapperCallback() {
								@Override
								public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
									if (hasActivityDestroy) {
										return;
									}
									loadingView.setVisibility(View.GONE);
									if (code == ResponseCode.SUCCESS) {
										if (proJoinBar != null) {
											// Only network-sourced results are handled; a SUCCESS
											// served from cache shows nothing.
											if (dataFrom == DataFrom.NET) {
												Integer pckCode = proJoinBar.getResponsePacketCode(dataFrom);
												JoinBarRsp result = proJoinBar.getHandleResult(dataFrom);
												if (pckCode != null) {
													// 无错误才进入投稿界面
													if ((pckCode == 0) || (pckCode == 1)) {
														if (result != null) {
															DuoWanToast.makeDuoWanSuccessToast(BoxAgainstStrategyListActivity.this, result.sDesc, Toast.LENGTH_SHORT).show();
														}
														barInfo.bIsMyBar = true;
														Intent intent = new Intent(BoxAgainstStrategyListActivity.this, MomentPostActivityNew.class);
														intent.putExtra("bar_info", barInfo);
														intent.putExtra(HERO_CH_NAME_LEFT, sHero);
														intent.putExtra(HERO_CH_NAME_RIGHT, sHeroAim);
														startActivity(intent);
													}
													// -117 gets its own error message; other non-null
													// codes besides 0 and 1 show nothing.
													if (pckCode == -117) {
														if (result != null) {
															DuoWanToast.makeDuoWanErrorToast(BoxAgainstStrategyListActivity.this, result.sDesc, Toast.LENGTH_SHORT).show();
														} else {
															DuoWanToast.makeDuoWanErrorToast(BoxAgainstStrategyListActivity.this, "你已经被拉黑，无法加入此吧！", Toast.LENGTH_SHORT).show();
														}
													}
												} else {
													// With no packet code, the response's own
													// description is preferred over the generic failure
													// text.
													if (result != null) {
														DuoWanToast.makeDuoWanErrorToast(BoxAgainstStrategyListActivity.this, result.sDesc, Toast.LENGTH_SHORT).show();
													} else {
														DuoWanToast.makeDuoWanErrorToast(BoxAgainstStrategyListActivity.this, "加入吧失败！", Toast.LENGTH_SHORT).show();
													}
												}
											}
										}
									} else if (code == ResponseCode.NETWORK_ERROR) {
										// Only network errors are reported; other failure codes
										// hide the loading view silently.
										BoxToast.error(R.string.box_net_error);
									}
								}
							}, CachePolicy.ONLY_NET, proJoinBar);
						}
					});
					dialog.setNegativeButton("取消", null);
					dialog.show();
				}
			}
		}
	}

	// 点赞监听事件
	public void onEventMainThread(BoxMomentOuiFavorEvent event) {
		// Finds the first item whose moment id matches the event, then changes its MomentInf in
		// place; the adapter holds the same objects, so notifying it is enough.
		HeroStrategyItem heroStrategyItem = null;
		MomentInf momentInf = null;
		for (int i = 0; i < heroStrategyItems.size(); i++) {
			heroStrategyItem = heroStrategyItems.get(i);
			momentInf = heroStrategyItem.tMoment;
			BoxMoment boxMoment = MomentModel.momentInf2BoxMoment(momentInf, null);
			if (event.momId == boxMoment.getMomId()) {
				// op 0 adds a favor (count +1); any other op removes it (count -1), and the op is
				// stored on the moment.
				if (event.op == 0) {
					momentInf.isFavored = true;
					momentInf.iFavorCnt++;
				} else {
					momentInf.isFavored = false;
					momentInf.iFavorCnt--;
				}
				momentInf.iOpType = event.op;
				adapter.notifyDataSetChanged();
				// Stops at the first match, so a moment listed twice is updated only once.
				break;
			}
		}
	}

	// 本吧动态有变化时刷新列表
	public void onEventMainThread(BoxMomentEvent event) {
		if (event.boxMoment != null) {
			// Reloads the first page only when the changed moment belongs to this screen's bar;
			// events before barInfo loads are ignored.
			if (barInfo != null && barInfo.lBarId == event.boxMoment.barId) {
				getData(-1, CachePolicy.ONLY_NET, false);
			}
		}
	}
}
