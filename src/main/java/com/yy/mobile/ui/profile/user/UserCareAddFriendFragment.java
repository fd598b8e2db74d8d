/*
 * Shows a follow button, an add-friend button and a send-message button for one target user, whose
 * id comes from the arguments bundle, and keeps them in step with asynchronous core callbacks.
 * onCreateView wires the buttons, asks the profile core for the user's profile, and shows or hides
 * the add-friend button from the IM friend core's cached friendship. When the profile arrives,
 * onRequestProfile picks a subscription query by user type, and the subscribe and batch-query
 * callbacks then swap the follow button's label, icon and click listener between follow and
 * unfollow. Each callback first checks shouldHandleData, which onResume sets and onPause clears,
 * then ignores events about any other uid.
 */
package com.yy.mobile.ui.profile.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.im.IImFriendClient;
import com.garvato.core.im.IImFriendCore;
import com.garvato.core.im.ImFriendInfo;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.subscribe.IAttentionFriendClient;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserCareAddFriendFragment extends BaseFragment {
	// ========================关注===========/
	public final static String EXTRA_UID = "extra_uid";
	View mRoot;
	/**
	 * Target user id; each callback compares its uid against this value before touching the views.
	 */
	private long mUid;
	/**
	 * True when the target is the logged-in user; computed in onCreateView.
	 */
	private boolean mIsMyself;

	private View addFriendDivider;
	private View addFriendBtn;
	private RecycleImageView addFriImg;
	private TextView addFriTv;
	private View subsFriBtn;
	private RecycleImageView subsFriImg;
	private TextView subsFriTv;
	private View sendMsgBtn;
	private RecycleImageView sendMsgImg;
	private TextView sendMsgTv;
	/**
	 * Set from the profile's userType (1 gives true) and decides which subscription query
	 * onRequestProfile sends.
	 */
	private boolean isAnchor = false;
	/**
	 * One-element list holding mUid, passed to the batch subscription query.
	 */
	List<Long> uids = new ArrayList<Long>();
	/**
	 * Gate for every core callback: false between onPause and the next onResume, so events that
	 * arrive while the fragment is paused change nothing.
	 */
	private boolean shouldHandleData = true;
	/**
	 * Kept so showToast can reuse one Toast and replace its text instead of stacking new toasts.
	 */
	private Toast mToast = null;

	private View mDoneBtn;
	private View mDeleteBtn;

	/**
	 * Factory that stores the uid in the arguments bundle; Android keeps fragment arguments across
	 * recreation, so onCreate can always read it back from there.
	 */
	public static UserCareAddFriendFragment instance(long uid) {
		UserCareAddFriendFragment f = new UserCareAddFriendFragment();
		Bundle b = new Bundle();
		b.putLong(EXTRA_UID, uid);
		f.setArguments(b);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bundle.getLong returns 0 when the key is absent.
		mUid = getArguments().getLong(EXTRA_UID);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.fragment_user_care_addfriend, container, false);
		mIsMyself = mUid == CoreManager.getAuthCore().getUserId();
		MLog.info("hsj", "hsj, isMySelf = " + mIsMyself + ", uid = " + mUid + ", login uid = " + CoreManager.getAuthCore().getUserId());
		
		// 添加好友 取消关注
		addFriendDivider = mRoot.findViewById(R.id.add_friend_divider);
		subsFriBtn = mRoot.findViewById(R.id.add_care_friend);
		subsFriImg = (RecycleImageView) mRoot.findViewById(R.id.add_care_img);
		subsFriImg.setVisibility(View.VISIBLE);
		subsFriTv = (TextView) mRoot.findViewById(R.id.add_care_tv);
		// Until a subscription callback installs a follow or unfollow listener, a tap only offers
		// the login dialog, and only when the network check passes and no user is logged in.
		subsFriBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkNetToast()) {
					if (!isLogined()) {
						showLoginDialog();
						return;
					}
				}
			}
		});

		// Rebuilt here, so the list holds exactly one id even when the view is created again.
		uids = new ArrayList<Long>();
		uids.add(mUid);
		// Its result arrives in onRequestProfile, which starts the follow-state query.
		CoreFactory.getCore(IProfileCore.class).requestProfile(mUid);

		// Read once from the friend core to set initial visibility; later changes come through
		// onAddFriendNotify and onDeleteFriendNotify.
		boolean isMyFriend = CoreManager.getCore(IImFriendCore.class).isMyFriend(mUid);
		addFriendBtn = mRoot.findViewById(R.id.add_user_friend);
		addFriImg = (RecycleImageView) mRoot.findViewById(R.id.add_friend_img);
		addFriTv = (TextView) mRoot.findViewById(R.id.add_friend_tv);
		addFriendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkNetToast()) {
					// When logged in, this listener only sends a statistic event; when logged out
					// it opens the login screen.
					if (isLogined()) {
						CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
								CoreFactory.getCore(IAuthCore.class).getUserId(),"0801","03"); // 点击添加好友
					} else {
						NavigationUtils.toLogin(getContext(), true, false);
					}
				}
			}
		});

		sendMsgBtn = mRoot.findViewById(R.id.send_msg);
		sendMsgImg = (RecycleImageView) mRoot.findViewById(R.id.send_msg_img);
		sendMsgTv = (TextView) mRoot.findViewById(R.id.send_msg_tv);
		sendMsgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkNetToast()) {
					if (isLogined()) {
						// The statistic is sent only when the target is already a friend.
						if (CoreManager.getCore(IImFriendCore.class).isMyFriend(mUid)) // 是好友
						{
							CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
									CoreFactory.getCore(IAuthCore.class).getUserId(),"1701","0007"); //1701 	IM点击发消息按钮
						}
					} else {
						NavigationUtils.toLogin(getContext(), true, false);
					}
				}
			}
		});
		
		updateAddFriendView(isMyFriend);
		// Friend detail is fetched only for non-friends.
		if (!isMyFriend) {
			queryFrindInfo(mUid);
		}

		return mRoot;
	}

	@CoreEvent(coreClientClass = IProfileClient.class)
	public void onRequestProfile(EntUserInfo entInfo) {
		if (!shouldHandleData) {
			return;
		}
		if (null != entInfo) {
			// userType 1 marks an anchor, whose state is asked with querySubscribe; any other type
			// goes through the batch query keyed by the logged-in user, answered in
			// onQueryBookAnchorBatchResult.
			isAnchor = entInfo.userType == 1 ? true : false;
			if (isAnchor) {
				CoreFactory.getCore(ISubscribeCore.class).querySubscribe(mUid);
			} else {
				CoreManager.getCore(ISubscribeCore.class).queryBookAnchorBatchReq(CoreManager.getAuthCore().getUserId(),
						uids);
			}
		}
	}

	/**
	 * 关注的回调 关注成功 关注主播失败
	 * 
	 * @param anchorUid
	 * @param success
	 * @param errorMsg
	 */
	@CoreEvent(coreClientClass = ISubscribeClient.class)
	public void onSubscribeResult(long anchorUid, boolean success, String errorMsg) {
		MLog.info("hsj", "onSubscribeResult anchorUid=" + anchorUid + ",success=" + success);
		if (!shouldHandleData) {
			return;
		}
		// Subscription results for other anchors are dropped.
		if (anchorUid != mUid) {
			return;
		}
		/**
		 * 已经关注主播或者自己关注成功
		 */
		if (success) {
			toast("关注成功！");
			ImageManager.instance().loadImageResource(R.drawable.icon_audience_fragment_menu_subscribed, subsFriImg,
					ImageConfig.fullImageConfig());
			subsFriImg.setVisibility(View.GONE);
			subsFriTv.setText("取消关注");
			subsFriBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showUnSubscribeConfirmDialog();
				}
			});
		} else {
			// Prefers the server's error text and falls back to a fixed message when it is null or
			// empty.
			if (!StringUtils.isEmpty(errorMsg)) {
				toast(errorMsg);
			} else {
				toast("关注失败！");
			}
		}
	}

	/**
	 * 取消订阅回调
	 * 
	 * @param anchorUid
	 * @param success
	 */
	@CoreEvent(coreClientClass = ISubscribeClient.class)
	public void onUnSubscribeResult(long anchorUid, boolean success) {
		if (!shouldHandleData) {
			return;
		}
		if (mUid != anchorUid) {
			return;
		}
		if (success) {
			toast("取消关注成功！");
			ImageManager.instance().loadImageResource(R.drawable.icon_audience_fragment_menu__subscribe, subsFriImg,
					ImageConfig.fullImageConfig());
			subsFriImg.setVisibility(View.VISIBLE);
			subsFriTv.setText("加关注");
			// Restores the same follow listener that onQueryBookAnchorBatchResult installs; the
			// first statistic fires before the network and login checks, so it counts taps even
			// offline or logged out.
			subsFriBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
							CoreFactory.getCore(IAuthCore.class).getUserId(),"0801","02"); //点击关注
					if (checkNetToast()) {
						if (!isLogined()) {
							showLoginDialog();
							return;
						} else {
							MLog.verbose("hsj","UserCareAddFriendFragment subscribeReq");
							CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(),"1701","0008"); //1701 	IM点击关注按钮
							CoreFactory.getCore(ISubscribeCore.class).subscribe(mUid);
						}
					}
				}
			});
		} else {
			toast("取消关注失败！");
		}
	}
	
	@CoreEvent(coreClientClass = IAttentionFriendClient.class)
	public void onQueryBookAnchorBatchResult(long uid, Map<Long, Boolean> friendList) {
		if (!shouldHandleData) {
			return;
		}
		// Results are applied only when they were requested for the current logged-in user.
		if (uid != CoreManager.getAuthCore().getUserId()) {
			return;
		}
		// Null map, empty map or missing key all leave this false; for example a map of {mUid:
		// true} shows the unfollow state.
		boolean isSubscribed = false;
		if (friendList != null && friendList.size() > 0) {
			if (friendList.containsKey(mUid)) {
				MLog.info("hsj", "onQueryBookAnchorBatchResult uid:" + uid + " friendList:" + friendList.toString());
				isSubscribed = friendList.get(mUid);
			}
		}

		if (isSubscribed) {
			ImageManager.instance().loadImageResource(R.drawable.icon_audience_fragment_menu_subscribed, subsFriImg,
					ImageConfig.fullImageConfig());
			subsFriImg.setVisibility(View.GONE);
			subsFriTv.setText("取消关注");
			subsFriBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showUnAttentionFriendDialog();
				}
			});
		} else {
			// Only the listener is replaced here; label and icon keep whatever the layout or an
			// earlier callback set.
			subsFriBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
							CoreFactory.getCore(IAuthCore.class).getUserId(),"0801","02"); //点击关注
					if (checkNetToast()) {
						if (!isLogined()) {
							showLoginDialog();
							return;
						} else {
							MLog.verbose("hsj","UserCareAddFriendFragment attentionFriendReq");
							CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(),"1701","0008"); //1701 	IM点击关注按钮
							CoreFactory.getCore(ISubscribeCore.class).subscribe(mUid);
						}
					}
				}
			});
		}
	}
	
//========================添加好友===========/
	
	private void queryFrindInfo(long yyuid) {
		// A cached entry only logs; otherwise a detail request is sent to the friend core.
		final ImFriendInfo mCacheInfo = CoreFactory.getCore(IImFriendCore.class).getFriendInfo(yyuid);
		if (mCacheInfo != null) {
			MLog.debug("xxf", "onRequestImDetailUserInfo from cache");
		} else {
			CoreFactory.getCore(IImFriendCore.class).requestDetailUserInfo(yyuid);
		}
	}
	
	/**
	 * Divider and button are shown or hidden together.
	 */
	private void updateAddFriendView(boolean isFriend) {
		if (isFriend) {
			addFriendDivider.setVisibility(View.GONE);
			addFriendBtn.setVisibility(View.GONE);
		} else {
			addFriendDivider.setVisibility(View.VISIBLE);
			addFriendBtn.setVisibility(View.VISIBLE);
		}
	}
	
	@CoreEvent(coreClientClass = IImFriendClient.class)
	public void onAddFriendNotify(long fuid, int opRet, ImFriendInfo myfi) {
		if (!shouldHandleData) {
			return;
		}
		if (fuid != mUid) {
			return;
		}
		// Friendship is read again from the friend core rather than derived from opRet.
		boolean isFriend = CoreManager.getCore(IImFriendCore.class).isMyFriend(mUid);
		updateAddFriendView(isFriend);
	}
	
	/**
	 * 处理删除好友的回调
	 * @param uid:被删除的好友uid
	 * */
	@CoreEvent(coreClientClass = IImFriendClient.class)
	public void onDeleteFriendNotify(long uid, CoreError err) {
		if(!shouldHandleData) {
			return;
		}

		if(uid != mUid) {
			return;
		}
		// A null error means the delete succeeded; on failure no view changes and no toast is
		// shown.
		if(err == null) {
			// success
			updateAddFriendView(false);
			toast("删除好友成功！");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reopens the gate and requests the profile again, so the follow state is recomputed for
		// events missed while paused.
		shouldHandleData = true;
		CoreFactory.getCore(IProfileCore.class).requestProfile(mUid);
	}

	@Override
	public void onPause() {
		super.onPause();
		shouldHandleData = false;
	}

	@CoreEvent(coreClientClass = IAuthClient.class)
	@Override
	public void onLoginSucceed(long userId) {
		// After a login the target's friend info is queried again for the new session.
		queryFrindInfo(mUid);
	}
	
	/**
	 * Reuses the single Toast; the first call creates it with the current Activity.
	 */
	private void showToast(String text) {
		if (null == mToast) {
			mToast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
		}
		mToast.show();
	}
	
	/**
	 * On confirm, asks the subscribe core to unsubscribe mUid; cancel does nothing.
	 */
	private void showUnSubscribeConfirmDialog() {
		DialogLinkManager mDialogLinkManager = new DialogLinkManager(getContext());
		mDialogLinkManager.showOkCancelDialog(
				"确定不再关注吗？",
				"不再关注", 
				"取消", 
				true, true, new DialogLinkManager.OkCancelDialogListener() {
					@Override
					public void onOk() {
						ICoreManager.getCore(ISubscribeCore.class).unSubscribe(mUid);
					}
					@Override
					public void onCancel() {
					}
				});
	}
	
	/**
	 * Same prompt and action as showUnSubscribeConfirmDialog; reached from the batch-query path.
	 */
	private void showUnAttentionFriendDialog() {
		DialogLinkManager mDialogLinkManager = new DialogLinkManager(getContext());
		mDialogLinkManager.showOkCancelDialog(
				"确定不再关注吗？",
				"不再关注", 
				"取消", 
				true, true, new DialogLinkManager.OkCancelDialogListener() {
					@Override
					public void onOk() {
						ICoreManager.getCore(ISubscribeCore.class).unSubscribe(mUid);
					}
					@Override
					public void onCancel() {
					}
				});
	}
	
	
	
}
