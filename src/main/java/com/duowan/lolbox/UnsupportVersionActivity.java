package com.duowan.lolbox;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Opened where this version lacks the feature asked for: tells the user to update.
 */
public class UnsupportVersionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tips = new TextView(this);
        tips.setGravity(Gravity.CENTER);
        tips.setText(R.string.unsupport_version_tips);
        setContentView(tips);
    }
}
