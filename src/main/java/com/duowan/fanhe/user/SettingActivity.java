/*
 * Settings screen that shows a formatted cache-size label and opens AboutActivity when the about
 * item is tapped.
 */
package com.duowan.fanhe.user;

import android.content.Intent;
import android.widget.TextView;

import com.duowan.fanhe.AboutActivity;
import com.duowan.fanhe.R;
import com.duowan.fanhe.base.ToolbarBaseActivity;
import com.duowan.fanhe.util.FileUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.user_activity_setting)
public class SettingActivity extends ToolbarBaseActivity {

    @ViewById TextView cacheValue;

    @AfterViews void onAfterViews() {
        // The label is formatted from this fixed value through FileUtils.getFormatSize rather than
        // from a measured size.
        double size = 123431;
        cacheValue.setText(FileUtils.getFormatSize(size));
    }

    @Click void about() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }
}
