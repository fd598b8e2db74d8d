package com.duowan.imbox.model;

/**
 * Reads a relation's bits (EFollowType) as the someone screen asks; hands on to UserModel.
 */
public class RelationHelper {

	/** The account follows the user. */
	public static boolean isFollowing(int relation) {
		return UserModel.isFollow(relation);
	}

	/** The user follows the account. */
	public static boolean isFollower(int relation) {
		return UserModel.isFans(relation);
	}
}
