/*
 * Builds a tabbed screen: a ViewPager whose pages come from a pager adapter built on the child
 * fragment manager, with the action bar bound to the pager as its tab strip. Touches on the action
 * bar go through a GestureDetector, so a double tap posts a tab event on the EventBus, while a
 * title click sends a user who is not logged in to the login screen. Activity results are handed
 * down to every child page, and rich-text data is cleared when the fragment is destroyed.
 */
package com.duowan.lolbox.bar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.imbox.UserSession;
import com.duowan.lolbox.R;
import com.duowan.lolbox.bar.adapter.BoxMomentAndbarMainPagerAdaper;
import com.duowan.lolbox.chat.richtext.RichTextCleaner;
import com.duowan.fanhe.event.MainTabClickOnCheackedEvent;
import com.duowan.lolbox.utils.IntentRouter;
import com.duowan.lolbox.view.LoadingView;

import de.greenrobot.event.EventBus;

public class BoxMomentAndBarMainFragment extends Fragment implements View.OnClickListener, View.OnTouchListener 
{
    private LoadingView loadingView;
    private BoxActionBar actionBar;
    private Activity activity;
    private FragmentPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private GestureDetector gestureDetector;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment object and its fields survive a configuration change, but onCreateView
        // still runs again and rebuilds every view reference.
        setRetainInstance(true);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // This runs after onCreateView, so the loading overlay is attached over the activity's
        // root and starts hidden.
        loadingView = new LoadingView(activity, null);
        loadingView.attachToRoot(activity);
        loadingView.setVisibility(View.GONE);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.box_bar_moment_main_activity, container, false);
        actionBar = (BoxActionBar) root.findViewById(R.id.tab_title);
        actionBar.setOnTitleClickListener(this);
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
        // Every touch on the action bar is routed to the detector; the title click listener is set
        // separately.
        actionBar.setOnTouchListener(this);
        viewPager = (ViewPager) root.findViewById(R.id.tab_pager);
        // Asks the parent views not to intercept touch events meant for the pager.
        viewPager.requestDisallowInterceptTouchEvent(true);
        // Child fragment manager makes the pages nested fragments, which the result loop below
        // relies on.
        pagerAdapter = new BoxMomentAndbarMainPagerAdaper(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        actionBar.setViewPager(viewPager, null);
        viewPager.setCurrentItem(0);
        return root;
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Whether the touch counts as consumed is decided by the detector and its listener's
        // return values.
        return gestureDetector.onTouchEvent(event);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        RichTextCleaner.clear(getActivity());
    }
    
    @Override
    public void onActivityResult(int arg0, int arg1, Intent arg2) {
        // Every child gets the same request code, result code and data, so each page must check
        // the request code itself.
        for (Fragment fragment : getChildFragmentManager().getFragments()){
            fragment.onActivityResult(arg0, arg1, arg2);
        }
    }
    
    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onDoubleTap(MotionEvent event) {
            // The tag string names the screen so that subscribers can tell which tab was
            // double-tapped.
            MainTabClickOnCheackedEvent clickOnCheackedEvent = new MainTabClickOnCheackedEvent("BoxMomentMainFragment");
            EventBus.getDefault().post(clickOnCheackedEvent);
            return true;
            
        }
        @Override
        public final boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
            
        }
        @Override
        public final boolean onDown(MotionEvent arg0) {
            // Returning true on the down event lets the detector keep receiving the gesture, which
            // it needs to recognise a double tap.
            return true;
        }
    }
    @Override
    public void onClick(View v) {
        // A uid of zero or below means no one is logged in; clicks from a logged-in user do
        // nothing here.
        if (UserSession.getUid() <= 0L) {
            // 未登陆的先登陆
            IntentRouter.startLoginActivity(activity);
        } 
    }
}
