package com.duowan.lolbox.gamegroup;

import android.content.Intent;
import android.view.View;

import com.duowan.lolbox.db.entity.BoxGroup;

import java.util.List;

/**
 * A row of the user's groups tapped: opens that group's profile. The row's tag is its index in the
 * list the row was built from.
 */
class MyGroupClickListener implements View.OnClickListener {
    final GameGroupMainActivity activity;
    private final View row;

    MyGroupClickListener(GameGroupMainActivity activity, View row) {
        this.activity = activity;
        this.row = row;
    }

    List groups() {
        return activity.myGroups;
    }

    GameGroupProfileActivity.ComeFrom comeFrom() {
        return GameGroupProfileActivity.ComeFrom.MyGameGroup;
    }

    @Override
    public void onClick(View v) {
        BoxGroup group = (BoxGroup) groups().get(((Integer) row.getTag()).intValue());
        Intent intent = new Intent(activity, GameGroupProfileActivity.class);
        intent.putExtra("boxGroup", group);
        intent.putExtra("from", comeFrom().name());
        activity.startActivity(intent);
    }
}
