package com.duowan.lolbox.friend;

/**
 * The relation asked again after a login change: shown as RelationQueryCallback shows it.
 */
class LoginRelationQueryCallback extends RelationQueryCallback {
	LoginRelationQueryCallback(BoxFriendProfileFragment fragment) {
		super(fragment);
	}
}
