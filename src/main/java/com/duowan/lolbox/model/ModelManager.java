package com.duowan.lolbox.model;

import MDW.UserId;

import com.duowan.lolbox.db.MsgManager;

/**
 * The app's models and the current account under the name some screens use; hands on to AppModel
 * and AccountManager. Reading the account again (refreshAccount) goes by several names here.
 */
public class ModelManager {

	private static final ModelManager instance = new ModelManager();

	private final VideoLayoutUtils videoLayoutUtils = new VideoLayoutUtils();

	public static ModelManager getInstance() {
		return instance;
	}

	public static void init() {
		AccountManager.getInstance().refreshAccount();
	}

	/**
	 * Logged in: the current account has a yyuid of 1 or more.
	 */
	public static boolean isLoggedIn() {
		UserId userId = getCurrentUserId();
		return userId != null && userId.yyuid >= 1;
	}

	public static UserId getCurrentUserId() {
		return AccountManager.getInstance().getCurrentUserId();
	}

	public static UserId getCurrentUser() {
		return getCurrentUserId();
	}

	public void syncAccount() {
		AccountManager.getInstance().refreshAccount();
	}

	public void update() {
		AccountManager.getInstance().refreshAccount();
	}

	public void refresh() {
		AccountManager.getInstance().refreshAccount();
	}

	public void prepare() {
		AccountManager.getInstance().refreshAccount();
	}

	public void ensureInitialized() {
		AccountManager.getInstance().refreshAccount();
	}

	public void onPostVideoClick() {
		AccountManager.getInstance().refreshAccount();
	}

	public MomentModel getMomentModel() {
		return AppModel.getInstance().getMomentModel();
	}

	public FriendModel getFriendModel() {
		return AppModel.getInstance().getFriendModel();
	}

	public RankModel getRankModel() {
		return RankModel.getInstance();
	}

	/**
	 * The play and download reports go to the rank boards.
	 */
	public RankModel getStatModel() {
		return RankModel.getInstance();
	}

	public MomentModel getFavorModel() {
		return AppModel.getInstance().getMomentModel();
	}

	public FriendModel getGameStateModel() {
		return AppModel.getInstance().getFriendModel();
	}

	/**
	 * Pushed news is kept as the news entry of the recent messages.
	 */
	public MsgManager getNewsModel() {
		return MsgManager.getInstance();
	}

	public GamePlayerModel getPushBindModel() {
		return AppModel.getInstance().getGamePlayerModel();
	}

	public VideoLayoutUtils getVideoLayoutUtils() {
		return videoLayoutUtils;
	}
}
