/*
 * Fills an avatar ImageView: loads the portrait URL through DWImageloader when SimpleUserInfo
 * reports a usable one, otherwise shows a bundled default image.
 */
package com.duowan.lolbox.chat;

import android.widget.ImageView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.imageloader.DWImageloader;

/** 聊天模块用户头像工具类 */
public class ImUIUtils {
	
    /* 设置用户头像 */
    public static void setUserPortrait(ImageView imgView, SimpleUserInfo user, boolean bGreyForBackStage) {
    	
    	if (user.hasPortraitUrl()) {
    		DWImageloader.getInstance().displayAvatar(user.portraitUrl,imgView);
    	} else {
    		imgView.setImageResource(R.drawable.box_chat_conversation_icon_default);
    	}
    }
	
}
