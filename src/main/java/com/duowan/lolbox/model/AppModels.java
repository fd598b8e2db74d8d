/*
 * Singleton that forwards to AppModel, AccountManager and other model singletons. Its only own
 * state is one ContentFilter, made with the instance. prepare rereads the login so
 * AccountManager's current user matches AppModel.
 */
package com.duowan.lolbox.model;

import MDW.UserId;

/**
 * The app's models under the name some screens use; hands on to AppModel and AccountManager.
 */
public class AppModels {

	private static final AppModels instance = new AppModels();

	/**
	 * One filter, made with the singleton and returned to every caller.
	 */
	private final ContentFilter contentFilter = new ContentFilter();

	public static AppModels getInstance() {
		return instance;
	}

	/**
	 * This reads AppModel's login each time, unlike AccountManager's id, which changes only on
	 * refresh.
	 */
	public static UserId getLoginUserId() {
		return AppModel.getInstance().getLoginUserId();
	}

	/**
	 * Reads the logged-in account again before a screen checks it.
	 */
	public void prepare() {
		AccountManager.getInstance().refreshAccount();
	}

	public UserModel getUserModel() {
		// AccountManager makes and initialises this model on its first call.
		return AccountManager.getInstance().getUserModel();
	}

	public MomentModel getMomentModel() {
		return AppModel.getInstance().getMomentModel();
	}

	public FriendModel getFriendModel() {
		return AppModel.getInstance().getFriendModel();
	}

	public FollowModel getFollowModel() {
		return AppModel.getInstance().getFollowModel();
	}

	public ContentFilter getContentFilter() {
		return contentFilter;
	}

	public AccountModel getAccountModel() {
		return AccountModel.getInstance();
	}

	public AccountModel getAccount() {
		return AccountModel.getInstance();
	}

	public UserService getUserService() {
		return UserService.getInstance();
	}

	public UserProfileModel getProfileModel() {
		return UserProfileModel.getInstance();
	}
}
