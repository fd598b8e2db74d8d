/*
 * Builds the settings screen for a one-to-one chat with the remote user whose yyuid comes from the
 * fragment arguments. On creation it sends two requests at once: one loads the remote profile
 * (avatar, remark or nickname, relation bits), the other loads the server no-disturb mode. Clicks
 * open the invite, background, history, report and profile screens, clear the chat and broadcast
 * an event, or change the block state after a confirm dialog. The mute switch takes its new state
 * only after the server accepts the change, and that state is copied into PreferenceService.
 * Response handlers check isActivityDestroyed before touching views, and the host activity is cast
 * to BoxImChatSettingActivity to reach its loading view.
 */
package com.duowan.lolbox.chat.v340;

import MDW.GetNoDisturbModeRsp;
import MDW.ModFollowRsp;
import MDW.UserProfile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.imbox.db.BoxUserInfo;
import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.BoxConstants;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.v350.BoxImBackgroundSettingActivity;
import com.duowan.lolbox.chat.v350.BoxImRecordActivity;
import com.duowan.lolbox.event.BoxImClearMessageEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetNoDisturbMode;
import com.duowan.lolbox.protocolwrapper.ProSetNoDisturbMode;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.AvatarView;
import com.duowan.lolbox.view.SwitchView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Set;

public class BoxImSingleSettingFragment extends BoxBaseFragment implements View.OnClickListener, SwitchView.onSwitchListenser{
	private AvatarView mRemoteAv;
	private TextView mRemoteTv;
	private AvatarView mInviteIv;
	private SwitchView mMuteSv;
	private LinearLayout mClearRecordLl;
	private LinearLayout mSetBackgroundLl;
	private LinearLayout mImRecordLl;
	private LinearLayout mReportLl;
	private LinearLayout mBlackLl;
	private TextView mBlackTv;
	/**
	 * Read from the arguments in initData; setBlack and cancelBlack do nothing unless it is
	 * greater than zero.
	 */
	private long mRemoteYyuid;
	/**
	 * Stays null until the user info callback returns a non-null result, and the invite, history
	 * and avatar clicks do nothing while it is null.
	 */
	private UserProfile mRemoteUserProfile;
	//是否拉黑过该用户
	private int mIsBlacked = -1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.box_im_single_setting_fragment, null);
		// initView must run before initData, because the async callbacks write into the views it
		// looks up; listeners are attached last.
		initView(v);
		initData();
		initListener();
		return v;
	}

	@Override
	public void initView(View v) {
		mRemoteAv = (AvatarView) v.findViewById(R.id.im_single_chat_remote_av);
		mRemoteTv = (TextView) v.findViewById(R.id.im_single_chat_remote_tv);
		mInviteIv = (AvatarView) v.findViewById(R.id.im_single_chat_invite_iv);
		mInviteIv.setIcon(R.drawable.box_group_chat_add_selector, 0, null);
		mMuteSv = (SwitchView) v.findViewById(R.id.im_single_chat_mute_sv);
		// Auto switching is off, so the response handlers below set the shown state through setOn.
		mMuteSv.setAutoSwitch(false);
		mSetBackgroundLl = (LinearLayout) v.findViewById(R.id.im_single_chat_background_setting_ll);
		mImRecordLl = (LinearLayout) v.findViewById(R.id.im_single_chat_record_ll);
		mClearRecordLl = (LinearLayout) v.findViewById(R.id.im_single_chat_clear_ll);
		mReportLl = (LinearLayout) v.findViewById(R.id.im_single_chat_report_ll);
		mBlackLl = (LinearLayout) v.findViewById(R.id.im_single_chat_black_ll);
		mBlackTv = (TextView) v.findViewById(R.id.im_single_black_tv);
	}

	@Override
	public void initData() {
		// The key matches the one written by newInstance; if it is absent, getLong returns 0 and
		// the block actions are skipped.
		mRemoteYyuid = getArguments().getLong("remote_yyuid");
		((BoxImChatSettingActivity)getActivity()).mLoadingView.show("正在加载");
		UserClient.getUserInfo(mRemoteYyuid, new ImClient.ImCallback2<Boolean, BoxUserInfo>() {
			@Override
			public void onCallback(Boolean arg0, BoxUserInfo arg1) {
				if (!isActivityDestroyed()) {					
					((BoxImChatSettingActivity)getActivity()).mLoadingView.dismiss();
					if (arg1 != null) {
						mRemoteUserProfile = arg1.getUserProfile();
						mRemoteAv.setIcon(arg1.getIcon(), 0, null);
						// A non-empty remark takes precedence over the nickname.
						if (!TextUtils.isEmpty(mRemoteUserProfile.tUserBase.sNameRemark)) {
							mRemoteTv.setText(mRemoteUserProfile.tUserBase.sNameRemark);
						}else {
							mRemoteTv.setText(mRemoteUserProfile.tUserBase.sNickName);
						}
						// relation bit 0x2: following
						if (arg1.getRelation() != null && (arg1.getRelation() & 2)!=0) {
							mInviteIv.setVisibility(View.VISIBLE);
						}else {
							mInviteIv.setVisibility(View.GONE);
						}
						// relation bit 0x10: blacked
						if (arg1.getRelation() != null && (arg1.getRelation() & 0x10)!=0) {
							mIsBlacked = 1;
						}else {
							mIsBlacked = 0;
						}
					}
				}
			}
			
		});
		ProGetNoDisturbMode proGetNoDisturbMode = new ProGetNoDisturbMode();
		proGetNoDisturbMode.mId = mRemoteYyuid;
		// The same type value is sent by onSwitch for this chat.
		proGetNoDisturbMode.mType = 1;
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode arg0,
					DataFrom arg1,
					Set<ProtocolWrapper<?>> arg2) {
				if (!isActivityDestroyed() && arg0 == ResponseCode.SUCCESS) {
					Integer code = proGetNoDisturbMode.getResponsePacketCode(arg1);
					GetNoDisturbModeRsp getNoDisturbModeRsp = proGetNoDisturbMode.getHandleResult(arg1);
					// Only a result code of 0 updates anything; iMode 1 turns mute on and any
					// other mode turns it off, with the preference kept in step either way.
					if (code != null && code == 0) {
						if (getNoDisturbModeRsp.iMode == 1) {
							mMuteSv.setOn(true);
							PreferenceService.getInstance().setSingleChatMute(mRemoteYyuid, true);
						}else {
							mMuteSv.setOn(false);
							PreferenceService.getInstance().setSingleChatMute(mRemoteYyuid, false);
						}
					}
				}
			}
		}, true, CachePolicy.CACHE_NET, proGetNoDisturbMode);
	}
	
	@Override
	public void initListener() {
		mRemoteAv.setOnClickListener(this);
		mInviteIv.setOnClickListener(this);
		mMuteSv.setOnSwitchListenser(this);
		mSetBackgroundLl.setOnClickListener(this);
		mImRecordLl.setOnClickListener(this);
		mClearRecordLl.setOnClickListener(this);
		mReportLl.setOnClickListener(this);
		mBlackLl.setOnClickListener(this);
	}

	/**
	 * Creating the fragment through this method puts the yyuid where initData expects it.
	 */
	public static BoxImSingleSettingFragment newInstance(long yyuid){
		BoxImSingleSettingFragment fragment = new BoxImSingleSettingFragment();
		Bundle args = new Bundle();
		args.putLong("remote_yyuid", yyuid);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onClick(View v) {
		if (v == mInviteIv) {
			if (mRemoteUserProfile!=null) {
				ArrayList<UserProfile> list = new ArrayList<UserProfile>();
				list.add(mRemoteUserProfile);
				// The loaded remote profile is passed as a one-element list to the group member
				// screen, which is started for a result.
				ActivityNavigationUtil.toImGroupMemberOperationActivityForResult(getActivity(),65526,0,0L,list);
			}
		}else if (v == mSetBackgroundLl) {
			Intent intent = new Intent(getActivity(), BoxImBackgroundSettingActivity.class);
			intent.putExtra("im_single_remote_yyuid", mRemoteYyuid);
			intent.putExtra("extra_from", BoxConstants.EXTRA_FROM_IM_SINGLE);
			getActivity().startActivity(intent);
		}else if (v == mImRecordLl) {
			if (mRemoteUserProfile != null) {
				// History is open only to users whose own VIP level is above 0; others get a
				// dialog whose button 0 opens the account upgrade screen.
				if (UserClient.getUserBase().iVipLevel > 0) {
					Intent intent = new Intent(getActivity(), BoxImRecordActivity.class);
					intent.putExtra("im_single_remote_yyuid", mRemoteYyuid);
					intent.putExtra("im_single_remote_user_profile", mRemoteUserProfile);
					startActivity(intent);
				}else {
					BoxAlertDialog dialog = new BoxAlertDialog(getActivity());
					dialog.setTitle("您需要成为会员才能使用此功能，开通否？");
					dialog.setOkBtnText("去开通");
					dialog.setOnClickListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0){
								ActivityNavigationUtil.toBoxAccountUpdateActivity(getActivity());
							}
						}
					});
					dialog.show();
				}
			}
		}else if (v == mClearRecordLl) {
			// On success a BoxImClearMessageEvent carrying the remote yyuid is posted on the
			// default EventBus so subscribers can drop their messages; a null or false result only
			// shows a toast.
			ImClient.deleteChat(0, mRemoteYyuid, new ImClient.ImCallback<Boolean>() {
				@Override
				public void onCallback(Boolean arg0) {
					if (arg0 != null && arg0) {
						BoxToast.text("删除成功");
						BoxImClearMessageEvent event = new BoxImClearMessageEvent();
						event.mId = mRemoteYyuid;
						EventBus.getDefault().post(event);
					}else {
						BoxToast.text("删除失败");
					}
				}
			}); 
		}else if (v == mReportLl) {
			ActivityNavigationUtil.toReportSomeone(getActivity(), mRemoteYyuid);
		}else if (v == mBlackLl) {
			// -1 means the relation has not loaded yet, so the tap is ignored.
			if (mIsBlacked!=-1) {				
				BoxAlertDialog alertDialog = new BoxAlertDialog(getActivity());
				// The title and the later action both follow the current state: blacked leads to
				// cancelBlack, otherwise setBlack.
				if (mIsBlacked == 1) {
					alertDialog.setTitle("确定要取消拉黑TA吗？");
				}else {
					alertDialog.setTitle("确定要拉黑TA吗？");
				}
				alertDialog.setOnClickListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Any button index other than 1 confirms the action.
						if (which != 1) {
							if (mIsBlacked == 1) {
								cancelBlack();
							}else {
								setBlack();
							}
						}
					}
				});
				alertDialog.show();
			}
		}else if (v == mRemoteAv) {
			if (mRemoteUserProfile != null) {
				ActivityNavigationUtil.toSomeoneMomentList(getActivity(), mRemoteUserProfile.tUserBase);
			}
		}
	}
	
	/**
	 * Shows a loading view, asks the server to black the remote user, and only on a true result
	 * sets mIsBlacked to 1 and the label to the blacked text; otherwise a failure toast is shown.
	 */
	private void setBlack() {
		if (mRemoteYyuid>0) {
			((BoxImChatSettingActivity)getActivity()).mLoadingView.show("正在拉黑");
			UserClient.setBlack(mRemoteYyuid, true, new ImClient.ImCallback2<Boolean, ModFollowRsp>() {
				@Override
				public void onCallback(Boolean arg0, ModFollowRsp arg1) {
					if (!isActivityDestroyed()) {						
						((BoxImChatSettingActivity)getActivity()).mLoadingView.dismiss();
						if (arg0) {
							mIsBlacked = 1;
							mBlackTv.setText("已拉黑");
						}else {
							BoxToast.error("拉黑失败");
						}
					}
				}
			});
		}
	}
	
	/**
	 * Mirror of setBlack: on a true result mIsBlacked returns to 0 and the label returns to the
	 * block prompt.
	 */
	private void cancelBlack() {
		if (mRemoteYyuid>0) {
			((BoxImChatSettingActivity)getActivity()).mLoadingView.show("正在取消拉黑");
			UserClient.setBlack(mRemoteYyuid, false, new ImClient.ImCallback2<Boolean, ModFollowRsp>() {
				@Override
				public void onCallback(Boolean arg0, ModFollowRsp arg1) {
					if (!isActivityDestroyed()) {
						((BoxImChatSettingActivity)getActivity()).mLoadingView.dismiss();
						if (arg0) {
							mIsBlacked = 0;
							mBlackTv.setText("拉黑TA");
						}else {
							BoxToast.error("取消拉黑失败");
						}
					}
				}
			});
		}
	}
	

	@Override
	public void onSwitch(SwitchView view, boolean isOn) {
		final ProSetNoDisturbMode proSetNoDisturbMode = new ProSetNoDisturbMode();
		proSetNoDisturbMode.mId = mRemoteYyuid;
		proSetNoDisturbMode.mType = 1;
		if (isOn) {
			proSetNoDisturbMode.mOp = 1;			
		}else {
			proSetNoDisturbMode.mOp = 2;			
		}
		((BoxImChatSettingActivity)getActivity()).mLoadingView.show("正在设置");
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode arg0,
					DataFrom arg1,
					Set<ProtocolWrapper<?>> arg2) {
				if (!isActivityDestroyed()) {
					((BoxImChatSettingActivity)getActivity()).mLoadingView.hide();
					if (arg0 == ResponseCode.SUCCESS) {
						Integer code = proSetNoDisturbMode.getResponsePacketCode(arg1);
						if (code != null && code == 0) {
							// The state is read back from the op stored on the request object,
							// which is final so the callback can reach it.
							if (proSetNoDisturbMode.mOp == 1) {
								mMuteSv.setOn(true);
								PreferenceService.getInstance().setSingleChatMute(mRemoteYyuid, true);
							}else {
								PreferenceService.getInstance().setSingleChatMute(mRemoteYyuid, false);
								mMuteSv.setOn(false);
							}
						}else {
							BoxToast.success("设置失败");
						}
					}
				}
			}
		}, true, CachePolicy.ONLY_NET, proSetNoDisturbMode);
	}

}
