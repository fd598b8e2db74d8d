package com.zalsaza.mediaprocess;

import android.graphics.SurfaceTexture;

/**
 * Egl surface操作接口。
 */
public interface OpenglContext {

	/**
	 * 渲染模块初始化。
	 *
	 * @param surface
	 *            当前vout的surface.
	 */

	void init(SurfaceTexture surface);

	/**
	 * 渲染模块释放。
	 */
	void release();
}
