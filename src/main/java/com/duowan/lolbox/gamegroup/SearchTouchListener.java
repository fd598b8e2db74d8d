package com.duowan.lolbox.gamegroup;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the search box on the groups home opens the group search screen.
 */
class SearchTouchListener implements View.OnTouchListener {
    private final GameGroupMainActivity activity;

    SearchTouchListener(GameGroupMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.startActivity(new Intent(activity, GameGroupSearchActivity.class));
        }
        return true;
    }
}
