/*
 * Shows one user's moment page: a list header with the user's profile, album, charm and follow
 * controls, followed by a paged list of that user's moments. onCreate builds the views, wires the
 * listeners and reads the intent. getData then sends one batched request for profile, relation,
 * moment page and charm, and its callback fills the header through setUserInfoUI and the list
 * through handleMomentList. mMoments is shared with the adapter, so every handler that changes it
 * calls notifyDataSetChanged, and mBeginId carries the paging cursor between pulls. EventBus and
 * EventNotifyCenter events keep favor counts, deletions, pinning, relation and audio playback in
 * step, and scrolling fades the action bar in through setAlpha.
 */
package com.duowan.lolbox.moment;

import MDW.ModFollowRsp;
import MDW.MomentInf;
import MDW.RelationRsp;
import MDW.UserBase;
import MDW.UserProfile;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.imbox.event.RelationChangeEvent;
import com.duowan.imbox.model.UserModel;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.bar.MomentMainListRsp;
import com.duowan.lolbox.chat.richtext.RichTextWrapper;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.event.BoxMomentEvent;
import com.duowan.lolbox.event.BoxMomentOuiFavorEvent;
import com.duowan.lolbox.event.BoxMomentTopEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.Method;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.FollowModel;
import com.duowan.lolbox.model.MomentModel;
import com.duowan.lolbox.moment.adapter.BoxMomentOuiAdapter;
import com.duowan.lolbox.moment.view.BoxMomentTypeSelectNewDialog;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetCharm;
import com.duowan.lolbox.protocolwrapper.ProGetMomentList;
import com.duowan.lolbox.protocolwrapper.ProGetRelation;
import com.duowan.lolbox.protocolwrapper.ProGetUserInfo;
import com.duowan.lolbox.user.view.BoxUserProfileAlbum;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.Blur;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.AvatarView;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.duowan.mobile.service.CallbackHandler;
import com.duowan.mobile.service.EventNotifyCenter;
import com.calbero.universalimageloader.core.assist.FailReason;
import com.calbero.universalimageloader.core.assist.ImageLoadingListener;
import com.ixtebex.audioengine.AudioManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.Future;

public class BoxUserMomentPageActivity extends BoxBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
		View.OnClickListener, AbsListView.OnScrollListener {
	/**
	 * Modes for showEmptyView: NULL hides the empty layout, and any value other than LOADING or
	 * NO_NET falls through to the no-moments view.
	 */
	private static final int EMPTY_TYPE_NULL = 0;

	private static final int EMPTY_TYPE_LOADING = 1;

	private static final int EMPTY_TYPE_NO_DATD = 2;

	private static final int EMPTY_TYPE_NO_NET = 3;
	/**
	 * Intent extra keys read in initData; EXTRA_FROM supplies the source value sent with a follow
	 * request, defaulting to 5.
	 */
	public static final String EXTRA_YYUID = "yyuid";
	public static final String EXTRA_USERNAME = "userName";
	public static final String EXTRA_AVATAR = "avatar";
	public static final String EXTRA_FROM = "recom_source";
	private PullToRefreshListView mContentPtr;
	private BoxMomentOuiAdapter mAdapter;

	/**
	 * Kept so that onDestroy can cancel a follow request that is still running.
	 */
	private Future<Pair<Boolean, ModFollowRsp>> addFollowFuture;

	private String mUsername;// 用户昵称
	private String mAvatar;// 头像URL
	private UserProfile mUserProfile;// 用户资料
	private BoxActionBar titleAc;
	private long mBeginId = -1;// 下一页id，-1为刷新
	/**
	 * Becomes true once setUserInfoUI receives a usable profile; after that, getData stops asking
	 * for user info and relation.
	 */
	private boolean mInitUserInfo = false;
	private boolean mVipUser = false;
	/**
	 * Sent with addFollow; switched to ALLOW in setUserInfoUI when the viewed user is a VIP.
	 */
	private FollowModel.MsgPushFlag mPushFlag = FollowModel.MsgPushFlag.DEFAULT;
	/**
	 * Guards getData so only one batch is in flight at a time; only a network-sourced response
	 * clears it.
	 */
	private boolean loading = false;
	// list header views
	private ImageView backgroundV;
	private LinearLayout infoWrapperLl;
	private TextView authTv;
	private TextView sexAgeTv;
	private TextView charmTv;
	private TextView fansNumTv;
	private TextView heziNumTv;
	private TextView signTv;
	private LinearLayout myselfBtnsLl;
	private Button localVideoBtn;
	private ImageView notificationBtn;
	private LinearLayout othersBtnsLl;
	private TextView sendGiftBtn;
	private TextView sayHelloBtn;
	private TextView relationTv;
	private TextView gotoProfileTv;
	private LinearLayout othersBtnsLl1;
	private TextView sendGiftBtn1;
	private TextView sayHelloBtn1;
	private TextView relationTv1;
	private BoxUserProfileAlbum album;
	private AvatarView userIconAv;

	/**
	 * The same list object the adapter renders, so a change here shows only after
	 * notifyDataSetChanged.
	 */
	private LinkedList<BoxMoment> mMoments = new LinkedList<BoxMoment>();
	/**
	 * Stays -1 until initData reads the intent; any value <= 0 closes the activity.
	 */
	private long mYYuid = -1;
	private View mEmptyLayout;
	private TextView mEmptyTextTv;
	private ImageView mEmtpyIconIv;
	private Button mEmptyBtn;
	/**
	 * Relation bit flags: UserModel.isFollow and isFans read them, and followOp also tests bits
	 * 0x10 and 0x20 directly.
	 */
	private int mRelation;
	/**
	 * The pinned moment, kept at index 0 of mMoments and mirrored in the adapter's topMomentId.
	 */
	private BoxMoment topBoxMoment;// 置顶

	private int mRecomSource = 5;// 推荐来源，埋点用

	private int mBeginingTop = Integer.MIN_VALUE;// 信息栏初始顶部位置
	private int mEndingTop = Integer.MIN_VALUE;// actionbar底部
	/**
	 * Starts at Integer.MIN_VALUE as a "not measured" marker; onScroll skips setAlpha until
	 * getAlpha replaces it.
	 */
	private float mHightToAlpha = Integer.MIN_VALUE;// 1px对应多少个透明度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moment_somebody_activity);
		initView();
		initListener();
		// initData needs the views that initView found, so this order is required.
		initData();
	}

	/**
	 * Measures the fade range for the action bar, from the info block's current top down to the
	 * action bar's bottom. Example: an info top of 600 px and a bar bottom of 100 px give 255 /
	 * 500 = 0.51 alpha per pixel scrolled. setUserInfoUI calls it once the header has content.
	 */
	private void getAlpha() {
		int[] loca = new int[2];
		infoWrapperLl.getLocationInWindow(loca);
		mBeginingTop = loca[1];
		titleAc.getLocationInWindow(loca);
		mEndingTop = loca[1] + titleAc.getHeight();
		mHightToAlpha = 255 / (float) (mBeginingTop - mEndingTop);
	}

	@Override
	protected void initView() {
		titleAc = findView(R.id.title_ac);
		titleAc.setBackgroundColor(Color.TRANSPARENT);
		LayoutInflater inflater = LayoutInflater.from(this);
		// The header is added to the list and scrolls away with the moments; actionRight sits in
		// the action bar and holds a second set of follow, gift and hello buttons with the same
		// ids.
		View header = inflater.inflate(R.layout.moment_somebody_header, null);
		View actionRight = inflater.inflate(R.layout.options_in_someone_else_ll, null);
		// header views
		backgroundV = (ImageView) header.findViewById(R.id.personal_moment_top_background_iv);
		infoWrapperLl = (LinearLayout) header.findViewById(R.id.personal_info_wrapper_ll);
		authTv = (TextView) header.findViewById(R.id.personal_auth_info_tv);
		sexAgeTv = (TextView) header.findViewById(R.id.personal_sex_and_age_tv);
		charmTv = (TextView) header.findViewById(R.id.personal_charm_tv);
		fansNumTv = (TextView) header.findViewById(R.id.personal_fans_num_tv);
		heziNumTv = (TextView) header.findViewById(R.id.personal_hezi_number_tv);
		signTv = (TextView) header.findViewById(R.id.personal_sign_tv);
		album = (BoxUserProfileAlbum) header.findViewById(R.id.box_user_moment_page_album);
		// Album capacity follows the signed-in viewer's VIP level, not the page owner's: 8
		// pictures for a VIP viewer, 4 otherwise.
		if (UserClient.getUserBase() != null && UserClient.getUserBase().iVipLevel > 0) {
			album.setAlbumMaxSize(8);
		} else {
			album.setAlbumMaxSize(4);
		}
		album.setCanEdit(false);
		userIconAv = (AvatarView) header.findViewById(R.id.user_icon_av);
		myselfBtnsLl = (LinearLayout) header.findViewById(R.id.myself_btns_ll);
		localVideoBtn = (Button) header.findViewById(R.id.local_video_btn);
		notificationBtn = (ImageView) header.findViewById(R.id.moment_notification_btn);
		othersBtnsLl = (LinearLayout) header.findViewById(R.id.others_btns_ll);
		sendGiftBtn = (TextView) header.findViewById(R.id.send_gift_btn);
		sayHelloBtn = (TextView) header.findViewById(R.id.say_hello_btn);
		relationTv = (TextView) header.findViewById(R.id.relation_tv);
		gotoProfileTv = (TextView) actionRight.findViewById(R.id.goto_profile_tv);
		othersBtnsLl1 = (LinearLayout) actionRight.findViewById(R.id.others_btns_ll);
		sendGiftBtn1 = (TextView) actionRight.findViewById(R.id.send_gift_btn);
		sayHelloBtn1 = (TextView) actionRight.findViewById(R.id.say_hello_btn);
		relationTv1 = (TextView) actionRight.findViewById(R.id.relation_tv);
		// actionBar view
		titleAc.setRightView(actionRight);

		mContentPtr = (PullToRefreshListView) findView(R.id.content_ptr);
		mContentPtr.getRefreshableView().addHeaderView(header);
		// The empty-state views live inside the header, so they appear under the profile block
		// instead of replacing the list.
		mEmptyLayout = header.findViewById(R.id.empty_layout);
		mEmptyTextTv = (TextView) header.findViewById(R.id.empty_text_tv);
		mEmtpyIconIv = (ImageView) header.findViewById(R.id.empty_icon_iv);
		mEmptyBtn = (Button) header.findViewById(R.id.empty_btn);
	}

	@Override
	protected void initData() {
		mYYuid = getIntent().getLongExtra(EXTRA_YYUID, -1);
		mUsername = getIntent().getStringExtra(EXTRA_USERNAME);
		mAvatar = getIntent().getStringExtra(EXTRA_AVATAR);
		mRecomSource = getIntent().getIntExtra(EXTRA_FROM, 5);
		// A missing or non-positive yyuid ends the page before the adapter is created or any
		// request is sent.
		if (mYYuid <= 0) {
			this.finish();
		} else {
			// The user's own page shows the self buttons in the header; anyone else's page shows
			// the follow, gift and hello row.
			if (mYYuid == ImClient.getYYuid()) {// 原始数据自己的id
				myselfBtnsLl.setVisibility(View.VISIBLE);
				othersBtnsLl.setVisibility(View.GONE);
			} else {
				myselfBtnsLl.setVisibility(View.GONE);
				othersBtnsLl.setVisibility(View.VISIBLE);
			}
			userIconAv.setUserIcon(mAvatar);
			titleAc.getTitleView().setVisibility(View.VISIBLE);
			// The intent's name and avatar fill the page at once; setUserInfoUI replaces them when
			// the profile arrives.
			titleAc.setTitle(TextUtils.isEmpty(mUsername) ? "" : mUsername);
			mAdapter = new BoxMomentOuiAdapter(this, mMoments, mContentPtr.getRefreshableView(),
					BoxMomentOuiAdapter.BoxMomentPageType.PERSONAL_LIST, 2);
			mAdapter.setYyuid(mYYuid);
			mContentPtr.getRefreshableView().setOnScrollListener(this);
			mContentPtr.setAdapter(mAdapter);
			// The first load uses CACHE_NET with begin id -1, which is the first page.
			getData(CachePolicy.CACHE_NET, mBeginId);
		}
	}

	@Override
	protected void initListener() {
		userIconAv.setOnClickListener(this);
		localVideoBtn.setOnClickListener(this);
		notificationBtn.setOnClickListener(this);
		sendGiftBtn.setOnClickListener(this);
		sayHelloBtn.setOnClickListener(this);
		relationTv.setOnClickListener(this);
		gotoProfileTv.setOnClickListener(this);
		sendGiftBtn1.setOnClickListener(this);
		sayHelloBtn1.setOnClickListener(this);
		relationTv1.setOnClickListener(this);
		mContentPtr.setOnRefreshListener(this);
		mEmptyBtn.setOnClickListener(this);
		// Registers the onEventMainThread handlers below and the audio callback; onDestroy
		// unregisters both.
		EventBus.getDefault().register(this);
		EventNotifyCenter.add(AudioManager.class, callbackHandler);

		album.setAlbumListener(new Method.Action1<Integer>() {
			@Override
			public void invoke(Integer index) {
				// The gallery opens only when a loaded profile has at least one picture; index is
				// the album slot that was tapped.
				if (mUserProfile != null && mUserProfile.tUserBase != null
						&& mUserProfile.tUserBase.vPictureList != null
						&& mUserProfile.tUserBase.vPictureList.size() > 0) {
					ActivityNavigationUtil.gotoUserPhotoGalleryActivity(BoxUserMomentPageActivity.this,
							mUserProfile.tUserBase.vPictureList, false, false, false, index);
				}
			}
		});
	}

	/**
	 * Switches the header's empty area between hidden, loading, a network error with a refresh
	 * button, and no moments. onClick checks the refresh button's text "刷新" to tell the error
	 * state apart from the own-page post button.
	 */
	private void showEmptyView(int emptyType) {
		if (emptyType == EMPTY_TYPE_NULL) {
			mEmptyLayout.setVisibility(View.GONE);
		} else {
			mEmptyLayout.setVisibility(View.VISIBLE);
			switch (emptyType) {
			case EMPTY_TYPE_LOADING:
				mEmptyBtn.setVisibility(View.INVISIBLE);
				mEmptyTextTv.setText("努力加载中...");
				mEmtpyIconIv.setImageResource(R.drawable.box_progress_view_determinate_face);
				break;
			case EMPTY_TYPE_NO_NET:
				mEmptyBtn.setVisibility(View.VISIBLE);
				mEmptyBtn.setText("刷新");
				mEmptyTextTv.setText(R.string.box_net_error);
				mEmtpyIconIv.setImageResource(R.drawable.box_toast_error_face);
				break;
			default:
				// Only the page's owner gets a button, labelled for posting a moment; other
				// viewers see the same text and icon with no button.
				if (ImClient.getYYuid() == mYYuid) {
					mEmptyBtn.setVisibility(View.VISIBLE);
					mEmptyBtn.setText("发动态");
					mEmtpyIconIv.setImageResource(R.drawable.box_icon_no_moment);
					mEmptyTextTv.setText("没错，我没更新动态，你来咬我呀！");
				} else {
					mEmptyBtn.setVisibility(View.GONE);
					mEmtpyIconIv.setImageResource(R.drawable.box_icon_no_moment);
					mEmptyTextTv.setText("没错，我没更新动态，你来咬我呀！");
				}
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		UserBase userBase = UserClient.getUserBase();
		// On the user's own page, the header is reloaded from the signed-in UserBase on every
		// resume, so the album, icon and name show that data rather than the profile fetched at
		// load.
		if (userBase != null && mYYuid == userBase.yyuid) {
			if (album != null) {
				album.init(userBase.vPictureList);
				album.setVisibility(userBase.vPictureList != null && !userBase.vPictureList.isEmpty() ? View.VISIBLE
						: View.GONE);
			}
			userIconAv.setUserIcon(userBase.sIconUrl);
			titleAc.setTitle(TextUtils.isEmpty(userBase.sNickName) ? "" : userBase.sNickName);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mAdapter.onPause();
	}

	@Override
	protected void onDestroy() {
		// Event registrations are released before super.onDestroy, and a pending follow request is
		// cancelled with interruption allowed.
		RichTextWrapper.clear(this);
		EventBus.getDefault().unregister(this);
		EventNotifyCenter.remove(callbackHandler);
		if (addFollowFuture != null) {
			addFollowFuture.cancel(true);
		}
		super.onDestroy();
	}

	/**
	 * Relation changes for this page's user arrive here and redraw both sets of follow buttons.
	 */
	public void onEventMainThread(RelationChangeEvent event) {
		if (event.getYyuid() == mYYuid) {
			mRelation = event.getNewRelation();
			setFollowBtn();
		}
	}

	/**
	 * Applies a favor toggle to the visible row whose moment is event.momId, if there is one. op 1
	 * removes a favor: the count drops and the praise label returns; any other op adds a favor.
	 * Example: a count of 1 with op 1 becomes 0, and the label shows "赞" instead of a number. Rows
	 * that are not visible are left as they are.
	 */
	public void onEventMainThread(BoxMomentOuiFavorEvent event) {
		int top = mContentPtr.getRefreshableView().getFirstVisiblePosition();
		int bottom = mContentPtr.getRefreshableView().getLastVisiblePosition();
		// ListView child indexes count from the first visible position, so child i - top is the
		// row at adapter position i.
		for (int i = top; i <= bottom; i++) {
			View view = mContentPtr.getRefreshableView().getChildAt(i - top);
			Object object = view.getTag();
			if (object != null && object instanceof BoxMomentOuiAdapter.BoxMomentBaseHolder) {
				BoxMomentOuiAdapter.BoxMomentBaseHolder baseHolder = (BoxMomentOuiAdapter.BoxMomentBaseHolder) object;
				BoxMoment boxMoment = mMoments.get(baseHolder.position);
				if (event.momId == boxMoment.momId) {
					if (event.op == 1) {
						baseHolder.dePraiseTv.setVisibility(View.GONE);
						baseHolder.praiseTv.setVisibility(View.VISIBLE);
						boxMoment.isFavored = false;
						boxMoment.favorCount--;
						if (boxMoment.favorCount == 0) {
							baseHolder.praiseTv.setText(String.valueOf("赞"));
						} else {
							boxMoment.favorCountStr = CommonUtil.getTenThousandCount(boxMoment.favorCount);
							baseHolder.praiseTv.setText(boxMoment.favorCountStr);
						}
					} else {
						baseHolder.dePraiseTv.setVisibility(View.VISIBLE);
						baseHolder.praiseTv.setVisibility(View.GONE);
						boxMoment.isFavored = true;
						boxMoment.favorCount++;
						boxMoment.favorCountStr = CommonUtil.getTenThousandCount(boxMoment.favorCount);
						baseHolder.dePraiseTv.setText(boxMoment.favorCountStr);
					}
				}
			}

		}
	}

	/**
	 * POST puts the new moment at the top when it belongs to this page's user. For any other op,
	 * the visible rows are searched for the event's moment.
	 */
	public void onEventMainThread(BoxMomentEvent event) {
		switch (event.opType) {
		case POST:
			// The poster is the signed-in user, so the new moment joins only that user's own page.
			if (event.boxMoment != null && event.boxMoment.peronId == mYYuid) {
				mMoments.add(0, event.boxMoment);
				mAdapter.notifyDataSetChanged();
			}
			return;
		default:
			break;
		}
		int top = mContentPtr.getRefreshableView().getFirstVisiblePosition();
		int bottom = mContentPtr.getRefreshableView().getLastVisiblePosition();
		for (int i = top; i <= bottom; i++) {
			View view = mContentPtr.getRefreshableView().getChildAt(i - top);
			Object object = view.getTag();
			if (object != null && object instanceof BoxMomentOuiAdapter.BoxMomentBaseHolder) {
				BoxMomentOuiAdapter.BoxMomentBaseHolder baseHolder = (BoxMomentOuiAdapter.BoxMomentBaseHolder) (object);
				BoxMoment boxMoment = mMoments.get(baseHolder.position);
				// The event's moment must match one of the visible rows. POST is handled before
				// this loop.
				if (event.boxMoment.momId == boxMoment.momId) {
					switch (event.opType) {
					case POST:
						if (event.boxMoment != null) {
							mMoments.add(0, event.boxMoment);
							mAdapter.notifyDataSetChanged();
						}
						break;
					// Delete and report both drop the row at the holder's position, and the search
					// stops at the first match.
					case DELETE:
					case INFORM:
						mMoments.remove(baseHolder.position);
						mAdapter.notifyDataSetChanged();
						return;
					default:
						break;
					}
				}
			}

		}
	}

	/**
	 * op 0 clears the pin only when it names the moment pinned here; op 1 pins a moment already
	 * loaded in mMoments. The list is redrawn in every case.
	 */
	public void onEventMainThread(BoxMomentTopEvent event) {
		BoxLog.d("MomentSomeoneListActivity2", event.mMomentId + " " + event.mOpType);
		if (event.mOpType == 0 && topBoxMoment != null && topBoxMoment.momId == event.mMomentId) {// 置顶的动态是自己,取消置顶
			topBoxMoment = null;
			mAdapter.topMomentId = 0;
			BoxLog.d("MomentSomeoneListActivity2", event.mMomentId + " " + event.mOpType + "取消置顶成功");
		} else if (event.mOpType == 1) {
			BoxMoment found = null;
			Iterator<BoxMoment> iterator = mMoments.iterator();
			while (iterator.hasNext()) {
				BoxMoment element = iterator.next();
				if (element.momId == event.mMomentId) {
					found = element;
					iterator.remove();
				}
			}
			// If the pinned id is not present in mMoments, nothing changes. The matched moment is
			// moved to index 0, and any duplicates of that id are removed.
			if (found != null) {
				topBoxMoment = found;
				mAdapter.topMomentId = topBoxMoment.momId;
				mMoments.add(0, topBoxMoment);
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Gift, hello and follow need a signed-in user (ImClient.getYYuid() > 0) and otherwise open
	 * login; the header and action-bar copies of each button behave the same.
	 */
	@Override
	public void onClick(View v) {
		if (v == sendGiftBtn || v == sendGiftBtn1) {
			MobclickAgent.onEvent(BoxUserMomentPageActivity.this, "moment_send_gift_click");
			if (ImClient.getYYuid() > 0) {
				// Gift opens the same chat as hello, with the extra true argument passed to
				// toChat.
				ActivityNavigationUtil.toChat(BoxUserMomentPageActivity.this, mYYuid, true);

			} else {
				ActivityNavigationUtil.toLogin(BoxUserMomentPageActivity.this);
			}
		} else if (v == sayHelloBtn || v == sayHelloBtn1) {
			if (ImClient.getYYuid() > 0) {
				ActivityNavigationUtil.toChat(BoxUserMomentPageActivity.this, mYYuid);
			} else {
				ActivityNavigationUtil.toLogin(BoxUserMomentPageActivity.this);
			}
		} else if (v == relationTv || v == relationTv1) {
			if (ImClient.getYYuid() > 0) {
				followOp();
			} else {
				ActivityNavigationUtil.toLogin(BoxUserMomentPageActivity.this);
			}
		} else if (v == localVideoBtn) {
			ActivityNavigationUtil.toBoxProctionSelectActivity(this);
		} else if (v == notificationBtn) {
			BoxCommonMessageListActivity.toThis(this, BoxCommonMessageListActivity.MessageType.My_Notif_Msg);
		} else if (v == userIconAv) {
			ActivityNavigationUtil.toBoxProfileActivity(this, mYYuid, mUserProfile);
		} else if (v == mEmptyBtn) {
			// The button's text tells the two empty states apart, because "刷新" is set only by the
			// network-error view.
			if (TextUtils.equals("刷新", mEmptyBtn.getText())) {
				// Starts a refresh through the pull-to-refresh view.
				mContentPtr.setRefreshing();
			} else {
				if (ImClient.getYYuid() > 0) {// 发动态
					BoxMomentTypeSelectNewDialog dialog = new BoxMomentTypeSelectNewDialog(this);
					dialog.show();

				} else {// 登陆
					ActivityNavigationUtil.toLogin(BoxUserMomentPageActivity.this);
				}
			}
		} else if (v == gotoProfileTv) {
			ActivityNavigationUtil.toBoxProfileActivity(this, mYYuid, mUserProfile);
		}
	}

	/**
	 * Picks what a follow tap does from mRelation. If already following, it asks to unfollow. Bit
	 * 0x20 shows a notice dialog with only an OK button and sends nothing. Bit 0x10 asks for
	 * confirmation before addFollow. Otherwise it follows at once. Because the 0x20 test comes
	 * first, a relation with both bits set only shows the notice.
	 */
	private void followOp() {
		boolean follow = UserModel.isFollow(mRelation);
		if (follow) {
			new BoxAlertDialog(this).setTitle("确定取消关注").setOnClickListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Button index 0 is taken as the confirm choice of BoxAlertDialog.
					if (which == 0) {
						cancelFollow();
					}
				}
			}).show();
		} else if ((mRelation & 0x20) == 0x20) {
			new BoxAlertDialog(this).setTitle("提示").setMessage("对方设置了限制，暂时无法关注").setOnlyOkBtn(true).show();
		} else if ((mRelation & 0x10) == 0x10) {
			new BoxAlertDialog(this).setTitle("提示").setMessage("已经拉黑了TA，是否要解除拉黑并且关注")
					.setOnClickListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								addFollow();
							}
						}
					}).show();
		} else {
			addFollow();
		}
	}

	private void cancelFollow() {
		// Only failure is reported here; the buttons change when mRelation is updated, for example
		// by a RelationChangeEvent.
		UserClient.cancelFollow(mYYuid, new ImClient.ImCallback2<Boolean, ModFollowRsp>() {
			@Override
			public void onCallback(final Boolean success, ModFollowRsp data) {
				if (!success) {
					BoxToast.error("取消关注失败");
				}
			}
		});
	}

	private void addFollow() {
		// Sends the push flag and the source value with the follow. On success, VIP targets get a
		// dialog and others a toast; on failure, the server's hint is shown when it has one, or a
		// default message otherwise.
		addFollowFuture = UserClient.addFollow(mYYuid, mPushFlag.getValue(),
				mRecomSource, new ImClient.ImCallback2<Boolean, ModFollowRsp>() {
					@Override
					public void onCallback(final Boolean success, ModFollowRsp data) {
						if (success) {
							if (mVipUser) {
								BoxAlertDialog dialog = new BoxAlertDialog(BoxUserMomentPageActivity.this);
								dialog.setTitle("关注成功");
								dialog.setMessage("可在动态内看到TA的动态更新并且接收TA的消息推送。如需取消，请在TA的资料信息中进行设置");
								dialog.setOnlyOkBtn(true).show();
							} else {
								BoxToast.success("关注成功!在动态内可\n看到TA的动态更新");
							}
						} else {
							BoxToast.error(data != null && !TextUtils.isEmpty(data.sFailHint) ? data.sFailHint : "关注失败");
						}
					}
				});
	}

	/**
	 * Maps how far the info block has moved up into an alpha for the action bar. Example at 0.51
	 * per px: a 200 px move gives 102, which is used as is, while values of 15 or less snap to 0
	 * and 240 or more snap to 255. On another user's page, full opacity hides the title, profile
	 * link and header buttons and shows the action-bar buttons; any lower value shows the title,
	 * profile link and header buttons.
	 */
	private void setAlpha() {
		int[] loca = new int[2];
		infoWrapperLl.getLocationInWindow(loca);
		int currTop = loca[1];
		int alpha = (int) (mHightToAlpha * (mBeginingTop - currTop));
		if (alpha <= 15) {
			alpha = 0;
			if (ImClient.getYYuid() != mYYuid) {
				titleAc.getTitleView().setVisibility(View.VISIBLE);
				gotoProfileTv.setVisibility(View.VISIBLE);
				othersBtnsLl1.setVisibility(View.GONE);
				othersBtnsLl.setVisibility(View.VISIBLE);
			}
		} else if (alpha >= 240) {
			alpha = 255;
			if (ImClient.getYYuid() != mYYuid) {
				titleAc.getTitleView().setVisibility(View.GONE);
				gotoProfileTv.setVisibility(View.GONE);
				othersBtnsLl1.setVisibility(View.VISIBLE);
				othersBtnsLl.setVisibility(View.GONE);
			}
		} else {
			if (ImClient.getYYuid() != mYYuid) {
				titleAc.getTitleView().setVisibility(View.VISIBLE);
				gotoProfileTv.setVisibility(View.VISIBLE);
				othersBtnsLl1.setVisibility(View.GONE);
				othersBtnsLl.setVisibility(View.VISIBLE);
			}
		}
		// The bar keeps one color, and only its alpha changes.
		titleAc.setBackgroundColor(Color.argb(alpha, 255, 178, 13));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Runs only after getAlpha has measured the fade range.
		if (firstVisibleItem == 1 && mHightToAlpha != Integer.MIN_VALUE) {// 快速滑动有可能遇不到0
			setAlpha();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The adapter receives every scroll-state change; when scrolling stops, the alpha is set
		// once more from the final position.
		mAdapter.onScrollStateChanged(view, scrollState);
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			setAlpha();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// -1 asks for the first page and makes handleMomentList clear the list.
		mBeginId = -1;
		getData(CachePolicy.CACHE_NET, mBeginId);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// -2 is read as the end of the list and comes from the lNextEndId stored by
		// handleMomentList. The refresh is ended 50 ms later, after this callback returns, and a
		// no-more-pages toast is shown.
		if (mBeginId == -2) {
			mContentPtr.postDelayed(new Runnable() {
				@Override
				public void run() {
					mContentPtr.onRefreshComplete();
				}
			}, 50);
			BoxToast.text(R.string.box_base_no_more_page_hint);
		} else {
			// Later pages are requested with ONLY_NET from the stored cursor.
			getData(CachePolicy.ONLY_NET, mBeginId);
		}
	}

	/**
	 * Sends profile, relation, the moment page (20 items from beginId) and charm as one batch, and
	 * ignores calls made while a batch is loading. The callback checks where its data came from:
	 * only a network run clears loading and reports errors. On a network error with no moments
	 * loaded, the error view is shown and the rest of the callback is skipped.
	 */
	private void getData(CachePolicy cachePolicy, final long beginId) {
		if (!loading) {
			loading = true;
			if (mMoments.size() == 0) {
				showEmptyView(EMPTY_TYPE_LOADING);
			}
			final ProGetUserInfo proGetUserInfo;
			final ProGetRelation proGetRelation;
			// Profile and relation are requested only until one profile has been applied; the null
			// wrappers are passed along as they are.
			if (!mInitUserInfo) {
				proGetUserInfo = new ProGetUserInfo(mYYuid);
				proGetRelation = new ProGetRelation(mYYuid);
			} else {
				proGetUserInfo = null;
				proGetRelation = null;
			}
			final ProGetMomentList proGetMomentList = new ProGetMomentList(beginId, 20, mYYuid);
			final ProGetCharm proGetCharm = new ProGetCharm(mYYuid);
			RequestManager.postUniPacket(new ProtocolWrapperCallback() {
				@Override
				public void onResponse(ResponseCode code, DataFrom dataFrom,
						Set<ProtocolWrapper<?>> protocolWrappers) {
					if (dataFrom == DataFrom.NET) {
						loading = false;
						if (code == ResponseCode.NETWORK_ERROR) {
							if (mMoments.size() == 0) {
								showEmptyView(EMPTY_TYPE_NO_NET);
								return;
							}
							BoxToast.error(R.string.box_net_error);
						}
					}
					// The two are either both null or both set, matching the choice made above.
					if (proGetUserInfo != null && proGetRelation != null) {
						setUserInfoUI(proGetUserInfo.getHandleResult(dataFrom),
								proGetRelation.getHandleResult(dataFrom));
					}
					if (proGetMomentList != null) {
						MomentMainListRsp momentMainListRsp = proGetMomentList
								.getHandleResult(dataFrom);
						if (momentMainListRsp == null || momentMainListRsp.momentListRsp == null) {
							handleMomentList(dataFrom, beginId, -1, null, null);
						} else {
							// A pinned moment in the response replaces the current one; a network
							// answer without one clears it, while a cached answer without one
							// leaves it in place.
							if (momentMainListRsp.momentListRsp.tTopMom != null
									&& momentMainListRsp.momentListRsp.tTopMom.lMomId > 0) {
								BoxLog.d("MomentSomeoneListActivity2", "被置顶动态"
										+ momentMainListRsp.momentListRsp.tTopMom.lMomId);
								topBoxMoment = MomentModel.momentInf2BoxMoment(
										momentMainListRsp.momentListRsp.tTopMom, null);
								mAdapter.topMomentId = topBoxMoment.momId;
							}
							if (dataFrom == DataFrom.NET) {
								// 如果为网络请求且无置顶，取消展示置顶内容
								if (momentMainListRsp.momentListRsp.tTopMom == null
										|| momentMainListRsp.momentListRsp.tTopMom.lMomId <= 0) {
									topBoxMoment = null;
									mAdapter.topMomentId = 0;
								}
							}
							handleMomentList(dataFrom, beginId, momentMainListRsp.momentListRsp.lNextEndId,
									momentMainListRsp.momentListRsp.vMoments, topBoxMoment);
						}
					}
					// A missing charm value is shown as 0.
					Integer getCharm = proGetCharm.getHandleResult(dataFrom);
					if (getCharm != null) {
						charmTv.setText("本月魅力 " + getCharm);
					} else {
						charmTv.setText("本月魅力 0");
					}
				}
			}, cachePolicy, proGetUserInfo, proGetMomentList, proGetRelation, proGetCharm);
		}
	}

	/**
	 * 处理动态列表
	 * 
	 * @param dataFrom
	 * @param beginId
	 * @param nextBeginId
	 * @param moments
	 * @param topedMoment
	 */
	private void handleMomentList(DataFrom dataFrom, final long beginId, long nextBeginId,
			ArrayList<MomentInf> moments, BoxMoment topedMoment) {
		// A null list (no response or no moment list) leaves both mMoments and mBeginId unchanged.
		if (moments != null) {
			// On the first page, the list is rebuilt from scratch with the pinned moment at index
			// 0; later pages ignore topedMoment.
			if (beginId == -1) {// 下拉刷新的话需要清空
				mMoments.clear();
				if (topedMoment != null) {
					mMoments.add(0, topedMoment);
				}
			}
			mBeginId = nextBeginId;
			ArrayList<BoxMoment> moments2 = MomentModel.momentInf2boxMomentList(moments, null);
			// New moments are merged into the shared list through the moment model rather than
			// appended directly.
			AppModel.getInstance().getMomentModel().mergeRepeatableMoment(mMoments, moments2);
		}

		// With nothing to show, a network result means the user has no moments, while a cached
		// result keeps the loading view because the network answer is still due.
		if (mMoments.size() == 0) {
			if (dataFrom == DataFrom.NET) {
				showEmptyView(EMPTY_TYPE_NO_DATD);
			} else {
				showEmptyView(EMPTY_TYPE_LOADING);
			}
		} else {
			showEmptyView(EMPTY_TYPE_NULL);
		}

		mAdapter.notifyDataSetChanged();
		// Called on every path so the pull indicator is always released.
		mContentPtr.onRefreshComplete();
	}

	/**
	 * 设置头部布局
	 * 
	 * @param userProfile
	 * @param relationRsp
	 */
	private void setUserInfoUI(UserProfile userProfile, RelationRsp relationRsp) {
		// Nothing changes unless the profile carries a UserBase, and only then is mInitUserInfo
		// set.
		if (userProfile != null && userProfile.tUserBase != null) {
			mUserProfile = userProfile;
			mInitUserInfo = true;
			UserBase userBase = userProfile.tUserBase;
			// A remark name set by the viewer takes priority over the user's nickname.
			if (TextUtils.isEmpty(userBase.sNameRemark)) {
				mUsername = userBase.sNickName;
			} else {// 备注名
				mUsername = userBase.sNameRemark;
			}
			mAvatar = userBase.sIconUrl;
			int size = 0;
			if (userBase.vPictureList != null) {
				size = userBase.vPictureList.size();
			}
			// 设置动态背景图
			if (size > 0) {
				// The last album picture is loaded into a throwaway ImageView, blurred with radius
				// 10 and shown as the header background.
				DWImageloader.getInstance().displayImage(userBase.vPictureList.get(size - 1), new ImageView(this),
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								if (loadedImage != null) {
									Bitmap bmp = Blur.fastblur(BoxUserMomentPageActivity.this
											.getApplicationContext(), loadedImage, 10, false);
									backgroundV.setImageBitmap(bmp);
									loadedImage.recycle();
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}
						});
				album.init(userBase.vPictureList);
				album.setVisibility(View.VISIBLE);
			} else {
				album.setVisibility(View.GONE);
			}
			// Measured here because the header content filled in above changes the info block's
			// position.
			getAlpha();
			titleAc.setTitle(TextUtils.isEmpty(mUsername) ? "" : mUsername);
			if (userBase.iAuthType == 0) {
				authTv.setVisibility(View.GONE);
			} else {
				authTv.setText("认证信息:" + userBase.sAuthInfo);
				authTv.setVisibility(View.VISIBLE);
			}
			sexAgeTv.setText(userBase.sAge);
			// Gender 0 uses the male icon, background and blue text; every other value uses the
			// female set.
			if (userBase.eGender == 0) {
				sexAgeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_flag_man_icon, 0, 0, 0);
				sexAgeTv.setBackgroundResource(R.drawable.user_flag_man_bg);
				sexAgeTv.setTextColor(0xff78c8ff);
			} else {
				sexAgeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_flag_female_icon, 0, 0, 0);
				sexAgeTv.setBackgroundResource(R.drawable.user_flag_female_bg);
				sexAgeTv.setTextColor(0xffff81a2);
			}
			fansNumTv.setText("粉丝 :" + userBase.iFansNum);
			heziNumTv.setText("饭盒号:" + userBase.sHeziID);
			if (TextUtils.isEmpty(userBase.sRemark)) {
				signTv.setText("不签名，就是这么任性");
			} else {
				signTv.setText(userBase.sRemark);
			}
			userIconAv.setIcon(mAvatar, userBase.iAuthType, userBase.sAuthIconUrl, userBase.iLevel,
					userBase.sFrameIconUrl);
			// A VIP target (iVipType 1) makes follows allow message push and gets a dialog instead
			// of a toast on success.
			mVipUser = userBase.iVipType == 1 ? true : false;
			if (mVipUser) {
				mPushFlag = FollowModel.MsgPushFlag.ALLOW;
			}
			// A missing relation answer keeps the previous mRelation.
			if (relationRsp != null) {
				mRelation = relationRsp.iRelation;
			}
			setFollowBtn();
		}
	}

	/**
	 * Draws both sets of follow buttons from mRelation in one of four states: mutual, following,
	 * followed by them, or none. Only the "none" state shows a follow icon.
	 */
	private void setFollowBtn() {
		boolean fans = UserModel.isFans(mRelation);
		boolean follow = UserModel.isFollow(mRelation);
		if (follow && fans) {
			relationTv.setBackgroundResource(R.drawable.box_personal_followed_btn_bg_selector);
			relationTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			relationTv.setText("相互关注");
			relationTv1.setBackgroundResource(R.drawable.box_actionbar_btn_bg_selector);
			relationTv1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			relationTv1.setText("相互关注");
		} else if (follow) {// 已关注
			relationTv.setBackgroundResource(R.drawable.box_personal_followed_btn_bg_selector);
			relationTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			relationTv.setText("已关注");
			relationTv1.setBackgroundResource(R.drawable.box_actionbar_btn_bg_selector);
			relationTv1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			relationTv1.setText("已关注");
		} else if (fans) {// 他关注了我
			relationTv.setBackgroundResource(R.drawable.box_btn_bg_selector);
			relationTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			relationTv.setText("关注了我");
			relationTv1.setBackgroundResource(R.drawable.box_actionbar_btn_bg_selector);
			relationTv1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			relationTv1.setText("关注了我");
		} else {// 未关注
			relationTv.setBackgroundResource(R.drawable.box_btn_bg_selector);
			relationTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.box_icon_will_follow, 0, 0, 0);
			relationTv.setText("关注");
			relationTv1.setBackgroundResource(R.drawable.box_actionbar_btn_bg_selector);
			relationTv1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.box_icon_will_follow_1, 0, 0, 0);
			relationTv1.setText("关注");
		}
	}

	/**
	 * Handles AudioManager message 2, which carries a session id and a file path, by stopping the
	 * audio view of the visible audio row that is playing that path.
	 */
	CallbackHandler callbackHandler = new CallbackHandler() {

		@EventNotifyCenter.MessageHandler(message = 2)
		public void onPlayStop(int sessionId, String path) {
			int count = mContentPtr.getRefreshableView().getChildCount();

			for (int i = 0; i < count; i++) {
				View item = mContentPtr.getRefreshableView().getChildAt(i);
				if (item.getId() == R.id.box_moment_oui_audio_item) {
					BoxMomentOuiAdapter.BoxMomentAudioContentHolder holder = (BoxMomentOuiAdapter.BoxMomentAudioContentHolder) item.getTag();
					Object tag = holder.audioContentV.getTag();

					if (tag instanceof BoxMomentOuiAdapter.PlayAudioRlTag) {
						BoxMomentOuiAdapter.PlayAudioRlTag playTag = (BoxMomentOuiAdapter.PlayAudioRlTag) tag;
						// An empty path matches no row, and the loop stops after the first row
						// that matches.
						if (!TextUtils.isEmpty(path) && path.equals(playTag.filePath)) {
							playTag.audioContentV.stop();
							break;
						}
					}
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result with RESULT_OK, whatever the request, closes this page as well.
		if (resultCode == CommonUtil.RESULT_OK) {
			finish();
		}
	}
}
