/*
 * Runs the "me" tab: a profile header for the signed-in user, or a signed-out placeholder, above a
 * container that shows the message list when logged in or nearby users otherwise. onResume
 * re-reads the login state each time and redraws the header. Login-state events from EventBus
 * redraw the header and swap the fragment. yyuid remembers the last logged-in account, so an
 * ONLINE event for the same account does not recreate the message fragment. Each time the header
 * is drawn for a logged-in user, a network request fills the profit label.
 */
package com.duowan.lolbox;

import MDW.GetHeziTicketRsp;
import MDW.UserBase;
import MDW.UserProfile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.imbox.model.LoginModel;
import com.duowan.lolbox.friend.BoxMessageFragment;
import com.duowan.lolbox.friend.BoxNearbyUserFragment;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetHeziTicket;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.view.AvatarView;
import com.duowan.lolbox.view.LevelStartView;

import de.greenrobot.event.EventBus;

import java.util.Set;

/**
 * “我”主界面
 */
public class BoxIActivity extends BaseTabSubActivity implements View.OnClickListener{
	/** 用户信息块 */
	private View infoLayout;
	/** 头像 */
	private AvatarView portraitAv;
	/** 名字 */
	private TextView nameTv;
	/** 等级 */
	private LevelStartView levelLsv;
	/** 粉丝数 */
	private TextView fansNumTv;
	/** 跳转到个人动态界面 */
	private ImageView arrowIv;
	/** 系统设置按钮 */
	private ImageView settingIv;
	/**
	 * Prompt shown in place of the name, level and fans when no user is signed in.
	 */
	private TextView unloginTv;
	/** vip标志按钮 */
	private ImageView vipIv;
	/** 未登录时显示的附近的人提示 */
	private TextView nearbyUserHintTv;
	/** 通行证登录用户信息 */
	private UserBase userBase;
	/** 收益 */
	private TextView profitTv;
	/** 上次登录的yyuid */
	private long yyuid = -1l;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.box_i_activity);
		initView();
		initListener();

		// Recorded here so that onEventMainThread can tell a new login from the account already
		// shown.
		yyuid = ImClient.getYYuid();
		if(ImClient.isLogin()){
			// commitAllowingStateLoss lets the swap happen even after state has been saved, at the
			// cost of losing it if the activity is restored.
			getSupportFragmentManager().beginTransaction().replace(R.id.message_list_fl, new BoxMessageFragment()).commitAllowingStateLoss();
		}else{
			Fragment nearbyFg = BoxNearbyUserFragment.getInstance(true);
			getSupportFragmentManager().beginTransaction().replace(R.id.message_list_fl, nearbyFg).commitAllowingStateLoss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The choice here depends on UserClient, but the ONLINE branch of initUserInfo then
		// replaces userBase from ImClient's profile. If that profile is missing, the header views
		// are left unchanged.
		userBase = UserClient.getUserBase();
		if(userBase == null){
			initUserInfo(LoginModel.LoginState.NONE);
		}else{
			initUserInfo(LoginModel.LoginState.ONLINE);
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void initView() {
		infoLayout = findView(R.id.i_info_layout);
		portraitAv = (AvatarView) findView(R.id.i_portrait_av);
		nameTv = (TextView) findView(R.id.i_name_tv);
		levelLsv = (LevelStartView) findView(R.id.i_level_lsv);
		vipIv = (ImageView)findView(R.id.i_vip_iv);
		fansNumTv = (TextView) findView(R.id.i_fans_num_tv);
		unloginTv = (TextView) findView(R.id.unlogin_tv);
		nearbyUserHintTv = (TextView) findView(R.id.nearby_user_hint_tv);
		arrowIv = (ImageView) findView(R.id.i_goto_personal_moment_page_iv);
		settingIv = (ImageView) findView(R.id.i_goto_setting_iv);
		profitTv = (TextView) findView(R.id.i_profit_tv);
	}

	@Override
	public void initData() { }

	@Override
	public void initListener() {
		infoLayout.setOnClickListener(this);
		arrowIv.setOnClickListener(this);
		settingIv.setOnClickListener(this);
		profitTv.setOnClickListener(this);
	}

	/**
	 * Uses the network only and changes the label only when the total is present, so on failure
	 * the label keeps its previous text.
	 */
	private void getTotalBenefitValue(){
		final ProGetHeziTicket proGetHeziTicket = new ProGetHeziTicket();
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {

			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom,
					Set<ProtocolWrapper<?>> protocolWrappers) {
				DWLogPrint.debug("code: "+code+"; dataFrom: "+dataFrom);
				if(code == ResponseCode.SUCCESS){
					GetHeziTicketRsp getHeziTicketRsp = proGetHeziTicket.getHandleResult(dataFrom);
					if(getHeziTicketRsp!=null&&getHeziTicketRsp.tBenefitFields!=null&&getHeziTicketRsp.tBenefitFields.sBenefitTotal!=null){
						profitTv.setText("装扮商城   "+getHeziTicketRsp.tBenefitFields.sBenefitTotal + " 元");
					}
				}
			}
		}, true, CachePolicy.ONLY_NET, proGetHeziTicket);
	}

	@Override
	public void onClick(View v) {
		if (v == infoLayout || v == arrowIv) {
			// With no user shown, the session is logged out before the login screen opens.
			if(userBase==null){
				ImClient.logout(null);
				ActivityNavigationUtil.toLogin(this);
			}else{
				ActivityNavigationUtil.toSomeoneMomentList(this, userBase);
			}
		} else if (v == settingIv) {
			Intent intent = new Intent(this, LolBoxSettingActivity.class);
			startActivity(intent);
		} else if (v == profitTv){
			// This branch checks ImClient.isLogin rather than userBase, so the two can disagree.
			if (ImClient.isLogin()){
				ActivityNavigationUtil.toEvterexWalletActivity(this);
			}else{
				ActivityNavigationUtil.toLogin(this);
			}
		}
	}

	/**
	 * NONE clears the header to its signed-out look. ONLINE fills it from ImClient's profile and
	 * starts a profit request each time. Any other state changes nothing.
	 */
	private void initUserInfo(LoginModel.LoginState state){
		if(state==LoginModel.LoginState.NONE){
			userBase = null;
			portraitAv.setIcon(null, 0, null);
			nameTv.setVisibility(View.GONE);
			levelLsv.setVisibility(View.GONE);
			fansNumTv.setVisibility(View.GONE);
			vipIv.setVisibility(View.GONE);
			unloginTv.setVisibility(View.VISIBLE);
			nearbyUserHintTv.setVisibility(View.VISIBLE);
			profitTv.setText("装扮商城");
		} else if(state==LoginModel.LoginState.ONLINE){
			UserProfile userProfile = ImClient.getUserProfile();
			if(userProfile!=null && userProfile.tUserBase != null){
				userBase = userProfile.tUserBase;
				portraitAv.setIcon(userBase.sIconUrl, userBase.iAuthType, userBase.sAuthIconUrl, userBase.iLevel, userBase.sFrameIconUrl);
				nameTv.setText(userBase.sNickName);
				levelLsv.setLevel(userBase.iLevel, userBase.iIsHeziExpert);
				fansNumTv.setText("粉丝:"+userBase.iFansNum);

				portraitAv.setVisibility(View.VISIBLE);
				nameTv.setVisibility(View.VISIBLE);
				levelLsv.setVisibility(View.VISIBLE);
				fansNumTv.setVisibility(View.VISIBLE);
				unloginTv.setVisibility(View.GONE);
				nearbyUserHintTv.setVisibility(View.GONE);

				getTotalBenefitValue();
				// The VIP mark is shown only for a VIP level above zero.
				if(userBase.iVipLevel > 0){
					vipIv.setVisibility(View.VISIBLE);
				}else{
					vipIv.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Delivered on the main thread through the EventBus registration in onCreate.
	 */
	public void onEventMainThread(LoginStateEvent event) {
		if(event!=null && event.getState()!=null){
			LoginModel.LoginState state = event.getState();
			userBase = UserClient.getUserBase();
			initUserInfo(state);
			// 同一个人的登录状态变化：匿名 --> 登录，换一个登录用户，配置号 ——> 登录用户，登录用户 --> 登出
			if(state==LoginModel.LoginState.ONLINE && yyuid != ImClient.getYYuid()){
				// 匿名 --> 登录，换一个登录用户，配置号 ——> 登录用户
				yyuid = ImClient.getYYuid();
				getSupportFragmentManager().beginTransaction().replace(R.id.message_list_fl, new BoxMessageFragment()).commitAllowingStateLoss();
			}else if(state==LoginModel.LoginState.NONE){//登录用户 --> 登出
				// Resetting to -1 makes the next ONLINE event count as a change even for the same
				// account, so the message fragment comes back.
				yyuid = -1l;
				Fragment nearbyFg = BoxNearbyUserFragment.getInstance(true);
				getSupportFragmentManager().beginTransaction().replace(R.id.message_list_fl, nearbyFg).commitAllowingStateLoss();
			}
		}
	}
}
