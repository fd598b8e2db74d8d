package com.duowan.lolbox.chat.richtext;

import android.graphics.Bitmap;

/**
 * 表情管理接口
 */
public interface IEmoticonsDataInterface {
	/**
	 * 透明度全不透明
	 */
	int COMPLETE_OPAQUE = 0xff;
	/**
	 * 透明度较透明淡
	 */
	int LIGHT_TRANSPARENT = 0x66;

	// 获取对应的文本
	String getText();

	// 获取表情的图片对象 bitmap
	Bitmap getBitmap();

	// 图片的透明度
	int getAlphaValue();

}
