/*
 * Shows one user's profile page, which is either the signed-in user's own page or someone else's.
 * Sections, click targets and switches are turned on or off depending on whether the viewed yyuid
 * matches the logged-in one. onCreateView binds the views, reads a serialized profile or a bare
 * yyuid from the arguments, and posts one batched request. The callback of that request fills the
 * header, bars, charm, visitors, block state, contributors, relation and bind sections, then
 * starts an RxJava chain that loads the bound game player. The fields currUserProfile, currYyuid,
 * isSelf, relationShip and bindInfo are shared state. Clicks, switch toggles, menu items and the
 * onEventMainThread handlers read these fields and patch them in place.
 */
package com.duowan.fanhe;

import MDW.BarInfo;
import MDW.BarListRsp;
import MDW.BindInfo;
import MDW.BlockStateInfo;
import MDW.ChangeBlockStateRsp;
import MDW.ChangeStateInfo;
import MDW.EFollowType;
import MDW.EGetTopNConType;
import MDW.GetBlockStateRsp;
import MDW.GetHasAwardsRsp;
import MDW.GetTopNConRsp;
import MDW.GetUserBindInfoRsp;
import MDW.ModFollowRsp;
import MDW.PlayerInfo;
import MDW.RelationRsp;
import MDW.UserBase;
import MDW.UserProfile;
import MDW.VisitNumRsp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.boxbase.widget.MenuItem;
import com.duowan.fanhe.apiservice.DwApiService1_;
import com.duowan.fanhe.apiservice.HttpResponse;
import com.duowan.fanhe.apiservice.ResponseSubscriber;
import com.duowan.fanhe.base.BaseFragment;
import com.duowan.fanhe.bean.ApiService_;
import com.duowan.fanhe.discover.provider.GamePlayer;
import com.duowan.fanhe.model.RoleNameResponse;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.imbox.model.LoginModel;
import com.duowan.imbox.utils.AppType;
import com.duowan.imbox.utils.ImPreferences;
import com.duowan.lolbox.R;
import com.duowan.lolbox.auth.BoxAuthActivity;
import com.duowan.lolbox.bar.BoxBarsClassifiedActivity;
import com.duowan.lolbox.bind.BoxProfileBindActivity;
import com.duowan.lolbox.event.BoxBindPhoneEvent;
import com.duowan.lolbox.event.BoxBindQqEvent;
import com.duowan.lolbox.event.BoxUpdateAccountEvent;
import com.duowan.lolbox.event.RelationShipEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.Method;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProChangeBlockState;
import com.duowan.lolbox.protocolwrapper.ProGetBarListByType;
import com.duowan.lolbox.protocolwrapper.ProGetBlockState;
import com.duowan.lolbox.protocolwrapper.ProGetCharm;
import com.duowan.lolbox.protocolwrapper.ProGetHasAwards;
import com.duowan.lolbox.protocolwrapper.ProGetRelation;
import com.duowan.lolbox.protocolwrapper.ProGetTopNContributor;
import com.duowan.lolbox.protocolwrapper.ProGetUserBindInfo;
import com.duowan.lolbox.protocolwrapper.ProGetUserInfo;
import com.duowan.lolbox.protocolwrapper.ProGetVisitNum;
import com.duowan.lolbox.user.BoxPersonalVisitorActivity;
import com.duowan.lolbox.user.BoxProfileEditPlayerActivity;
import com.duowan.lolbox.user.BoxProfileEditNameActivity;
import com.duowan.lolbox.user.BoxUpdateAccountActivity;
import com.duowan.lolbox.user.BoxUserActiveActivity;
import com.duowan.lolbox.user.BoxUserLevelActivity;
import com.duowan.lolbox.user.provider.BindedPlayerResponse;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.LevelStartView;
import com.duowan.lolbox.view.ProfileAvatarWallView;
import com.duowan.lolbox.view.SwitchView;
import com.duowan.lolbox.ybstore.giftsys.GiftContributorActivity;
import com.duowan.lolbox.ybstore.giftsys.GiftSendedReceivedActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

/**
 * 自己的和别人的资料页都用这一个界面
 */
public class NewBoxProfileFragment extends BaseFragment implements
		View.OnClickListener, SwitchView.onSwitchListenser,
		Method.Func2<ProfileAvatarWallView, Integer, Void>,
		BoxActionBar.OnMenuItemClickListener, BoxActionBar.MenuFactory {

	/**
	 * Argument key for a serialized UserProfile. When it is present, initData renders it at once,
	 * before the network data arrives.
	 */
	public static final String EXTRA_KEY_USER_PROFILE = "userProfile";
	/**
	 * Fallback argument key that carries only the yyuid as a long. It is read only when no profile
	 * was passed.
	 */
	public static final String EXTRA_KEY_YYUID = "yyuid";
	private TextView nickNameTv, heziIdTv;
	private TextView expertInfoTv, gameRegionHeroTv;
	private TextView nickNameTitle;
	private SwitchView pushMsgSwitch, onlineNotifySwitch;
	private View levelLayout;

	private LevelStartView levelIcon;
	private View playerInfoLayout, btnAlterHeziid, switchLayout,
			onlineLayout;
	private TextView zdlTv;
	private TextView levelInfoTv;
	private View nameRemarkLayout;
	private LinearLayout barNameLayout;
	private TextView authTv;
	private View authEntry, authLayout;
	private ImageView vipIconIv;
	/**
	 * Holds at most five contributor profiles, in the order the contributor wall shows them, so
	 * invoke can map a tapped position back to a profile.
	 */
	private ArrayList<UserProfile> contributorProfileList;
	/**
	 * Replaced by each bar list response. invoke indexes it with the tapped avatar position, and
	 * the wall shows only its first four entries.
	 */
	private ArrayList<BarInfo> barInfoList;
	private ProfileAvatarWallView barAvatarWallView,
			contributorAvatarWallView;
	private TextView contributorCount;

	private TextView giftTv;
	private View btnMoreBar, btnMoreContributor;
	private TextView charmTv;
	private View charmLayout, pushLayout;

	private LinearLayout notVisitLl;
	private View visitorLayout, arrowRemark;
	private TextView visitorNumTv;
	private SwitchView notVisitSwitch;
	private ImageView vipIv, qqBoundIv, phoneBoundIv;
	private TextView nameRemarkNickNameTv, unboundTv, bindArrowTv;

	private LinearLayout bindLayout;
	/**
	 * Last non-null bind info received. A bindLayout click checks it for null before opening the
	 * bind screen, and the phone and QQ bind events update its fields.
	 */
	private BindInfo bindInfo;

	/**
	 * Relation bit flags for the viewed user, written only by setRelation. hadBlacked and both
	 * relation switches each test single bits of it.
	 */
	private int relationShip = 0;

	/**
	 * 可能游客，可能是自己，也可能是别人
	 */
	private UserProfile currUserProfile;

	/**
	 * True when the viewed yyuid equals the logged-in one. It is set only in initUserProfile, so
	 * it stays false until a profile has been rendered.
	 */
	private boolean isSelf = false;

	/**
	 * Yyuid of the viewed user. It stays zero when the arguments carried neither a profile nor a
	 * yyuid.
	 */
	private long currYyuid = 0;
	/**
	 * Request codes compared with RelationShipEvent.requestCode in onEventMainThread to choose
	 * which part of the page to refresh.
	 */
	public static final int MODIFY_REMARK_REQUEST_CODE = 1;

	public static final int MODIFY_BOX_ID_REQUEST_CODE = 2;
	public static final int COME_TO_PROFILE_EDIT_REQUEST_CODE = 3;
	/**
	 * Intent extra keys that the RelationShipEvent handler reads the new remark and new box id
	 * from.
	 */
	public static final String NEW_REMARK = "new_remark";
	public static final String NEW_BOX_ID = "new_box_id";

	/**
	 * The three init steps must run in this order, because initData and initListener both use
	 * fields that initView binds.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_box_profile_fragment,
				container, false);
		initView(view);
		initData();
		initListener();
		return view;
	}

	protected void initView(View view) {
		zdlTv = (TextView) view.findViewById(R.id.profile_zdl_tv);
		authLayout = view.findViewById(R.id.box_profile_auth_layout);
		authTv = (TextView) view.findViewById(R.id.profile_auth_tv);
		giftTv = (TextView) view.findViewById(R.id.profile_gift_arrow);
		charmTv = (TextView) view.findViewById(R.id.profile_charm_tv);
		heziIdTv = (TextView) view.findViewById(R.id.profile_heziid_tv);
		levelIcon = (LevelStartView) view
				.findViewById(R.id.profile_level_icon);
		btnMoreBar = view.findViewById(R.id.profile_bar_more);
		authEntry = view.findViewById(R.id.profile_auth_entry_tv);
		nickNameTv = (TextView) view.findViewById(R.id.profile_nickname_tv);
		pushLayout = view.findViewById(R.id.profile_push_layout);
		charmLayout = view.findViewById(R.id.profile_charm_layout);
		levelInfoTv = (TextView) view.findViewById(R.id.profile_level_info);
		levelLayout = view.findViewById(R.id.profile_level_layout);
		arrowRemark = view.findViewById(R.id.profile_nameremark_arrow);
		expertInfoTv = (TextView) view.findViewById(R.id.profile_expert_info);
		onlineLayout = view.findViewById(R.id.profile_online_layout);
		switchLayout = view.findViewById(R.id.profile_switch_layout);
		barNameLayout = (LinearLayout) view
				.findViewById(R.id.profile_bar_name_layout);
		nickNameTitle = (TextView) view
				.findViewById(R.id.profile_nickname_title_tv);
		vipIconIv = (ImageView) view.findViewById(R.id.profile_vip_icon_iv);
		pushMsgSwitch = (SwitchView) view
				.findViewById(R.id.profile_push_msg_switchview);
		btnAlterHeziid = view
				.findViewById(R.id.profile_btn_alter_heziid);
		gameRegionHeroTv = (TextView) view
				.findViewById(R.id.profile_region_hero_tv);
		playerInfoLayout = view.findViewById(R.id.profile_playerinfo_layout);
		contributorCount = (TextView) view
				.findViewById(R.id.profile_contributor_count);
		nameRemarkLayout = view
				.findViewById(R.id.profile_nameremark_layout);
		visitorLayout = view.findViewById(R.id.profile_visitor_layout);
		visitorNumTv = (TextView) view.findViewById(R.id.profile_visitor_num_tv);
		barAvatarWallView = (ProfileAvatarWallView) view
				.findViewById(R.id.profile_bar_avatar_wall);
		btnMoreContributor = view
				.findViewById(R.id.profile_contributor_more);
		onlineNotifySwitch = (SwitchView) view
				.findViewById(R.id.profile_online_notify_switchview);
		nameRemarkNickNameTv = (TextView) view
				.findViewById(R.id.profile_nameremark_nickname_tv);
		vipIv = (ImageView) view
				.findViewById(R.id.profile_vip_iv);
		contributorAvatarWallView = (ProfileAvatarWallView) view
				.findViewById(R.id.profile_contributor_avatar_wall);
		notVisitLl = (LinearLayout) view
				.findViewById(R.id.profile_not_visit_layout);
		notVisitSwitch = (SwitchView) view
				.findViewById(R.id.profile_not_visit_switchview);
		bindLayout = (LinearLayout) view.findViewById(R.id.box_profile_bind_layout);
		unboundTv = (TextView) view.findViewById(R.id.box_profile_unbound_tv);
		phoneBoundIv = (ImageView) view.findViewById(R.id.box_profile_phone_bound_iv);
		qqBoundIv = (ImageView) view.findViewById(R.id.box_profile_qq_bound_iv);
		bindArrowTv = (TextView) view.findViewById(R.id.box_profile_bind_arrow_tv);
	}

	/**
	 * Auto-switch is turned off so a tap only reports the requested state. Each switch is set
	 * explicitly after the server answers, in onSwitch, setBlockValue, initBlockState and
	 * setRelation.
	 */
	protected void initData() {
		pushMsgSwitch.setAutoSwitch(false);
		onlineNotifySwitch.setAutoSwitch(false);
		notVisitSwitch.setAutoSwitch(false);
		currUserProfile = (UserProfile) getArguments().getSerializable(
				EXTRA_KEY_USER_PROFILE);
		// With a profile the page renders immediately. getData runs either way and renders again
		// when the response comes back.
		if (currUserProfile != null) {
			currYyuid = currUserProfile.tUserBase.yyuid;

			initUserProfile(currUserProfile);
		} else {
			// 这里要通过yyuid来取userprofile
			currYyuid = getArguments()
					.getLong(EXTRA_KEY_YYUID, 0);
		}
		// Created before getData so the response callback has a list to clear and refill.
		contributorProfileList = new ArrayList<UserProfile>();

		getData();

	}

	/**
	 * These listeners are attached for every page. Others, such as those on levelLayout,
	 * visitorLayout, charmLayout, authEntry and nameRemarkLayout, are attached only in
	 * initUserProfile and initUserBase, depending on the page.
	 */
	protected void initListener() {
		btnMoreBar.setOnClickListener(this);
		btnAlterHeziid.setOnClickListener(this);
		playerInfoLayout.setOnClickListener(this);
		btnMoreContributor.setOnClickListener(this);
		pushMsgSwitch.setOnSwitchListenser(this);
		onlineNotifySwitch.setOnSwitchListenser(this);
		barAvatarWallView.setOnAvatarClickListener(this);
		contributorAvatarWallView.setOnAvatarClickListener(this);
		notVisitLl.setOnClickListener(this);
		notVisitSwitch.setOnSwitchListenser(this);
		bindLayout.setOnClickListener(this);
		vipIv.setOnClickListener(this);
	}

	/**
	 * The block state and relation depend on who is looking, so both are fetched again after
	 * login, but only when the viewer is not the owner. Example: logging in as yyuid 5 on profile
	 * 9 refetches, while on profile 5 nothing happens.
	 */
	public void onEventMainThread(LoginStateEvent event) {
		if (event.getState() == LoginModel.LoginState.ONLINE
				&& ImClient.getYYuid() != currYyuid) {
			getBlockState(currYyuid);
			getRelation(currYyuid);
		}
	}

	/**
	 * Dispatches on the clicked view. A branch can only fire if its view had this listener
	 * attached, which for several views happens only on one kind of page. The charm layout is
	 * matched by id, not by field.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.profile_charm_layout) {
			MobclickAgent.onEvent(getActivity(), "me_gift_received_click");
			Intent intent = new Intent(getActivity(),
					GiftSendedReceivedActivity.class);
			startActivity(intent);
		} else if (v == playerInfoLayout) {
			// The player editor opens only when the player name and server name are non-empty.
			// Both are filled by initPlayerInfo's subscriber, so tapping before that finishes does
			// nothing.
			if (this.currUserProfile != null
					&& this.currUserProfile.tPlayerInfo != null
					&& !"".equals(this.currUserProfile.tPlayerInfo.sPlayerName)
					&& !"".equals(this.currUserProfile.tPlayerInfo.sServerName)) {

				Intent intent = new Intent(getActivity(),
						BoxProfileEditPlayerActivity.class);
				intent.putExtra("YYUID", currYyuid);
				startActivity(intent);
			}

		} else if (v == btnMoreContributor) {
			MobclickAgent.onEvent(getActivity(), "me_contributor_click");
			Intent intent = new Intent(getActivity(),
					GiftContributorActivity.class);
			intent.putExtra("YYUID", currYyuid);
			startActivity(intent);
		} else if (v == btnMoreBar) {
			BoxBarsClassifiedActivity.toThis(getActivity(), "加入的吧", 1, currYyuid, null,
					null);
		} else if (v == levelLayout) {
			startActivity(new Intent(getActivity(),
					BoxUserLevelActivity.class));
		} else if (v == nameRemarkLayout) {
			// Empty strings replace a null remark or nickname, so the edit screen always receives
			// text.
			String content = "";
			String orignalNickName = "";
			if (currUserProfile != null && currUserProfile.tUserBase != null) {
				if (currUserProfile.tUserBase.sNameRemark != null) {
					content = currUserProfile.tUserBase.sNameRemark;
				}
				if (currUserProfile.tUserBase.sNickName != null) {
					orignalNickName = currUserProfile.tUserBase.sNickName;
				}
			}
			ActivityNavigationUtil.toBoxProfileEditNameActivity(getActivity(),
					BoxProfileEditNameActivity.MODIFY_TYPE_REMARK_NAME, content, orignalNickName, 1,
					currYyuid);
		} else if (v == btnAlterHeziid) {
			ActivityNavigationUtil.toBoxProfileEditBoxIdActivity(
					getActivity(), heziIdTv.getText().toString().trim(),
					MODIFY_BOX_ID_REQUEST_CODE);
		} else if (v == authEntry) {
			Intent i = new Intent(getActivity(), BoxAuthActivity.class);
			if (currUserProfile != null) {
				i.putExtra("userProfile", currUserProfile);
			}
			startActivity(i);
		} else if (v == expertInfoTv) {
			startActivity(new Intent(getActivity(),
					BoxUserActiveActivity.class));
		} else if (v == visitorLayout) {
			// The visitor list opens only on the user's own page at level 10 or above. Otherwise a
			// toast says level 10 is required.
			if (isSelf && currUserProfile.tUserBase.iLevel >= 10) {
				gotoVisitorList();
			} else {
				BoxToast.text("等级到10级才能查看");
			}
		} else if (v == bindLayout) {
			// Only the page owner can open the bind screen. A null bindInfo means no bind info has
			// been received yet.
			if (currYyuid == ImClient.getYYuid()) {
				if (bindInfo == null) {
					BoxToast.error("取绑定信息出错");
				} else {
					Intent intent = new Intent(getActivity(), BoxProfileBindActivity.class);
					intent.putExtra(EXTRA_KEY_YYUID, currYyuid);
					startActivity(intent);
				}
			}
		}else if (v == vipIv){
			Intent intent = new Intent(this.getActivity(), BoxUpdateAccountActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Each switch asks the server or shows a dialog instead of flipping itself, since auto-switch
	 * is off. A user who is not logged in is sent to the login screen.
	 */
	@Override
	public void onSwitch(SwitchView view, final boolean isChecked) {
		if (view == pushMsgSwitch) {
			if (ImClient.isLogin()) {
				UserClient.setMsgPushFlag(currYyuid, isChecked,
						new ImClient.ImCallback<Boolean>() {

							@Override
							public void onCallback(Boolean value) {
								// On success the switch shows the requested state. On failure it
								// keeps its old state.
								if (value) {
									pushMsgSwitch.setOn(isChecked);
									BoxToast.success("设置成功！");
								} else {
									BoxToast.error("设置失败！");
								}
							}
						});
			} else {
				ActivityNavigationUtil.toLogin(getActivity());
			}
		} else if (view == onlineNotifySwitch) {
			if (ImClient.isLogin()) {
				BoxAlertDialog alertDialog = new BoxAlertDialog(getActivity());
				// The dialog text describes turning the game-online reminder on or off, matching
				// the requested state.
				if (isChecked) {
					alertDialog
							.setMessage("打开游戏上线提醒，该好友游戏上线时，我们将通过手机通知提醒您。");
				} else {
					alertDialog
							.setMessage("关闭游戏上线提醒，该好友游戏上线时，您将无法收到提醒。");
				}
				alertDialog.setOnClickListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The server call starts only after the dialog is confirmed. isChecked is
						// the final value captured from onSwitch.
						if (which == 0) {// click ok button
							UserClient.setOnlineNotify(currYyuid, isChecked,
									new ImClient.ImCallback2<Integer, String>() {

										@Override
										public void onCallback(Integer rsp1,
												String rsp2) {
											// A non-empty server message in rsp2 replaces the
											// default text. Whether rsp1 is null still decides
											// between the success and error toast.
											String content;
											if (!TextUtils.isEmpty(rsp2)) {
												content = rsp2;
											} else {
												if (rsp1 != null) {
													content = "设置成功！";
												} else {
													content = "设置失败！";
												}
											}
											if (rsp1 != null) {// 设置成功
												onlineNotifySwitch
														.setOn(isChecked);
												BoxToast.success(content);
											} else {
												BoxToast.error(content);
											}
										}
									});
						}
					}
				});
				// When the reminder is being turned on, the dialog is set to show only its OK
				// button.
				if (isChecked) {
					alertDialog.setOnlyOkBtn(true);
				}
				alertDialog.show();
			} else {
				ActivityNavigationUtil.toLogin(getActivity());
			}
		} else if (view == notVisitSwitch) {
			if (ImClient.isLogin()) {
				changeBlockState(currYyuid);
			} else {
				ActivityNavigationUtil.toLogin(getActivity());
			}
		}
	}

	/**
	 * Requests the opposite of the switch's current state: an off switch asks for state 1 and an
	 * on switch asks for 0. The reply is applied by setBlockValue.
	 */
	private void changeBlockState(final long yyuid) {
		boolean isOn = !notVisitSwitch.isOn();
		ChangeStateInfo info = new ChangeStateInfo(yyuid, 1, isOn ? 1 : 0);
		final ProChangeBlockState proChangeBlockState = new ProChangeBlockState(
				info);
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {

			@Override
			public void onResponse(ResponseCode code,
					DataFrom dataFrom,
					Set<ProtocolWrapper<?>> protocolWrappers) {
				if (code == ResponseCode.SUCCESS) {
					ChangeBlockStateRsp rsp = proChangeBlockState
							.getHandleResult(dataFrom);
					setBlockValue(rsp);
				} else if (code == ResponseCode.NETWORK_ERROR) {
					BoxToast.error(R.string.box_net_error);
				} else {
					BoxToast.error("设置失败");
				}
			}
		}, CachePolicy.ONLY_NET, proChangeBlockState);
	}

	/**
	 * Sets the switch from the state the server returns, not from the requested value. Any
	 * non-zero iSO2MeMomBlockState counts as on.
	 */
	protected void setBlockValue(ChangeBlockStateRsp rsp) {
		if (rsp != null && rsp.tInfo != null) {
			BlockStateInfo tInfo = rsp.tInfo;
			if (tInfo.iSO2MeMomBlockState == 0) {
				notVisitSwitch.setOn(false);
			} else {
				notVisitSwitch.setOn(true);
			}
			BoxToast.success("设置成功");
		} else {
			BoxToast.error("设置失败");
		}
	}

	/**
	 * Avatar-wall tap callback. position indexes the list behind the tapped wall, and null is
	 * returned because the Void type requires it.
	 */
	@Override
	public Void invoke(ProfileAvatarWallView view, Integer position) {
		if (view == contributorAvatarWallView) {
			UserProfile profile = contributorProfileList.get(position);
			ActivityNavigationUtil.toSomeoneMomentList(getActivity(),
					profile.tUserBase);
		} else if (view == barAvatarWallView) {
			BarInfo barInfo = barInfoList.get(position);
			ActivityNavigationUtil.toBoxBarProfileNewActivity(getActivity(),
					barInfo.lBarId);
		}
		return null;
	}

	/**
	 * Builds every protocol wrapper and posts them in one packet, so a single callback handles all
	 * results together. Optional wrappers stay null, and the callback checks each one before
	 * reading it.
	 */
	private void getData() {
		final ProGetUserInfo proGetUserInfo = new ProGetUserInfo(currYyuid);

		final ProGetHasAwards proGetHasAwards = new ProGetHasAwards();

		// Type 1 matches the type the more-bars button passes to BoxBarsClassifiedActivity.
		final ProGetBarListByType proGetBarListByType = new ProGetBarListByType(
				1, currYyuid, null, -1l, 4);

		final ProGetTopNContributor proGetTopNContributor = new ProGetTopNContributor(
				EGetTopNConType.E_GETTOPN_CON_PROFILE, currYyuid);

		final ProGetRelation proGetRelation;
		// isSelf holds whatever the profile rendered so far set. On a first call with only a yyuid
		// it is still false, so the relation request is built.
		if (isSelf) {
			proGetRelation = null;
		} else {
			proGetRelation = new ProGetRelation(currYyuid);
		}

		final ProGetCharm proGetCharm = new ProGetCharm(currYyuid);

		final ProGetVisitNum proGetVisitNum;
		// The yyuid is compared as well, because isSelf may still be false before any profile has
		// been rendered.
		if (isSelf || currYyuid == ImClient.getYYuid()) {
			proGetVisitNum = new ProGetVisitNum();
		} else {
			proGetVisitNum = null;
		}
		
		final ProGetBlockState proGetBlockState;
		// Block state is requested only when someone is logged in (yyuid above zero) and the page
		// is not already known to be theirs.
		if (!isSelf && ImClient.getYYuid() > 0) {
			proGetBlockState = new ProGetBlockState(currYyuid);
		} else {
			proGetBlockState = null;
		}

		final ProGetUserBindInfo proGetUserBindInfo = new ProGetUserBindInfo();
		proGetUserBindInfo.mYyuid = currYyuid;

		RequestManager.postUniPacket(new ProtocolWrapperCallback() {

			@Override
			public void onResponse(ResponseCode code,
					DataFrom dataFrom,
					Set<ProtocolWrapper<?>> protocolWrappers) {
				// The response can arrive after the fragment has detached. It returns early in
				// that case so detached views are not filled.
				if (isDetached()) {
					return;
				}

				if (code == ResponseCode.SUCCESS) {
					UserProfile userProfile = proGetUserInfo
							.getHandleResult(dataFrom);
					// initUserProfile recomputes isSelf from the fresh profile, so the isSelf
					// branch further down uses the value from this response.
					UserClient.resetLocalUserInfo(userProfile);// 更新本地的个人信息
					initUserProfile(userProfile);
					BarListRsp getBarListByTypeRsp = proGetBarListByType
							.getHandleResult(dataFrom);
					initBarAvatarWall(getBarListByTypeRsp);

					Integer getCharmRsp = proGetCharm.getHandleResult(dataFrom);
					initCharm(getCharmRsp);

					if (proGetVisitNum != null) {
						VisitNumRsp rsp = proGetVisitNum
								.getHandleResult(dataFrom);
						initVisitorNum(rsp);
					}
					
					if (proGetBlockState != null) {
						GetBlockStateRsp rsp = proGetBlockState.getHandleResult(dataFrom);
						initBlockState(rsp);
					}

					GetTopNConRsp getTopNContributorRsp = proGetTopNContributor
							.getHandleResult(dataFrom);
					initContributorProfileAvatarWall(getTopNContributorRsp);

					// The owner's page shows the consecutive active days from the awards result.
					// Other pages apply the relation bits instead.
					if (isSelf) {
						if (proGetHasAwards.getHandleResult(dataFrom) != null) {
							expertInfoTv.setText("活跃达人"
									+ proGetHasAwards
											.getHandleResult(dataFrom).iContinuedDays
									+ "天");
						}
					} else {
						if (proGetRelation != null
								&& proGetRelation.getHandleResult(dataFrom) != null) {
							RelationRsp relationRsp = proGetRelation
									.getHandleResult(dataFrom);
							NewBoxProfileFragment.this
									.setRelation(relationRsp.iRelation);
						}
					}

					GetUserBindInfoRsp proGetUserBindInfoRsp = proGetUserBindInfo
							.getHandleResult(dataFrom);
					// A null bind response passes null on, and initBindInfo then hides the whole
					// bind layout.
					if (proGetUserBindInfoRsp != null) {
						initBindInfo(proGetUserBindInfoRsp.tBindInfo);
					} else {
						initBindInfo(null);
					}

					// initPlayerInfo ignores its argument and loads the player itself, keyed by
					// currYyuid.
					initPlayerInfo(null);

				}
			}
		}, true, CachePolicy.ONLY_NET, proGetUserInfo, proGetHasAwards,
				proGetBarListByType, proGetTopNContributor, proGetRelation,
				proGetCharm, proGetVisitNum, proGetBlockState, proGetUserBindInfo);
	}

	/**
	 * Fetches only the relation and applies it through setRelation. It is used after a login on
	 * someone else's page.
	 */
	private void getRelation(long yyuid) {
		final ProGetRelation proGetRelation = new ProGetRelation(yyuid);
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {

			@Override
			public void onResponse(ResponseCode code,
					DataFrom dataFrom,
					Set<ProtocolWrapper<?>> protocolWrappers) {
				if (code == ResponseCode.SUCCESS) {
					if (proGetRelation.getHandleResult(dataFrom) != null) {
						RelationRsp relationRsp = proGetRelation
								.getHandleResult(dataFrom);
						NewBoxProfileFragment.this
								.setRelation(relationRsp.iRelation);
					}
				}
			}
		}, CachePolicy.ONLY_NET, proGetRelation);
	}
	
	/**
	 * Fetches only the block state for the given yyuid and applies it without a toast.
	 */
	private void getBlockState(long yyuid) {
		final ProGetBlockState proGetBlockState = new ProGetBlockState(yyuid);
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			
			@Override
			public void onResponse(ResponseCode code,
								   DataFrom dataFrom,
								   Set<ProtocolWrapper<?>> protocolWrappers) {
				if (code == ResponseCode.SUCCESS) {
					initBlockState(proGetBlockState.getHandleResult(dataFrom));
				}
			}
		}, CachePolicy.ONLY_NET, proGetBlockState);
	}
	
	/**
	 * Used for loading state, so unlike setBlockValue it shows no toast. A null response or info
	 * leaves the switch as it is.
	 */
	protected void initBlockState(GetBlockStateRsp rsp) {
		if (rsp != null && rsp.tInfo != null) {
			BlockStateInfo tInfo = rsp.tInfo;
			if (tInfo.iSO2MeMomBlockState == 0) {
				notVisitSwitch.setOn(false);
			} else {
				notVisitSwitch.setOn(true);
			}
		}
	}

	/**
	 * Keeps at most the first five senders. For example, eight senders give five avatars. The
	 * label shows iDonateCount through CommonUtil.getThousandCount, and the more button is shown
	 * only when that count is above zero.
	 */
	private void initContributorProfileAvatarWall(
			GetTopNConRsp getContributorRsp) {
		if (getContributorRsp != null) {
			contributorProfileList.clear();
			for (int i = 0; i < getContributorRsp.vSenderDesc.size()
					&& i < 5; i++) {
				contributorProfileList
						.add(getContributorRsp.vSenderDesc.get(i).tProfile);
			}

			ArrayList<String> avatarUrlList = getAvatarUriListFromProfile(contributorProfileList);
			contributorAvatarWallView.setAvatarUrlList(avatarUrlList);
			contributorCount.setText("后援团"
					+ CommonUtil
							.getThousandCount(getContributorRsp.iDonateCount));// 后援团人数
			btnMoreContributor
					.setVisibility(getContributorRsp.iDonateCount > 0 ? View.VISIBLE
							: View.GONE);
		}
	}

	/**
	 * Returns one icon URL per profile, in list order. A null list gives an empty list.
	 */
	private ArrayList<String> getAvatarUriListFromProfile(
			ArrayList<UserProfile> profileList) {
		ArrayList<String> avatarUrlList = new ArrayList<String>();
		if (profileList != null) {
			for (int i = 0; i < profileList.size(); i++) {
				avatarUrlList.add(profileList.get(i).tUserBase.sIconUrl);
			}
		}
		return avatarUrlList;
	}

	/**
	 * A null charm clears the text instead of showing zero.
	 */
	private void initCharm(Integer getCharmRsp) {
		if (getCharmRsp != null) {
			charmTv.setText("" + getCharmRsp);
		} else {
			charmTv.setText("");
		}
	}

	/**
	 * A null response shows "0人" instead of leaving the old count.
	 */
	private void initVisitorNum(VisitNumRsp rsp) {
		if (rsp != null) {
			visitorNumTv.setText(rsp.lNum + "人");
		} else {
			visitorNumTv.setText("0人");
		}
	}

	private void gotoVisitorList() {
		Intent intent = new Intent(getActivity(),
				BoxPersonalVisitorActivity.class);
		startActivity(intent);
	}

	/**
	 * Writes bar names into the first four children of barNameLayout, so the layout needs at least
	 * four TextView children. The name row and more button are made visible only when the list is
	 * non-empty and are not hidden here otherwise.
	 */
	private void initBarAvatarWall(BarListRsp rsp) {
		if (rsp != null && rsp.vItems != null) {
			ArrayList<String> barAvatarList = new ArrayList<String>();
			barInfoList = rsp.vItems;
			if (barInfoList.size() > 0) {
				barNameLayout.setVisibility(View.VISIBLE);
				btnMoreBar.setVisibility(View.VISIBLE);
			}

			for (int i = 0; i < barInfoList.size() && i < 4; i++) {
				BarInfo barInfo = barInfoList.get(i);
				barAvatarList.add(barInfo.sIconUrl);
				TextView tv = (TextView) barNameLayout.getChildAt(i);
				tv.setText(barInfo.sName);
			}
			barAvatarWallView.setAvatarUrlList(barAvatarList);
		}
	}

	/**
	 * Stores the profile, takes currYyuid from it and recomputes isSelf before calling
	 * initUserBase, which reads isSelf. It then switches each section between the owner and
	 * visitor layouts.
	 */
	private void initUserProfile(UserProfile userProfile) {
		if (userProfile != null) {
			currUserProfile = userProfile;
			currYyuid = currUserProfile.tUserBase.yyuid;
			long loginYyuid = ImClient.getYYuid();
			isSelf = loginYyuid == currYyuid;
			initUserBase(userProfile.tUserBase);
			if (isSelf) {
				visitorLayout.setVisibility(View.VISIBLE);
				visitorLayout.setOnClickListener(this);
				giftTv.setVisibility(View.VISIBLE);
				charmLayout.setOnClickListener(this);
				switchLayout.setVisibility(View.GONE);
				if (UserClient.allowModHeziId()) { // 还允许修改饭盒Id时才显示修改按钮
					btnAlterHeziid.setVisibility(View.VISIBLE);
				} else {
					btnAlterHeziid.setVisibility(View.GONE);
				}
				levelLayout.setOnClickListener(this); // 自己的页面也可以进入等级页面
				levelLayout.setBackgroundResource(R.drawable.black_stroke_white_solid_bg_selector);
				notVisitLl.setVisibility(View.GONE);
				vipIv.setVisibility(View.VISIBLE);
				vipIconIv.setVisibility(View.GONE);
				
				// The owner sees the VIP or non-VIP image depending on whether iVipLevel is above
				// zero.
				if (userProfile.tUserBase != null && userProfile.tUserBase.iVipLevel > 0) {
					vipIv.setImageResource(R.drawable.vip_user);
				} else {
					vipIv.setImageResource(R.drawable.unvip_user);
				}
			} else {
				playerInfoLayout.setVisibility(View.VISIBLE);
				visitorLayout.setVisibility(View.GONE);
				giftTv.setVisibility(View.GONE);
				switchLayout.setVisibility(View.VISIBLE);
				notVisitLl.setVisibility(View.VISIBLE);
				vipIv.setVisibility(View.GONE);
				if (currUserProfile != null
						&& currUserProfile.tUserBase != null
						&& currUserProfile.tUserBase.iVipLevel > 0)
					vipIconIv.setVisibility(View.VISIBLE);
				else
					vipIconIv.setVisibility(View.GONE);

				// The remark can be edited only by a logged-in viewer, so the arrow and click
				// target are added only then.
				if (loginYyuid > 0) {
					arrowRemark.setVisibility(View.VISIBLE);
					nameRemarkLayout.setOnClickListener(this);
				}
			}
		}

	}

	/**
	 * Builds the auth label. A media account gives one label, and a non-zero iAuthType appends a
	 * space and sAuthInfo. Example: iMediaAccount 1, iAuthType 2 and sAuthInfo "X" give "饭盒播主 X".
	 * iAuthType 0 with no media account gives "未认证".
	 */
	private void initUserBase(UserBase userBase) {
		if (userBase != null) {
			setNickNameRemark(userBase.sNameRemark, userBase.sNickName);

			String authValue = "";
			if (userBase.iMediaAccount == 1) {
				authValue = "饭盒播主";
			}

			if (userBase.iAuthType == 0) {
				if (TextUtils.isEmpty(authValue)) {
					authValue = "未认证";
				}
			} else {
				authValue += " " + userBase.sAuthInfo;
			}
			if (authValue != "未认证") {
				authTv.setText(authValue);
				pushLayout.setVisibility(View.VISIBLE); // 显示推送设置、认证
			} else {
				if (isSelf) {// 自己的页面也要显示认证入口，别人的页面未认证则隐藏推送设置
					authEntry.setOnClickListener(this);
				} else {
					pushLayout.setVisibility(View.GONE);
				}
			}
			if (isSelf) {
				authEntry.setVisibility(View.VISIBLE);
			} else {
				authEntry.setVisibility(View.INVISIBLE);
				authLayout.setVisibility(View.GONE);
			}
			// The listener is attached on both pages. On another user's page authEntry is
			// INVISIBLE, so it keeps its space but is not shown.
			authEntry.setOnClickListener(this);

			levelIcon.setLevel(userBase.iLevel, userBase.iIsHeziExpert);
			levelInfoTv.setText("个人等级 Lv" + userBase.iLevel);

			heziIdTv.setText(userBase.sHeziID);

			// The owner's expert label is clickable and leads to the activity page. On other pages
			// a fixed "活跃达人" label with no background is shown only when iIsHeziExpert is 1.
			if (isSelf) {
				expertInfoTv.setVisibility(View.VISIBLE);
				expertInfoTv.setOnClickListener(this);
				levelLayout.setOnClickListener(this);
			} else {
				if (userBase.iIsHeziExpert == 1) {
					expertInfoTv.setVisibility(View.VISIBLE);
					expertInfoTv.setBackgroundDrawable(null);
					expertInfoTv.setText("活跃达人");
				} else {
					expertInfoTv.setVisibility(View.GONE);
				}
			}

		}
	}

	/**
	 * On the owner's page, or when there is no remark, the nickname is the main name under the
	 * title "昵称" and the arrow is hidden. Otherwise the remark is the main name, the nickname is
	 * shown below it and the title is "备注".
	 */
	private void setNickNameRemark(String nameRemark, String nickName) {
		if (isSelf || TextUtils.isEmpty(nameRemark)) {
			this.nameRemarkNickNameTv.setText(nickName);
			this.nickNameTv.setVisibility(View.GONE);
			this.nickNameTitle.setText("昵称");
			arrowRemark.setVisibility(View.GONE);
		} else {
			nameRemarkNickNameTv.setText(nameRemark);
			nickNameTv.setText("昵称：" + nickName);
			nickNameTv.setVisibility(View.VISIBLE);
			nickNameTitle.setText("备注");
			arrowRemark.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs only for the SOCIAL app type. It loads the bound players, then the role name, marks the
	 * matching player, picks one, and shows it. getActivity is checked because an event can
	 * trigger this call while no activity is attached.
	 */
	private void initPlayerInfo(final PlayerInfo playerInfo) {
		if (getActivity() != null) {
			final Context context = getActivity().getApplicationContext();
			if (ImPreferences.getAppType() == AppType.SOCIAL) {
    			DwApiService1_.getInstance_(getActivity()).getApi()
    				.getBindedPlayers(String.valueOf(currYyuid))
    				.flatMap(new Func1<BindedPlayerResponse, Observable<BindedPlayerResponse>>() {
    					@Override
    					public Observable<BindedPlayerResponse> call(final BindedPlayerResponse bindedPlayerResponse) {
    						// The bound-player response is passed on whether or not a role name
    						// came back. Only the showing mark depends on the role.
    						if (bindedPlayerResponse != null) {
    							return ApiService_.getInstance_(context).getApi()
    									.otherGetRoleName(currYyuid)
    									.flatMap(new Func1<HttpResponse<RoleNameResponse>, Observable<BindedPlayerResponse>>() {
    										
    										@Override
    										public Observable<BindedPlayerResponse> call(HttpResponse<RoleNameResponse> roleNameResponseHttpResponse) {
    											if (roleNameResponseHttpResponse != null) {
    												String role = "";
        											// Any exception while reading roleName leaves role
        											// as the empty string it was set to just above.
        											try {
        												role = roleNameResponseHttpResponse.data.roleName;
													} catch (Exception e) {
													}
    												// 标记当前展示的角色
    												for (GamePlayer player : bindedPlayerResponse.data) {
    													if (role.equals(String.valueOf(player.user_id))) {
    														player.showing = 1;
    														break;
    													}
    												}
    											}
    											return Observable.just(bindedPlayerResponse);
    										}
    									});
    						}
    						return null;
    					}
    				})
    				.map(new Func1<BindedPlayerResponse, GamePlayer>() {
						@Override
						public GamePlayer call(BindedPlayerResponse bindedPlayerResponse) {
							// Prefers the player marked as showing and otherwise takes the first
							// in the list. A null or empty list maps to null.
							if (bindedPlayerResponse != null && bindedPlayerResponse.data != null
									&& !bindedPlayerResponse.data.isEmpty()) {
								for (GamePlayer player : bindedPlayerResponse.data) {
									if (player.showing == 1) {
										return player;
									}
								}
								return bindedPlayerResponse.data.get(0);
							} else {
								return null;
							}
						}
					}).subscribe(new ResponseSubscriber<GamePlayer>() {

    					@Override
    					public void onNext(GamePlayer gamePlayer) {
    						// A null player leaves the views untouched.
    						if (gamePlayer != null) {
    							PlayerInfo playerInfo = null;
    							// The player is stored in currUserProfile.tPlayerInfo so a later
    							// tap on playerInfoLayout can check name and server. Without a
    							// profile, playerInfo stays null and the player sections are
    							// hidden.
    							if (NewBoxProfileFragment.this.currUserProfile != null) {
    								NewBoxProfileFragment.this.currUserProfile.tPlayerInfo = new PlayerInfo();
    								NewBoxProfileFragment.this.currUserProfile.tPlayerInfo.sPlayerName = gamePlayer.pn;
    								NewBoxProfileFragment.this.currUserProfile.tPlayerInfo.uZDL = gamePlayer.box_score;
        							if (gamePlayer.game_zone != null) {
        								NewBoxProfileFragment.this.currUserProfile.tPlayerInfo.sServerDisplayName = gamePlayer.game_zone.alias;
	        							NewBoxProfileFragment.this.currUserProfile.tPlayerInfo.sServerName = gamePlayer.game_zone.server_name;
    								}
        							playerInfo = NewBoxProfileFragment.this.currUserProfile.tPlayerInfo;
    								
    							}
        						if (playerInfo != null) {
        							zdlTv.setText(String.valueOf(playerInfo.uZDL));

        							// Shown as the server alias, two spaces, then the player name.
        							gameRegionHeroTv.setText(playerInfo.sServerDisplayName
        									+ "  " + playerInfo.sPlayerName);
        							playerInfoLayout.setVisibility(View.VISIBLE);
        							onlineLayout.setVisibility(View.VISIBLE);
        						} else {
        							onlineLayout.setVisibility(View.GONE);
        							playerInfoLayout.setVisibility(View.GONE);
        							gameRegionHeroTv.setText(R.string.boxProfile_shot_no_player);
        						}
    						}
    					}
    					
    					@Override
    					public void onError(Throwable e) {
    						onlineLayout.setVisibility(View.GONE);
							playerInfoLayout.setVisibility(View.GONE);
    					}
    				});
			} else {
				// App types other than SOCIAL hide both player sections.
				onlineLayout.setVisibility(View.GONE);
				playerInfoLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 根据relation设定推送消息和上线提醒开关，推送消息需有认证才能设置。
	 */
	public void setRelation(int relationship) {
		relationShip = relationship;
		int vipType = 0;
		if (currUserProfile != null) {
			vipType = currUserProfile.tUserBase.iAuthType;
		}
		// isVip is true only for a positive iAuthType, so both 0 and negative values give false.
		// The push layout shows only for such a user with the E_FOLLOW bit set, and the push
		// switch follows the E_RECVMSG bit.
		boolean isVip = vipType != 0 && vipType >= 0 ? true : false;
		if (isVip && (relationShip & EFollowType.E_FOLLOW.value()) != 0) {
			pushLayout.setVisibility(View.VISIBLE);
			if ((relationShip & EFollowType.E_RECVMSG.value()) != 0) {
				pushMsgSwitch.setOn(true);
			} else {
				pushMsgSwitch.setOn(false);
			}
		} else {
			pushLayout.setVisibility(View.GONE);
		}
		// The online switch mirrors bit 0x40 of the relation, whatever the auth type is.
		if ((relationShip & 0x40) != 0) {
			onlineNotifySwitch.setOn(true);
		} else {
			onlineNotifySwitch.setOn(false);
		}
	}

	/**
	 * A null value hides the layout and leaves any earlier bindInfo in place. A phone counts as
	 * bound when lPhoneNum is above zero, and QQ counts when its sThirdToken is non-empty.
	 */
	private void initBindInfo(BindInfo bi) {
		if (bi == null) {
			bindLayout.setVisibility(View.GONE);
		} else {
			bindInfo = bi;
			boolean boundOne = false;
			if (bi.lPhoneNum <= 0) {
				phoneBoundIv.setVisibility(View.GONE);
			} else {
				phoneBoundIv.setVisibility(View.VISIBLE);
				boundOne = true;
			}
			if (bi.tQQInfo == null || TextUtils.isEmpty(bi.tQQInfo.sThirdToken)) {
				qqBoundIv.setVisibility(View.GONE);
			} else {
				qqBoundIv.setVisibility(View.VISIBLE);
				boundOne = true;
			}
			
			if (boundOne) {
				unboundTv.setVisibility(View.GONE);
				bindArrowTv.setText("");
			} else {
				unboundTv.setVisibility(View.VISIBLE);
				bindArrowTv.setText("去绑定");
			}
			// The owner always sees the arrow, with "去绑定" when nothing is bound. Other viewers
			// never see it, and the whole layout is hidden if nothing is bound.
			if (currYyuid == ImClient.getYYuid()) {
				bindArrowTv.setVisibility(View.VISIBLE);
			} else {
				bindArrowTv.setVisibility(View.GONE);
				if (!boundOne) {
					bindLayout.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Item 0 reports the user and item 1 toggles blocking. The label of item 1 comes from
	 * hadBlacked at the time the menu is built.
	 */
	@Override
	public void buildMenu(BoxActionBar actionBar, BoxActionBar.MenuBuilder builder) {
		builder.add(0, R.drawable.box_icon_menu_inform, "举报TA");
		if (hadBlacked()) {
			builder.add(1, R.drawable.box_icon_menu_black, "取消拉黑TA");
		} else {
			builder.add(1, R.drawable.box_icon_menu_black, "拉黑TA");
		}
	}

	@Override
	public void onMenuItemClick(BoxActionBar actionBar, MenuItem item) {
		switch (item.id) {
		case 0:
			ActivityNavigationUtil.toReportSomeone(getActivity(),
					currYyuid);
			break;
		case 1:
			// Read once before the dialog opens, so the action that runs matches the title shown
			// even if the relation changes meanwhile.
			final boolean hadBlacked = hadBlacked();
			BoxAlertDialog dialog = new BoxAlertDialog(getActivity());
			if (hadBlacked) {
				dialog.setTitle("确定要取消拉黑TA吗？");
			} else {
				dialog.setTitle("确定要拉黑TA吗？");
			}
			dialog.setOnClickListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Any button index other than 1 runs the action.
					if (which != 1) {
						if (hadBlacked) {
							cancelBlack();
						} else {
							setBlack();
						}
					}
				}
			});
			dialog.show();
			break;

		default:
			break;
		}

	}

	private void setBlack() {
		// Does nothing for a non-positive yyuid. On success, the relation returned by the server
		// replaces relationShip through setRelation, which also refreshes the switches and what
		// hadBlacked reports.
		if (currYyuid > 0) {
			UserClient.setBlack(currYyuid, true, new ImClient.ImCallback2<Boolean, ModFollowRsp>() {
				@Override
				public void onCallback(Boolean value1, ModFollowRsp value2) {
					if (value1) {
						BoxToast.success("拉黑成功");
						setRelation(value2.iNewRelation);
					} else {
						BoxToast.error("拉黑失败");
					}
				}
			});
		}
	}

	private void cancelBlack() {
		// Same flow as setBlack, but it asks UserClient to clear the block.
		if (currYyuid > 0) {
			UserClient.setBlack(currYyuid, false, new ImClient.ImCallback2<Boolean, ModFollowRsp>() {
				@Override
				public void onCallback(Boolean value1, ModFollowRsp value2) {
					if (value1) {
						BoxToast.success("取消拉黑成功");
						setRelation(value2.iNewRelation);
					} else {
						BoxToast.error("取消拉黑失败");
					}
				}
			});
		}
	}

	/**
	 * Tests bit 0x10 of relationShip. buildMenu and onMenuItemClick use the result to choose
	 * between blocking and unblocking.
	 */
	public boolean hadBlacked() {
		return (relationShip & 0x10) != 0;
	}

	/**
	 * 返回本页重置状态
	 * 
	 * @param event
	 */
	public void onEventMainThread(RelationShipEvent event) {
		// Type 1 uses the request code: a profile edit refetches everything, a remark edit updates
		// the names, and a box-id edit shows the new id. Type 2 applies a new nickname, type 97
		// reloads the player, and any other type takes event.rolation as the new relation bits.
		if (event.type == 1) {
			if (event.requestCode == COME_TO_PROFILE_EDIT_REQUEST_CODE) {
				getData();
			} else if (event.requestCode == MODIFY_REMARK_REQUEST_CODE) {
				String nameRemark = event.intent.getStringExtra(NEW_REMARK);
				String nickName = "";
				if (currUserProfile != null
						&& currUserProfile.tUserBase != null) {
					nickName = currUserProfile.tUserBase.sNickName;
					// The remark is stored in the profile so a later tap on the remark layout
					// pre-fills it.
					currUserProfile.tUserBase.sNameRemark = nameRemark;
				}
				setNickNameRemark(nameRemark, nickName);
				arrowRemark.setVisibility(View.VISIBLE);
			} else if (event.requestCode == MODIFY_BOX_ID_REQUEST_CODE) {
				String boxId = event.intent.getStringExtra(NEW_BOX_ID);
				if (boxId != null) {
					heziIdTv.setText(boxId);
					btnAlterHeziid.setVisibility(View.INVISIBLE); // 饭盒Id只允许修改一次
				}
			}
		} else if (event.type == 2) {
			// The stored nickname is updated too, so later remark redraws and edits use the new
			// one.
			currUserProfile.tUserBase.sNickName = event.nickName;
			setNickNameRemark(currUserProfile.tUserBase.sNameRemark,
					event.nickName);
		}else if (event.type == 97){
			initPlayerInfo(null);
		}else {
			setRelation(event.rolation);
		}
	}
	
	/**
	 * Op type 1 means a phone was bound and 2 means it was unbound. The icons and bindInfo are
	 * updated without a refetch. The unbound label reappears only when the QQ icon is also gone.
	 */
	public void onEventMainThread(BoxBindPhoneEvent event) {
		if (event.mOpType == 1) {
			if (unboundTv.getVisibility() == View.VISIBLE) {
				unboundTv.setVisibility(View.GONE);
			}
			phoneBoundIv.setVisibility(View.VISIBLE);
			if (bindInfo != null) {
				bindInfo.lPhoneNum = event.mPhone;
			}
		} else if (event.mOpType == 2) {
			phoneBoundIv.setVisibility(View.GONE);
			if (qqBoundIv.getVisibility() == View.GONE) {
				unboundTv.setVisibility(View.VISIBLE);
			}
			if (bindInfo != null) {
				bindInfo.lPhoneNum = 0;
			}
		}
	}

	/**
	 * Mirrors the phone handler for QQ. Binding stores the event's QQ info, and unbinding nulls
	 * it.
	 */
	public void onEventMainThread(BoxBindQqEvent event) {
		if (event.mOpType == 1) {
			if (unboundTv.getVisibility() == View.VISIBLE) {
				unboundTv.setVisibility(View.GONE);
			}
			qqBoundIv.setVisibility(View.VISIBLE);
			if (bindInfo != null) {
				bindInfo.tQQInfo = event.mQqInfo;
			}
		} else if (event.mOpType == 2) {
			qqBoundIv.setVisibility(View.GONE);
			if (phoneBoundIv.getVisibility() == View.GONE) {
				unboundTv.setVisibility(View.VISIBLE);
			}
			if (bindInfo != null) {
				bindInfo.tQQInfo = null;
			}
		}
	}
	
	/**
	 * Any non-null event switches the VIP icon to the VIP image. It does not check whether the
	 * page is the user's own.
	 */
	public void onEventMainThread(BoxUpdateAccountEvent event) {
		if (event != null) {
			vipIv.setImageResource(R.drawable.vip_user);
		}
	}

	
}
