package com.duowan.lolbox.model;

import MDW.ERankTimeFrame;
import MDW.ERankType;
import MDW.ERegionType;
import MDW.EVideoFrom;
import MDW.RankTopNRsp;
import MDW.RankTopNRspV2;

import com.duowan.lolbox.heziui.ComUI;
import com.duowan.lolbox.heziui.callback.UICallback;

/**
 * The rank boards and play reports as the rank screens ask for them; hands on to ComModel. The
 * callbacks get the code (0 on success, -1002 without a location) and the board.
 */
public class RankModel {

	private static final RankModel instance = new RankModel();

	public static RankModel getInstance() {
		return instance;
	}

	private static ComModel comModel() {
		return AppModel.getInstance().getComModel();
	}

	/**
	 * The top 200 of a server's board around the current location.
	 */
	public static void requestRank(ERankType rankType, ERegionType regionType, String serverName,
			UICallback<RankTopNRsp> callback) {
		comModel().getZDLTop200(rankType, regionType, serverName, callback);
	}

	/**
	 * The top 50 of a board for a time frame; with autoRegion the server picks the region.
	 */
	public static void requestInitialRank(ERankType rankType, ERankTimeFrame timeFrame, ERegionType regionType,
			boolean autoRegion, UICallback<RankTopNRspV2> callback) {
		comModel().getScoreTop50V2(rankType, timeFrame, regionType, autoRegion, callback);
	}

	public static void requestRank(ERankType rankType, ERankTimeFrame timeFrame, ERegionType regionType,
			UICallback<RankTopNRspV2> callback) {
		requestInitialRank(rankType, timeFrame, regionType, false, callback);
	}

	public void loadRankTopN(ERankType rankType, UICallback<RankTopNRsp> callback) {
		comModel().getScoreTop50(rankType, callback);
	}

	public void loadRankTopNByRegion(ERankType rankType, ERegionType regionType, UICallback<RankTopNRsp> callback) {
		comModel().getScoreTop50(rankType, regionType, callback);
	}

	/**
	 * One play of an item adds a point to its board, with where it was played from.
	 */
	public void report(String id, ERankType rankType, EVideoFrom from) {
		comModel().reportScore(id, 1, rankType, from, null);
	}

	/**
	 * The same with the source as its number (an album download reports 2).
	 */
	public void report(String id, ERankType rankType, int from) {
		ComUI.updateScoreRankLite(AppModel.getInstance().getLoginUserIdPriority(), id, 1, rankType, from, null);
	}

	public void addRecord(String id, ERankType rankType) {
		comModel().reportScore(id, 1, rankType, null);
	}
}
