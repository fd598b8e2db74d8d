package com.duowan.lolbox.heziui;

import MDW.ERankType;
import MDW.UserId;

/** A click on a ranked item (a home page entry...), reported as one point for it. */
public class HezRankReporter {

	public static void reportRank(long yyuid, String sign, ERankType rankType, int itemType) {
		UserId userId = new UserId();
		userId.yyuid = yyuid;
		ComUI.updateScoreRankLite(userId, sign, 1, rankType, itemType, null);
	}
}
