package com.duowan.lolbox.model;

import MDW.UserId;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.lolbox.db.MsgManager;
import com.duowan.lolbox.groupim.GroupImModel;
import com.duowan.lolbox.notification.NotificationCenter;

import de.greenrobot.event.EventBus;

/**
 * The logged-in account and its models. The account is read again on each login state change
 * and whenever a screen asks with refreshAccount.
 */
public class AccountManager {

	private static AccountManager instance;

	private UserModel userModel;
	private final LoginModel loginModel = new LoginModel();
	private volatile UserId currentUserId;

	private AccountManager() {
		refreshAccount();
		EventBus.getDefault().register(this);
	}

	public static synchronized AccountManager getInstance() {
		if (instance == null) {
			instance = new AccountManager();
		}
		return instance;
	}

	public void onEvent(LoginStateEvent event) {
		refreshAccount();
	}

	/**
	 * Reads the logged-in account again; without a login the current user is null.
	 */
	public void refreshAccount() {
		currentUserId = AppModel.getInstance().getLoginUserId();
	}

	public UserId getCurrentUserId() {
		return currentUserId;
	}

	/**
	 * The account's login model, made and started on first use.
	 */
	public synchronized UserModel getUserModel() {
		if (userModel == null) {
			userModel = new UserModel();
			userModel.init(ImClient.getApplicationContext());
		}
		return userModel;
	}

	public MomentModel getMomentModel() {
		return AppModel.getInstance().getMomentModel();
	}

	public FollowModel getFollowModel() {
		return AppModel.getInstance().getFollowModel();
	}

	public AccountModel getAccount() {
		return AccountModel.getInstance();
	}

	public AccountModel getLoginInfo() {
		return AccountModel.getInstance();
	}

	public AccountModel getUserInfo() {
		return AccountModel.getInstance();
	}

	public LoginModel getLoginModel() {
		return loginModel;
	}

	/**
	 * The switches of the account's last login.
	 */
	public SwitchConfig getSwitchConfig() {
		return new SwitchConfig(getUserModel().getLoginRsp());
	}

	public ComModel getVideoModel() {
		return AppModel.getInstance().getComModel();
	}

	public MomentHelper getMomentApi() {
		return MomentHelper.getInstance();
	}

	public GiftModel getGiftModel() {
		return GiftModel.getInstance();
	}

	public RankModel getRankModel() {
		return RankModel.getInstance();
	}

	public UserModel getUserManager() {
		return getUserModel();
	}

	public UserProfileModel getProfileModel() {
		return UserProfileModel.getInstance();
	}

	public ProfileService getProfileService() {
		return ProfileService.getInstance();
	}

	public PublicMsgModel getPublicMsgModel() {
		return PublicMsgModel.getInstance();
	}

	/**
	 * The recent conversations with their unread counts.
	 */
	public MsgManager getMessageCenter() {
		return MsgManager.getInstance();
	}

	public MsgManager getUnreadModel() {
		return MsgManager.getInstance();
	}

	public UserInfoModel getUserInfoModel() {
		return UserInfoModel.getInstance();
	}

	/**
	 * The game circles; the screens call it by three names.
	 */
	public GroupModel getGroupModel() {
		return GroupModel.getInstance();
	}

	public GroupModel getGroupService() {
		return GroupModel.getInstance();
	}

	public GroupModel getGameGroupModel() {
		return GroupModel.getInstance();
	}

	/**
	 * The one-to-one chats.
	 */
	public ImModel getImModel() {
		return ImModel.getInstance();
	}

	/**
	 * The group chats.
	 */
	public GroupImModel getGroupImModel() {
		return GroupImModel.getInstance();
	}

	public NotificationCenter getNotificationManager() {
		return NotificationCenter.getInstance();
	}
}
