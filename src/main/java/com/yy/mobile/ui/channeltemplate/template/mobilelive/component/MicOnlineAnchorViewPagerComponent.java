/*
 * Popup panel for the mobile-live anchor that switches between tabbed lists in a ViewPager. Mic
 * order is at position 0 and online audience at 1. When ILianMaiCore reports that the apply tab
 * should show, the apply list is added at 2. onCreate fixes the tab count and picks the window
 * style from the current orientation, and onCreateView chooses the starting tab. Page swipes and
 * header clicks both go through changeTabStatus, which highlights one header and sends statistics
 * for the audience tab. The panel closes from the back view or 500 ms after a profile event. On
 * destroy it tells IMicAudienceClient listeners that the online list is no longer shown.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.ui.audience.uicore.IMicAudienceClient;
import com.yy.mobile.ui.basicchanneltemplate.Template;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.ui.lianmai.mobilelive.behavior.ILianMaiApplyListBehavior;
import com.yy.mobile.ui.lianmai.mobilelive.behavior.IMobileLiveAnchorLianMaiBehavior;
import com.yy.mobile.ui.mic.MicOrderComponent;
import com.yy.mobile.ui.mic.OnlineComponent;
import com.yy.mobile.ui.mic.uicore.IMicBehavior;
import com.yy.mobile.ui.mic.uicore.IOnlineBehavior;
import com.yy.mobile.ui.profile.uicore.IProfileBasicClient;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.anchorlunmaiauth.AnchorLunMaiAuthInfo;
import com.garvato.core.anchorlunmaiauth.IAnchorLunMaiAuthCore;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.lianmai.ILianMaiCore;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.statistic.mobilelive.MobileLiveAnchorMicSeqListCostSampling;
import com.garvato.yylive.R;

/**
 * @description  移动直播-申请麦序和观众列表ViewPager UI组件
 *
 */
public class MicOnlineAnchorViewPagerComponent extends BasePopupComponent implements IMobileLiveAnchorLianMaiBehavior, ViewPager.OnPageChangeListener, View.OnClickListener {

    public static final String TAG = MicOnlineAnchorViewPagerComponent.class.getSimpleName();

    private View rootView;

    private ImageView mBack;
    private View mAudienceLayout;
    private View mApplyLayout;
    private View mMaixuLayout;
    private TextView mAudienceTitle;
    private TextView mApplyTitle;
    private TextView mMaixuTitle;
    private View mAudienceLine;
    private View mApplyLine;
    private View mMaixuLine;
    private ViewPager viewPager;
    private MainViewPagerAdapter viewPagerAdapter;
    /**
     * Number of pages: 3 with the apply tab, 2 without. It serves as both the adapter's count and
     * the offscreen page limit, so it is set in onCreate before the view and adapter are used.
     */
    private int mtabNum;
    /**
     * Only read in onCreate to choose the style. onOrientationChanged updates it later but does
     * not restyle the dialog.
     */
    private boolean isLandscape;

    public static MicOnlineAnchorViewPagerComponent newInstance() {
        MicOnlineAnchorViewPagerComponent fragment = new MicOnlineAnchorViewPagerComponent();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.info(TAG, "onCreate");
        // Orientation at creation time decides the style: fullscreen in landscape, translucent
        // otherwise.
        isLandscape = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        MLog.debug(TAG, "isLandscape = " + isLandscape);
        if (isLandscape) {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.fullscreen_micgragment);
        } else {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.translucent_micgragment);
        }
        // The apply tab decision is made once per creation. A later change in the core does not
        // add or remove the tab while this instance lives.
        if (ICoreManager.getCore(ILianMaiCore.class).isLianMaiApplyTabShow()) {
            mtabNum = 3;
        } else {
            mtabNum = 2;
        }
        // The adapter uses the child fragment manager, so the pages belong to this popup. It is
        // also given the template so that components already registered there can be reused.
        viewPagerAdapter = new MainViewPagerAdapter(getChildFragmentManager(), getTemplate());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_anchor_mic_online_layout, container, false);
        initView();
        // With the apply tab present, the panel opens on the apply list when the apply number is
        // above zero: 1 pending apply opens tab 2, while 0 opens tab 0. Without the apply tab, it
        // opens on tab 0 and hides the apply header. changeTabStatus is called directly next to
        // setCurrentItem so the header is correct even when the page does not change and ViewPager
        // sends no selection callback.
        if (mtabNum == 3) {
            if (ICoreManager.getCore(ILianMaiCore.class).getLianMaiApplyNumber() > 0) {
                changeTabStatus(2);
                viewPager.setCurrentItem(2);
            } else {
                changeTabStatus(0);
                viewPager.setCurrentItem(0);
            }
        } else {
            changeTabStatus(0);
            viewPager.setCurrentItem(0);
            mApplyLayout.setVisibility(View.GONE);
        }
        return rootView;
    }

    private void initView() {
        mBack = (ImageView) rootView.findViewById(R.id.back);
        mAudienceLayout = rootView.findViewById(R.id.llt_audience);
        mApplyLayout = rootView.findViewById(R.id.llt_apply);
        mMaixuLayout = rootView.findViewById(R.id.llt_maixu);
        mMaixuTitle = (TextView) rootView.findViewById(R.id.title_maixu);
        mAudienceTitle = (TextView) rootView.findViewById(R.id.title_audience);
        mApplyTitle = (TextView) rootView.findViewById(R.id.title_apply);
        mMaixuLine = rootView.findViewById(R.id.divier_maixu);
        mAudienceLine = rootView.findViewById(R.id.divier_audience);
        mApplyLine = rootView.findViewById(R.id.divier_aplly);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);

        // Setting the offscreen limit to the tab count keeps every page alive while switching
        // tabs.
        viewPager.setOffscreenPageLimit(mtabNum);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(viewPagerAdapter);
        mMaixuLayout.setOnClickListener(this);
        mAudienceLayout.setOnClickListener(this);
        mApplyLayout.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ends the list-cost sampling once the panel has resumed.
        StatisticService.instance().get(MobileLiveAnchorMicSeqListCostSampling.class).end();
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        // Only the field is updated here. The style chosen in onCreate stays as it was.
        this.isLandscape = isLandscape;
    }

    public class MainViewPagerAdapter extends FixedFragmentStatePagerAdapter {

        private Template template;

        public MainViewPagerAdapter(FragmentManager fm, Template template) {
            super(fm);
            this.template = template;
        }

        @Override
        public Fragment getItem(int position) {
            // Each known position first asks the template for the component registered under the
            // matching behavior. A new component is created when the template, the behavior or its
            // component is missing.
            Fragment fragment = null;
            if (position == 0) {
                if (template != null && template.getComponentBehavior(IMicBehavior.class) != null) {
                    fragment = template.getComponentBehavior(IMicBehavior.class).getComponent();
                    if (null == fragment) {
                        fragment = MicOrderComponent.newInstance();
                    }
                } else {
                    fragment = MicOrderComponent.newInstance();
                }
            } else if (position == 1) {
                if (template != null && template.getComponentBehavior(IOnlineBehavior.class) != null) {
                    fragment = template.getComponentBehavior(IOnlineBehavior.class).getComponent();
                    if (null == fragment) {
                        fragment = OnlineComponent.newInstance();
                    }
                } else {
                    fragment = OnlineComponent.newInstance();
                }
            }
            else if(position == 2)
            {
                if (template != null && template.getComponentBehavior(ILianMaiApplyListBehavior.class) != null) {
                    fragment = template.getComponentBehavior(ILianMaiApplyListBehavior.class).getComponent();
                    if (null == fragment) {
                        fragment = MobileLiveLianMaiApplyListComponent.newInstance();
                    }
                } else {
                    fragment = MobileLiveLianMaiApplyListComponent.newInstance();
                }
            }
            else {
                // Any other position falls back to a new mic order component.
                fragment = MicOrderComponent.newInstance();
            }
            return fragment;
        }

        /**
         * Saved adapter state is ignored, so pages always come from getItem rather than from a
         * restored state.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public int getCount() {
            // Page count follows mtabNum, so position 2 is only requested when the apply tab is
            // enabled.
            return mtabNum;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swiping keeps the header in step with the page.
        changeTabStatus(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Highlights the header at the given index with the pressed color, fake bold text and a
     * visible underline. The other two headers get the normal color and an INVISIBLE underline,
     * which still keeps its layout space. An index outside 0 to 2 changes nothing.
     */
    private void changeTabStatus(int index) {
        if (index == 0) {
            mMaixuTitle.setTextColor(getActivity().getResources().getColor(R.color.press_title_color));
            mAudienceTitle.setTextColor(getActivity().getResources().getColor(R.color.normal_title_color));
            mApplyTitle.setTextColor(getActivity().getResources().getColor(R.color.normal_title_color));
            mMaixuTitle.getPaint().setFakeBoldText(true);
            mAudienceTitle.getPaint().setFakeBoldText(false);
            mApplyTitle.getPaint().setFakeBoldText(false);
            mMaixuLine.setVisibility(View.VISIBLE);
            mAudienceLine.setVisibility(View.INVISIBLE);
            mApplyLine.setVisibility(View.INVISIBLE);
        } else if (index == 1) {
            mMaixuTitle.setTextColor(getActivity().getResources().getColor(R.color.normal_title_color));
            mAudienceTitle.setTextColor(getActivity().getResources().getColor(R.color.press_title_color));
            mApplyTitle.setTextColor(getActivity().getResources().getColor(R.color.normal_title_color));
            mMaixuTitle.getPaint().setFakeBoldText(false);
            mAudienceTitle.getPaint().setFakeBoldText(true);
            mApplyTitle.getPaint().setFakeBoldText(false);
            mMaixuLine.setVisibility(View.INVISIBLE);
            mAudienceLine.setVisibility(View.VISIBLE);
            mApplyLine.setVisibility(View.INVISIBLE);
            // Selecting the audience tab, by swipe or by call, also runs the online-tab statistic.
            addOnlineTabStatistic();
        } else if (index == 2) {
            mApplyTitle.setTextColor(getActivity().getResources().getColor(R.color.press_title_color));
            mMaixuTitle.setTextColor(getActivity().getResources().getColor(R.color.normal_title_color));
            mAudienceTitle.setTextColor(getActivity().getResources().getColor(R.color.normal_title_color));
            mMaixuTitle.getPaint().setFakeBoldText(false);
            mAudienceTitle.getPaint().setFakeBoldText(false);
            mApplyTitle.getPaint().setFakeBoldText(true);
            mMaixuLine.setVisibility(View.INVISIBLE);
            mAudienceLine.setVisibility(View.INVISIBLE);
            mApplyLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Header clicks move the header and the page together. The back view dismisses the panel,
        // allowing state loss.
        if (v.getId() == R.id.llt_maixu) {
            changeTabStatus(0);
            viewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.llt_audience) {
            changeTabStatus(1);
            viewPager.setCurrentItem(1);
            addOnlineTabStatistic();
            // An audience-tab click sends one of two event ids to IHiidoStatisticCore. Which one
            // depends on whether the logged-in user is currently mobile-living.
            if (ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51306", "0001");
            } else {
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51017", "0001");
            }
        } else if (v.getId() == R.id.llt_apply) {
            changeTabStatus(2);
            viewPager.setCurrentItem(2);
        } else if (v.getId() == R.id.back) {
            dismissAllowingStateLoss();
        }
    }

    private void addOnlineTabStatistic() {
        // Looks up the auth info for the current user in the current channel's top and sub
        // channel. The event is sent only when that info exists and reports itself available.
        AnchorLunMaiAuthInfo authInfo = ICoreManager.getCore(IAnchorLunMaiAuthCore.class)
                .getAnchorLunMaiAuth(ICoreManager.getCore(IAuthCore.class).getUserId(), ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid, ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid);
        if (authInfo != null && authInfo.anchorLunMaiAuthAvailable()) {
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51003", "0006");
        }
    }


    @Override
    public PopupComponent getComponent() {
        // Returns itself as the component exposed for IMobileLiveAnchorLianMaiBehavior.
        return this;
    }

    /**
     * 接收 IProfileBasicClient 的回调事件，延迟关闭对话框
     */
    @CoreEvent(coreClientClass = IProfileBasicClient.class)
    public void notifyMicOrderComponentOnClickEvent() {
        // The dismissal is posted to the handler with a 500 ms delay instead of closing at once.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        }, 500);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the pager's views and drops the adapter and back view references. It then
        // notifies IMicAudienceClient clients through "onOnlineShowState" with false.
        if (viewPager != null) {
            viewPager.removeAllViews();
        }
        viewPagerAdapter = null;
        mBack = null;
        ICoreManager.notifyClients(IMicAudienceClient.class,"onOnlineShowState",false);
    }
}
