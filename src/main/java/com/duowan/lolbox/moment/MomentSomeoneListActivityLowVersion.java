/*
 * Activity that shows one user's profile header above a paged list of that user's moments, with
 * follow, unfollow, friend and gift actions. onCreate reads the user id, name, follow flag and
 * avatar from the intent and adds the profile as a list header. It registers the two event
 * receivers and the model observer, then starts the profile, relation and first moment-list
 * requests. Callback objects fill shared fields such as profile and followType. Pull-to-refresh
 * calls a() and b(), which reload or page through loadMoments. Leaving by the title back button or
 * the back key posts the current moments on EventBus event 4.
 */
package com.duowan.lolbox.moment;

import MDW.EFollowType;
import MDW.ERecomSource;
import MDW.UserId;
import MDW.UserProfile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.db.entity.BoxUser;
import com.duowan.lolbox.dialog.ConfirmDialog;
import com.duowan.lolbox.dialog.DialogBuilder;
import com.duowan.lolbox.heziui.FollowUI;
import com.duowan.lolbox.heziui.MomentUI;
import com.duowan.lolbox.heziui.UserUI;
import com.duowan.lolbox.image.ImageLoader;
import com.duowan.lolbox.model.AccountManager;
import com.duowan.lolbox.model.FollowModel;
import com.duowan.lolbox.model.LoginModel;
import com.duowan.lolbox.model.ModelObserver;
import com.duowan.lolbox.model.MomentHelper;
import com.duowan.lolbox.model.RelationModel;
import com.duowan.lolbox.moment.adapter.MomentListAdapter;
import com.duowan.lolbox.utils.LoginRouter;
import com.duowan.lolbox.view.BoxToast;
import com.duowan.lolbox.view.FloatDragView;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.duowan.mobile.im.im.ImService;
import com.duowan.mobile.service.EventBus;
import com.duowan.mobile.service.ServiceRegistry;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 某个人的动态列表
 */
public class MomentSomeoneListActivityLowVersion extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		com.handmark.pulltorefresh.library.j {

	public static final String TAG = MomentSomeoneListActivityLowVersion.class
			.getSimpleName();

	// 顶部标题栏
	TitleView titleView;

	PullToRefreshListView listView;
	MomentListAdapter adapter;

	private View headerView;
	LinearLayout emptyView;

	LoadingView loadingView;

	/**
	 * Raw list of BoxMoment objects; the detail receiver casts each element, and the last
	 * element's id is the paging cursor in loadMoments.
	 */
	ArrayList moments = new ArrayList();

	UserProfile profile;
	BoxUser user;
	private String avatarUrl;

	ImageView avatarView;

	TextView nicknameView;
	TextView fansCountView;
	TextView followCountView;
	TextView signatureView;

	ImageView genderView;
	ImageView levelView;

	/**
	 * Taken from the "yyuid" extra (0 when missing); both receivers compare event ids against it.
	 */
	long userYyuid;
	String userName;

	Button followButton;
	Button unfollowButton;
	Button friendButton;

	/**
	 * When true, a follow from the follow button requests the ALLOW push flag instead of DEFAULT.
	 */
	boolean pushEnabled = false;

	private View profileView;

	private boolean followed = false;

	private FloatDragView giftView;
	/**
	 * Registered at the end of onCreate and unregistered in onDestroy.
	 */
	private ModelObserver modelListener = new MomentSomeoneModelObserver(this);

	/**
	 * Normalizes an empty list to null: for example, a list of size 0 gives null, and a list of
	 * size 3 is returned as is.
	 */
	static List emptyToNull(List list) {
		return list == null || list.size() == 0 ? null : list;
	}

	/**
	 * 把新加载的动态追加到列表，只和列表最后39条动态比较去重
	 */
	static void appendMoments(List moments, List newMoments) {
		// Does nothing unless both lists are non-empty. newMoments is edited in place, and
		// duplicates are found with contains, so BoxMoment equality decides them.
		if (moments != null && moments.size() > 0 && newMoments != null
				&& newMoments.size() > 0) {
			// Only the last 39 existing entries are compared. With 50 moments, indexes 11 through
			// 49 are checked, and an older duplicate at index 5 would be appended again.
			if (moments.size() <= 39) {
				for (Object obj : moments) {
					BoxMoment moment = (BoxMoment) obj;
					if (newMoments.contains(moment)) {
						newMoments.remove(moment);
					}
				}
			} else {
				for (int i = moments.size() - 39; i < moments.size(); i++) {
					BoxMoment moment = (BoxMoment) moments.get(i);
					if (newMoments.contains(moment)) {
						newMoments.remove(moment);
					}
				}
			}
			// Whatever survived de-duplication goes to the end, keeping the server's order.
			moments.addAll(newMoments);
		}
	}

	/**
	 * 关注成功后的提示框
	 */
	static void showFollowSuccessDialog(MomentSomeoneListActivityLowVersion activity) {
		// One-button dialog with a fixed message; the cancel button is hidden, so confirming is
		// the only way out.
		ConfirmDialog q = new DialogBuilder(activity).createConfirmDialog();
		q.setMessage("\u5173\u6ce8\u6210\u529f\uff01\u60a8\u5c06\u4f1a\u5728\u52a8\u6001\u5185\u770b\u5230TA\u7684\u52a8\u6001\u66f4\u65b0\u5e76\u4e14\u63a5\u6536TA\u7684\u6d88\u606f\u63a8\u9001\u3002\n\u5982\u9700\u53d6\u6d88\uff0c\u8bf7\u5728TA\u7684\u8d44\u6599\u4fe1\u606f\u4e2d\u8fdb\u884c\u8bbe\u7f6e\u3002");
		q.setPositiveButton("确定", new MomentSomeoneFollowTipListener(activity));
		q.setCancelButtonVisible(false);
		q.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moment_someone_list_activity);
		// Registered before anything else; these must stay paired with the unregister calls in
		// onDestroy.
		EventBus.register(MomentDetailActivity.class, detailListener);
		EventBus.register(FollowModel.class, followListener);
		EventBus.register(RelationModel.class, followListener);

		userYyuid = getIntent().getLongExtra("yyuid", 0);
		userName = getIntent().getStringExtra("userName");
		followed = getIntent().getBooleanExtra("isfollow", false);
		avatarUrl = getIntent().getStringExtra("avatar");

		titleView = (TitleView) findViewById(R.id.moment_someone_list_titleview);
		if (userName != null && !"".equals(userName)) {
			titleView.setTitle(userName + "的动态");
		} else {
			titleView.setTitle("动态");
		}
		titleView.addLeftView(R.drawable.common_btn_back_selector, this);

		AccountManager.getInstance().getMomentModel();
		UserId userId = MomentHelper.getLoginUserId();
		if (userId != null) {
			// The right title button (message notices) is added only when viewing your own list.
			if (userYyuid == userId.yyuid) {
				titleView.addRightView(R.drawable.icon_notice_me_msg_selector, this);
			}
		}

		// If inflating the profile header throws, a toast is shown and the activity finishes
		// before any request is started or any view field below is set.
		try {
			profileView = LayoutInflater.from(this).inflate(
					R.layout.network_profile, null);
		} catch (Exception e) {
			e.printStackTrace();
			BoxToast.makeText(this, "内存空间不够",
					Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		avatarView = (ImageView) profileView
				.findViewById(R.id.networkprofile_icon);
		if (!TextUtils.isEmpty(avatarUrl))
			ImageLoader.getInstance().displayImage(avatarUrl, avatarView);

		avatarView.setOnClickListener(this);

		nicknameView = (TextView) profileView
				.findViewById(R.id.networkprofile_name);
		signatureView = (TextView) profileView
				.findViewById(R.id.networkprofile_signature);
		fansCountView = (TextView) profileView
				.findViewById(R.id.networkprofile_followers_count);
		followCountView = (TextView) profileView
				.findViewById(R.id.networkprofile_follows_count);
		genderView = (ImageView) profileView
				.findViewById(R.id.networkprofile_gender);
		levelView = (ImageView) profileView
				.findViewById(R.id.networkprofile_level);
		followButton = (Button) profileView
				.findViewById(R.id.networkprofile_button_follow);
		unfollowButton = (Button) profileView
				.findViewById(R.id.networkprofile_button_unfollow);
		friendButton = (Button) profileView
				.findViewById(R.id.moment_someone_list_friend_btn);
		// Initial button state comes only from the intent flag; the relation callback and follow
		// events replace it later.
		if (followed) {
			unfollowButton.setVisibility(View.VISIBLE);
			followButton.setVisibility(View.INVISIBLE);
		} else {
			unfollowButton.setVisibility(View.INVISIBLE);
			followButton.setVisibility(View.VISIBLE);
		}
		followButton.setOnClickListener(this);
		unfollowButton.setOnClickListener(this);
		friendButton.setOnClickListener(this);

		listView = (PullToRefreshListView) findViewById(R.id.moment_someone_list_listview);
		headerView = LayoutInflater.from(this).inflate(
				R.layout.moment_listfootview, null);
		emptyView = (LinearLayout) headerView
				.findViewById(R.id.moment_listfoot_layoutemptyview);
		if (loadingView == null) {
			loadingView = new LoadingView(this, null);
			loadingView.attachToRoot(this);
			loadingView.setVisibility(View.GONE);
		}
		// The profile goes in first, so it sits above the header that holds the empty view.
		listView.getRefreshableView().addHeaderView(profileView);
		listView.getRefreshableView().addHeaderView(headerView);
		emptyView.setVisibility(View.GONE);
		listView.a((com.handmark.pulltorefresh.library.j) this);
		adapter = new MomentListAdapter(this, (byte) 0);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener((AdapterView.OnItemClickListener) this);

		loadingView.setMessage("正在加载数据...");
		loadingView.setVisibility(View.VISIBLE);
		// The loading view stays up until a callback hides it; the profile result arrives later
		// through the callback.
		UserUI.getUserInfo(MomentHelper.getLoginUserId(),
						userYyuid,
						new MomentSomeoneProfileCallback(this));

		AccountManager.getInstance().getMomentModel();
		UserId userid = MomentHelper.getLoginUserId();
		if (userid != null) {
			// On your own page all three follow buttons are hidden and no relation request is
			// made; the relation request is also skipped when not logged in.
			if (userid.yyuid == userYyuid) {
				unfollowButton.setVisibility(View.GONE);
				followButton.setVisibility(View.GONE);
				friendButton.setVisibility(View.GONE);
			} else {
				// have user id
				// 获取粉丝关注信息
				FollowUI.getRelation(userid, userYyuid,
						new MomentSomeoneFollowTypeCallback(this));
			}
		}
		// Type 1 is the first load; like refresh (type 2), it asks with endId -1.
		loadMoments(1);
		modelListener.register();
		giftView = (FloatDragView) findViewById(R.id.moment_someone_list_fdv);
		giftView.setOnClickListener(this);
		AccountManager.getInstance();
		// The gift button is hidden on your own page.
		if (LoginModel.getCurrentUserId().yyuid == userYyuid)
			giftView.setVisibility(View.GONE);
		else {
			giftView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The null check matters because onCreate can return before the adapter is created.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adapter != null) {
			adapter.pause();
		}
		((ImService) ServiceRegistry.getInstance().getService(ImService.class)).onActivityPaused();
	}

	@Override
	protected void onDestroy() {
		modelListener.unregister();
		EventBus.unregister(detailListener);
		EventBus.unregister(followListener);
		super.onDestroy();
		if (adapter != null) {
			adapter.destroy();
		}
	}

	/**
	 * Field initializers run at construction, before onCreate, so this is non-null when registered
	 * there even though it is declared below.
	 */
	com.duowan.mobile.service.EventReceiver followListener = new MomentSomeoneListActivityLowVersion$1(this);


	/**
	 * Bit flags from EFollowType, set by the relation callback and by the cancel-focus event; 0
	 * means no bits are set.
	 */
	int followType;

	/**
	 * 修改关注时的弹出确认框
	 */
	private void showFollowDialog(String msg, boolean cancelBtn,
								  final boolean blackList, final UserProfile userProfile,
								  final FollowModel.MsgPushFlag extras) {
		// The positive button's listener gets the blacklist flag, the profile and the push flag,
		// so confirming can act on them.
		ConfirmDialog q = new DialogBuilder(
				MomentSomeoneListActivityLowVersion.this)
				.createConfirmDialog();
		q.setMessage(msg);
		q.setPositiveButton("确定", new MomentSomeoneFollowDialogListener(this, blackList, userProfile, extras));
		q.setCancelButtonVisible(cancelBtn);
		q.show();
	}

	/**
	 * 取消关注
	 */
	private void confirmCancelFollow() {
		AccountManager.getInstance().getMomentModel();
		UserId userid = MomentHelper.getLoginUserId();
		// Without a logged-in user, the confirm dialog is skipped and the login screen opens.
		if (userid != null) {
			ConfirmDialog q = new DialogBuilder(
					MomentSomeoneListActivityLowVersion.this)
					.createConfirmDialog();
			q.setMessage("确定要取消关注?");
			q.setPositiveButton("确定", new MomentSomeoneCancelFollowListener(this));
			q.show();
		} else {
			LoginRouter.toLogin(this);
		}
	}

	/**
	 * @param loadType 加载类型
	 *
	 */
	private void loadMoments(final int loadType) {
		// Only paging (type 3) with a non-empty list uses the last moment's id as endId. For
		// example, if the list ends with id 5012, then endId is 5012; types 1 and 2 send -1. Each
		// page asks for 10.
		long endId = loadType == 3 && moments.size() > 0 ? ((BoxMoment) moments.get(moments.size() - 1)).getMomId() : -1;
		MomentUI.getSomeoneMomentList(MomentHelper.getLoginUserId(), -1, endId, 10, null, userYyuid,
				new MomentSomeoneListCallback(this, loadType));
	}

	@Override
	public void onClick(View v) {
		// Event 4 carries the whole moments list to listeners before the activity closes.
		if (v == titleView.getLeftView()) {
			EventBus.post(MomentSomeoneListActivityLowVersion.class,
					4, moments);
			finish();
		} else if (v == avatarView) {
			LoginRouter.toUserProfile(this, userYyuid, 5);
		} else if (v == titleView.getRightView()) {
			// 查看我的消息
			Intent intent = new Intent(this, MomentMyNoticeActivity.class);
			intent.putExtra("fromsomebody", true);
			startActivityForResult(intent, 600);
		} else if (v == followButton) {
			AccountManager.getInstance().getMomentModel();
			UserId userId = MomentHelper.getLoginUserId();
			if (userId != null) {
				FollowModel.MsgPushFlag flag = FollowModel.MsgPushFlag.DEFAULT;
				if (pushEnabled) {
					flag = FollowModel.MsgPushFlag.ALLOW;
				}
				// Shown at once; the two blacklist branches hide it again because they open a
				// dialog instead of sending a request.
				loadingView.setVisibility(View.VISIBLE);
				MobclickAgent.onEvent(this, "moment_add_focus_btn_click");
				// E_BLACKED is tested before E_BLACK, so if both bits are set the no-cancel dialog
				// with blackList false wins. The second dialog has a cancel button and passes
				// blackList true.
				if (followType > 0) {
					if ((followType & EFollowType.E_BLACKED.value()) == EFollowType.E_BLACKED
							.value()) {
						showFollowDialog("对方设置了限制，您暂时无法关注TA。", false, false,
								profile, flag);
						loadingView.setVisibility(View.GONE);
					} else if ((followType & EFollowType.E_BLACK.value()) == EFollowType.E_BLACK
							.value()) {
						showFollowDialog("您已经拉黑了TA，是否要解除拉黑并且关注TA？", true, true,
								profile, flag);
						loadingView.setVisibility(View.GONE);
					} else {
						follow(profile, flag);
					}
				} else {
					follow(profile, flag);
				}
			} else {
				// goto login activity
				LoginRouter.toLogin(this);
			}
		} else if (v == unfollowButton) {
			MobclickAgent.onEvent(this, "moment_cancel_focus_btn_click");
			confirmCancelFollow();
		} else if (v == friendButton) {
			MobclickAgent.onEvent(this, "moment_cancel_focus_btn_click");
			confirmCancelFollow();
		} else if (v == giftView) {
			MobclickAgent.onEvent(this, "moment_send_gift_click");
			if (MomentHelper.getLoginUserId() != null) {
				LoginRouter.toSendGift(this, userYyuid);
			} else {
				LoginRouter.toLogin(this);
			}
		}
	}

	/**
	 * Uses the loaded profile's id when present, and falls back to the intent's user id while the
	 * profile request has not returned.
	 */
	final void follow(UserProfile mprofile, FollowModel.MsgPushFlag flag) {
		loadingView.setVisibility(View.VISIBLE);
		FollowUI.addFocus(MomentHelper.getLoginUserId(),
						mprofile != null ? mprofile.tUserBase.yyuid : userYyuid,
						flag.getValue(),
						ERecomSource.RECOM_MOMENT.value(),
						new MomentSomeoneFollowCallback(this));
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
							long id) {
		// Header rows added with addHeaderView(view) have null data, so taps on the profile or
		// empty-view headers fall through here.
		Object obj = parent.getItemAtPosition(position);
		if (obj != null) {
			BoxMoment moment = (BoxMoment) obj;
			Intent intent = new Intent(this, MomentDetailActivity.class);
			Bundle data = new Bundle();
			data.putSerializable("moment", moment);
			intent.putExtras(data);
			intent.putExtra("fromsome", true);
			startActivityForResult(intent, 100);
		}

	}

	/**
	 * 刷新
	 */
	@Override
	public final void a() {
		// Pull-down refresh uses type 2, which asks for the newest page (endId -1).
		loadMoments(2);
	}

	/**
	 * 滑动到底部，下一页
	 */
	@Override
	public final void b() {
		// Reaching the bottom uses type 3, which pages from the last loaded moment's id.
		loadMoments(3);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key posts the same event 4 as the title back button, then default
		// handling finishes the activity.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			EventBus.post(MomentSomeoneListActivityLowVersion.class,
					4, moments);
		}
		return super.onKeyDown(keyCode, event);
	}

	com.duowan.mobile.service.EventReceiver detailListener = new MomentSomeoneListActivityLowVersion$2(this);

}
