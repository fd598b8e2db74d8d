/*
 * A MainActivity subclass that fills its fields and starts tab setup. onCreate creates the
 * UserSession and registers this activity as a view-change listener, then sets
 * R.layout.activity_main. Each setContentView override notifies that listener. onViewChanged then
 * looks up viewPager and tabLayout and calls setupTabs. The order matters, because setupTabs reads
 * userSession and both views.
 */
package com.duowan.fanhe;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.fanhe.user.session.UserSession;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends MainActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        // Runs while annotationHelper is the current notifier, so the listener registration inside
        // lands on it.
        initFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Content is set after the previous notifier is restored; the call still reaches
        // annotationHelper through the override below, which triggers onViewChanged and so
        // setupTabs.
        setContentView(R.layout.activity_main);
    }

    private void initFields(Bundle savedInstanceState) {
        userSession = new UserSession(this);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        annotationHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both ids must exist in the current content view, or setupTabs fails on a null field.
        viewPager = (ViewPager) hasViews.internalFindViewById(R.id.viewPager);
        tabLayout = (TabLayout) hasViews.internalFindViewById(R.id.tabLayout);
        // Runs once for each setContentView call, so setupTabs repeats whenever the content is
        // replaced.
        setupTabs();
    }
}
