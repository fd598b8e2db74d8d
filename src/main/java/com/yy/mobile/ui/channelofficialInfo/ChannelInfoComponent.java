/*
 * Shows the current channel's info page as a popup dialog. The page holds the channel ID, name,
 * timestamp and logo, a rich-top area, and two tabs that swap child fragments between an anchor
 * list and a program preview. onCreate picks the dialog style from the orientation and caches the
 * channel link core. onCreateView inflates the layout and wires the views through initView, then
 * onViewCreated selects the left tab and fills in the channel text and logo. A custom scroll view
 * reports each scroll position to a listener, which shows a floating copy of the tab bar once the
 * in-content tab bar scrolls past its top. Core events update the timestamp, refresh the tab
 * measurements and close the dialog.
 */
package com.yy.mobile.ui.channelofficialInfo;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.channelofficialInfo.uicore.IChannelInfoOfficialUIClient;
import com.yy.mobile.ui.channelofficialInfo.uicore.IChannelInfoOfficialUICore;
import com.yy.mobile.ui.richtop.ui.OfficialChannelRichTop;
import com.yy.mobile.ui.widget.CustomScrollView;
import com.yy.mobile.ui.windows.IWindowClient;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

public class ChannelInfoComponent extends BasePopupComponent implements View.OnClickListener {
    /**
     * These tags are used to look up child fragments in the child FragmentManager, and they are
     * also the status values that showAnchorOrProgram accepts.
     */
    public static final String ANCHOR_LIST_FRAGMENT = "anchor_list_fragment";
    public static final String PROGRAM_PRE_FRAGMENT = "program_pre_fragment";
    public final static String TAG = ChannelInfoComponent.class.getSimpleName();
    /**
     * Set in onCreate and onOrientationChanged and reset in onDestroy; only onCreate's style
     * choice depends on the orientation, and it uses its own freshly read value.
     */
    private boolean isLandscape;
    private View rootView;
    private LinearLayout channel_info_top_tabs;
    private LinearLayout channelTabs;//标题栏的title
    private View mLeftLlt;
    private TextView mLeftTitle;
    private View mLeftLine;
    private View mRightLlt;
    private TextView mRightTitle;
    private View mRightLine;
    /**
     * The views with suffix 1 mirror the six above them in the floating top tab bar;
     * changeTabStatus updates both sets in the same call so the two bars always show the same
     * selection.
     */
    private View mLeftLlt1;
    private TextView mLeftTitle1;
    private View mLeftLine1;
    private View mRightLlt1;
    private TextView mRightTitle1;
    private View mRightLine1;
    private CustomScrollView custon_scroll_view;
    private ImageView mBack;
    private TextView title;
    private CircleImageView channel_logo;
    private TextView channel_title;
    private TextView channel_id;
    private TextView channel_des;
    private LinearLayout mTimestamp;
    /**
     * Cached from channelTabs.getTop() and getHeight(); a value of zero means "not measured yet",
     * which makes onScroll read both again.
     */
    private int channelTabsTop;
    private int channelTabsHeight;
    private IChannelLinkCore channelLinkCore;
    private OfficialChannelRichTop officialChannelRichTop;//专业频道富豪榜

    /**
     * Receives callbacks from the scroll view: a back-icon state flag and every new vertical
     * scroll offset.
     */
    private CustomScrollView.ChannelInfoOnlistener onlistener = new CustomScrollView.ChannelInfoOnlistener() {
        @Override
        public void onChannelInfoBackOnlistener(boolean backStatus) {
            // A true backStatus switches to the plain back icon and false to the selector icon;
            // both branches skip a null mBack, which is the case before initView.
            if (mBack != null && backStatus) {
                mBack.setImageResource(R.drawable.icon_nav_back);
            } else if (mBack != null) {
                mBack.setImageResource(R.drawable.shortvideo_back_normal_selector);
            }
        }

        @Override
        public void onScroll(int scrollY) {
            // Views report zero top and height before layout, so the values are read lazily on the
            // first scroll that finds either of them still zero.
            if (channelTabsHeight == 0 || channelTabsTop == 0) {
                channelTabsHeight = channelTabs.getHeight();
                channelTabsTop = channelTabs.getTop();
                MLog.debug(TAG, "scrollY  = " + scrollY + " channelTabsTop = " + channelTabsTop + " channelTabsHeight = " + channelTabsHeight);
            }

            // Example with channelTabsTop=600 and channelTabsHeight=120: at scrollY=650 the
            // floating bar is shown; at scrollY=500 the second branch runs, because 500<720, and
            // hides it. Any scrollY below the top also falls below top+height, so the switch point
            // is channelTabsTop alone.
            if (scrollY >= channelTabsTop && channel_info_top_tabs != null) {
                if (channel_info_top_tabs.getVisibility() == View.GONE) {
                    channel_info_top_tabs.setVisibility(View.VISIBLE);
                }
            } else if (scrollY < channelTabsTop + channelTabsHeight && channel_info_top_tabs != null) {
                if (channel_info_top_tabs.getVisibility() == View.VISIBLE) {
                    channel_info_top_tabs.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why the orientation is
        // read here once: fullscreen in landscape, translucent otherwise.
        isLandscape = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            setStyle(STYLE_NO_TITLE, R.style.fullscreen_micgragment);
        } else {
            setStyle(STYLE_NO_TITLE, R.style.translucent_micgragment);
        }
        // showChannelInfo and onTimestamp use this cached core, so it must be set before
        // onViewCreated runs.
        channelLinkCore = ICoreManager.getCore(IChannelLinkCore.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MLog.info(TAG, "onCreateView");
        rootView = inflater.inflate(R.layout.fragment_channel_info_layout, container, false);
        // initView reads from rootView, so the layout has to be inflated and assigned first.
        initView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MLog.info(TAG, "onViewCreated");
        // Selecting tab 0 also adds the anchor-list child fragment. This runs after the view
        // exists, so the container views are already in place.
        changeTabStatus(0);
        showChannelInfo();
        showChannelLogo();
    }

    private void initView() {
        mBack = (ImageView) rootView.findViewById(R.id.back);
        title = (TextView) rootView.findViewById(R.id.title);
        channelTabs = (LinearLayout) rootView.findViewById(R.id.channel_tabs);
        custon_scroll_view = (CustomScrollView) rootView.findViewById(R.id.custon_scroll_view);
        channel_info_top_tabs = (LinearLayout) rootView.findViewById(R.id.channel_info_top_tabs);
        //内容区tab
        mLeftLlt = rootView.findViewById(R.id.llt_left);
        mRightLlt = rootView.findViewById(R.id.llt_right);
        mLeftTitle = (TextView) rootView.findViewById(R.id.title_left);
        mRightTitle = (TextView) rootView.findViewById(R.id.title_right);
        mLeftLine = rootView.findViewById(R.id.divier_left);
        mRightLine = rootView.findViewById(R.id.divier_right);
        //顶部悬浮tab
        mLeftLlt1 = rootView.findViewById(R.id.llt_left1);
        mRightLlt1 = rootView.findViewById(R.id.llt_right1);
        mLeftTitle1 = (TextView) rootView.findViewById(R.id.title_left1);
        mRightTitle1 = (TextView) rootView.findViewById(R.id.title_right1);
        mLeftLine1 = rootView.findViewById(R.id.divier_left1);
        mRightLine1 = rootView.findViewById(R.id.divier_right1);
        //频道名称
        channel_logo = (CircleImageView) rootView.findViewById(R.id.channel_logo);
        channel_title = (TextView) rootView.findViewById(R.id.channel_info_title);
        channel_id = (TextView) rootView.findViewById(R.id.channel_id);
        mTimestamp = (LinearLayout) rootView.findViewById(R.id.channel_timestamp);
        channel_des = (TextView) rootView.findViewById(R.id.channel_des);

        mLeftLlt.setOnClickListener(this);
        mRightLlt.setOnClickListener(this);
        mLeftLlt1.setOnClickListener(this);
        mRightLlt1.setOnClickListener(this);
        mBack.setOnClickListener(this);
        custon_scroll_view.setChannelInfoOnlistener(onlistener);
        // The rich-top area is created at most once per component instance, gets the fragment
        // arguments, and is destroyed in onDestroy.
        RelativeLayout view = (RelativeLayout) rootView.findViewById(R.id.add_rich_top_area);
        if (officialChannelRichTop == null) {
            officialChannelRichTop = new OfficialChannelRichTop();
            officialChannelRichTop.attach(getActivity());
            officialChannelRichTop.create(getArguments(), view);
        }

    }

    /**
     * Window focus usually arrives after layout, so these readings overwrite whatever onScroll
     * cached earlier, including zeros taken before layout.
     */
    @CoreEvent(coreClientClass = IWindowClient.class)
    public void onWindowFocusChangedCall(boolean hasFocus) {
        channelTabsHeight = channelTabs.getHeight();
        channelTabsTop = channelTabs.getTop();
        MLog.debug(TAG, "onWindowFocusChangedCall channelTabsHeight = " + channelTabsHeight + " channelTabsTop = " + channelTabsTop +
                " hasFocus = " + hasFocus);
    }

    /*展示频道ID 直播间ID*/
    private void showChannelInfo() {
        ChannelInfo channelInfo = channelLinkCore.getCurrentChannelInfo();
        // When there is no channel info or the user is not in a channel, the text views are left
        // as they were inflated.
        if (channelInfo == null || channelLinkCore.getChannelState() != ChannelState.In_Channel) {
            return;
        }
        long channelId = 0;
        // Prefers topASid and falls back to topSid when topASid is 0; for example, topASid=0 and
        // topSid=12345 displays 12345.
        if (channelInfo.topASid == 0) {
            channelId = channelInfo.topSid;
        } else {
            channelId = channelInfo.topASid;
        }
        channel_id.setText("直播间ID：" + channelId);
        channel_title.setText(channelInfo.channelName);

        // Same show/hide rule as onTimestamp: a non-empty timestamp shows the row, and an empty or
        // null one hides it and clears the text.
        if (!TextUtils.isEmpty(ICoreManager.getCore(IChannelLinkCore.class).getTimestamp())) {
            mTimestamp.setVisibility(View.VISIBLE);
            channel_des.setText(ICoreManager.getCore(IChannelLinkCore.class).getTimestamp());
        } else {
            mTimestamp.setVisibility(View.GONE);
            channel_des.setText("");
        }
    }

    /*展示频道logo*/
    private void showChannelLogo() {
        // The logo comes from the official UI core; when it is null, the bundled default drawable
        // is shown instead.
        Drawable logo = ICoreManager.getCore(IChannelInfoOfficialUICore.class).getOfficialProgramLogo();
        if (channel_logo != null) {
            if (logo != null) {
                channel_logo.setImageBitmap(scaleLogo(logo));
            } else {
                channel_logo.setImageResource(R.drawable.official_defaultlogo);
            }
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onTimestamp(String timestamp) {
        // Timestamp events that arrive while not in a channel are ignored, so the row keeps its
        // last state.
        if (channelLinkCore.getChannelState() == ChannelState.In_Channel) {
            if (!TextUtils.isEmpty(timestamp)) {
                mTimestamp.setVisibility(View.VISIBLE);
                channel_des.setText(timestamp);
            } else {
                mTimestamp.setVisibility(View.GONE);
                channel_des.setText("");
            }
        }
    }

    /**
     * Pads a non-square logo into a transparent square of side max(width, height) and centers it
     * along the shorter axis. For example, a 200x100 bitmap becomes 200x200 and is drawn at
     * y=(200-100)/2=50. The cast requires a BitmapDrawable; any other Drawable type throws
     * ClassCastException.
     */
    private Bitmap scaleLogo(Drawable logo) {
        BitmapDrawable bd = (BitmapDrawable) logo;
        Bitmap bm = bd.getBitmap();
        int width = bm.getWidth();
        int height = bm.getHeight();
        int newSize = Math.max(width, height);

        Bitmap backGround = Bitmap.createBitmap(newSize, newSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(backGround);
        if (width > height) {
            canvas.drawBitmap(bm, 0, (width - height) / 2, null);
        } else {
            canvas.drawBitmap(bm, (height - width) / 2, 0, null);
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        return backGround;
    }

    @Override
    public void onClick(View v) {
        // The left item of either tab bar selects status 0 and the right item selects status 1, so
        // the floating bar and the in-content bar behave the same.
        if (v.getId() == R.id.llt_left1) {
            changeTabStatus(0);
        } else if (v.getId() == R.id.llt_right1) {
            changeTabStatus(1);
        } else if (v.getId() == R.id.llt_left) {
            changeTabStatus(0);
        } else if (v.getId() == R.id.llt_right) {
            changeTabStatus(1);
        } else if (v.getId() == R.id.back) {
            // dismissAllowingStateLoss lets the dialog close even after the host's state has been
            // saved, where a plain dismiss would throw.
            dismissAllowingStateLoss();
        }
    }

    /**
     * Adds the requested child fragment on first use, hides the other one, and shows the requested
     * one if it already exists. Both fragments stay attached, so switching tabs keeps them alive
     * instead of recreating them. A status that matches neither tag commits an empty transaction.
     */
    private void showAnchorOrProgram(String status) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (status.equals(PROGRAM_PRE_FRAGMENT)) {
            Fragment fragmentAnchor = fragmentManager.findFragmentByTag(ANCHOR_LIST_FRAGMENT);
            Fragment fragmentProgramPre = fragmentManager.findFragmentByTag(PROGRAM_PRE_FRAGMENT);

            // A freshly added fragment is visible by default, so it needs no show call in this
            // transaction.
            if (fragmentProgramPre == null) {
                fragmentTransaction.add(R.id.page_layout_anchor, ProgramPreComponent.newInstance(), PROGRAM_PRE_FRAGMENT);
            }

            if (fragmentAnchor != null) {
                fragmentTransaction.hide(fragmentAnchor);
            }

            if (fragmentProgramPre != null) {
                fragmentTransaction.show(fragmentProgramPre);
            }

        } else if (status.equals(ANCHOR_LIST_FRAGMENT)) {
            Fragment fragmentAnchor = fragmentManager.findFragmentByTag(ANCHOR_LIST_FRAGMENT);
            Fragment fragmentProgramPre = fragmentManager.findFragmentByTag(PROGRAM_PRE_FRAGMENT);

            if (fragmentAnchor == null) {
                fragmentTransaction.add(R.id.page_layout_program, AnchorListComponent.newInstance(), ANCHOR_LIST_FRAGMENT);
            }

            if (fragmentProgramPre != null) {
                fragmentTransaction.hide(fragmentProgramPre);
            }

            if (fragmentAnchor != null) {
                fragmentTransaction.show(fragmentAnchor);
            }
        }
        // Allowing state loss keeps a tab switch after onSaveInstanceState from throwing; the
        // change may then be lost.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Status 0 highlights the left tabs and shows the anchor list, and status 1 highlights the
     * right tabs and shows the program preview; any other value changes nothing. The selected
     * title gets the pressed color, fake bold text and a visible divider, and the other title gets
     * the opposite.
     */
    private void changeTabStatus(int status) {
        if (status == 0) {
            mLeftTitle.setTextColor(getActivity().getResources().getColor(R.color.press_title_color));
            mRightTitle.setTextColor(getActivity().getResources().getColor(R.color.normal_title_color));
            mLeftTitle.getPaint().setFakeBoldText(true);
            mRightTitle.getPaint().setFakeBoldText(false);
            mLeftLine.setVisibility(View.VISIBLE);
            mRightLine.setVisibility(View.INVISIBLE);

            mLeftTitle1.setTextColor(getActivity().getResources().getColor(R.color.press_title_color));
            mRightTitle1.setTextColor(getActivity().getResources().getColor(R.color.normal_title_color));
            mLeftTitle1.getPaint().setFakeBoldText(true);
            mRightTitle1.getPaint().setFakeBoldText(false);
            mLeftLine1.setVisibility(View.VISIBLE);
            mRightLine1.setVisibility(View.INVISIBLE);
            showAnchorOrProgram(ANCHOR_LIST_FRAGMENT);
        } else if (status == 1) {
            mLeftTitle.setTextColor(getActivity().getResources().getColor(R.color.normal_title_color));
            mRightTitle.setTextColor(getActivity().getResources().getColor(R.color.press_title_color));
            mLeftTitle.getPaint().setFakeBoldText(false);
            mRightTitle.getPaint().setFakeBoldText(true);
            mLeftLine.setVisibility(View.INVISIBLE);
            mRightLine.setVisibility(View.VISIBLE);


            mLeftTitle1.setTextColor(getActivity().getResources().getColor(R.color.normal_title_color));
            mRightTitle1.setTextColor(getActivity().getResources().getColor(R.color.press_title_color));
            mLeftTitle1.getPaint().setFakeBoldText(false);
            mRightTitle1.getPaint().setFakeBoldText(true);
            mLeftLine1.setVisibility(View.INVISIBLE);
            mRightLine1.setVisibility(View.VISIBLE);
            showAnchorOrProgram(PROGRAM_PRE_FRAGMENT);
            // A statistic event with the current user ID is sent every time status 1 is applied,
            // including a click on the right tab while it is already selected.
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel_5_2(
                    CoreFactory.getCore(IAuthCore.class).getUserId(), "51019", "0004");
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        // Only the flag is stored; the dialog style chosen in onCreate is not applied again.
        this.isLandscape = isLandscape;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        isLandscape = false;
        // Clears the scroll listener and the cached measurements, and tells the official UI core
        // that the channel info page is no longer open.
        onlistener = null;
        channelTabsHeight = 0;
        channelTabsTop = 0;
        ICoreManager.getCore(IChannelInfoOfficialUICore.class).setChannelInfoState(false);
        if (officialChannelRichTop != null) {
            officialChannelRichTop.destroy();
        }
    }

    /**
     * Lets other code close this dialog through the official UI client event.
     */
    @CoreEvent(coreClientClass = IChannelInfoOfficialUIClient.class)
    public void closeChannelInfoComponent() {
        dismissAllowingStateLoss();
    }
}
