/*
 * Hosts the home screen's channel tabs: a ViewPager of per-channel video lists tied to a
 * TabLayout. Channels come from ChannelPresenter when a user id exists; otherwise the held list is
 * reused, and onLoadTagsDone stores them and rebuilds the tabs. refreshUI puts the presenter's
 * recommend and hot channels first, then the channels the helper marks as shown. The nested
 * adapter matches pages by title, so pages that still exist are kept and repositioned. Bus events
 * trigger a delayed reload, an analytics call or a sliding tip banner.
 */
package com.duowan.fanhe.video.fragment;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.duowan.fanhe.DuoboApplication;
import com.duowan.fanhe.base.BaseFragment;
import com.duowan.fanhe.user.event.RefreshEvent;
import com.duowan.fanhe.video.db.remote.ChannelList;
import com.duowan.fanhe.video.event.RecommnedTipsEvent;
import com.duowan.fanhe.video.presenter.ChannelPresenter;
import com.duowan.fanhe.video.presenter.behavior.IChannelBehavior;
import com.duowan.imbox.ImClient;
import com.trs.channellib.channel.channel.base.IsOpenEvent;
import com.trs.channellib.channel.channel.helper.ChannelDataHelepr;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.UiThreadExecutor;

@EFragment(resName = "video_fragment_index")
public class IndexFragment extends BaseFragment implements ChannelDataHelepr.ChannelDataRefreshListenter, IChannelBehavior {

    @ViewById
    TabLayout tab;

    @ViewById
    ViewPager viewpager;

    @ViewById
    View container;

    @ViewById
    TextView recommnedTips;

    @ViewById
    View  subscibe;

    TitleFragmentAdapter adapter;

    ChannelDataHelepr<ChannelList.Channel> dataHelepr;

    List<ChannelList.Channel> showChannels;
    List<ChannelList.Channel> channels;
    /**
     * Tab to open after the next refreshUI; -1 means none, and refreshUI sets it back to -1 after
     * use.
     */
    int needShowPosition = -1;

    /**
     * Reload task kept as a field so onEventMainThread and onDetach can cancel it by reference.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loadData();
        }
    };

    Handler handler = new Handler();

    /**
     * The adapter gets showChannels itself, so refreshUI's in-place edits reach the pager once it
     * notifies.
     */
    @AfterViews
    void doAfterViews() {
        if(ImClient.getYYuid()<1){

        }

        presenter = new ChannelPresenter(getContext(), this);

        showChannels = new ArrayList<>();
        channels = new ArrayList<>();
        adapter = new TitleFragmentAdapter(getChildFragmentManager(), showChannels);
        dataHelepr = new ChannelDataHelepr<>(getContext(), this, subscibe);
        dataHelepr.setSwitchView(subscibe);
        viewpager.setAdapter(adapter);

        tab.setupWithViewPager(viewpager);

        loadData();
    }

    /**
     * Debounces refresh events: each one cancels the pending reload and reschedules it 1000 ms
     * out, so a burst causes one reload.
     */
    public void onEventMainThread(RefreshEvent event){

        if(handler!=null){
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    public void onEventMainThread(IsOpenEvent event){
        if(getActivity()!=null)
        MobclickAgent.onEvent(getActivity(), "1000_homepage_channel_manage");
    }

    /**
     * With no user id the current channel list is fed straight back through onLoadTagsDone, so the
     * tabs are rebuilt without a request.
     */
    void loadData() {
        if(DuoboApplication.hasUid()){
            if(presenter!=null)
            presenter.loadAllTags();
        }else{
            onLoadTagsDone(channels);
        }
    }

    ChannelPresenter presenter;

    @Override
    public void updateData() {
        refreshUI();
        // Tabs are saved after the UI is rebuilt, so the list saved includes the two leading fixed
        // channels.
        presenter.saveTabs(showChannels);
    }

    @Override
    public void onChannelSeleted(boolean isSubChanged, int posisiton) {

        // Adds 2 only when the position is below the last index, e.g. with 5 tabs position 1
        // becomes 3, while 4 stays 4.
        int lposition = posisiton;
        if(showChannels.size() -1 >lposition){
            lposition=lposition+2;
        }

        if(isSubChanged){
            needShowPosition = lposition;
        }
        viewpager.setCurrentItem(lposition);
    }

    void refreshUI() {
        // The first two tabs always come from the presenter; the helper decides which stored
        // channels follow.
        List<ChannelList.Channel> dataChannels = dataHelepr.getShowChannels(channels);
        showChannels.clear();
        showChannels.add(presenter.getRecommend());
        showChannels.add(presenter.getHot());
        showChannels.addAll(dataChannels);


        adapter.notifyDataSetChanged();

        if(needShowPosition!=-1){
            viewpager.setCurrentItem(needShowPosition);
            needShowPosition = -1;
        }else{
            // Without a requested tab, the first tab is selected after 400 ms; any exception there
            // is printed and ignored.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        tab.getTabAt(0).select();
                    }catch (Exception e){e.printStackTrace();}
                }
            }, 400);
        }
    }

    @Override
    public void onLoadTagsDone(List<ChannelList.Channel> channels) {
        // Copied before clearing because loadData can pass this.channels itself, which clear()
        // would otherwise empty.
        List<ChannelList.Channel> loaded = new ArrayList<>(channels);
        this.channels.clear();
        this.channels.addAll(loaded);
        dataHelepr.initAll(channels);
        refreshUI();
    }

    public void onEventMainThread(RecommnedTipsEvent event) {
        // A new tip is ignored while one is still visible; the banner becomes GONE when it hides.
        if (recommnedTips.getVisibility() != View.VISIBLE) {
            recommnedTips.setText(event.content);
            showRecommendTipsAnim();
        }
    }
    void showRecommendTipsAnim() {
        // Slides the banner in from one own-height above over 500 ms; 1500 ms after that ends it
        // slides back up and is set GONE.
        TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(500);
        mShowAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        if (recommnedTips != null) {
                            TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                                    Animation.RELATIVE_TO_SELF, -1.0f);
                            mHiddenAction.setDuration(500);
                            recommnedTips.setAnimation(mHiddenAction);
                            recommnedTips.setVisibility(View.GONE);
                        }
                    }
                }, 1500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        recommnedTips.setAnimation(mShowAction);
        recommnedTips.setVisibility(View.VISIBLE);
    }

    class TitleFragmentAdapter extends FragmentPagerAdapter {
        List<ChannelList.Channel> mChannels;

        public TitleFragmentAdapter(FragmentManager fm, @NonNull List<ChannelList.Channel> channels) {
            super(fm);
            this.mChannels = channels;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Id -999 builds a RecommendFragment page, -998 a HotFragment, and any other id a
            // TagChildFragment for that tag.
            ChannelList.Channel channel = mChannels.get(position);
            if (channel.id==-999){
                fragment = RecommendFragment_.builder().title(channel.name).build();
            } else if (channel.id==-998){
                fragment = HotFragment_.builder().title(channel.name).tagId(channel.id).build();
            } else {
                fragment = TagChildFragment_.builder().title(channel.name).tagId(channel.id).build();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mChannels.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mChannels.get(position).name;
        }

        /**
         * Page titles in order as of the last notifyDataSetChanged; getItemPosition compares
         * against them.
         */
        List<String> preIds = new ArrayList<>();
        Map<String, Long> IdsMap = new HashMap<>();

        // Pages are matched by title: unchanged if still at the same index, dropped if the title is gone.
        @Override
        public int getItemPosition(Object object) {
            int index = -1;
            String title = "";
            if (object instanceof RecommendFragment) {
                RecommendFragment fragment = (RecommendFragment) object;
                title = fragment.getTitle();
            } else if (object instanceof TagChildFragment) {
                TagChildFragment fragment = (TagChildFragment) object;
                title = fragment.getTitle();
            }
            // Example: preIds [A, B, C] and new titles [A, C]: A returns POSITION_UNCHANGED, C
            // returns its new index 1, and B returns POSITION_NONE.
            int id = preIds.indexOf(title);
            for (int i = 0, size = getCount(); i < size; i++) {
                if (getPageTitle(i).equals(title)) {
                    index = i;
                    break;
                }
            }
            if (index != -1 && index == id)
                index = POSITION_UNCHANGED;
            else if (index == -1)
                index = POSITION_NONE;
            return index;
        }

        @Override
        public void notifyDataSetChanged() {
            for (ChannelList.Channel info : mChannels) {
                if (!IdsMap.containsKey(info.name)) {
                    IdsMap.put(info.name, info.id);
                }
            }
            super.notifyDataSetChanged();
            preIds.clear();
            for (int i = 0, size = getCount(); i < size; i++) {
                preIds.add((String) getPageTitle(i));
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            try {
                super.destroyItem(container, position, object);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if(presenter!=null) presenter.onDestroy();
        presenter = null;

        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        handler = null;
    }
}
