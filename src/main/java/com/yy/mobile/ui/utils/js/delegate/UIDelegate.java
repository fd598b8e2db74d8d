/*
 * Declares the UI actions a host must carry out. Most take a JSONObject message; refresh takes a
 * Boolean, closing the web dialog takes nothing, and download takes a DownLoadFileInfo.
 */
package com.yy.mobile.ui.utils.js.delegate;

import com.garvato.core.download.DownLoadFileInfo;

import org.json.JSONObject;

public interface UIDelegate {
	public void delegateProgress(JSONObject message) ;
	public void delegateToast(JSONObject information) ;
	public void delegatePlayAnim(JSONObject message) ;
	public void delegateRefreshEable(Boolean enable) ;
    public void delegateLoginDialog(JSONObject message);
    public void delegateCloseWebDialog();
    public void delegateSetWebHeight(JSONObject message);
    public void delegateDownLoadFile(DownLoadFileInfo downFileInfo);
}
