/*
 * Shows the bar entrance screen: a pull-to-refresh list of bar modules under a header with a
 * search box, the user's own bars, and a panel announcing users who recently joined bars.
 * onCreateView registers for EventBus, builds the views, requests both data sets and wires the
 * listeners. The bar list is fetched on creation, on pull-down and on login, and its "my bars"
 * module is split off into the header. The join panel refreshes itself every 5 seconds through
 * mReloadNotifHandler, which onResume starts, onPause and onDestroyView stop, and each join-info
 * response re-arms.
 */
package com.duowan.lolbox.bar.fragment;

import MDW.BarInfo;
import MDW.BarListBatchRsp;
import MDW.BarModuleItem;
import MDW.NewUserBarInfo;
import MDW.NewUserBarInfoRsp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.fanhe.event.MainTabClickOnCheackedEvent;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.R;
import com.duowan.lolbox.bar.BoxBarsClassifiedActivity;
import com.duowan.lolbox.bar.adapter.BoxBarEntranceAdapter;
import com.duowan.lolbox.bar.view.BoxBarEntranceView;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetBarListBatch;
import com.duowan.lolbox.protocolwrapper.ProGetNewUserBarInfo;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.TimeUtil;
import com.duowan.lolbox.view.AvatarView;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BoxBarEntranceFragment extends BoxBaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * The pull-to-refresh list; the inflated header is added to its inner ListView and mAdapter
	 * renders mBarModuleItems below it.
	 */
	private PullToRefreshListView ptrlv;

	private RelativeLayout barThemeRl;

	/**
	 * Views for the first join-notification row; the fields ending in 1 are the matching views of
	 * the second row.
	 */
	private AvatarView jbUserAv;

	private TextView jbDescTv;

	private TextView jbTimeTv;

	private AvatarView jbUserAv1;

	private TextView jbDescTv1;

	private TextView jbTimeTv1;

	private ImageView barThemeIv;

	private TextView barThemeTv;

	private EditText searchBarEt;

	private LinearLayout myBarModule;

	private TextView createBarTv;
	private TextView jbUserNameTv;
	private TextView jbUserNameTv1;
	private LinearLayout joinBarNotifLl;
	private LinearLayout barEntranceLayout;

	private LinearLayout singleJoinBarNtfLl;

	private LinearLayout singleJoinBarNtfLl1;

	private BoxBarEntranceAdapter mAdapter;

	/**
	 * Drives polling of the join panel: message 1 triggers getNewUserBarInfo, whose response posts
	 * message 1 again after 5000 ms. The hasMessages check before each post keeps at most one poll
	 * pending.
	 */
	public Handler mReloadNotifHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				getNewUserBarInfo();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Paging cursor for the join-info request; each response replaces it with iNextBeginId, so the
	 * next poll continues from where the previous one stopped.
	 */
	private int mNextBeginId = 0;

	/**
	 * Backing list shared with mAdapter; it is cleared and refilled in place, so the adapter keeps
	 * seeing the same list object.
	 */
	private List<BarModuleItem> mBarModuleItems = new ArrayList<BarModuleItem>();

	/**
	 * One slot per child of barEntranceLayout, filled from the user's own bars in
	 * initMyBarModuleLl.
	 */
	private BoxBarEntranceView[] myBarEntras;
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Hides the keyboard when the fragment leaves view while still resumed, such as on a swipe
		// to another page, where onPause is not called.
		if(!isVisibleToUser && isResumed()) {
			hideInputMethod();
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.box_bar_entrance_fragment, null);
		// This registration is paired with the unregister in onDestroyView.
		EventBus.getDefault().register(this);
		initView(view);
		initData();
		initListener();
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(ptrlv != null) {
			ptrlv.setAdapter(null);
		}
		// Dropping the adapter here lets it and the module list be released once the fragment is
		// destroyed.
		mAdapter = null;
	}

	@Override
	public void initView(View view) {
		ptrlv = (PullToRefreshListView) view.findViewById(R.id.box_bar_entrance_ptrlv);

		View header = LayoutInflater.from(getActivity()).inflate(R.layout.box_bar_entrance_header, null);

		jbUserAv = (AvatarView) header.findViewById(R.id.user_av);
		jbDescTv = (TextView) header.findViewById(R.id.join_bar_desc_tv);
		jbTimeTv = (TextView) header.findViewById(R.id.join_bar_time_tv);

		jbUserAv1 = (AvatarView) header.findViewById(R.id.user_av1);
		jbDescTv1 = (TextView) header.findViewById(R.id.join_bar_desc_tv1);
		jbTimeTv1 = (TextView) header.findViewById(R.id.join_bar_time_tv1);

		barThemeTv = (TextView) header.findViewById(R.id.bar_theme_tv);
		barThemeIv = (ImageView) header.findViewById(R.id.bar_theme_iv);
		barThemeRl = (RelativeLayout) header.findViewById(R.id.bar_theme_rl);
		searchBarEt = (EditText) header.findViewById(R.id.box_search_bar_et);
		myBarModule = (LinearLayout) header.findViewById(R.id.my_bar_module);
		createBarTv = (TextView) header.findViewById(R.id.create_bar_tv);
		jbUserNameTv = (TextView) header.findViewById(R.id.user_name_tv);
		jbUserNameTv1 = (TextView) header.findViewById(R.id.user_name_tv1);
		joinBarNotifLl = (LinearLayout) header.findViewById(R.id.join_bar_ntf_ll);
		barEntranceLayout = (LinearLayout) header.findViewById(R.id.bar_entrance_layout);
		
		singleJoinBarNtfLl = (LinearLayout) header.findViewById(R.id.single_join_bar_ntf_ll);
		singleJoinBarNtfLl1 = (LinearLayout) header.findViewById(R.id.single_join_bar_ntf_ll1);
		
		// Sizes the slot array from the layout's children and casts each one, so every child of
		// bar_entrance_layout must be a BoxBarEntranceView.
		myBarEntras = new BoxBarEntranceView[barEntranceLayout.getChildCount()];
		for(int i = 0;i< myBarEntras.length;i++) {
			myBarEntras[i]=(BoxBarEntranceView) barEntranceLayout.getChildAt(i);
		}
		
		// The header must be added before setAdapter for the list to show it.
		ptrlv.getRefreshableView().addHeaderView(header);

		mAdapter = new BoxBarEntranceAdapter(getActivity(), mBarModuleItems, this);
		ptrlv.setAdapter(mAdapter);

	}

	@Override
	public void initData() {
		getBarListBatch();
		getNewUserBarInfo();
	}

	private void getBarListBatch() {
		// The request is marked ONLY_NET, so the cache is skipped and each call goes to the
		// network.
		final ProGetBarListBatch proGetBarListBatch = new ProGetBarListBatch(3);
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {

			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
				// Skips all view work once the hosting activity is gone, since the callback can
				// arrive after that.
				if (!isActivityDestroyed()) {
					// Ends the pull indicator for any response code, so a failed refresh does not
					// leave the spinner running.
					ptrlv.onRefreshComplete();

					if (code == ResponseCode.SUCCESS) {
						BarListBatchRsp rsp = proGetBarListBatch.getHandleResult(dataFrom);

						handleBarListBatch(rsp);
					} else if (code == ResponseCode.NETWORK_ERROR) {
						BoxToast.error(R.string.box_net_error);
					}
				}

			}
		}, CachePolicy.ONLY_NET, proGetBarListBatch);
	}

	private void getNewUserBarInfo() {
		final ProGetNewUserBarInfo proGetNewUserBarInfo = new ProGetNewUserBarInfo(mNextBeginId);

		RequestManager.postUniPacket(new ProtocolWrapperCallback() {

			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
				if (!isActivityDestroyed()) {
					if (code == ResponseCode.SUCCESS) {
						NewUserBarInfoRsp rsp = proGetNewUserBarInfo.getHandleResult(dataFrom);

						handleNewUserBarInfo(rsp);
					} else if (code == ResponseCode.NETWORK_ERROR) {
						BoxToast.error(R.string.box_net_error);
					}

					// Re-arms the 5-second poll after every response, successful or not, so
					// polling continues across network errors while the fragment is resumed.
					if (!mReloadNotifHandler.hasMessages(1)) {
						mReloadNotifHandler.sendEmptyMessageDelayed(1, 5000);
					}
				}

			}
		}, CachePolicy.ONLY_NET, proGetNewUserBarInfo);

	}

	private void handleBarListBatch(BarListBatchRsp rsp) {
		// A null or empty response leaves the current list and header as they are.
		if (rsp != null && rsp.vItems != null && rsp.vItems.size() != 0) {
			BarModuleItem item = null;
			
			//找到我的盒吧模块，并从列表中删除
			Iterator<BarModuleItem> iterator = rsp.vItems.iterator();
			// Every module with iType 1 is removed from the list, and the last one found becomes
			// the header's "my bars" module.
			while (iterator.hasNext()) {
				BarModuleItem ele = iterator.next();
				if (ele.iType == 1) {
					item = ele;
					iterator.remove();
				}
			}
			// The header module appears only when that module has at least one bar; otherwise it
			// is hidden.
			if (item != null && item.vItems != null && item.vItems.size() != 0) {
				createBarTv.setVisibility(View.GONE);
				initMyBarModuleLl(item);
			} else {
				myBarModule.setVisibility(View.GONE);
				if (ImClient.isLogin()) {
					createBarTv.setVisibility(View.VISIBLE);
				} else {
					createBarTv.setVisibility(View.GONE);
				}

			}
			
			// the create-bar entry always ends up hidden
			createBarTv.setVisibility(View.GONE);

			// Only the modules left after the removal above reach the adapter.
			mBarModuleItems.clear();
			mBarModuleItems.addAll(rsp.vItems);

			mAdapter.notifyDataSetChanged();

		}
	}

	private void handleNewUserBarInfo(final NewUserBarInfoRsp rsp) {
		if (rsp != null) {
			// The cursor advances even when vInfo is empty.
			mNextBeginId = rsp.iNextBeginId;
			if (rsp.vInfo == null || rsp.vInfo.size() == 0) {
				joinBarNotifLl.setVisibility(View.GONE);
			} else {
				joinBarNotifLl.setVisibility(View.VISIBLE);
				// Fades the current rows out over 300 ms; the rows are rewritten only when the
				// fade ends, so the old text stays visible until it has faded out.
				AlphaAnimation mNotifOutAnim = new AlphaAnimation(1f, 0f);

				mNotifOutAnim.setDuration(300);

				mNotifOutAnim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						initJoinBarNotifData(rsp);

						// Slides the panel in from one full own height below its place back to
						// zero offset, also over 300 ms.
						TranslateAnimation mNotifInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
						mNotifInAnim.setDuration(300);
						joinBarNotifLl.startAnimation(mNotifInAnim);
					}
				});
				joinBarNotifLl.startAnimation(mNotifOutAnim);
			}

		}

	}

	private void initJoinBarNotifData(NewUserBarInfoRsp rsp) {
		// 设置通知栏数据
		NewUserBarInfo ele = rsp.vInfo.get(0);
		singleJoinBarNtfLl.setVisibility(View.VISIBLE);
		jbUserAv.setIcon(ele.sImage, 0, null);

		jbDescTv.setText("刚刚加入了 " + ele.sBarName);
		// Multiplying by a long literal keeps the product in long arithmetic, so a seconds value
		// like 1500000000 becomes 1500000000000 ms without int overflow.
		jbTimeTv.setText(TimeUtil.format(ele.iJoinTime * 1000L));
		jbUserNameTv.setText(ele.sNickName);

		// The entry is stored as a tag on the avatar, name and row so onClick can read it back for
		// navigation.
		jbUserAv.setTag(ele);
		jbUserNameTv.setTag(ele);
		singleJoinBarNtfLl.setTag(ele);


		if (rsp.vInfo.size() > 1) {
			singleJoinBarNtfLl1.setVisibility(View.VISIBLE);
			NewUserBarInfo ele1 = rsp.vInfo.get(1);
			jbUserAv1.setIcon(ele1.sImage, 0, null);
			jbDescTv1.setText("刚刚加入了 " + ele1.sBarName);
			jbTimeTv1.setText(TimeUtil.format(ele1.iJoinTime * 1000L));
			jbUserNameTv1.setText(ele1.sNickName);
			jbUserAv1.setTag(ele1);
			jbUserNameTv1.setTag(ele1);
			singleJoinBarNtfLl1.setTag(ele1);
		} else {
			singleJoinBarNtfLl1.setVisibility(View.GONE);
		}
	}

	private void initMyBarModuleLl(BarModuleItem item) {

		DWImageloader.getInstance().displayTempImage(item.sIconUrl, barThemeIv);
		// The tag lets onClick tell a click on this header entry apart and pass the module's type
		// and tag on.
		barThemeRl.setTag(item);
		barThemeTv.setText(item.sTitle);

		int i;
		for (i = 0; i < item.vItems.size(); i++) {
			BarInfo barInfo = item.vItems.get(i);
			BoxBarEntranceView extraView = myBarEntras[i];
			extraView.setTag(barInfo);
			extraView.setBarName(barInfo.sName);
			extraView.setUserNum("" + barInfo.iMemberNum);
			extraView.setBarCover(barInfo.sIconUrl);
			extraView.setMomentsNum("" + barInfo.iMomentNum);
			extraView.setCommentsAndUsersVisibility(View.GONE);
			// Builds a small bit value: 1 when iBarState is 3, plus 4 when the user is the bar's
			// admin, otherwise plus 2 when the user is among its managers. For example, a bar with
			// state 3 administered by the current user gets 5.
			int type = 0;
			if (barInfo.iBarState == 3) {
				type++;
			}
			if (barInfo.lAdmin == ImClient.getYYuid()) {
				type += 4;
			} else if (barInfo.vManagers != null && barInfo.vManagers.contains(ImClient.getYYuid())) {
				type += 2;
			}
			extraView.setBarAuthAndType(type);

			extraView.setVisibility(View.VISIBLE);

			extraView.setOnClickListener(this);

		}

		// Hides the unused slots up to three; for example, with two bars, slots 0 and 1 are filled
		// and slot 2 is hidden.
		for (i = item.vItems.size(); i < 3; i++) {
			myBarEntras[i].setVisibility(View.GONE);
		}

		if (myBarModule.getVisibility() != View.VISIBLE) {
			myBarModule.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void initListener() {
		ptrlv.setOnRefreshListener(this);
		jbUserAv.setOnClickListener(this);
		jbUserAv1.setOnClickListener(this);
		barThemeRl.setOnClickListener(this);
		searchBarEt.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Reacting only on ACTION_DOWN opens the search once per Enter press instead of on
				// both down and up.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					BoxBarsClassifiedActivity.toThis(getActivity(), "搜到的盒吧", -1, -1L, null, searchBarEt.getText().toString());
				}
				// Returning false lets the EditText still handle the key itself.
				return false;
			}
		});
		searchBarEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the clear icon on the right while there is text and the search icon on the
				// left when the box is empty.
				if (!TextUtils.isEmpty(s)) {
					searchBarEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.lolbox_search_txt_clear, 0);
				} else {
					searchBarEt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lolbox_search_icon, 0, 0, 0);
				}

			}
		});
		final DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Converts 40 dp to pixels; at a density of 3 this is 120 px.
		final int dp40 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrics);
		searchBarEt.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Clears the text when the touch x lies within 40 dp of the screen width, for
				// example x above 960 on a 1080 px wide screen at density 3. Returning false keeps
				// normal focus and cursor handling.
				if (event.getX() > metrics.widthPixels - dp40) {
					searchBarEt.setText("");
				}

				return false;
			}
		});

		createBarTv.setOnClickListener(this);
		jbUserNameTv.setOnClickListener(this);
		jbUserNameTv1.setOnClickListener(this);
		singleJoinBarNtfLl.setOnClickListener(this);
		singleJoinBarNtfLl1.setOnClickListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Only the bar list reloads on pull-down; the join panel keeps its own polling.
		getBarListBatch();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	private void hideInputMethod() {
		// If the manager reports no active input, nothing is done.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isOpen = imm.isActive();
		if (isOpen) {
			try {
				// Hides the keyboard through the focused view's window when there is one,
				// otherwise through the search box's window.
				if (getActivity().getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					imm.hideSoftInputFromWindow(searchBarEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bar_theme_rl) {
			if (v.getTag() instanceof BarModuleItem) {
				BarModuleItem item = (BarModuleItem) v.getTag();
				// Only the header instance is the user's own module, opened with the user's id;
				// any other view with this id that routes clicks here opens its module with id 0.
				if (v == barThemeRl) {// 我的盒吧
					MobclickAgent.onEvent(getActivity(), "bar_my_bar_click");
					BoxBarsClassifiedActivity.toThis(getActivity(), "我的盒吧", item.iType, ImClient.getYYuid(), item.sTag, null);
				} else {
					BoxBarsClassifiedActivity.toThis(getActivity(), item.sTitle, item.iType, 0L, item.sTag, null);

					if (item.iType == 2) {
						MobclickAgent.onEvent(getActivity(), "bar_hot_bar_click");
					}
				}
			}
		} else if (v instanceof BoxBarEntranceView) {
			// The slot's tag is set in initMyBarModuleLl, so a slot that was never filled does
			// nothing when clicked.
			if (v.getTag() instanceof BarInfo) {
				BarInfo info = (BarInfo) v.getTag();
				ActivityNavigationUtil.toBoxBarProfileNewActivity(getActivity(), info);
			}
		} else if (v == createBarTv) {
			// the create-bar entry has no action
		} else if (v.getId() == R.id.user_av || v.getId() == R.id.user_av1 || v.getId() == R.id.user_name_tv || v.getId() == R.id.user_name_tv1) {
			if (v.getTag() instanceof NewUserBarInfo) {
				MobclickAgent.onEvent(getActivity(), "bar_scroll_msg_person_profile_click");
				NewUserBarInfo info = (NewUserBarInfo) v.getTag();
				ActivityNavigationUtil.toSomeoneMomentList(getActivity(), info.lYyuid, info.sNickName, info.sImage, 8);
			}
		} else if (v.getId() == R.id.single_join_bar_ntf_ll || v.getId() == R.id.single_join_bar_ntf_ll1) {
			// A click elsewhere on a row opens the profile of the bar that the user joined.
			if (v.getTag() instanceof NewUserBarInfo) {
				MobclickAgent.onEvent(getActivity(), "bar_scroll_msg_bar_profile_click");
				NewUserBarInfo info = (NewUserBarInfo) v.getTag();
				ActivityNavigationUtil.toBoxBarProfileNewActivity(getActivity(), info.lBarId);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resumes polling after a pause; the check avoids a second pending message if one was
		// queued already.
		if (!mReloadNotifHandler.hasMessages(1)) {
			mReloadNotifHandler.sendEmptyMessageDelayed(1, 5000);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		hideInputMethod();
		// Stops the poll while paused; an in-flight request can still re-arm it when its response
		// arrives.
		mReloadNotifHandler.removeMessages(1);
	}
	
	public void onEventMainThread(LoginStateEvent event) {
		// On login the list is fetched again so the user's own bars appear; on logout only the
		// header module is hidden.
		if (ImClient.isLogin()) {
			getBarListBatch();
		} else {
			myBarModule.setVisibility(View.GONE);
		}
	}
	
	public void onEventMainThread(MainTabClickOnCheackedEvent event) {
		// Scrolls to the top when the moment tab is clicked again while this fragment is visible.
		if(event != null && "tab_moment".equals(event.getMainTab()) && isVisible() && ptrlv != null ) {
			ptrlv.getRefreshableView().setSelection(0);
		}
	}
	
	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		// Removes the pending poll so the handler does not call getNewUserBarInfo after the views
		// are gone.
		mReloadNotifHandler.removeMessages(1);
		super.onDestroyView();
	}

}
