/*
 * Shows a centred tip for a combined task, either the daily visit or the gift-sending task, with
 * its score, over a given parent view, and removes it after three seconds. The layout is inflated
 * once in the constructor and attached again on each showTip call. Removal is posted to the
 * handler supplied by the caller, and onDestory clears that handler.
 */
package com.yy.mobile.ui.truelove;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvato.yylive.R;

/**
 * 珍爱团组合任务tip
 */
public class TreasureGroupTaskTipController {
    private TextView taskFirstLogin;
    private TextView taskFirstLoginScore;
    private TextView taskFirstSendGiftScore;
    private ViewGroup parentView;
    private Context mContext;
    private Handler mHander;
    private View mLayout;

    /**
     * Inflates the layout immediately, so the context must be usable at construction.
     */
    public TreasureGroupTaskTipController(Context context, ViewGroup viewGroup, Handler  handler) {
        mContext = context;
        parentView = viewGroup;
        mHander = handler;
        initView();
    }

    /**
     * @param isTaskFirstLogin  true :首次登录，false:赠送礼物
     * @param taskScore         分数
     */
    public void showTip(boolean isTaskFirstLogin, String taskScore) {
        // true selects the visit text and false selects the gift text; the score is shown the same
        // way in both cases.
        if (isTaskFirstLogin) {
            taskFirstLogin.setText("每天来陪伴主播");
        } else {
            taskFirstLogin.setText("送礼物给主播");
        }
        // The same score string goes into both score views.
        taskFirstLoginScore.setText(taskScore);
        taskFirstSendGiftScore.setText(taskScore);
        // The tip fills the whole parent and is centred in it.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Adds the layout each time showTip is called. If it is still attached from an earlier
        // call, it is detached first so that it can be added again.
        if (mLayout.getParent() != null) {
            ((ViewGroup) mLayout.getParent()).removeView(mLayout);
        }
        parentView.addView(mLayout, lp);
        // Each call schedules its own removal 3000 ms later. The null and parent checks make a
        // removal do nothing if the layout is already detached.
        mHander.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mLayout != null && mLayout.getParent() != null) {
                    ((ViewGroup) mLayout.getParent()).removeView(mLayout);
                }
            }
        }, 3000);
    }

    private void initView() {
        mLayout = LayoutInflater.from(mContext).inflate(R.layout.treasure_tip_group_controller, null);
        taskFirstLogin = (TextView) mLayout.findViewById(R.id.login_text_group_new);
        taskFirstLoginScore = (TextView) mLayout.findViewById(R.id.fst_treausre_new);
        taskFirstSendGiftScore = (TextView) mLayout.findViewById(R.id.treasure_new_score_fst);
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending callback and message on the supplied
     * handler, not only the removal posted here, so other posts on a shared handler are lost too.
     * It does not detach mLayout itself.
     */
    public void onDestory() {
        mContext = null;
        if (mHander != null) {
            mHander.removeCallbacksAndMessages(null);
        }
    }
}
