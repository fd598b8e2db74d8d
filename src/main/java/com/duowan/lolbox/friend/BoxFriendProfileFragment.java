/*
 * Shows another user's profile page: it reads a uid, a source code and an optional cached
 * UserProfile from saved state or arguments, fills the header views from that profile, and starts
 * network requests for the profile, user info, top contributors and the latest moment. Relation
 * results arrive as bit flags and pass through updateRelationship, updateMsgSwitch and
 * updateGameNotify, which keep relationState and the follow, message-switch and game-notify views
 * in step. Button clicks branch on relationState to log in, chat, send a gift, follow or unfollow.
 * Three EventCenter handlers and EventBus keep the page current after follow, block, friend and
 * login-state events; they are registered in onCreate and onCreateView and released in the
 * matching onDestroy and onDestroyView.
 */
package com.duowan.lolbox.friend;

import MDW.BarInfo;
import MDW.EFollowType;
import MDW.EGetTopNConType;
import MDW.EPublicAccountType;
import MDW.UserProfile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.imbox.ImboxApi;
import com.duowan.imbox.ImboxSession;
import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.imbox.model.LoginModel;
import com.duowan.imbox.task.TaskExecutor;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.bar.BoxBarsClassifiedActivity;
import com.duowan.lolbox.chat.richtext.RichTextView;
import com.duowan.lolbox.chat.richtext.SmilyFilter;
import com.duowan.lolbox.chat.richtext.SmilyIconProvider;
import com.duowan.lolbox.db.BoxUserConverter;
import com.duowan.lolbox.db.DbHelper;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.db.entity.BoxUser;
import com.duowan.lolbox.dialog.AlertDialogBuilder;
import com.duowan.lolbox.dialog.ConfirmDialogBuilder;
import com.duowan.lolbox.dialog.builder.AppDialogBuilder;
import com.duowan.lolbox.heziui.callback.DataCallback;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.image.ImageLoader;
import com.duowan.lolbox.model.FollowModel;
import com.duowan.lolbox.model.FriendModel;
import com.duowan.lolbox.model.UserDataManager;
import com.duowan.lolbox.model.UserInfoModel;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolRequester;
import com.duowan.lolbox.protocolwrapper.MomentListRequest;
import com.duowan.lolbox.protocolwrapper.UserInfoRequest;
import com.duowan.lolbox.protocolwrapper.UserProfileRequest;
import com.duowan.lolbox.user.BoxProfileEditGoodAtActivity;
import com.duowan.lolbox.user.BoxProfilePhotoAlbumView;
import com.duowan.lolbox.utils.AgeUtil;
import com.duowan.lolbox.utils.LogUtil;
import com.duowan.lolbox.utils.Navigator;
import com.duowan.lolbox.view.AvatarView;
import com.duowan.lolbox.view.LevelStartView;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.SwitchView;
import com.duowan.lolbox.view.ToastUtil;
import com.duowan.lolbox.view.UserFlagView;
import com.duowan.lolbox.ybstore.giftsys.GiftContributorActivity;
import com.duowan.mobile.event.EventCenter;
import com.duowan.mobile.event.EventHandler;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**好友个人信息
 *
 */
public class BoxFriendProfileFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, SwitchView.onSwitchListenser {


	/**
	 * Album view; loadProfile shows it only when the user has pictures and a tUserBase, and
	 * onDestroyView releases it.
	 */
	private BoxProfilePhotoAlbumView photoAlbumView;//相册模块
	private TextView nicknameText;
	
	private UserFlagView userFlagView;
	
	private LevelStartView levelStartView;
	private TextView levelInfoText;
	private TextView constellationText;
	private View authenticationInfoLayout;
	private TextView authenticationInfoText;
	private TextView signText;
	private View summonerLayout;
	private TextView summonerText;
	private TextView zdlText;
	private View relationshipLayout;
	TextView relationshipText;
	private TextView goodAtText;
	
	private View msgSwitchLayout;
    SwitchView msgSwitch;
	
    SwitchView gameOnlineNotifySwitch;
    
	private LoadingView loadingView;
	
	private TextView fansText;//粉丝数
	
	TextView charmText;//魅力值
	
	LinearLayout contributorLayout;
	
	ImageView contributor0Image;
	ImageView contributor1Image;
	ImageView contributor2Image;
	ImageView contributor3Image;
	ImageView contributor4Image;
	ImageView contributor5Image;
	
	private TextView sendMessageText;
	private TextView sendGiftText;
	private TextView followText;
	private LinearLayout bottomBtnLayout;
	private AvatarView avatarView;
	
	LinearLayout barLayout;//加入的吧按钮
	
	ImageView barImage0;//吧头像
	
	ImageView barImage1;
	
	ImageView barImage2;
	
	ImageView barImage3;
	
	ImageView barImage4;
	
	ImageView barImage5;
    
	/**
	 * Width in pixels for one album item: a third of the screen width left after 180dp is taken
	 * away, set in onCreateView.
	 */
	private int photoItemWidth;//相册项宽度
	
    /**
     * 最近一条动态内容
     */
	RichTextView momentRichText;

    View momentLayout;

    /**
     * 最近一条动态日期
     */
	TextView momentDateText;

    /**
     * 最近一条动态为空文本
     */
	TextView momentEmptyText;

    /**
     * 最近一条动态内容
     */
	TextView momentContentText;

    /**
     * 动态图片
     */
	ImageView momentImage;
    
	/**
	 * Current relation code; starts as 10005, the stranger case, until a relation query or follow
	 * event sets it. handleButtonClick, updateFollowButton and onSwitch all branch on it; -1
	 * matches none of their cases, so those clicks do nothing.
	 */
	int relationState = 10005;//关系状态
	/**
	 * Uid of the shown user; every request in onCreateView is skipped unless it is above zero.
	 */
	long yyuid = 0;//yyuid
	/**
	 * Source code passed on to ImboxApi.follow when this page starts a follow.
	 */
	int from = 0;
	/**用户信息*/
	UserProfile userProfile;
	/**是否正在设置消息开关*/
	boolean msgSwitchPending = false;
	/**是否正在设置游戏上线通知开关*/
	boolean gameNotifyPending = false;

	/**
	 * Raw follow-type bit flags from setFollowType or the block listener; handleButtonClick tests
	 * the E_BLACKED and E_BLACK bits in it before following, and skips both tests when it is zero
	 * or negative.
	 */
	int followType;
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    // The same three keys are read back first in onCreate, so a recreated fragment restores
	    // from here before it falls back to its arguments.
	    outState.putInt("from", from);
	    outState.putLong("yyuid", yyuid);
	    if (userProfile!=null) {
	        outState.putSerializable("userProfile", userProfile);
	    }
		// userProfile is put only when present, so onCreate then reads it from the original
		// arguments instead.
		super.onSaveInstanceState(outState);
	}
	  
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Serializable userProfileTmp;
		// Each value prefers the saved state and otherwise reads the arguments, so with no saved
		// state getArguments() must be non-null, as newInstance sets it.
		if (icicle != null && icicle.containsKey("from")) {
		    from = icicle.getInt("from");
		} else {
		    from = getArguments().getInt("from");
		}
		if (icicle != null && icicle.containsKey("yyuid")) {
		    yyuid = icicle.getLong("yyuid");
		} else {
            yyuid = getArguments().getLong("yyuid");
		}
        if (icicle != null && icicle.containsKey("userProfile")) {
            userProfileTmp = icicle.getSerializable("userProfile");
        } else {
            userProfileTmp = getArguments().getSerializable("userProfile");
        }
		
		// The instanceof check leaves userProfile null when the key is missing or holds another
		// type; onCreateView then fetches the profile over the network.
		if (userProfileTmp instanceof UserProfile) {
		    userProfile = (UserProfile)userProfileTmp;
		}
		
		// The block listener lives from onCreate to onDestroy, outlasting the view, so followType
		// stays current while the view is torn down and rebuilt.
		EventCenter.register(FollowModel.class, blackListListener);
		EventCenter.register(UserInfoModel.class, blackListListener);
	}

	/**
	 * 提供接收get参数的工厂方法
	 * @param yyuid
	 * @param from
	 */
	public static BoxFriendProfileFragment newInstance(long yyuid, int from) {
		// Only uid and source are stored, so onCreateView must fetch the profile itself and shows
		// the loading view meanwhile.
		BoxFriendProfileFragment f = new BoxFriendProfileFragment();
		Bundle args = new Bundle();
		args.putLong("yyuid", yyuid);
		args.putInt("from", from);
		f.setArguments(args);
		return f;
	}
	
	/**
	 * 提供接收get参数的工厂方法
	 * @param userProfile
	 * @param from
	 */
	public static BoxFriendProfileFragment newInstance(UserProfile userProfile, int from) {
		BoxFriendProfileFragment f = new BoxFriendProfileFragment();
		Bundle args = new Bundle();
		args.putSerializable("userProfile", userProfile);
		// The uid is read inside try so a null profile or null tUserBase leaves it at 0; with 0
		// onCreateView starts no loading at all.
		long yyuid = 0; 
		try {
			yyuid = userProfile.tUserBase.yyuid;
		} catch (Exception e) {
		}
		args.putLong("yyuid", yyuid);
		args.putInt("from", from);
		f.setArguments(args);
        // The task is started right away with the given profile, before the fragment is attached.
        TaskExecutor.execute(new UserProfileTask(userProfile));
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootLayout = inflater.inflate(R.layout.box_friend_profile_fragment, container, false);
		DisplayMetrics dm = LolBoxApplication.getInstance().getResources().getDisplayMetrics();
		// Example: a 1080px-wide screen at density 3 turns 180dp into 540px, so each item is (1080
		// - 540) / 3 = 180px.
		photoItemWidth = (dm.widthPixels - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, dm))/3;
		
		photoAlbumView = (BoxProfilePhotoAlbumView) rootLayout.findViewById(R.id.box_profile_user_photo_album);//!相册模块
		
		nicknameText = (TextView) rootLayout.findViewById(R.id.user_nickname_tv);
		userFlagView = (UserFlagView) rootLayout.findViewById(R.id.user_flag_ufv);
		levelStartView = (LevelStartView) rootLayout.findViewById(R.id.level_lsv);
		levelInfoText = (TextView) rootLayout.findViewById(R.id.level_info_tv);
		constellationText = (TextView) rootLayout.findViewById(R.id.constellation_tv);
		authenticationInfoLayout = rootLayout.findViewById(R.id.authentication_info_ll);
		authenticationInfoText = (TextView) rootLayout.findViewById(R.id.authentication_info_tv);
		signText = (TextView) rootLayout.findViewById(R.id.sign_tv);
		summonerLayout = rootLayout.findViewById(R.id.summoner_ll);
		summonerText = (TextView) rootLayout.findViewById(R.id.summoner_tv);
		zdlText = (TextView) rootLayout.findViewById(R.id.zdl_tv);
		relationshipLayout = rootLayout.findViewById(R.id.relationship_ll);
		relationshipText = (TextView) rootLayout.findViewById(R.id.relationship_tv);
		goodAtText = (TextView) rootLayout.findViewById(R.id.good_at_tv);

        momentLayout = rootLayout.findViewById(R.id.moment_layout);
		momentEmptyText = (TextView) rootLayout.findViewById(R.id.moment_empty);
		momentDateText = (TextView) rootLayout.findViewById(R.id.moment_date_tv);
		momentContentText = (TextView) rootLayout.findViewById(R.id.moment_content_tv);
		momentImage = (ImageView) rootLayout.findViewById(R.id.profile_moment_img_layout);
		// The rich-text wrapper draws the moment text into momentContentText with small smiley
		// icons; onDestroy releases its shared state through RichTextView.release.
		momentRichText = new RichTextView(momentContentText, SmilyFilter.IconSize.Small);
		momentRichText.setIconProvider(SmilyIconProvider.getInstance());
		momentRichText.setMode(1);
		
		msgSwitchLayout = rootLayout.findViewById(R.id.friend_profile_msg_switch_layout);
		msgSwitch = (SwitchView) rootLayout.findViewById(R.id.friend_profile_msg_switchview);
		gameOnlineNotifySwitch = (SwitchView) rootLayout.findViewById(R.id.friend_profile_game_online_notify_switchview);
		
		// The loading view is created once per fragment instance and attached to the root, which
		// the cast requires to be a RelativeLayout; it starts hidden.
		if (loadingView == null) {//loading
			loadingView = new LoadingView(getActivity(), null);
			loadingView.attachToViewGroup((RelativeLayout)rootLayout);
			loadingView.setVisibility(View.GONE);
		}
        fansText = (TextView) rootLayout.findViewById(R.id.fans_tv);
        charmText = (TextView) rootLayout.findViewById(R.id.charm_tv);
        contributorLayout = (LinearLayout) rootLayout.findViewById(R.id.contributor_ll);
        contributor0Image = (ImageView) rootLayout.findViewById(R.id.contributor0_iv);
        contributor1Image = (ImageView) rootLayout.findViewById(R.id.contributor1_iv);
        contributor2Image = (ImageView) rootLayout.findViewById(R.id.contributor2_iv);
        contributor3Image = (ImageView) rootLayout.findViewById(R.id.contributor3_iv);
        contributor4Image = (ImageView) rootLayout.findViewById(R.id.contributor4_iv);
        contributor5Image = (ImageView) rootLayout.findViewById(R.id.contributor5_iv);
        
        sendMessageText = (TextView) rootLayout.findViewById(R.id.btn_send_message_tv);
        sendGiftText = (TextView) rootLayout.findViewById(R.id.btn_send_gift_tv);
        followText = (TextView) rootLayout.findViewById(R.id.btn_follow_tv);
		bottomBtnLayout = (LinearLayout) rootLayout.findViewById(R.id.bottom_btn_layout);
		avatarView = (AvatarView) rootLayout.findViewById(R.id.user_avatar_iv);
		barLayout = (LinearLayout)rootLayout.findViewById(R.id.bar_ll);
		barLayout.setOnClickListener(this);
		barImage0 = (ImageView) rootLayout.findViewById(R.id.bar0_iv);
		barImage1 = (ImageView) rootLayout.findViewById(R.id.bar1_iv);
		barImage2 = (ImageView) rootLayout.findViewById(R.id.bar2_iv);
		barImage3 = (ImageView) rootLayout.findViewById(R.id.bar3_iv);
		barImage4 = (ImageView) rootLayout.findViewById(R.id.bar4_iv);
		barImage5 = (ImageView) rootLayout.findViewById(R.id.bar5_iv);
		
		// Both switches start off and get their listener only further down, so their real state
		// comes later from updateMsgSwitch and updateGameNotify.
		msgSwitch.setOn(false);
		gameOnlineNotifySwitch.setOn(false);

        // With a cached profile the page fills at once; otherwise a profile request runs behind
        // the loading view. The user-info, profile-model, contributor and moment requests below
        // run in both cases.
        if (yyuid > 0 ){
        	if (userProfile != null) {//!本地有，直接显示
        		loadProfile(yyuid);
        	} else if (yyuid > 0) {//！网络获取
                showLoading("正在加载数据...");
                UserProfileRequest __req = new UserProfileRequest(yyuid);
                ProtocolRequester.request(new ProfileRequestListener(this, __req), CachePolicy.CACHE_NET, __req);
        	}
    		
            final UserInfoRequest __req_r = new UserInfoRequest(-1l, 5, yyuid);
            ProtocolRequester.request(new UserInfoRequestListener(this, __req_r), CachePolicy.CACHE_NET, __req_r);
            
            UserInfoModel infoModel = UserDataManager.getInstance().getUserInfoModel();
            if (infoModel != null) {
                infoModel.loadProfileData(yyuid, new ProfileModelCallback(this));
            }
    		
    		UserInfoModel model = UserDataManager.getInstance().getUserInfoModel();//!贡献者
    		// Top contributors are asked for only with a login session and a user-info model;
    		// without either the contributor row keeps its layout defaults.
    		if (ImboxSession.getLoginInfo() != null && model != null) {
    			model.loadTopContributors(this.yyuid, EGetTopNConType.E_GETTOPN_CON_PROFILE, new TopContributorsCallback(this));
    		}
    		
    		// Asks for the user's moments; the listener hands the result to showMoment, which
    		// shows only the newest one.
    		final MomentListRequest __momentReq = new MomentListRequest(1, yyuid, null, -1L, 6);//!最新动态
    		ProtocolRequester.requestWithFlag(new MomentRequestListener(this, __momentReq), true, CachePolicy.CACHE_NET, __momentReq);
    		
        }
    		
		// Listeners attach after the loading calls above, and onDestroyView removes the
		// EventCenter and EventBus ones, so they match the view's lifetime.
		msgSwitch.setOnSwitchListenser(this);
		gameOnlineNotifySwitch.setOnSwitchListenser(this);
		EventCenter.register(FollowModel.class, followListener);//!关注监听
		EventCenter.register(FriendModel.class, addFriendListener);//!添加好友监听
		
		contributorLayout.setOnClickListener(this);
		sendMessageText.setOnClickListener(this);
		sendGiftText.setOnClickListener(this);
		followText.setOnClickListener(this);
		// EventBus registration makes onEventMainThread receive LoginStateEvent on the main
		// thread.
		EventBus.getDefault().register(this);
		return rootLayout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets every touch pass through to the view's normal handling.
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroyView() {
		// These undo the registrations from onCreateView; blackListListener stays until onDestroy.
		EventCenter.unregister(followListener);
		EventCenter.unregister(addFriendListener);
    	photoAlbumView.release();
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		EventCenter.unregister(blackListListener);
		RichTextView.release(getActivity());
		super.onDestroy();
	}
	
	/**
	 * 判断文本是否为空串
	 * @param text
	 * @return
	 */
	private static boolean isEmptyText(String text) {
		// True for null or the empty string; a string of spaces counts as text.
		return text == null || "".equals(text);
	}
	
	/**
	 * 加载个人信息
	 * @param yyuid 用户id
	 */
	final void loadProfile(long yyuid) {
        // Each UI update path starts with this check so late callbacks do nothing once the host
        // activity is gone or finishing.
        if (isActivityGone()) {
            return;
        }
        // The database is opened before converting, as BoxUserConverter may need it.
        DbHelper.getInstance().ensureOpen();
		BoxUser user = BoxUserConverter.fromUserProfile(userProfile);

		//个人信息为空
		if (user == null || user.getYyuid() <= 0) {
			ToastUtil.makeText("获取用户信息失败", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (user.getPictureList2().size() > 0 && userProfile.tUserBase != null) {//!用户相册
			photoAlbumView.setVisibility(View.VISIBLE);
			photoAlbumView.bindPhotoAlbum(getActivity(), userProfile.tUserBase);
		} else
			photoAlbumView.setVisibility(View.GONE);
		
		avatarView.setIcon(user.getIconUrl(), user.getAuthType(), user.getAuthIconUri(), user.getLevel());
        if (userProfile != null && userProfile.tUserBase != null) {
    		levelStartView.setLevel(userProfile.tUserBase.iLevel,userProfile.tUserBase.iIsHeziExpert);
    		levelInfoText.setText("Lv" + userProfile.tUserBase.iLevel);
        }
		avatarView.setOnClickListener(new AvatarClickListener(this, user));	

		// tUserBase is checked again here; gender, age and fan count are shown only from it.
		if (userProfile.tUserBase != null) {
			userFlagView.setFlag(userProfile.tUserBase.eGender, userProfile.tUserBase.sAge, 0L);//!展示性别，年龄
			fansText.setText("粉丝：" + userProfile.tUserBase.iFansNum);//!粉丝数
		}
		String remark = user.getNameRemark();
		// A local name remark wins over the nickname: remark "Bob" with nickname "b123" shows
		// "Bob", an empty remark shows "b123".
		final String name = TextUtils.isEmpty(remark)?user.getNickName():remark;
		nicknameText.setText(name);
		
		// For VIP users the auth text is trimmed, and null becomes empty, so the block is shown
		// but may be blank.
		if (user.isVip()) {//!认证信息
			authenticationInfoLayout.setVisibility(View.VISIBLE);
			String authenticInfo = "";
			if (user.getAuthInfo() != null)
				authenticInfo = user.getAuthInfo().trim();
			authenticationInfoText.setText(authenticInfo);
		} else {
			authenticationInfoLayout.setVisibility(View.GONE);
		}
		
        int genderIcon;
		AgeUtil.getAgeText(user.getAge());
		
		if (user.getGender() == 0) {
			genderIcon = R.drawable.box_friend_profile_male;
		} else {
		    genderIcon = R.drawable.box_friend_profile_female;
		}
		
		Drawable genderIconDrawable = getResources().getDrawable(genderIcon);
        int genderIconDrawableSize = getResources().getDimensionPixelSize(R.dimen.box_friend_profile_sex_icon_width);
        genderIconDrawable.setBounds(0, 0, genderIconDrawableSize, genderIconDrawableSize);
        getResources().getDimensionPixelSize(R.dimen.box_friend_profile_sex_icon_padding);
		
		constellationText.setText(user.getConstellation());
		String sign = user.getRemark()==null?"":user.getRemark();
		signText.setText(sign);

		// The summoner row is clickable only when both player name and server display name are
		// non-empty; otherwise it shows the unbound text, loses its icon and stops taking clicks.
		if (!isEmptyText(user.getPlayerName()) && !isEmptyText(user.getServerDisplayName())) {
			summonerText.setText(user.getServerDisplayName() + " " + user.getPlayerName());
			summonerLayout.setOnClickListener(this);
		} else {
            summonerText.setText(R.string.boxProfile_sum_unbind);
            summonerText.setCompoundDrawables(null, null, null, null);
            summonerLayout.setClickable(false);
        }
		
		// Negative values are clamped to zero, so a zdl of -5 shows "0" and a good-at of -1 looks
		// up skill 0.
		String zdl = ""+Math.max(user.getZdl(), 0L);
		zdlText.setText(zdl);
        String goodAt = BoxProfileEditGoodAtActivity.getGoodAtBySkill(Math.max(user.getGoodAt(), 0L));
		goodAtText.setText(goodAt);
		// The relation is asked for last, once the header is filled; the callback then updates the
		// buttons and switches.
		queryRelation(yyuid, new RelationQueryCallback(this));
        
	}
	
    final boolean isActivityGone() {
        Activity act = getActivity();
        // A null activity means the fragment is detached; a finishing one is being closed. Both
        // count as gone.
        if (act == null || act.isFinishing()) {
        	return true;
        }
        return false;
    }
	
    /**
     * 显示加载对话框
     * @param msg
     */
    private void showLoading(String msg) {
        // Nothing happens if onCreateView has not yet built the loading view.
        if (loadingView != null) {
        	loadingView.setMessage(msg);
        	loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**隐藏加载对话框*/
    protected final void hideLoading() {
    	if (loadingView != null)
    		loadingView.setVisibility(View.GONE);
    }
    
	/**
	 * 查询关系
	 * @param uid
	 * @param callback
	 */
	final void queryRelation(final long uid, final DataCallback<Integer> callback) {
        if (isActivityGone()) {
            return;
        }
		// A null callback makes this a no-op. When the session uid is zero or less the callback is
		// answered at once, on this thread, with 10001 and no network call.
		if (callback != null) {
			if (ImboxSession.getMyUid() <= 0) {
				callback.onResult(DataFrom.NONE, 0, 10001);//!未登录
			} else {
                UserDataManager.getInstance().getRelationModel().queryRelation(uid, callback);
			}
		}
	}
	
	/**
	 * 更新关系
	 * @param relation 关系
	 */
	private void updateRelationship(int relation) {
        if (isActivityGone()) {
            return;
        }

		// Starts with the stranger text; the 10001 and -1 branches and the no-bits case keep it.
		int iconResourceId = R.string.boxfriend_profile_relationship_stranger;
		relationshipLayout.setVisibility(View.VISIBLE);
		if (relation == 10001) { //!未登录状态
			relationState = 10001;
			bottomBtnLayout.setVisibility(View.VISIBLE);
		} else if(relation == -1) {//!对方拉黑
            relationState = -1;
            relationshipLayout.setVisibility(View.GONE);
            bottomBtnLayout.setVisibility(View.GONE);
		} else {//判断关系：首先是否为粉丝,如果是粉丝再判断是否为好友
			// Bit 1 means this user follows the other and bit 2 means the other follows back; both
			// give the friend state. Example: 3 gives 10004, 1 gives 10002, 2 gives 10003, 0 gives
			// 10005.
			if ((relation & 2) != 0 && (relation & 1) != 0) {
				iconResourceId = R.string.boxfriend_profile_relationship_friend;
				relationState = 10004;
				bottomBtnLayout.setVisibility(View.VISIBLE);
			} else if ((relation & 1) != 0) {
				iconResourceId = R.string.boxfriend_profile_relationship_focus;
				relationState = 10002;
				bottomBtnLayout.setVisibility(View.VISIBLE);
			} else if ((relation & 2) != 0) {
				iconResourceId = R.string.boxfriend_profile_relationship_fans;
				relationState = 10003;
				bottomBtnLayout.setVisibility(View.VISIBLE);
			} else if ((relation & 2) == 0 && (relation & 1) == 0) {
				relationState = 10005;
				bottomBtnLayout.setVisibility(View.VISIBLE);
			}
		}
		relationshipText.setText(getString(iconResourceId));
		
		// The follow button reads the field just set, so its icon and text follow the new state.
		updateFollowButton(relationState);
	}

	/**
	 * 更新信息开关
	 * @param relation 关系
	 */
	private void updateMsgSwitch(int relation) {
        if (isActivityGone()) {
            return;
        }
		int authType = getAuthType();
		// Only a positive auth type counts as a public account; getAuthType gives -1 when the
		// profile or its base is missing.
		boolean isPublicAccount = authType == 0 || authType < 0 ? false : true; //!公众账号
		// The switch row is hidden first and shown again only for a public account the user
		// follows while logged in and not blocked.
		msgSwitchLayout.setVisibility(View.GONE);//!假如不是公众账号,或者没登录,或者被黑，则隐藏消息开关
		if (isPublicAccount && relation != 10001 && relation != -1) {//!公众账号开关显示逻辑：
			if ((relation & EFollowType.E_FOLLOW.value()) != 0) {
				msgSwitchLayout.setVisibility(View.VISIBLE);
				// While a change the user made is still in flight, the server value is ignored so
				// the switch does not jump back before the request answers.
				if (!msgSwitchPending) {//避免服务器更新服务器API没返回时，更新界面显示别的状态
					if ((relation & EFollowType.E_RECVMSG.value()) == 0) {
							msgSwitch.setOn(false);
					} else {
						msgSwitch.setOn(true);
					}
				} else {
					LogUtil.debug("本地已经设置过了，以本地为准");
				}
			} 
		}
	}
	
    private int getAuthType(){
        return userProfile == null || userProfile.tUserBase == null ? -1 : userProfile.tUserBase.iAuthType;
    }
	
    final void updateGameNotify(int relation) {
		// Bit 0x40 controls the game-online switch. When it is set the switch is shown and turned
		// on unless a local change is pending; when it is clear the switch is only turned off and
		// its visibility is left as it was.
		if ((relation & 0x40) != 0) {//!游戏上线提醒开关显示逻辑
			gameOnlineNotifySwitch.setVisibility(View.VISIBLE);
			if (!gameNotifyPending) {//本地已设置过则以本地为准
				if ((relation & 0x40) != 0) {
					gameOnlineNotifySwitch.setOn(true);
				} else {
					gameOnlineNotifySwitch.setOn(false);
				}
			} else {
				LogUtil.debug("本地已经设置过了，以本地为准");
			}
		} else {
			gameOnlineNotifySwitch.setOn(false);
		}
	}

	/**
	 * 处理按钮点击事件
	 * @param id 按钮id
	 * @param yyuid 用户id
	 * @param from 来源
	 */
	private void handleButtonClick(int id, final long yyuid, final int from) {
		switch (id) {
		case R.id.btn_send_message_tv:
			// Every known relation state except 10001 opens the chat and then closes this page;
			// relation -1 falls to default and does nothing.
			switch (relationState) {
				case 10001://未登录
                    Navigator.toLogin(getActivity());
                    break;
				case 10002://关注
				case 10003://被关注
				case 10004://互相关注
				case 10005: {//陌生人
                    Navigator.toChat(getActivity(), yyuid);
                    MobclickAgent.onEvent(getActivity(), "profile_send_message_click");
                    getActivity().finish(); // 关闭profile页面
					break;
				}
				default:
					break;
				}
				break;
			case R.id.btn_send_gift_tv:
				// Gifts follow the same states as messages but keep this page open.
				switch (relationState) {
				case 10001://未登录
                    Navigator.toLogin(getActivity());
					break;
				case 10002://关注
				case 10003://被关注
				case 10004://互相关注
				case 10005: {//陌生人
                    Navigator.toSendGift(getActivity(), yyuid);
                    MobclickAgent.onEvent(getActivity(), "profile_send_gift_click");
					break;
				}
			default:
				break;
			}
			break;
			case R.id.btn_follow_tv:
				switch (relationState) {
				case 10001://未登录
                    Navigator.toLogin(getActivity());
					break;
				case 10002://取消关注
				case 10004://互相关注
					// Unfollowing always asks first; the confirm listener gets this fragment to
					// carry out the change.
					AlertDialogBuilder builder = new AppDialogBuilder(getActivity()).create();
					builder.setMessage("若取消关注，你们之间的关系将解除，是否继续？");
					builder.setPositiveButton("确定", new UnfollowConfirmListener(this));
					builder.show();
					break;
				case 10003://被关注
				case 10005: {//陌生人
                    // Following needs a profile with a tUserBase, as ImboxApi.follow is passed the
                    // whole profile.
                    if (userProfile == null || userProfile.tUserBase == null) {
                        break;
                    }
                    boolean isPublicAccount;
                    {
                        int authType = getAuthType();
                        // Same public-account test as getAuthType's users, here using the
                        // EAllOrNone value; a public account gets the ALLOW push flag and others
                        // get DEFAULT.
                        isPublicAccount = authType == EPublicAccountType.EAllOrNone.value() || authType < 0 ? false : true;
                    }
                    FollowModel.MsgPushFlag flag = isPublicAccount ? FollowModel.MsgPushFlag.ALLOW : FollowModel.MsgPushFlag.DEFAULT;
                    if (followType > 0) {
                        // E_BLACKED is tested first, so if both block bits are set the
                        // non-cancelable "restricted" dialog wins over the unblock offer.
                        if ((followType & EFollowType.E_BLACKED.value()) == EFollowType.E_BLACKED.value()) {//!对方拉黑
                            showConfirmDialog("对方设置了限制，您暂时无法关注TA。", false, false, userProfile, flag, isPublicAccount);
                        } else if ((followType & EFollowType.E_BLACK.value()) == EFollowType.E_BLACK.value()) {//已经拉黑了
                            showConfirmDialog("您已经拉黑了TA，是否要解除拉黑并且关注TA？", true, true, userProfile, flag, isPublicAccount);
                        } else {
                            followUser(userProfile, flag, isPublicAccount, from);
                        }
                    } else {
                        followUser(userProfile, flag, isPublicAccount, from);
                    }
					break;
				}
			default:
				break;
			}
			break;
			default:
				break;
		}
	}
	
	/**
	 * 关注用户
	 * @param userProfile 用户信息
	 * @param msgPushFlag 消息推送
	 * @param isPublicAccount 公众帐号
	 * @param from 来源
	 */
	final void followUser(UserProfile userProfile, FollowModel.MsgPushFlag msgPushFlag, boolean isPublicAccount, int from) { 
		// The push flag's int value and the source code go straight to ImboxApi; FollowCallback
		// gets isPublicAccount to shape its result handling.
		ImboxApi.follow(userProfile, msgPushFlag.getValue(), from, new FollowCallback(this, isPublicAccount));
	}

	/**显示确认对话框
	 * @param msg 消息
	 * @param isBlack 对话框是否可取消
	 * @param isFollow 传给确认回调的标记
	 * @param profile 用户信息
	 * @param msgPushFlag 消息推送
	 * @param isPublicAccount 公众帐号
	 */
	private void showConfirmDialog(String msg, final boolean isBlack, final boolean isFollow, final UserProfile profile, final FollowModel.MsgPushFlag msgPushFlag, final boolean isPublicAccount) {
		AlertDialogBuilder builder = new AppDialogBuilder(getActivity()).create();
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new UnblackFollowConfirmListener(this, isFollow, profile, msgPushFlag, isPublicAccount));
		builder.setNegativeButton("取消", new DialogCancelListener(this));
		// isBlack only sets whether back or outside touches dismiss the dialog; isFollow is passed
		// to the confirm listener.
		builder.setCancelable(isBlack);
		builder.show();
	}

	@Override
	public void onClick(View view) {
		// The moment row is matched by id, not by reference; nick and icon stay null when the
		// profile is missing.
		if (view.getId() == R.id.moment_layout) {
			MobclickAgent.onEvent(getActivity(), "friend_profile_moment_click");
			String nick = null;
            String icon = null;
			if (userProfile != null && userProfile.tUserBase != null) {
			    nick = userProfile.tUserBase.sNickName;
			    icon = userProfile.tUserBase.sIconUrl;
			}
			Navigator.toUserMoments(getActivity(), yyuid, nick, icon);
		} else if (view == summonerLayout) {
			// The web link needs both the player name and server name from tPlayerInfo; a missing
			// part shows a toast instead.
			if (userProfile == null
					|| userProfile.tPlayerInfo == null
					|| "".equals(userProfile.tPlayerInfo.sPlayerName)
					|| "".equals(userProfile.tPlayerInfo.sServerName)) {
				ToastUtil.makeShortText("游戏角色不完整或网络异常").show();
				return;
			}
			// Both names are URL-encoded, and the current time is added as a query value, so each
			// click gives a new URL.
			String url = LolBoxApplication.getInstance().getWebHost() + 
					"/phone/playerDetailNew.php?" + "sn=" + URLEncoder.encode(userProfile.tPlayerInfo.sServerName) 
					+ "&target=" + URLEncoder.encode(userProfile.tPlayerInfo.sPlayerName)
					+ "&v="+ LolBoxApplication.localVersion
					+ "&timestamp=" + System.currentTimeMillis();
			Navigator.toWebView(this.getActivity(), url, userProfile.tPlayerInfo.sPlayerName + " " + getString(R.string.label_player_detail));
		} else if(view == contributorLayout) {
			Intent contributionsActivity = new Intent(getActivity(),GiftContributorActivity.class);
			// The contributor screen gets the uid under the "YYUID" extra.
			contributionsActivity.putExtra("YYUID", yyuid);
			startActivity(contributionsActivity);
			MobclickAgent.onEvent(getActivity(), "profile_contributor_click");
		} else if (view == sendMessageText) {
			// The three bottom buttons share handleButtonClick, which branches on the view id and
			// relationState.
			handleButtonClick(view.getId(), yyuid, from);
		} else if (view == sendGiftText) {
			handleButtonClick(sendGiftText.getId(), yyuid, from);
		} else if(view == followText) {
			handleButtonClick(followText.getId(), yyuid, from);
		} else if (view == barLayout) {
            BoxBarsClassifiedActivity.toThis(getActivity(),"加入的吧", 1, yyuid, null, null);
		}
	
	}

    public void onEventMainThread(LoginStateEvent event) {
        if(event == null || event.getState() == null) {
            return;
        }
        final LoginModel.LoginState state = event.getState();
		// Only the NONE and ONLINE states trigger a new relation query, so logging in or out
		// updates the buttons; other states are ignored.
		if (state == LoginModel.LoginState.NONE || state == LoginModel.LoginState.ONLINE) {//!登录状态变化后查询关系
			queryRelation(yyuid, new LoginRelationQueryCallback(this));
		}
	}

	/**
	 * 更新关注按钮
	 * @param relationState 当前关系
	 */
	final void updateFollowButton(int relationState) {
        // The not-logged-in state shows "关注" like strangers, and its click sends the user to
        // login; relation -1 leaves the button unchanged.
        switch (relationState) {
        case 10003: //被关注
        case 10005://陌生人
        case 10001: {//未登录
        	followText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.friend_profile_follow_selector, 0, 0, 0);
        	followText.setText("关注");
            break;
        }
        case 10004://互相关注
        case 10002: {//关注
    		followText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.friend_profile_unfollow_selector, 0, 0, 0);
    		followText.setText("取消关注");
            break;
        }
        default:
            break;
        }
	}

    /**
     * 显示加入的吧头像
     * @param count 吧数量
     * @param bars 吧列表
     */
    final void showBars(int count, List<BarInfo> bars) {
        // All bar icons and the row are hidden first, so a null list, a count of 0 or a count
        // above 6 leaves the row hidden.
        barImage0.setVisibility(View.GONE);
        barImage1.setVisibility(View.GONE);
        barImage2.setVisibility(View.GONE);
        barImage3.setVisibility(View.GONE);
        barImage4.setVisibility(View.GONE);
        barImage5.setVisibility(View.GONE);
        barLayout.setVisibility(View.GONE);
        if (bars == null) {
            return;
        }
        // The cases fall through on purpose: count 3 enters at case 3 and fills icons 2, 1 and 0,
        // then case 1 shows the row and returns. bars must hold at least count items.
        switch (count) {
        case 0:
            barLayout.setVisibility(View.GONE);
            break;
        case 6: {
            barImage5.setVisibility(View.VISIBLE);
            BarInfo info = bars.get(5);
            if (info != null && !TextUtils.isEmpty(info.sIconUrl)) {
                ImageLoader.getInstance().displayImage(info.sIconUrl, barImage5);
            }
        }
        case 5: {
            barImage4.setVisibility(View.VISIBLE);
            BarInfo info = bars.get(4);
            if (info != null && !TextUtils.isEmpty(info.sIconUrl)) {
                ImageLoader.getInstance().displayImage(info.sIconUrl, barImage4);
            }
        }
        case 4: {
            barImage3.setVisibility(View.VISIBLE);
            BarInfo info = bars.get(3);
            if (info != null && !TextUtils.isEmpty(info.sIconUrl)) {
                ImageLoader.getInstance().displayImage(info.sIconUrl, barImage3);
            }
        }
        case 3: {
            barImage2.setVisibility(View.VISIBLE);
            BarInfo info = bars.get(2);
            if (info != null && !TextUtils.isEmpty(info.sIconUrl)) {
                ImageLoader.getInstance().displayImage(info.sIconUrl, barImage2);
            }
        }
        case 2: {
            barImage1.setVisibility(View.VISIBLE);
            BarInfo info = bars.get(1);
            if (info != null && !TextUtils.isEmpty(info.sIconUrl)) {
                ImageLoader.getInstance().displayImage(info.sIconUrl, barImage1);
            }
        }
        case 1: {
            barImage0.setVisibility(View.VISIBLE);
            BarInfo info = bars.get(0);
            if (info != null && !TextUtils.isEmpty(info.sIconUrl)) {
                ImageLoader.getInstance().displayImage(info.sIconUrl, barImage0);
            }
            barLayout.setVisibility(View.VISIBLE);
            return;
        }
        default:
            break;
        }
        // Reached only from case 0 or default, as case 1 returns.
        barLayout.setVisibility(View.GONE);
    }

    /**
     * 显示最近一条动态
     * @param moment 动态，为空时显示空文本
     */
    final void showMoment(BoxMoment moment) {
        if (isActivityGone()) {
            return;
        }
        // The date comes from getComTime as epoch milliseconds, shown as yyyy.MM.dd; only the
        // first picture is shown, as a thumbnail.
        if (moment != null) {
            String date = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(moment.getComTime()));
            momentDateText.setText(date);
            momentRichText.setText(moment.getMomContent());
            momentEmptyText.setVisibility(View.GONE);
            momentDateText.setVisibility(View.VISIBLE);
            momentContentText.setVisibility(View.VISIBLE);
            ArrayList<String> picList = moment.getPic_list();
            if (picList != null && picList.size() > 0) {
                ImageLoader.getInstance().displayThumbnail(picList.get(0), momentImage);
                momentImage.setVisibility(View.VISIBLE);
            } else {
                momentImage.setVisibility(View.GONE);
            }
            // The click listener is set only when a moment exists, and the empty state disables
            // the row, so an empty row cannot open the moments list.
            momentLayout.setOnClickListener(this);
            momentLayout.setEnabled(true);
        } else {
            momentEmptyText.setVisibility(View.VISIBLE);
            momentDateText.setVisibility(View.GONE);
            momentContentText.setVisibility(View.GONE);
            momentImage.setVisibility(View.GONE);
            momentLayout.setEnabled(false);
        }
    }

    /**取消关注当前用户*/
    final void cancelFollow() {
        // Runs only with a positive uid in the loaded profile; otherwise nothing is shown or sent.
        if (userProfile != null && userProfile.tUserBase != null && userProfile.tUserBase.yyuid > 0) {
            long uid = userProfile.tUserBase.yyuid;
            showLoading("正在操作");
            ImboxApi.cancelFollow(uid, new UnfollowCallback(this));
        }
    }

    /**关注公众账号成功后的提示对话框*/
    final void showFollowSuccessDialog() {
        AlertDialogBuilder builder = new AppDialogBuilder(getActivity()).create();
        builder.setMessage("关注成功！您将会在动态内看到TA的动态更新并且接收TA的消息推送。\n如需取消，请在TA的资料信息中进行设置。");
        builder.setPositiveButton("确定", new FollowSuccessConfirmListener(this));
        // The dialog can only be closed with its button, which calls FollowSuccessConfirmListener.
        builder.setCancelable(false);
        builder.show();
    }

    /**设置关注状态并刷新界面
     * @param _followType
     */
    public final void setFollowType(int _followType) {
    	// Stores the flags for later follow clicks and refreshes the relation row and message
    	// switch; the game-notify switch is not touched here.
    	this.followType = _followType;
    	updateRelationship(_followType);		//!去刷新界面,并设置好初始关注按钮状态
    	updateMsgSwitch(_followType);
    }

	//！好友关系
    EventHandler blackListListener = new EventHandler() {

		// Block events with a uid of zero or less are ignored. A match stores the new type but
		// does not redraw; the next follow click reads it.
		@EventCenter.Subscribe(id = 3)
		public void black(long yyuid, int type) {
			if (yyuid <= 0) {//!不成功则不改变原先关系
				return;
			}
			if (yyuid == BoxFriendProfileFragment.this.yyuid) { //!拉黑
				followType = type;
			}
		}
	
		@EventCenter.Subscribe(id = 4)
		public void cancelBlack(long yyuid, int type) {
			if (yyuid <= 0) {//!不成功则不改变原先关系
				return;
			}
			if (yyuid == BoxFriendProfileFragment.this.yyuid) {
				followType = type;
			}
		}
	};
    
    /**
     * 关注listener
     */
	EventHandler followListener = new EventHandler() {
		// Handles follow events: only one for the shown user refreshes the page, first telling the
		// host activity when it implements ProfileUpdateListener, then updating relation, message
		// switch and game-notify switch from state.
		@EventCenter.Subscribe(id = 1)
		public void onAddFocus(UserProfile profile, int type, int state) {
			if (profile != null && profile.tUserBase != null &&profile.tUserBase.yyuid > 0) {
				final long followYyuid = profile.tUserBase.yyuid;//!被关注者
				if (!isActivityGone() && userProfile != null && userProfile.tUserBase != null &&userProfile.tUserBase.yyuid >= 1) {
                    if (followYyuid == userProfile.tUserBase.yyuid) {
                    	if (getActivity() instanceof ProfileUpdateListener) {
                    	    ((ProfileUpdateListener)getActivity()).updateProfile(userProfile, state);
                        }
                    	updateRelationship(state);
                    	updateMsgSwitch(state);
                    	updateGameNotify(state);
                    }
                }
            }
        }

        // Handles unfollow events and updates the page the same way as onAddFocus, matched by uid.
        @EventCenter.Subscribe(id = 2)
        public void onCancelFocus(long yyuid, int state) {
            if (!isActivityGone() && userProfile != null && userProfile.tUserBase != null &&userProfile.tUserBase.yyuid >= 1) {
                if (yyuid == userProfile.tUserBase.yyuid) {
                	if (getActivity() instanceof ProfileUpdateListener) {
                	    ((ProfileUpdateListener)getActivity()).updateProfile(userProfile, state);
                    }
                	updateRelationship(state);
                	updateMsgSwitch(state);
                	updateGameNotify(state);
                }
            }
        }
    };
    
	EventHandler addFriendListener = new EventHandler() {
		// Any add-friend event with a profile base reloads the follow type for the uid it carries,
		// through AddFriendRelationCallback on this fragment.
		@EventCenter.Subscribe(id = 3)
		public void onAddFriend(UserProfile successObject) {
			if (successObject == null || successObject.tUserBase == null) {
				return;
			}
            ImboxApi.refreshFollowType(successObject.tUserBase.yyuid, new AddFriendRelationCallback(BoxFriendProfileFragment.this));
        }
	};

    @Override
    public final void onSwitch(SwitchView button, final boolean isOpen) {
    	if (button == msgSwitch) {
			// With no login, toggling goes to the login screen and sends nothing.
			if (relationState == 10001) {//!未登录
                Navigator.toLogin(getActivity());
			} else {
		        // The pending flag makes updateMsgSwitch keep the local switch state until the
		        // server has answered.
		        msgSwitchPending = true;
		        showLoading("正在上传数据...");
		        ImboxApi.setReceiveMessage(yyuid, isOpen, new MsgSwitchCallback(this, isOpen));
		    }
    		
    	} else if (button == gameOnlineNotifySwitch) {
    		if (relationState == 10001) {//!未登录
                Navigator.toLogin(getActivity());
    		} else {
    			// The flag is set before the dialog, so relation updates leave this switch alone
    			// while the user decides.
    			gameNotifyPending = true;
    		    ConfirmDialogBuilder builder = new ConfirmDialogBuilder(getActivity(), -1);
    		    if (isOpen) {
    		        builder.setMessage("打开游戏上线提醒，该好友游戏上线时，我们将通过手机通知提醒您。");
    		    } else {
    		        builder.setMessage("关闭游戏上线提醒，该好友游戏上线时，您将无法收到提醒。");
    		    }
    		    builder.setOnConfirmListener(new GameNotifyConfirmListener(this, isOpen));
    		    // Turning the alert on shows only a confirm button; turning it off also offers
    		    // cancel, handled by GameNotifyCancelListener.
    		    if (isOpen) {
    				builder.hideCancelButton();
    			} else {
    				builder.setCancelButton("取消", new GameNotifyCancelListener(this));
    			}
    		    builder.show();
    		}
    	}
    }
}
