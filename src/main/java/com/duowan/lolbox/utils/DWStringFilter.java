/*
 * Removes image markup matched by NotificationTextFilter.ImagePattern and emoticon codes known to
 * SmilesIconSet from a string, returning null, empty or blank input unchanged.
 */
package com.duowan.lolbox.utils;

import com.duowan.lolbox.chat.richtext.SmilesIconSet;
import com.duowan.lolbox.notification.NotificationTextFilter;

public class DWStringFilter {
	/**
	 * 将字符串中的图片标记和表情标记去除掉
	 * @param allStr 需要将标记去除的字符串
	 * @return 去除标记后的字符串
	 */
	public static String filterSmileAndImageContent(String allStr)
	{
		if(allStr==null || allStr.trim().length()==0)
			return allStr;
		
		try {
			allStr = allStr.replaceAll(NotificationTextFilter.ImagePattern, "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		//去除以"/{"开头的表情结构
		try {
			// An unknown "/{" is stepped over by two characters. A known one removes every
			// occurrence of its text, and the search resumes at the same index because the
			// following text has shifted into it.
			int smileIndex = allStr.indexOf("/{");
			while(smileIndex!=-1) {
				SmilesIconSet.SmileItem s = SmilesIconSet.getInstance().findSmile(allStr,smileIndex);
				if(s==null) {
					smileIndex += "/{".length();
				} else {
					allStr = allStr.replace(s.mText, "");
				}
				smileIndex = allStr.indexOf("/{",smileIndex);						
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return allStr;
	}
}
