/*
 * Decoded record of one camera decoration resource, whose kind matches one of the KIND_ constants
 * (image, music, GIF or dtt bundle). Only unmarshall fills the fields. It pops them in a fixed
 * wire order and reads the extend map last. toString prints every field for logging.
 */
package com.garvato.core.camera;

import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;

import java.util.HashMap;
import java.util.Map;

/**
 * 修饰数据
 */
public class CameraDecrationData implements Marshallable {
	// 资源类型
	/** 静态图片 */
	public static final long KIND_STATIC_IMG = 1;
	/** 背景音乐 */
	public static final long KIND_BG_MUSIC = 2;
	/** GIF图片 */
	public static final long KIND_GIF_IMG = 3;

	/** .dtt文件（整套icon、素材、音乐） */
	public static final long KIND_DTT_FILE = 4;

	/**
	 * Numeric wrappers start at zero, so a record that was never unpacked prints 0 for them, while
	 * the String fields stay null.
	 */
	public Uint64 id = new Uint64(0);
	// 标签
	public String tag_num;
	// 资源类型
	public Uint64 kind = new Uint64(0);
	// 资源URL
	public String url;
	// 小图，表情icon图像
	public String icon_url;
	// /dtt文件描述
	public String title;
	/** 对于有多份资源的大类icon需要 */
	public String dpi;
	// 记录该资源是否有效
	public Uint32 status = new Uint32(0);
	/** 版本号 */
	public String version;
	/** 操作系统，Android、IOS */
	public Uint32 os = new Uint32(0);
	/** 排序 */
	public Uint64 sorting = new Uint64(0);
	/** 创建时间，单位秒 */
	public Uint64 ctime = new Uint64(0);
	// 扩展信息
	public Map<String, String> extendInfo = new HashMap<String, String>();
	
	/**
	 * 编码
	 */
	@Override
	public void marshall(Pack out) {

	}

	/**
	 * 解码
	 */
	@Override
	public void unmarshall(Unpack up) {
		// These pops follow wire order, which differs from declaration order: status and os come
		// before version. Reordering any pop shifts every later field.
		id = up.popUint64();
		tag_num = up.popString();
		kind = up.popUint64();
		url = up.popString();
		icon_url = up.popString();
		title = up.popString();
		dpi = up.popString();
		status = up.popUint32();
		os = up.popUint32();
		version = up.popString();
		sorting = up.popUint64();
		ctime = up.popUint64();
		// The extend map is read last, and its entries go into the existing extendInfo map.
		UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
	}

	@Override
	public String toString() {
		return "DecrationData{" +
				"id=" + id +
				", tag_num='" + tag_num + '\'' +
				", kind=" + kind +
				", url='" + url + '\'' +
				", icon_url='" + icon_url + '\'' +
				", title='" + title + '\'' +
				", dpi='" + dpi + '\'' +
				", status=" + status +
				", os=" + os +
				", version=" + version +
				", sorting=" + sorting +
				", ctime=" + ctime +
				", extendInfo=" + extendInfo +
				'}';
	}
}
