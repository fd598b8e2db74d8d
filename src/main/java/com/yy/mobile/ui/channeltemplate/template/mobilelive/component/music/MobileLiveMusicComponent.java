/*
 * Shows the music popup as a full-screen dialog with a ViewPager holding the anchor music list and
 * the hot music page. A core switch read in onCreate fixes the page count: off gives one page and
 * a hidden tab strip, on gives two pages and restores the last tab saved for the current account
 * (default 1). changeTabStatus styles the two tab headers and records mCurrentTab, which
 * onDestroyView writes back to the account preferences. A CommonPref flag drives a red dot: it is
 * cleared whenever tab 0 is styled, and shown on opening or on a new-music event while the hot tab
 * is current. The scan-local button opens the local-music popup.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component.music;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FixedFragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.IPopupComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.pref.AccountPref;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.mobilelive.IMobileLiveMusicCore;
import com.garvato.core.mobilelive.IMobileliveMusicClient;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

public class MobileLiveMusicComponent extends BasePopupComponent implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private View mRootView;
    private SimpleTitleBar mTitleBar;
    private ViewPager mViewPager ;
    private TextView mLeftTitle;
    private TextView mRightTitle;
    private View mLeftLine;
    private View mRightLine;
    private RelativeLayout mLeftLlt;
    private RelativeLayout mRightLlt;
    private RelativeLayout mLocalMusic;

    private MusicPagerAdapter mViewpagerAdapter;

    /**
     * Key in the per-account preferences that stores the last selected tab.
     */
    public static final String MOBILELIVE_MUSIC_BANZOU_TAB = "mobilelive_music_banzou_tab";
    /**
     * 0 means the anchor list tab and 1 the hot tab; it is persisted in onDestroyView.
     */
    private int mCurrentTab;
    /**
     * Read once in onCreate; the title, tab strip and page count all follow it for this instance.
     */
    private boolean mMusicSwitch;

    public static MobileLiveMusicComponent newInstance(){

        MobileLiveMusicComponent mobileLiveMusicComponent = new MobileLiveMusicComponent();
        return mobileLiveMusicComponent;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.fullscreen_micgragment);
        }else {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.translucent_micgragment);
        }

        // The adapter is built here, before onCreateView, so initView can attach it to the pager.
        mMusicSwitch = CoreManager.getCore(IMobileLiveMusicCore.class).getMobileLiveSwithch();
        if (!mMusicSwitch){
            mViewpagerAdapter = new MusicPagerAdapter(getChildFragmentManager(),1);
        }else {
            mViewpagerAdapter = new MusicPagerAdapter(getChildFragmentManager(),2);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog= super.onCreateDialog(savedInstanceState);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.yylive_transparent);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.mobile_live_music_component, container, false);
        initTitleBar();
        initView();

        if (mMusicSwitch){
            // With no saved value, a user opens on tab 1 (hot music) the first time.
            mCurrentTab = AccountPref.instance(CoreManager.getAuthCore().getUserId()).getInt(MOBILELIVE_MUSIC_BANZOU_TAB,1);
        }else {
            // Only one page exists, so the tab strip is hidden and the tab is forced to 0,
            // whatever value is saved.
            mRootView.findViewById(R.id.list_title).setVisibility(View.GONE);
            mCurrentTab = 0;
        }

        // The strip is styled directly because selecting page 0 on a fresh pager does not fire
        // onPageSelected.
        changeTabStatus(mCurrentTab);
        mViewPager.setCurrentItem(mCurrentTab);

        // The red dot appears on opening only when the hot tab is current and the new-music flag
        // is set.
        if (mViewPager.getCurrentItem() == 1){
            if (CommonPref.instance().getBoolean("anchor_music_list_has_new",false)){
                mRootView.findViewById(R.id.iv_music_red).setVisibility(View.VISIBLE);
            }
        }
        return mRootView;
    }





    private void initView() {

        mLeftLlt = (RelativeLayout) mRootView.findViewById(R.id.llt_left);
        mRightLlt = (RelativeLayout) mRootView.findViewById(R.id.llt_right);

        mLeftTitle = (TextView)mRootView.findViewById(R.id.native_music);
        mRightTitle = (TextView)mRootView.findViewById(R.id.hot_recommend);


        mLocalMusic = (RelativeLayout) mRootView.findViewById(R.id.tv_scan_local_music);

        mLeftLine = mRootView.findViewById(R.id.divier_left);
        mRightLine = mRootView.findViewById(R.id.divier_right);
        mViewPager = (ViewPager)mRootView.findViewById(R.id.viewpager);
        // A limit of 2 keeps both pages alive while switching, so neither list is rebuilt.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setAdapter(mViewpagerAdapter);

        mLeftLlt.setOnClickListener(this);
        mRightLlt.setOnClickListener(this);
        mLocalMusic.setOnClickListener(this);

    }


    private void initTitleBar() {
        mTitleBar = (SimpleTitleBar) mRootView.findViewById(R.id.title_bar);
        if (mMusicSwitch){
            mTitleBar.setTitlte(getString(R.string.str_mobilelive_music));
        }else {
            mTitleBar.setTitlte(getString(R.string.str_mobilelive_mine_music));
        }

        mTitleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdded()){
                    // The isAdded guard skips a detached fragment, and dismissAllowingStateLoss
                    // does not throw if state was already saved.
                    dismissAllowingStateLoss();
                }
            }
        });
    }


    private class MusicPagerAdapter extends FixedFragmentStatePagerAdapter {

        /**
         * Either 1 or 2, fixed by the music switch in onCreate.
         */
        private int mTabNum;
        public MusicPagerAdapter(FragmentManager fm, int tabnum) {
            super(fm);
            this.mTabNum = tabnum;
        }

        @Override
        public PopupComponent getItem(int position) {

            // Each page reuses the instance registered in the template when there is one;
            // otherwise a new component is created.
            if (position == 0){
                if (getTemplate()!=null&&getTemplate().findPopupComponent(MobileLiveAnchorMusicListComponent.class)!=null){
                    return (MobileLiveAnchorMusicListComponent)getTemplate().findPopupComponent(MobileLiveAnchorMusicListComponent.class);
                }else {
                    MobileLiveAnchorMusicListComponent mobileLiveAnchorMusicListComponent = new MobileLiveAnchorMusicListComponent();
                    return mobileLiveAnchorMusicListComponent;
                }
            }else if (position == 1){
                if (getTemplate()!=null&& getTemplate().findPopupComponent(MobileLiveHotMusicComponent.class)!=null){
                    return (MobileLiveHotMusicComponent)getTemplate().findPopupComponent(MobileLiveHotMusicComponent.class);
                }else {
                    MobileLiveHotMusicComponent mobileLiveHotMusicComponent = MobileLiveHotMusicComponent.newInstance();
                    return mobileLiveHotMusicComponent;
                }
            }else {
                MobileLiveHotMusicComponent mobileLiveHotMusicComponent = MobileLiveHotMusicComponent.newInstance();
                return mobileLiveHotMusicComponent;
            }
        }

        /**
         * The override keeps no saved page state; pages come from getItem again.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public int getCount() {
            return mTabNum;
        }

    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab strip in step when the user swipes between pages.
        changeTabStatus(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Any index other than 0 or 1 leaves the strip and mCurrentTab unchanged.
     */
    private void changeTabStatus(int index) {
        if (index == 0){
            mLeftTitle.setTextColor(getActivity().getResources().getColor(R.color.press_title_color));
            mRightTitle.setTextColor(getActivity().getResources().getColor(R.color.normal_title_color));
            mLeftTitle.getPaint().setFakeBoldText(true);
            mRightTitle.getPaint().setFakeBoldText(false);
            mLeftLine.setVisibility(View.VISIBLE);
            mRightLine.setVisibility(View.INVISIBLE);
            mCurrentTab = 0;
            // Viewing the anchor tab clears both the dot and the stored flag, so the dot does not
            // return on the next opening.
            mRootView.findViewById(R.id.iv_music_red).setVisibility(View.GONE);
            CommonPref.instance().putBoolean("anchor_music_list_has_new",false);
        }else if(index == 1){
            mLeftTitle.setTextColor(getActivity().getResources().getColor(R.color.normal_title_color));
            mRightTitle.setTextColor(getActivity().getResources().getColor(R.color.press_title_color));
            mLeftTitle.getPaint().setFakeBoldText(false);
            mRightTitle.getPaint().setFakeBoldText(true);
            mLeftLine.setVisibility(View.INVISIBLE);
            mRightLine.setVisibility(View.VISIBLE);

            mCurrentTab = 1;
        }
    }

    @Override
    public void onClick(View v) {
        // Tab clicks restyle at once and then move the pager; onPageSelected may then restyle to
        // the same state.
        if (v.getId() == R.id.llt_left) {
            changeTabStatus(0);
            mViewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.llt_right) {
            changeTabStatus(1);
            mViewPager.setCurrentItem(1);
        } else if (v.getId() == R.id.back) {
            hide();
        } else if (v.getId() == R.id.tv_scan_local_music) {
            /**
             * Statistic event 51308 / 0002: local music entry clicked
             * */
            CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic       (CoreManager.getCore(IAuthCore.class).getUserId(), "51308", "0002");
            // Same guard as the hot page's search button: open only when registered and not
            // already attached.
            if (getTemplate()!=null&&getTemplate().findPopupComponent(MobileLiveLocalMusicPopupComponent.class)!=null){
                IPopupComponent localMusicPopupComponent = getTemplate().findPopupComponent(MobileLiveLocalMusicPopupComponent.class);
                if (localMusicPopupComponent!=null&&!((Fragment)localMusicPopupComponent).isAdded()){
                    localMusicPopupComponent.show(null);
                }
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saved on each view teardown; with the switch off, 0 is stored, so a later opening with
        // the switch on starts on tab 0.
        AccountPref.instance(CoreManager.getAuthCore().getUserId()).putInt(MOBILELIVE_MUSIC_BANZOU_TAB,mCurrentTab);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pager's child views are removed and the adapter reference dropped when the fragment
        // is destroyed.
        if (mViewPager!=null){
            mViewPager.removeAllViews();
        }
        mViewpagerAdapter = null;
    }

    @CoreEvent(coreClientClass = IMobileliveMusicClient.class)
    public void onHasNewMusicNotify(){
        // Events can arrive while no view is alive, so the activity and pager are checked first.
        if (checkActivityValid()&&mViewPager!=null) {
            switch (mViewPager.getCurrentItem()){
                // With the anchor tab in view, new music counts as seen and the flag is cleared
                // instead of showing a dot.
                case 0:
                    CommonPref.instance().putBoolean("anchor_music_list_has_new",false);
                    break;
                case 1:
                    // On the hot tab the dot on the anchor tab header is shown to signal new
                    // entries.
                    mRootView.findViewById(R.id.iv_music_red).setVisibility(View.VISIBLE);
                default: break;
            }
        }
    }
}
