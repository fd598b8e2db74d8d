package com.duowan.lolbox.model;

import com.duowan.lolbox.heziui.callback.DataCallback;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.MUICallback;

/**
 * The account's relation with a user (EFollowType bits; -1 itself) under the name the profile
 * screens use; hands on to FollowModel: the stored relation first, then the server's.
 */
public class RelationModel {

	private static final RelationModel instance = new RelationModel();

	public static RelationModel getInstance() {
		return instance;
	}

	public void queryRelation(long yyuid, final DataCallback<Integer> callback) {
		AppModel.getInstance().getFollowModel().getRelation(yyuid, new MUICallback<Integer>() {
			@Override
			public void onResponse(DataFrom from, int code, Integer relation) {
				if (callback != null) {
					callback.onResult(from, code, relation);
				}
			}
		});
	}
}
