/*
 * Callback for picture-taking data, flagging whether the global filter applies.
 */
package com.zalsaza.mediarecord;

public interface OnRecordDataListener {

	/**
	 * 拍照数据回调
	 */
    public void onTackPicturesData(boolean isGlobalFilter);
	
}
