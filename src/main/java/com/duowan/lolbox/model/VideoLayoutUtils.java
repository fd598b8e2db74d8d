package com.duowan.lolbox.model;

import MDW.BarInfo;
import MDW.MomentInf;
import MDW.UserId;

import android.widget.RelativeLayout;

import com.duowan.lolbox.db.entity.BoxMoment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * What the moment screens ask of the moment model and the current account: moments converted
 * from the server's and merged into a list, the recent topics and bars, and the video frame's
 * size.
 */
public class VideoLayoutUtils {

	public static ArrayList<BoxMoment> toBoxMoments(ArrayList<MomentInf> moments, String excludeTopic) {
		return MomentModel.momentInf2boxMomentList(moments, excludeTopic);
	}

	public static BoxMoment toBoxMoment(MomentInf moment, String excludeTopic) {
		return MomentModel.momentInf2BoxMoment(moment, excludeTopic);
	}

	/**
	 * Adds the loaded moments that the list does not hold yet to its end.
	 */
	public static void mergeMoments(List<BoxMoment> moments, List<BoxMoment> loaded) {
		AppModel.getInstance().getMomentModel().mergeRepeatableMoment(moments, loaded);
	}

	public static void appendMoments(List<BoxMoment> moments, List<BoxMoment> loaded) {
		mergeMoments(moments, loaded);
	}

	public static boolean isBarManager(BarInfo barInfo, long yyuid) {
		return AppModel.getInstance().getMomentModel().isBarManager(barInfo, yyuid);
	}

	/**
	 * The logged-in account's id as last read (AccountManager.refreshAccount); null without a
	 * login.
	 */
	public static UserId getCurrentUserId() {
		return AccountManager.getInstance().getCurrentUserId();
	}

	public static UserId getCurrentUser() {
		return getCurrentUserId();
	}

	public static UserId getLoginUser() {
		return getCurrentUserId();
	}

	public static UserId getLoginUserId() {
		return getCurrentUserId();
	}

	public static UserId getCurrent() {
		return getCurrentUserId();
	}

	/**
	 * Sizes the frame of a picture or video to its aspect ratio: the screen's width, or less when
	 * the height would pass the maximum.
	 */
	public static void fitLayoutParams(int height, int width, int maxHeight, int screenWidth,
			RelativeLayout.LayoutParams params) {
		if (height <= 0 || width <= 0) {
			params.width = screenWidth;
			params.height = maxHeight;
			return;
		}
		params.width = screenWidth;
		params.height = (int) ((long) screenWidth * height / width);
		if (params.height > maxHeight) {
			params.height = maxHeight;
			params.width = (int) ((long) maxHeight * width / height);
		}
	}

	public LinkedList<String> getTopicList() {
		return AppModel.getInstance().getMomentModel().getRecentTopics();
	}

	/**
	 * Whether the text ends in an open topic mark, so the recent topics are offered.
	 */
	public boolean containsTopic(String text) {
		return AppModel.getInstance().getMomentModel().shouldGetRecentTopics(text);
	}

	public void saveRecentBar(BarInfo barInfo, UserId userId) {
		if (userId != null) {
			AppModel.getInstance().getMomentModel().addRecentBarList(barInfo, userId.yyuid);
		}
	}

	public void removeRecentBar(long barId, UserId userId) {
		if (userId != null) {
			AppModel.getInstance().getMomentModel().removeRecentBar(barId, userId.yyuid);
		}
	}
}
