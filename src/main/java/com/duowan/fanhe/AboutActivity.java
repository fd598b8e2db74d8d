/*
 * Builds its whole screen in code, with no layout: one centred TextView whose text is the app_name
 * string, a space, then the string PackageUtils.getVersion returns for this context.
 */
package com.duowan.fanhe;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.duowan.fanhe.base.BaseActivity;
import com.duowan.fanhe.util.PackageUtils;

/**
 * About the app: its name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView about = new TextView(this);
        about.setGravity(Gravity.CENTER);
        about.setText(getString(R.string.app_name) + " " + PackageUtils.getVersion(this));
        setContentView(about);
    }
}
