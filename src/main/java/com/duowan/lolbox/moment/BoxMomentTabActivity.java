/*
 * Hosts two swipeable tabs, moments and the bar entrance, in a ViewPager whose tab strip is the
 * action bar. Switching tabs pauses the fragment being left, and entering the bar tab schedules a
 * delayed message on the bar fragment's reload handler. The activity stays registered on the
 * default EventBus from onCreate to onDestroy, so a posted moment brings the moment tab back into
 * view.
 */
package com.duowan.lolbox.moment;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.lolbox.BaseTabSubActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.bar.adapter.BoxMomentAndbarMainPagerAdaper;
import com.duowan.lolbox.bar.fragment.BoxBarEntranceFragment;
import com.duowan.lolbox.bar.fragment.BoxMomentMainFragment;
import com.duowan.lolbox.event.BoxMomentEvent;
import com.duowan.lolbox.utils.ActivityNavigationUtil;

import de.greenrobot.event.EventBus;

public class BoxMomentTabActivity extends BaseTabSubActivity implements View.OnClickListener
{

    private BoxActionBar actionBar;
    private ViewPager viewPager;
    private FragmentPagerAdapter adapter;
    /**
     * Page indexes; they equal the ordinals of MomentTabType.Moment and Bar, which onTabChange
     * compares against.
     */
    public static final int MOMENT_TAB = 0;
    public static final int BOXBAR_TAB = 1;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.box_bar_moment_main_activity);
        initView();
    }

    @Override
    public void initView()
    {
        actionBar = (BoxActionBar) findView(R.id.tab_title);
        viewPager = (ViewPager) findView(R.id.tab_pager);
        viewPager.requestDisallowInterceptTouchEvent(true);
        adapter = new BoxMomentAndbarMainPagerAdaper(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        actionBar.setLeftIcon(R.drawable.box_actionbar_menu_search_icon);
        actionBar.setOnTitleClickListener(this);
        actionBar.setViewPager(viewPager, new BoxActionBar.OnTabChangeListener()
        {

            public void onTabChange(BoxActionBar boxActionBar, int position)
            {
                // Entering the moment tab pauses the bar fragment at page 1; isAdded keeps onPause
                // from being called on a fragment that is not attached.
                if (position == MomentTabType.Moment.ordinal())
                {
                    BoxBarEntranceFragment boxBarEntranceFragment = (BoxBarEntranceFragment) adapter.getItem(1);
                    if (boxBarEntranceFragment != null && boxBarEntranceFragment.isAdded())
                    {
                        boxBarEntranceFragment.onPause();
                    }
                }
                else if (position == MomentTabType.Bar.ordinal())
                {
                    // Entering the bar tab pauses the moment fragment at page 0.
                    BoxMomentMainFragment boxMomentMainFragment = (BoxMomentMainFragment) adapter.getItem(0);
                    if (boxMomentMainFragment != null && boxMomentMainFragment.isAdded())
                    {
                        boxMomentMainFragment.onPause();
                    }

                    BoxBarEntranceFragment boxBarEntranceFragment = (BoxBarEntranceFragment) adapter.getItem(1);
                    if (boxBarEntranceFragment != null && boxBarEntranceFragment.isAdded())
                    {
                        // Message 1 is queued 5000 ms ahead only when none is pending, so swiping
                        // back and forth does not stack repeated messages.
                        if (!boxBarEntranceFragment.mReloadNotifHandler.hasMessages(1))
                        {
                            boxBarEntranceFragment.mReloadNotifHandler.sendEmptyMessageDelayed(1, 5000);
                        }
                    }
                }
            }
        });
        viewPager.setCurrentItem(MomentTabType.Moment.ordinal());
    }

    @Override
    public void initData()
    {
    }

    /**
     * Declaration order sets the page positions: Moment is 0 and Bar is 1.
     */
    public enum MomentTabType
    {
        Moment, Bar
    }

    /**
     * EventBus delivers this on the main thread; only POST events act, and setCurrentItem is
     * skipped when the moment tab is already showing.
     */
    public void onEventMainThread(BoxMomentEvent event)
    {
        // after a post, switch back to the moment tab
        if (event != null)
        {
            if (event.opType == BoxMomentEvent.MomentOpType.POST)
            {
                if (viewPager.getCurrentItem() != MOMENT_TAB)
                {
                    viewPager.setCurrentItem(MOMENT_TAB);
                }
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only the left icon, which initView sets to the search icon, is handled; it opens search.
        if (v == actionBar.getLeftView())
        {
            ActivityNavigationUtil.toSearchActivity(this);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus drops its reference to this activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
