package com.duowan.lolbox.model;

/**
 * The user data models under the name the friend screens use: profiles, relations and the game
 * states of roles.
 */
public class UserDataManager {

	private static final UserDataManager instance = new UserDataManager();

	public static UserDataManager getInstance() {
		return instance;
	}

	/**
	 * Reads the logged-in account again before a screen shows a user against it.
	 */
	public void refresh() {
		AccountManager.getInstance().refreshAccount();
	}

	public UserInfoModel getUserInfoModel() {
		return UserInfoModel.getInstance();
	}

	public RelationModel getRelationModel() {
		return RelationModel.getInstance();
	}

	public FriendModel getGameStateManager() {
		return AppModel.getInstance().getFriendModel();
	}
}
