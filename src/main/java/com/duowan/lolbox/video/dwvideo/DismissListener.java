package com.duowan.lolbox.video.dwvideo;

import android.content.DialogInterface;
import android.widget.TextView;

import com.duowan.lolbox.R;

/**
 * Turns the quality label's arrow back up once the list closes.
 */
class DismissListener implements DialogInterface.OnDismissListener {
    private final TextView label;

    DismissListener(BoxMediaPlayerActivity activity, TextView label) {
        this.label = label;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hero_odds_push_up, 0, 0, 0);
    }
}
