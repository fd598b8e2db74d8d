/*
 * Static helpers for the live home screens. They turn viewer counts and preview start times into
 * display text, map numeric tag, nav and verification codes to drawable resources, and look up a
 * biz key's display name in the live core's biz map. They also cap a list height by item count and
 * show a toast naming the chosen or located city. The methods keep no shared state beyond the
 * constants, and convertTime relies on isToday for its same-day check.
 */
package com.yy.mobile.ui.home;

import android.content.Context;
import android.widget.Toast;

import com.melvirex.duowan.mobile.utils.FP;
import com.yy.mobile.util.CommonUtils;
import com.garvato.core.CoreFactory;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.livedata.LocationInfo;
import com.garvato.core.live.livedata.NearTabInfo;
import com.garvato.yylive.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/***
 * 首页 - 通用常量。
 */
public class LivingClientConstant {
	// 判定“即将开始”的时间阈值：10分钟
	private static long TEN_MINUTES = 10 * 60 * 1000;

	// 直播频道导航栏biz常量。
	public static final String DUANPAI_BIZ = "duanpai";
	public static final String SHENQU_BIZ = "shenqu";
	public static final String CHOOSE_LOCATE = "choose_locate";
	public static final String LIVE_MORE = "livemore";
	
	public static final int VERIFY_DEFAULT = 0;
	public static final int VERIFY_PERSONAL = 1;// 个人认证
	public static final int VERIFY_OFFICIAL = 10;// 官方认证
	
	// 主播卡片标签类型 - 直播
	public static final int TAG_TYPE_SHOW_LIVE = 2;
	// 主播卡片标签类型 - 事件活动
	public static final int TAG_TYPE_SHOW_BIZ = 1;
	/**
	 * 格式化主播卡片直播人数
	 */
	public static String formatCount(long onlineCount){
		String text = "";
		// Below 100000 the raw count is shown; from 100000 up it is divided by 10000 with integer
		// truncation, so 99999 gives 99999人 and 123456 gives 12万人.
		if(onlineCount < 100000){
			text = onlineCount+"人";
		}else{
			long temp = onlineCount/10000;
			text = temp+"万人";   
		}  
		return text;
	}
	 
	/**
	 * 格式化预告时间
	 * 1、当天且距开始不足10分钟：显示“即将开始”
 	 * 2、当天其他时间：显示“今天  H:mm”
 	 * 3、非当天：显示“M月d日 H:mm”
	 */
	public static String convertTime(long predictTime){
		// The first pattern is used for other days and the second for today; both come from
		// CommonUtils.getSimpleDateFormat.
		SimpleDateFormat sdf=CommonUtils.getSimpleDateFormat("M月d日 H:mm");  
		SimpleDateFormat sdf1=CommonUtils.getSimpleDateFormat("H:mm");  
		Date curTime = new Date();
		Calendar curCal = Calendar.getInstance();
		curCal.setTime(curTime);
		String formatTime = "";
		// The same-day test ignores the hour and minute, so any time from midnight to midnight of
		// the current day takes this branch.
		if(isToday(curCal,predictTime)){
			// The difference is not bounded below, so a same-day time that has already passed also
			// shows 即将开始; 5 minutes ahead gives 300000, which is less than 600000.
			if(predictTime - curTime.getTime() < TEN_MINUTES){  
				formatTime = "即将开始"; 
			}else{	
				formatTime = "今天  "+sdf1.format(new Date(predictTime));
			}
		}else{
			formatTime = sdf.format(new Date(predictTime));
		}
		return formatTime;
	}
	
	/**
	 * Builds a Calendar for preTime in the default time zone and compares day of month, month and
	 * year with cal.
	 */
	public static boolean isToday(Calendar cal,long preTime){
		Calendar pre = Calendar.getInstance();
		pre.setTime(new Date(preTime));	
		return pre.get(Calendar.DATE) == cal.get(Calendar.DATE)    
				  && pre.get(Calendar.MONTH) == cal.get(Calendar.MONTH)   
				  && pre.get(Calendar.YEAR) == cal.get(Calendar.YEAR);			
	}

	/**
	 * 获取标签背景资源。
	 */
	public static int getLiveTagBg(int index) {
		// Red is the default, so index 1 and any index outside 1 to 5 both get the red background.
		int bg = R.drawable.living_tag_bg_red;
		switch (index) {
		case 1:
			bg = R.drawable.living_tag_bg_red;
			break;
		case 2:
			bg = R.drawable.living_tag_bg_pink;
			break;
		case 3:
			bg = R.drawable.living_tag_bg_green;
			break;
		case 4:
			bg = R.drawable.living_tag_bg_purple;
			break;
		case 5:
			bg = R.drawable.living_tag_bg_blue;
			break;
		}
		return bg;
	}

	public static int getNavIcon(int icon) {
		// Codes 1, 5, 6, 10, 16 and any unlisted code keep this default "others" icon; code 8 also
		// sets it explicitly.
		int iconType = R.drawable.icon_living_nav_others;
		switch (icon) {
		case 1:
			break;
		case 2:
			iconType = R.drawable.icon_living_nav_stars;
			break;
		case 3:
			iconType = R.drawable.icon_living_nav_egame;
			break;
		case 4:
			iconType = R.drawable.icon_living_nav_sports;
			break;
		case 5:
			break;
		case 6:	
			break;
		case 7:
			iconType = R.drawable.icon_living_nav_tourist;
			break;
		case 8:
			iconType = R.drawable.icon_living_nav_others;
			break;
		case 9:
			iconType = R.drawable.icon_living_nav_hot;
			break;
		case 10:
			break;
		case 11:
			iconType = R.drawable.icon_living_nav_sing;
			break;
		case 12:
			iconType = R.drawable.icon_living_nav_sing_new;
			break;
		case 13:
			iconType = R.drawable.icon_living_nav_dance;
			break;
		case 14:
			iconType = R.drawable.icon_living_nav_talk_show;
			break;
		case 15:
			iconType = R.drawable.icon_living_nav_tourist;
			break;
		case 16:
			break;
		case 10001:
			iconType = R.drawable.icon_living_nav_more;
			break;
		}
		return iconType;
	}

	public static int getVerifyIcon(int verType) {
		// Returns 0 (no resource) for type 0 and any unlisted type; 1 and 10 are the same values
		// as VERIFY_PERSONAL and VERIFY_OFFICIAL.
		int iconType = 0;
		switch (verType) {
		case 0:
			break;

		case 1:
			iconType = R.drawable.mobile_live_verify_personal;
			break;
		case 10:
			iconType = R.drawable.mobile_live_verify_official;
			break;
		}
		return iconType;
	}

	public static String getNavBizName(String biz){
		 // The map is fetched from ILiveCore on every call; an empty or null biz, a null map or an
		 // unmapped key all fall back to 其他.
		 HashMap<String,String> bizMap = CoreFactory.getCore(ILiveCore.class).getBizMap();
		 if(FP.empty(biz) || bizMap == null){
			 return "其他";
		 }
		 String bizName = bizMap.get(biz);
		 if(bizName == null){
			 return "其他";
		 }
		 return bizName;
	}
	
	public static int getListViewHeigt(int size){
		int height = 0;
		// Each item counts as 50, capped at three items: size 2 gives 100 and size 5 gives 150.
		if(size < 3){
			height = size * 50;
		}else{
			height = 50*3;
		}
		return height;
	}
	
	public static void toastOptCity(Context ctx,NearTabInfo nearInfo){
		if(ctx == null || nearInfo == null){
			return;
		}
		// The tip text comes from resources and the city name is appended to it.
		String res = ctx.getResources().getString(R.string.living_near_locate_tips);
		// A city the user chose takes priority; otherwise the located city from getBDLocation is
		// used, and 附近 is shown when no location is known.
		if(nearInfo.isChooseLoc){	//选择的城市
			res += nearInfo.cityOpt; 
		}else{
			LocationInfo bdLocation = CoreFactory.getCore(ILiveCore.class).getBDLocation();
			if(bdLocation != null){
				res += bdLocation.city;
			}else{
				res += "附近";
			}
		}
		Toast.makeText(ctx, res, Toast.LENGTH_SHORT).show(); 
	}
}
