/*
 * Replaces the search screen's results with the server's answer and redraws the list through
 * resultAdapter.
 */
package com.duowan.lolbox.gamegroup;

import com.duowan.lolbox.db.entity.BoxGroup;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.view.ToastUtil;

import android.view.View;
import android.widget.Toast;

import java.util.List;

/**
 * The groups found by the search are listed in place of the earlier ones.
 */
class SearchResultCallback implements UICallback<List<BoxGroup>> {
    private final GameGroupSearchActivity activity;

    SearchResultCallback(GameGroupSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int code, List<BoxGroup> groups) {
        if (activity.isFinishing()) {
            return;
        }
        activity.loadingView.setVisibility(View.GONE);
        // The list is cleared before the code is checked, so every answer empties it. Code 0 with
        // a null list shows an empty list and no toast. A nonzero code shows an empty list and the
        // failure toast.
        activity.results.clear();
        if (code == 0 && groups != null) {
            activity.results.addAll(groups);
        } else if (code != 0) {
            ToastUtil.makeText("搜索失败", Toast.LENGTH_SHORT).show();
        }
        activity.resultAdapter.notifyDataSetChanged();
    }
}
