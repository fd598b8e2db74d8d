/*
 * Callbacks for feedback: the category list arriving and a feedback send completing.
 */
package com.garvato.core.setting;

import com.garvato.core.ICoreClient;

import java.util.ArrayList;

/**
 * 设置模块
 */
public interface ISuggestClient extends ICoreClient {
    void onFeedbackClassify(ArrayList<SuggestClassify> classify);
    void onSendFeedback();//反馈获取响应
}
