/*
 * Builds per-user key strings for moral-quality state and toast records, and defines chat tip
 * controller type codes. Each getter puts the current user id from ICoreManager.getAuthCore() and
 * an underscore in front of a fixed suffix. Keys are rebuilt on every call, so they follow
 * whichever user is logged in at that moment.
 */
package com.yy.mobile.ui.chatemotion.data;

import com.garvato.core.ICoreManager;

public class ChatConstants {
    // 道德值表情相关
    private static final String MORAL_QUALITY_STATE = "moral_quality_state";                  // 道德值状态
    public static final String MORAL_QUALITY_FLAG = "moral_quality_flag";                    // 道德值flag
    public static final String MORAL_QUALITY_NOTICE_TOAST = "moral_quality_month_state_record";
    private static final String MORAL_QUALITY_NOTICE_TOAST_DATE = "moral_quality_state_record_date";
    private static final String MORAL_QUALITY_NOTICE_LAST_USER_ID = "moral_quality_notice_last_user_id"; // 上次请求的uid
    private static final String MORAL_QUALITY_NOTICE_LOGIN_CLICKED = "moral_quality_notice_login_clicked";
    public static final String MORAL_QUALITY_NOTICE_TOAST_PERIOD = "moral_quality_notice_toast_period"; // 道德值提示周期

    public static String getUserMoralQualityStateKey() {
        return ICoreManager.getAuthCore().getUserId() + "_" + MORAL_QUALITY_STATE;
    }

    /**
     * Adds the state as a further suffix, so each state gets its own key: user 123 with state 2
     * gives "123_moral_quality_month_state_record_2".
     */
    public static String getUserMoralQualityNoticeToastKey(int MoralQualityState) {
        return ICoreManager.getAuthCore().getUserId() + "_" + MORAL_QUALITY_NOTICE_TOAST + "_" + MoralQualityState;
    }

    public static String getUserMoralQualityFlagKey() {
        return ICoreManager.getAuthCore().getUserId() + "_" + MORAL_QUALITY_FLAG;
    }

    /**
     * Its suffix is MORAL_QUALITY_NOTICE_LAST_USER_ID, so user 123 gets
     * "123_moral_quality_notice_last_user_id".
     */
    public static String getUserMoralQualityNoticeToastLastTimeKey() {
        return ICoreManager.getAuthCore().getUserId() + "_" + MORAL_QUALITY_NOTICE_LAST_USER_ID;
    }

    // 聊天提示控制类型
    public static final int CHAT_TIP_CONTROLLER_VIOLATION = 1;
    public static final int CHAT_TIP_CONTROLLER_MORAL_QUALITY = 2;
    public static final int CHAT_TIP_CONTROLLER_SEND_RSP = 3;
}
