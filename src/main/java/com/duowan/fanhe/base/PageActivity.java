/*
 * Hosts any fragment by class name: launchActivity passes the name, title and arguments as extras,
 * and once the views exist showFragment applies orientation, title and fragment. launchActivity
 * sets no screenPortrait, so screens opened through it keep the default orientation.
 */
package com.duowan.fanhe.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.duowan.fanhe.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * A screen showing one fragment, named by its class, with a title; launchActivity opens one.
 */
@EActivity(R.layout.fanhe_activity_page)
public class PageActivity extends ToolbarBaseActivity {
    @Extra
    String fragmentClassName;
    @Extra
    String title;
    @Extra
    Bundle arguments;
    @Extra
    boolean screenPortrait;

    public static void launchActivity(Context context, String title, String fragmentClassName, Bundle arguments) {
        PageActivity_.intent(context).title(title).fragmentClassName(fragmentClassName).arguments(arguments).start();
    }

    @AfterViews
    void showFragment() {
        if (screenPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setTitleName(title);
        // After the activity is recreated, the fragment manager restores the fragment already in
        // the container, so a new one is made only on first creation.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            Fragment fragment = Fragment.instantiate(this, fragmentClassName, arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }
}
