/*
 * Settings for BaseUi.prompt, with title and button texts read from app string resources at
 * creation, so GlobalData.app must already be set. Input defaults to capitalised words, with no
 * hint.
 */
package com.duowan.utils.ui;

import android.text.InputType;

import com.duowan.utils.GlobalData;
import com.duowan.yb.plugin.R;

public class PromptInfo {
	public String	title	= GlobalData.app.getResources().getString(R.string.duowan_sdk_default_tip_title);
	public String	confirmText	= GlobalData.app.getResources().getString( R.string.duowan_sdk_ensure );
	public String	cancelText	= GlobalData.app.getResources().getString(R.string.duowan_sdk_cancel);
	public int    inputType = InputType.TYPE_TEXT_FLAG_CAP_WORDS;
	public String hint;
}
