/*
 * Settings for BaseUi.prompt. Each new instance reads its title and button labels from app string
 * resources, so GlobalData.app must already be set.
 */
package com.duowan.yb.utils.ui;

import com.duowan.yb.plugin.R;
import com.duowan.yb.utils.GlobalData;

public class PromptInfo {
	public String title = GlobalData.app.getResources().getString(R.string.duowan_sdk_default_tip_title) ;
	public String confirmText = GlobalData.app.getResources().getString(R.string.duowan_sdk_ensure);
	public String cancelText = GlobalData.app.getResources().getString(R.string.duowan_sdk_cancel);
	public String hint;
	public int inputType = 8192;
}
