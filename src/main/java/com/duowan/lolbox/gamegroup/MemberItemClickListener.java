package com.duowan.lolbox.gamegroup;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.duowan.lolbox.db.entity.BoxGroupMember;
import com.duowan.lolbox.utils.IntentRouter;

/**
 * A member of a game group tapped: opens the member's profile (header rows are no member).
 */
class MemberItemClickListener implements AdapterView.OnItemClickListener {
    private final Activity activity;

    MemberItemClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof BoxGroupMember) {
            IntentRouter.openUserProfile(activity, ((BoxGroupMember) item).getYyuid());
        }
    }
}
