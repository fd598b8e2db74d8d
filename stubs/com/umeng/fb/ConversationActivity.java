/*
 * Stand-in for Umeng feedback (com.umeng.fb): the feedback conversation is a plain screen; nothing is sent.
 */
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Shows the app layout umeng_fb_activity_conversation when it has one; otherwise a back button and a
 * version row with the ids umeng_fb_back, umeng_fb_conversation_version_entry and
 * umeng_fb_conversation_version_vs.
 */
public class ConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = getResources().getIdentifier("umeng_fb_activity_conversation", "layout", getPackageName());
        if (layout != 0) {
            setContentView(layout);
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button back = new Button(this);
        back.setId(id("umeng_fb_back"));
        back.setText("返回");
        root.addView(back);
        RelativeLayout versionEntry = new RelativeLayout(this);
        versionEntry.setId(id("umeng_fb_conversation_version_entry"));
        TextView version = new TextView(this);
        version.setId(id("umeng_fb_conversation_version_vs"));
        versionEntry.addView(version);
        root.addView(versionEntry);
        setContentView(root);
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getPackageName());
    }
}
