/*
 * Shows a popup dialog with two swipeable pages under a pair of tab headers: the mic order list on
 * the left and the online list on the right. onCreate picks a full-screen or translucent style
 * from the current orientation and builds the page adapter. onCreateView inflates the layout and
 * attaches that adapter to the pager. Header clicks and page swipes both go through
 * changeTabStatus to highlight the matching header, and choosing the online tab also sends
 * statistics events. The dialog closes on the back button, or 500 ms after a profile click event,
 * and on destroy it tells audience clients that the online list is no longer shown.
 */
package com.yy.mobile.ui.mic;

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

import com.yy.mobile.ui.audience.uicore.IMicAudienceClient;
import com.yy.mobile.ui.basicchanneltemplate.Template;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.mic.uicore.IMicAndOnlineBehavior;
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
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

public class MicOnlineViewPagerComponent extends BasePopupComponent implements IMicAndOnlineBehavior,
        ViewPager.OnPageChangeListener, View.OnClickListener {

    public static final String TAG = MicOnlineViewPagerComponent.class.getSimpleName();
    private View rootView;
    private ImageView mBack;
    private View mLeftLlt;
    private View mRightLlt;
    private TextView mLeftTitle;
    private TextView mRightTitle;
    private View mLeftLine;
    private View mRightLine;
    private ViewPager viewPager;
    private MainViewPagerAdapter viewPagerAdapter;
    private boolean isLandscape;

    public static MicOnlineViewPagerComponent newInstance() {
        MicOnlineViewPagerComponent fragment = new MicOnlineViewPagerComponent();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.info(TAG, "onCreate");
        // The style has to be set here, before the dialog is built; landscape gets the full-screen
        // style and portrait the translucent one.
        isLandscape = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        MLog.debug(TAG, "isLandscape = " + isLandscape);
        if (isLandscape) {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.fullscreen_micgragment);
        } else {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.translucent_micgragment);
        }
        // The adapter is built before the view exists so that initView can hand it to the pager,
        // and it uses the child fragment manager so the pages are nested inside this dialog.
        viewPagerAdapter = new MicOnlineViewPagerComponent.MainViewPagerAdapter(getChildFragmentManager(), getTemplate());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_mic_online_layout, container, false);
        initView();
        // Starts with the left header highlighted, matching the pager's first page.
        changeTabStatus(0);
        return rootView;
    }

    private void initView() {
        mBack = (ImageView) rootView.findViewById(R.id.back);
        mLeftLlt = rootView.findViewById(R.id.llt_left);
        mRightLlt = rootView.findViewById(R.id.llt_right);
        mLeftTitle = (TextView) rootView.findViewById(R.id.title_left);
        mRightTitle = (TextView) rootView.findViewById(R.id.title_right);
        mLeftLine = rootView.findViewById(R.id.divier_left);
        mRightLine = rootView.findViewById(R.id.divier_right);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // With only two pages, a limit of 2 keeps both pages alive while the user swipes between
        // them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(viewPagerAdapter);
        mLeftLlt.setOnClickListener(this);
        mRightLlt.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        this.isLandscape = isLandscape;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        changeTabStatus(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /*****
     * 改变标题栏选中以及未选中的状态
     */
    private void changeTabStatus(int type) {
        // Type 0 highlights the left header and type 1 the right one, using colour, fake bold text
        // and the underline view, and selecting the right one also records the online-tab
        // statistic. Any other value changes nothing.
        if (type == 0) {
            mLeftTitle.setTextColor(getActivity().getResources().getColor(R.color.press_title_color));
            mRightTitle.setTextColor(getActivity().getResources().getColor(R.color.normal_title_color));
            mLeftTitle.getPaint().setFakeBoldText(true);
            mRightTitle.getPaint().setFakeBoldText(false);
            mLeftLine.setVisibility(View.VISIBLE);
            mRightLine.setVisibility(View.INVISIBLE);

        } else if (type == 1) {
            mLeftTitle.setTextColor(getActivity().getResources().getColor(R.color.normal_title_color));
            mRightTitle.setTextColor(getActivity().getResources().getColor(R.color.press_title_color));
            mLeftTitle.getPaint().setFakeBoldText(false);
            mRightTitle.getPaint().setFakeBoldText(true);
            mLeftLine.setVisibility(View.INVISIBLE);
            mRightLine.setVisibility(View.VISIBLE);
            addOnlineTabStatistic();
        }
    }

    @Override
    public void onClick(View view) {
        // Each header updates its own highlight first and then moves the pager, so the header
        // changes even before the page scroll finishes.
        if (view.getId() == R.id.llt_left) {
            changeTabStatus(0);
            viewPager.setCurrentItem(0);

        } else if (view.getId() == R.id.llt_right) {
            changeTabStatus(1);
            viewPager.setCurrentItem(1);
            addOnlineTabStatistic();
            // The statistics event ids that get sent differ depending on whether the logged-in
            // user is broadcasting from mobile.
            if (ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore
                        .class).getUserId(), "51306", "0001");
            } else {
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore
                        .class).getUserId(), "51017", "0001");
            }
        } else if (view.getId() == R.id.back) {
            // Dismissing while allowing state loss avoids an exception if the fragment state has
            // already been saved.
            dismissAllowingStateLoss();
        }
    }

    /**
     * Supplies the two pages. Each page comes from the template's matching behaviour when that
     * behaviour provides a component, and from a freshly created component otherwise.
     */
    public class MainViewPagerAdapter extends FixedFragmentStatePagerAdapter {
        private Template template;

        public MainViewPagerAdapter(FragmentManager fm, Template template) {
            super(fm);
            this.template = template;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment component = null;
            if (position == 0) {
                // The template, its behaviour, or the behaviour's component can each be missing,
                // and every one of these cases falls back to a new MicOrderComponent.
                if (template != null && template.getComponentBehavior(IMicBehavior.class) != null) {
                    component = template.getComponentBehavior(IMicBehavior.class).getComponent();
                    if (component == null) {
                        component = MicOrderComponent.newInstance();
                    }
                } else {
                    component = MicOrderComponent.newInstance();
                }

            } else if (position == 1) {
                if (template != null && template.getComponentBehavior(IOnlineBehavior.class) != null) {
                    component = template.getComponentBehavior(IOnlineBehavior.class).getComponent();
                    if (component == null) {
                        component = OnlineComponent.newInstance();
                    }
                } else {
                    component = OnlineComponent.newInstance();
                }
            } else {
                // Positions beyond 1 are not requested while getCount returns 2, but would receive
                // a mic order page.
                component = MicOrderComponent.newInstance();
            }
            return component;
        }

        /**
         * Left empty so that no saved pager state is restored; the pages are obtained again
         * through getItem.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    private void addOnlineTabStatistic() {
        // Reads topSid and subSid from the current channel info, so this method expects a current
        // channel to exist. The event is sent only when getAnchorLunMaiAuth returns info whose
        // anchorLunMaiAuthAvailable reports true.
        AnchorLunMaiAuthInfo authInfo = ICoreManager.getCore(IAnchorLunMaiAuthCore.class).getAnchorLunMaiAuth(
                ICoreManager.getCore(IAuthCore.class).getUserId(),
                ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid,
                ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid);
        if (authInfo != null && authInfo.anchorLunMaiAuthAvailable()) {
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore
                    .class).getUserId(), "51003", "0006");
        }
    }


    /**
     * Exposes this dialog to the template as the component of the mic-and-online behaviour.
     */
    @Override
    public DialogFragment getComponent() {
        return this;
    }

    @CoreEvent(coreClientClass = IProfileBasicClient.class)
    public void notifyMicOrderComponentOnClickEvent() {
        // The dismiss is posted on the component's handler to run 500 ms later rather than at
        // once, and dismissAllowingStateLoss lets it go ahead even if the state was saved in the
        // meantime.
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
        // viewPager is still null if the view was never created.
        if (viewPager != null) {
            viewPager.removeAllViews();
        }
        viewPagerAdapter = null;
        mBack = null;
        // Tells audience clients, by passing false, that the online list is no longer shown.
        ICoreManager.notifyClients(IMicAudienceClient.class, "onOnlineShowState", false);
    }
}
