package com.duowan.lolbox.model;

/**
 * The nearby-users listener under the name the nearby screens use (FriendModel.NearbyUserCallback).
 */
public interface UserListCallback extends FriendModel.NearbyUserCallback {
}
