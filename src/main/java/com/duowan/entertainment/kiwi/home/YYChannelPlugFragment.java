/*
 * Hosts channel tabs: a tab strip bound to a ViewPager whose pages come from
 * ChannelTabConfig.channels. ChannelPagerAdapter builds each page, the "热门" entry as HomeFragment
 * and every other entry as a YYChannelSubPageLiveFragment for that entry's subDataCode. The edit
 * image gets an EditClickListener, and a result whose request and result codes are both 1001
 * replaces the host activity's intent.
 */
package com.duowan.entertainment.kiwi.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.douwan.entertainment.kiwi.R;
import com.douwan.entertainment.kiwi.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class YYChannelPlugFragment extends Fragment {

    private View rootView;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager contentPager;
    private ImageView editImage;
    private ChannelPagerAdapter pagerAdapter;

    private ViewPager.OnPageChangeListener pageChangeListener = new ChannelPageChangeListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.entertainment_yychannel_fragment_yychannelplug_layout,
                container, false);

        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.content_tabs);
        contentPager = (ViewPager) rootView.findViewById(R.id.content_pager);
        editImage = (ImageView) rootView.findViewById(R.id.edit_img);

        // The adapter copies the channel list into its own list, so later changes to
        // ChannelTabConfig.channels do not reach an adapter already built.
        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), ChannelTabConfig.channels);
        contentPager.setAdapter(pagerAdapter);
        // Up to four pages on each side of the current one stay alive, so with five or fewer
        // channels no page is destroyed while swiping.
        contentPager.setOffscreenPageLimit(4);
        tabStrip.setViewPager(contentPager);
        tabStrip.setOnPageChangeListener(pageChangeListener);
        contentPager.setCurrentItem(0);
        editImage.setOnClickListener(new EditClickListener(this));
        // Reported each time the view is created, not once per fragment instance.
        com.duowan.entertainment.kiwi.EventReporter.getInstance().report("0001", "0001");
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with both codes equal to 1001 and non-null data is handed on, so later
        // getIntent calls on the activity see the returned data.
        if (requestCode == 1001 && resultCode == 1001) {
            if(data!= null){
                getActivity().setIntent(data);
            }
        }
    }

    private final class ChannelPagerAdapter extends FragmentPagerAdapter {

        private List<ChannelItem> channels = new ArrayList<ChannelItem>();

        public ChannelPagerAdapter(FragmentManager fm, List<ChannelItem> channelItems) {
            super(fm);
            if(channels != null){
                channels.addAll(channelItems);
            }
        }

        @Override
        public final Fragment getItem(int position) {
            //如果是热门 使用HomeFragment
            if(channels.get(position).name.equals("热门")) {
                return HomeFragment.newInstance();
            }
             else{
                return YYChannelSubPageLiveFragment.newInstance(channels.get(position).subDataCode);
            }
        }

        @Override
        public final int getCount() {
            return (channels != null && channels.size() > 0) ? channels.size() : 0;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return (channels != null && channels.size() > 0) ? channels.get(position).name : "";
        }
    }
}
