package com.duowan.lolbox.gamegroup;

import android.view.View;
import android.widget.LinearLayout;

import com.duowan.lolbox.gamegroup.adapter.GameGroupSearchAdapter;

import java.util.List;

/**
 * The groups home's rows built anew from a list (in the search result's row form); each row's tag is
 * its index in the list, which its click listener reads.
 */
class GroupRows {

    static void show(GameGroupMainActivity activity, List groups, LinearLayout container, boolean mine) {
        container.removeAllViews();
        GameGroupSearchAdapter rows = new GameGroupSearchAdapter(activity, groups);
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, container);
            row.setTag(Integer.valueOf(i));
            row.setOnClickListener(mine ? new MyGroupClickListener(activity, row) : new NearbyGroupClickListener(activity, row));
            container.addView(row);
        }
    }
}
