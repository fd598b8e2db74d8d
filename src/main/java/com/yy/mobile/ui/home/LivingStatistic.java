/*
 * Sends statistics events through IHiidoStatisticCore, each tagged with the current user id from
 * IAuthCore and fixed event ids. Every method first builds a Property of key1, key2 and so on from
 * its arguments. The three sendIHiidoStatistic overloads cover nav content events, nav click
 * events whose second id is chosen by the caller, and label nav events built from ILiveCore's
 * label info. sendScrollStatics can send up to two refresh and scroll events per call. No state is
 * kept between calls.
 */
package com.yy.mobile.ui.home;

import android.net.Uri;

import com.yy.hiidostatis.defs.obj.Property;
import com.garvato.core.CoreFactory;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.livenav.LabelNavInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.core.statistic.IHiidoStatisticCore;

public class LivingStatistic {

	/** 导航统计 */
	public static void sendIHiidoStatistic(LiveNavInfo navInfo, SubLiveNavItem subNavInfo, final int moduleType,
			final int moduleId, String contentId, int position, long sid, long uid, String recommend,
			String contentType) {
		// Both nav objects are needed to build the page id; if either is missing, no event is
		// sent.
		if (navInfo == null || subNavInfo == null) {
			return;
		}
		String pageId = "";
		// A sub biz of "idx" maps to the parent biz alone; any other sub biz gives parent_sub, so
		// "live" and "star" become "live_star". A null sub biz leaves the page id empty.
		if (subNavInfo.biz != null) {
			if (subNavInfo.biz.equals("idx")) {
				pageId = navInfo.biz;
			} else {
				pageId = navInfo.biz + "_" + subNavInfo.biz;
			}
		}
		String pos = "";
		// Position -1 means no position and is sent as an empty string.
		if (position != -1) {
			pos = String.valueOf(position);
		}
		String bizId = "";
		// bizId is filled only for module type 1114, as pageId_moduleId; for every other type it
		// is sent empty.
		if (moduleType == 1114) {
			bizId = pageId + "_" + moduleId;
		}
		String channelId = "";
		// A zero sid or uid is sent as an empty string rather than "0".
		if (sid == 0) {
			channelId = "";
		} else {
			channelId = String.valueOf(sid);
		}
		String uidText = "";
		if (uid == 0) {
			uidText = "";
		} else {
			uidText = String.valueOf(uid);
		}
		// The values fill key1 to key10 in a fixed order; contentId, recommend and contentType are
		// passed through unchanged.
		Property property = new Property();
		property.putString("key1", pageId);
		property.putString("key2", String.valueOf(moduleType));
		property.putString("key3", String.valueOf(moduleId));
		property.putString("key4", contentId);
		property.putString("key5", pos);
		property.putString("key6", bizId);
		property.putString("key7", channelId);
		property.putString("key8", uidText);
		property.putString("key9", recommend);
		property.putString("key10", contentType);
		CoreFactory
				.getCore(IHiidoStatisticCore.class)
				.sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "50002", "0001",
						property);
	}

	/**
	 * This shorter variant sends only the page and module fields, and the caller picks the event's
	 * second id through clickType.
	 */
	public static void sendIHiidoStatistic(LiveNavInfo navInfo, SubLiveNavItem subNavInfo, final int moduleType,
			final int moduleId, String clickType) {
		if (navInfo == null || subNavInfo == null) {
			return;
		}
		String pageId = "";
		if (subNavInfo.biz != null) {
			if (subNavInfo.biz.equals("idx")) {
				pageId = navInfo.biz;
			} else {
				pageId = navInfo.biz + "_" + subNavInfo.biz;
			}
		}
		Property property = new Property();
		property.putString("key1", pageId);
		property.putString("key2", String.valueOf(moduleType));
		property.putString("key3", String.valueOf(moduleId));
		CoreFactory
				.getCore(IHiidoStatisticCore.class)
				.sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "50002", clickType,
						property);
	}

	/** 刷新统计 */
	public static void sendScrollStatics(String biz, boolean isActiveRefresh, int scrollUpCount) {
		// A null biz is sent as an empty page id.
		String pageId = biz;
		if (pageId == null) {
			pageId = "";
		}
		// 主动刷新。
		if (isActiveRefresh) {
			Property prop = new Property();
			prop.putString("key1", pageId);
			CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
					CoreFactory.getCore(IAuthCore.class).getUserId(), "50011", "0001", prop);
		}
		// 上滑滚动次数。
		if (scrollUpCount != 0) {
			Property property = new Property();
			property.putString("key1", pageId);
			property.putString("key2", String.valueOf(scrollUpCount));
			CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
					CoreFactory.getCore(IAuthCore.class).getUserId(), "50011", "0002", property);
		}
	}

	/**
	 *  标签导航统计
	 */
	public static void sendIHiidoStatistic(int position, long sid, long uid) {
		// Label info comes from ILiveCore; without it, nothing is sent.
		LabelNavInfo labelInfo = CoreFactory.getCore(ILiveCore.class).getLabelNavInfo();
		if (labelInfo == null) {
			return;
		}
		String channelId = "";
		if (sid == 0) {
			channelId = "";
		} else {
			channelId = String.valueOf(sid);
		}
		String uidText = "";
		if (uid == 0) {
			uidText = "";
		} else {
			uidText = String.valueOf(uid);
		}
		Property property = new Property();
		// The label is URI-encoded before sending, so non-ASCII and reserved characters go out
		// percent-encoded; the from field is sent as is.
		property.putString("key1", Uri.encode(labelInfo.label));
		property.putString("key2", labelInfo.from);
		property.putString("key3", String.valueOf(position));
		property.putString("key4", channelId);
		property.putString("key5", uidText);
		CoreFactory
				.getCore(IHiidoStatisticCore.class)
				.sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "52201", "0002",
						property);
	}
}
