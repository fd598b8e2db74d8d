/*
 * Declares the feedback flow: fetch categories, read the fetched list, send plain feedback or
 * log-upload feedback, and hold the currently chosen category. Each fetching or sending call takes
 * an Android Context.
 */
package com.garvato.core.setting;

import android.content.Context;

import com.garvato.core.IBaseCore;

import java.util.ArrayList;

/**
 * 设置中，反馈模块
 */
public interface ISuggestCore extends IBaseCore {
    void getFeedbackClassify(Context context);//请求获取反馈类型

    ArrayList<SuggestClassify> getOnFeedbackClassify();//获取已存在反馈类型

    void sendFeedback(Context context, String classify, String message);//发送反馈消息

    void sendNewLogUploadFeedback(Context context, String content, String classify, String message, String logParams);

    void setCurrentSuggestClassify(SuggestClassify suggestClassify);

    SuggestClassify getCurrentSuggestClassify();
}
