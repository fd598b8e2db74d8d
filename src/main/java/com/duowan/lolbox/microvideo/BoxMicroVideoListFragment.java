/*
 * Shows a pull-to-refresh list of moments in one of two styles: style 1 requests a video list for
 * the menu's condition, and style 2 requests tag content for the video tag. loadData sends the
 * request through NetworkTaskRunner. The static handlers apply a finished request's response to
 * the fragment's shared moments list, its nextBeginId paging cursor and its empty text, then hand
 * the list to the adapter. onCreate reads the arguments and registers with EventBus, onCreateView
 * builds the views and adapter and starts the first load, and onDestroy releases the loader and
 * unregisters. Bus events handle login changes, favor toggles on visible rows and repeat clicks on
 * the main tab.
 */
package com.duowan.lolbox.microvideo;

import MDW.MicroVideoListRsp;
import MDW.TagContentRsp;
import MDW.UserId;
import MDW.VideoMenu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.imbox.ImboxManager;
import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.imbox.model.LoginModel;
import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.richtext.RichTextHelper;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.event.BoxMomentOuiFavorEvent;
import com.duowan.fanhe.event.MainTabClickOnCheackedEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.microvideo.adapter.MicroVideoAdapter;
import com.duowan.lolbox.model.ModelManager;
import com.duowan.lolbox.model.VideoLayoutUtils;
import com.duowan.lolbox.moment.MomentListListener;
import com.duowan.lolbox.moment.view.MomentSomeoneListViewHeader;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.NetworkTaskRunner;
import com.duowan.lolbox.protocolwrapper.MicroVideoListRequest;
import com.duowan.lolbox.protocolwrapper.TagContentRequest;
import com.duowan.lolbox.utils.ClipboardUtil;
import com.duowan.lolbox.utils.IntentRouter;
import com.duowan.lolbox.utils.ScreenshotUtil;
import com.duowan.lolbox.view.LoadingView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 微视频列表Fragment
 */
public class BoxMicroVideoListFragment extends BoxBaseFragment implements  View.OnClickListener,AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, MomentListListener, PullToRefreshBase.d<ListView> {
	/**
	 * Read from the YYUID argument; onItemClick forwards to itemClickListener only when the
	 * current user's yyuid equals it, unless forwardAllClicks is set.
	 */
	private long yyUid;
	MicroVideoAdapter adapter;
	private AdapterView.OnItemClickListener itemClickListener;
	private MomentListListener scrollCallback;
	PullToRefreshListView refreshListView;
	private RelativeLayout emptyLayout;
	TextView emptyTextView;
	private Button refreshButton;
	Activity activity;
	private LoadingView loadingView;
	private boolean forwardAllClicks;
	private VideoMenu videoMenu;
	private VideoLoader loader;
	private String videoTag;
	int lastCount;
	/**
	 * Backing list shared with the adapter: cleared when a first page arrives (beginId -1) and
	 * extended on load-more.
	 */
	ArrayList<BoxMoment> moments = new ArrayList<BoxMoment>();
	private int firstVisible = 0;
	public boolean showHeader = false;
	/**
	 * Paging cursor: -1 requests the first page, otherwise it holds lNextBeginId from the last
	 * response.
	 */
	long nextBeginId = 0;
	private int style = 1;//1：视频列表，2：话题
	/**
	 * Kept because the visibility hint can arrive before the adapter exists; onCreateView passes
	 * it on.
	 */
	private boolean userVisible = true;
	private VideoLoader.Callback dataCallback = new VideoDataCallback(this);

	/**
	 * 处理视频列表请求结果
	 */
	static void onMicroVideoListLoaded(BoxMicroVideoListFragment fragment, long beginId, MicroVideoListRequest request, DataFrom from) {
		MicroVideoListRsp rsp = request.getResponse(from);
		Integer code = request.getResultCode(from);
		// A -109 code shows its own message only when there is no response and the result came
		// from the network; cached results always fall to the default text.
		if (rsp == null && code != null && code.intValue() == -109 && from == DataFrom.NET) {
			fragment.emptyTextView.setText("无法获取位置信息，请检查系统安全与隐私设置");
		} else {
			fragment.emptyTextView.setText("暂无数据");
			if (rsp != null && rsp.vMoments != null) {
				// -1 marks a first page, so old items are dropped and the list is replaced rather
				// than extended.
				if (beginId == -1L) {
					fragment.moments.clear();
				}
				ArrayList<BoxMoment> list = VideoLayoutUtils.toBoxMoments(rsp.vMoments, (String) null);
				fragment.nextBeginId = rsp.lNextBeginId;
				VideoLayoutUtils.appendMoments(fragment.moments, list);
				// Jumps to the top only when a fresh first page actually brought items.
				if (list.size() > 0 && beginId == -1L) {
					fragment.refreshListView.getRefreshableView().setSelection(0);
				}
				if (list.size() == 0) {
					int count = fragment.lastCount;
				}
				fragment.adapter.setMoments(fragment.moments);
				fragment.adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 处理话题请求结果，已存在的动态不重复添加
	 */
	static void onTagContentLoaded(BoxMicroVideoListFragment fragment, long beginId, TagContentRequest request, DataFrom from) {
		TagContentRsp rsp = request.getResponse(from);
		Integer code = request.getResultCode(from);
		if (rsp == null && code != null && code.intValue() == -109 && from == DataFrom.NET) {
			fragment.emptyTextView.setText("无法获取位置信息，请检查系统安全与隐私设置");
		} else {
			fragment.emptyTextView.setText("暂无数据");
			if (rsp != null && rsp.vMoments != null) {
				if (beginId == -1L) {
					fragment.moments.clear();
				}
				ArrayList<BoxMoment> list = VideoLayoutUtils.toBoxMoments(rsp.vMoments, (String) null);
				fragment.nextBeginId = rsp.lNextBeginId;
				// New moments are checked only against items already in moments before this batch,
				// not against each other; 20 new against 100 old costs up to 2000 momId
				// comparisons.
				List<BoxMoment> added = new ArrayList<BoxMoment>();
				for (BoxMoment moment : list) {
					boolean exists = false;
					for (BoxMoment old : fragment.moments) {
						if (old.getMomId() == moment.getMomId()) {
							exists = true;
							break;
						}
					}
					if (!exists) {
						added.add(moment);
					}
				}
				fragment.moments.addAll(added);
				if (added.size() > 0 && beginId == -1L) {
					fragment.refreshListView.getRefreshableView().setSelection(0);
				}
				if (rsp.vMoments.size() == 0) {
					int count = fragment.lastCount;
				}
				fragment.adapter.setMoments(fragment.moments);
				fragment.adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 登录状态变化事件刷新
	 */
	public void onEventMainThread(LoginStateEvent event) {
		// Going online reloads from the network as a refresh; logging out only clears the list for
		// menus that need login.
		if (event.getState() == LoginModel.LoginState.ONLINE) {
			loadData(CachePolicy.ONLY_NET, 2);
		} else if (event.getState() == LoginModel.LoginState.NONE) {
			if(videoMenu != null && videoMenu.iNeedLogin==1){
				moments.clear();
				adapter.notifyDataSetChanged();
			}
		}
		// Runs for every state so the button and empty text follow the login status.
		updateEmptyState();
	}

	/**
	 * 点赞事件
	 */
	public void onEventMainThread(BoxMomentOuiFavorEvent event) {
		// Only rows currently attached to the list are redrawn here, but the matching moment's
		// fields are also changed so the data agrees with them.
		int count = refreshListView.getRefreshableView().getChildCount();
		for (int i = 0; i < count; i++) {
			View child = refreshListView.getRefreshableView().getChildAt(i);
			Object c = child.getTag();
			if (c instanceof MicroVideoAdapter.ViewHolder) {
				MicroVideoAdapter.ViewHolder vh = (MicroVideoAdapter.ViewHolder) c;
				// 子View的id比数据下标大1
				int position = child.getId();
				// Valid ids run from 1 to moments.size(); for example, id 3 reads moments.get(2).
				if (position - 1 >= 0 && position <= moments.size()) {
					BoxMoment moment = moments.get(position - 1);
					if (event.momId == moment.momId) {
						// op 0 counts as a favor; any other value as an unfavor.
						if (event.op == 0) {
							moment.favorCount++;
							moment.favorCountStr = ScreenshotUtil.formatCount(moment.favorCount);
							moment.isFavored = true;
							vh.favorIcon.setImageResource(R.drawable.box_moment_oui_de_praise_icon);
							vh.favorCountText.setText(moment.favorCountStr);
						} else {
							moment.favorCount--;
							moment.favorCountStr = ScreenshotUtil.formatCount(moment.favorCount);
							moment.isFavored = false;
							vh.favorIcon.setImageResource(R.drawable.box_moment_oui_praise_icon);
							// At a count of zero the plain label is shown instead of a number.
							if (moment.favorCount == 0) {
								vh.favorCountText.setText("赞");
							} else {
								vh.favorCountText.setText(moment.favorCountStr);
							}
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * 再次点击当前主Tab时回到列表顶部
	 */
	public void onEventMainThread(MainTabClickOnCheackedEvent event) {
		// Acts only for the micro-video tab, and only while this page is visible and has rows.
		if (event != null && "tab_micro_video".equalsIgnoreCase(event.getMainTab())) {
			boolean visible = getUserVisibleHint();
			int count = adapter != null ? adapter.getCount() : 0;
			if (visible && count > 0) {
				refreshListView.getRefreshableView().setSelection(0);
			}
		}
	}

	/**
	 * Defaults to style 1.
	 */
	public static BoxMicroVideoListFragment newInstance(VideoMenu videoMenu) {
		return newInstance(videoMenu, 1);
	}

	public static BoxMicroVideoListFragment newInstance(VideoMenu videoMenu, int style) {
		BoxMicroVideoListFragment  f = new BoxMicroVideoListFragment();
		Bundle bundle = new Bundle();
		// These keys must match the ones read in onCreate.
		bundle.putSerializable("VIDEO_MENU", videoMenu);
		bundle.putInt("KEY_STYLE", style);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		videoMenu = (VideoMenu) getArguments().getSerializable("VIDEO_MENU");
		yyUid = getArguments().getLong("YYUID");
		videoTag = getArguments().getString("KEY_VIDEO_TAG");
		// The style argument is then adjusted: a tag sets 2, then a menu sets 1, so a menu wins.
		// For example, the host activity passes style 2 with a menu and a tag, and the result is
		// style 1.
		style = getArguments().getInt("KEY_STYLE");
		activity = getActivity();
		loader = new VideoLoader(activity);
		loadingView = new LoadingView(activity, null);
		// Hidden at first; handed to the adapter in onCreateView.
		loadingView.attachToRoot(activity);
		loadingView.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(videoTag)) {
			style = 2;
		}
		if (videoMenu != null) {
			style = 1;
		}
		// The callback is set before any load can run, and the bus registration is paired with the
		// unregister in onDestroy.
		loader.setCallback(dataCallback);
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.box_micro_video_near_by_fragment, null);
		refreshListView = (PullToRefreshListView) v.findViewById(R.id.ptr_video_near_by_list);
		emptyLayout = (RelativeLayout)v.findViewById(R.id.empty_Ll);
		emptyTextView =(TextView)v.findViewById(R.id.list_empty_view_tv);
		refreshButton = (Button) v.findViewById(R.id.micro_video_near_by_click_refresh);
		// The views now exist; earlier calls from login events skip the text update because of its
		// null checks.
		updateEmptyState();
		refreshListView.a(emptyLayout);
		MomentSomeoneListViewHeader momentSomeoneHeader = new MomentSomeoneListViewHeader(getActivity());
		// With showHeader, a fixed-height header view is added ahead of the data rows.
		if (this.showHeader) {
			refreshListView.getRefreshableView().addHeaderView(momentSomeoneHeader);
			refreshListView.b(false);
			momentSomeoneHeader.setHeaderHeight((int) getResources().getDimension(R.dimen.box_interview_header_height));
			momentSomeoneHeader.setVisibility(View.VISIBLE);
		} else {
			refreshListView.b(true);
		}
		// The adapter receives the same moments list that the load handlers update.
		adapter = new MicroVideoAdapter(activity, moments, style);
		adapter.setLoadingView(loadingView);
		adapter.setUserVisible(userVisible);
		adapter.setCondType(getCondType());
		if (style == 1) {
			adapter.setupStyle();
			adapter.setupItems();
		} else if (style == 2) {
			adapter.setupStyle();
			adapter.setupItems();
		}
		refreshListView.a((ListAdapter) adapter);
		refreshListView.a((AdapterView.OnItemClickListener) this);
		refreshListView.a((PullToRefreshBase.d) this);
		refreshListView.getRefreshableView().setOnScrollListener(this);
		refreshListView.getRefreshableView().setOnItemLongClickListener(this);
		refreshButton.setOnClickListener(this);
		// The first load (loadWhat 1) may answer from cache before the network.
		loadData(CachePolicy.CACHE_NET, 1);
		return v;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Redraws rows on return, for example favor counts changed while away.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}
	@Override
	public void onPause() {
		super.onPause();
		if (adapter != null)
			adapter.pause();
	}
	@Override
	public void onDestroy() {
		// Releases what onCreate set up, with the bus unregister matching its register.
		loader.release();
		EventBus.getDefault().unregister(this);
		RichTextHelper.release(getActivity());
		super.onDestroy();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		userVisible = isVisibleToUser;
		if (!isVisibleToUser) {
			if (adapter != null)
				adapter.onVisibilityChanged(false);
		} else {
			if (adapter != null)
				adapter.onVisibilityChanged(true);
		}
	}

	private void updateEmptyState() {
		// A menu that needs login, with no one logged in, turns the button into a login prompt;
		// otherwise it is a refresh button. The null checks cover calls made before onCreateView.
		if(videoMenu!= null && videoMenu.iNeedLogin == 1 && !ImboxManager.isLoggedIn()){
			if(refreshButton != null && emptyTextView != null){
				refreshButton.setText("立即登录");
				emptyTextView.setText("你暂时还没有登录账号");
			}
		}else{
			if(refreshButton != null && emptyTextView != null){
				refreshButton.setText("刷新");
				emptyTextView.setText("暂无数据");
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The extra listener gets every click when forwardAllClicks is set, otherwise only when
		// the current user owns yyUid; the detail page opens in every case.
		if (itemClickListener != null) {
			if (forwardAllClicks) {
				itemClickListener.onItemClick(parent, view, position, id);
			} else {
				ModelManager.getInstance();
				UserId user = ModelManager.getCurrentUserId();
				if (user != null && user.yyuid == yyUid) {
					itemClickListener.onItemClick(parent, view, position, id);
				}
			}
		}
		int cond = getCondType();
		BoxMoment mom = (BoxMoment) parent.getItemAtPosition(position);
		IntentRouter.openMomentDetail(activity, mom, "quickcam", cond);
	}
	/**
	 * 加载微视频数据
	 * loadWhat：1 初始化，2 刷新，3 加载更多
	 */
	private void loadData(CachePolicy cachePolicy, int loadWhat) {
		// For a login-only menu with no login, nothing is requested: refresh (2) and load-more (3)
		// open the login page, the initial load (1) stays quiet, and p() is called on the list
		// each time.
		if(videoMenu != null && videoMenu.iNeedLogin==1 && !ImboxManager.isLoggedIn()){
			if (loadWhat != 1)
				IntentRouter.openLogin((Context) getActivity());
			refreshListView.p();
		}else{
			if (style == 1) {//视频列表
				// Loads 1 and 2 reset the cursor to -1; load 3 keeps the previous lNextBeginId, so
				// after a response with 50 a pull-up asks from 50.
				if(loadWhat != 3 && 
						(loadWhat == 2 || loadWhat == 1))
					nextBeginId = -1;
				MicroVideoListRequest request = new MicroVideoListRequest(0,videoMenu.iCond,nextBeginId);
				NetworkTaskRunner.execute(new MicroVideoListCallback(this,request,loadWhat), cachePolicy , request);
			} else if (style == 2) {//话题
				if(loadWhat != 3 && 
						(loadWhat == 2 || loadWhat == 1))
					nextBeginId = -1;
				TagContentRequest request = new TagContentRequest(videoTag,nextBeginId);
				NetworkTaskRunner.execute(new TagContentCallback(this,request,loadWhat), cachePolicy , request);
			}
		}
	}
	
	@Override
	public final void a_() {
		loadData(CachePolicy.ONLY_NET, 2);
	}

	@Override
	public final void b() {
		loadData(CachePolicy.ONLY_NET, 3);
	}

	@Override
	public void onClick(View v) {
		// Reuses the refresh path, which opens login for a logged-out login-only menu, matching
		// the button's login text.
		if(v == refreshButton){
			a_();
		}
	}

	@Override
	public final void setHeaderOffset(int offset) {
		// Puts position 1 at the given offset from the top; with offset 0 it acts only when the
		// list already shows position 0.
		if (offset != 0 || refreshListView.getRefreshableView().getFirstVisiblePosition() <= 0) {
			refreshListView.getRefreshableView().setSelectionFromTop(1, offset);
		}
	}

	@Override
	public final void onScrollChanged(AbsListView view, int firstVisibleItem) {
	}
	@Override
	public final int getFirstVisible() {
		return firstVisible;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (adapter != null)
			adapter.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Stored for getFirstVisible; scrollCallback is always told 0 rather than the real
		// position.
		this.firstVisible = firstVisibleItem;
		if (scrollCallback != null) {
			scrollCallback.onScrollChanged(view, 0);
		}
		if (adapter != null) {
			adapter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Copies the row's content text followed by the moment's target URL, or only the text view
		// when there is no moment. Any exception is printed, and returning true consumes the long
		// press.
		try {
			TextView contentTv = (TextView) view.findViewById(R.id.video_content_tv);
			BoxMoment bm = (BoxMoment) parent.getItemAtPosition(position);
			if (contentTv != null) {
				if (bm != null) {
					String text = contentTv.getText() != null ? contentTv.getText().toString() : "";
					ClipboardUtil.copyText(activity, text + bm.getTargetUrl());
				} else {
					ClipboardUtil.copyViewText(activity, contentTv);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	private int getCondType() {
		// Passes iCond through only for 2, 3 or 4; any other value, or no menu, gives 0.
		int cond = 0;
		if(videoMenu != null){
			if (videoMenu.iCond == 2)
				cond = 2;
			else if (videoMenu.iCond == 3)
				cond = 3;
			else if (videoMenu.iCond == 4)
				cond = 4;
		}
		return cond;
	}
	
}
