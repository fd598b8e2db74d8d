package com.duowan.lolbox.model;

/**
 * The users around the phone, of a type (FriendModel.LBS_TYPE_*) and optionally a game server;
 * hands on to FriendModel, which asks as the logged-in user or, without one, as a guest.
 */
public class UserService {

	private static final UserService instance = new UserService();

	public static UserService getInstance() {
		return instance;
	}

	public void queryNearbyUsers(int type, String serverName, UserListCallback callback) {
		AppModel.getInstance().getFriendModel().getNearbyUserOnLine(type, serverName, callback);
	}

	public void queryNearbyUsersLoggedIn(int type, String serverName, UserListCallback callback) {
		queryNearbyUsers(type, serverName, callback);
	}
}
