package com.duowan.lolbox.model;

import MDW.DonateSenderDesc;
import MDW.EGetTopNConType;
import MDW.GetAccountBalanceRsp;
import MDW.UserId;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.MUICallback;
import com.duowan.lolbox.heziui.callback.UICallback2;

import java.util.ArrayList;

/**
 * The profile page's store figures: the account's balance and the users who gave it gifts; hands
 * on to YbStoreGiftModel.
 */
public class ProfileService {

	private static final ProfileService instance = new ProfileService();

	public static ProfileService getInstance() {
		return instance;
	}

	private static YbStoreGiftModel store() {
		return AppModel.getInstance().getYbStoreGiftModel();
	}

	public void queryYbBalance(UserId userId, UICallback2<GetAccountBalanceRsp, DataFrom> callback) {
		store().getAccountBalance(userId, callback);
	}

	/**
	 * The user's contributors, as the profile page counts them.
	 */
	public void queryContributorCount(long yyuid, MUICallback<ArrayList<DonateSenderDesc>> callback) {
		queryTopContributors(yyuid, EGetTopNConType.E_GETTOPN_CON_PROFILE, callback);
	}

	public void queryTopContributors(long yyuid, EGetTopNConType where, MUICallback<ArrayList<DonateSenderDesc>> callback) {
		store().getTopNContributor(yyuid, where, callback);
	}
}
