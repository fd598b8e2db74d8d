/*
 * Callback the gallery adapter fires when its long-press save item is tapped.
 */
package com.duowan.lolbox.commom;

public interface OnPressDownLoadListener {
	void onstartDownLoad();
}
