/*
 * Holds the settings for BaseUi.prompt. The constructor fills in the title, confirm and cancel
 * text from app string resources and sets sentence capitalisation as the input type, while hint
 * stays null until set.
 */
package com.duowan.gmplugin.utils.ui;

import android.text.InputType;

import com.duowan.gmplugin.utils.GlobalData;
import com.duowan.yb.plugin.R;

public class PromptInfo {
    public String title;
    public String hint;
    public String confirmText;
    public String cancelText;
    public int inputType;

    public PromptInfo() {
        this.title = GlobalData.app.getResources().getString(R.string.dw_gc_default_tip_title);
        this.confirmText = GlobalData.app.getResources().getString(R.string.dw_gc_ensure);
        this.cancelText = GlobalData.app.getResources().getString(R.string.dw_gc_cancel);
        this.inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
    }
}
