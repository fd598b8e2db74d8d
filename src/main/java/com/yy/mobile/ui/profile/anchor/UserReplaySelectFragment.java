/*
 * Lets the viewer switch one user's replay list between newest and hottest order through a popup
 * menu, keeping each order in its own UserReplayFragment child. gotoSubPage finds the children by
 * tag, creating each on first use, hides the other one and shows the chosen one, which fgToShow
 * tracks. The scrolling header container asks this fragment for the list to follow and whether it
 * is at the top, and both answers come from fgToShow. The header's more button opens the menu
 * through clickMoreListentner, which highlights the entry stored in index.
 */
package com.yy.mobile.ui.profile.anchor;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.basicgunview.danmuopengl.util.DimensUtils;
import com.yy.mobile.ui.widget.headerviewpager.AbsListViewDelegate;
import com.yy.mobile.ui.widget.headerviewpager.ScrollableListener;
import com.yy.mobile.ui.widget.headerviewpager.ScrollablePersonPageListener;
import com.yy.mobile.ui.widget.headerviewpager.ViewDelegate;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

public class UserReplaySelectFragment extends BaseFragment implements ScrollablePersonPageListener<AbsListView>,View.OnClickListener,UserMoreListentner {

    public static final int INDEX_0 = 0;
    public static final int INDEX_1 = 1;
    /**
     * The selected menu entry: 0 for newest, 1 for hottest. It starts at 0, which matches the
     * first child shown in onCreateView.
     */
    private int index;

    public static final String BUNDLE_ANCHOR_UID = "bundle_anchor_uid";
    public static final String TAG_INDEX0_FRAGMENT = "tag_index0_fragment";
    public static final String TAG_INDEX1_FRAGMENT = "tag_index1_fragment";
    private View view;

    private long userId;
    private View publishMenu;
    private PopupWindow popupWindow;//筛选窗口
    private AbsListViewDelegate mViewDelegate = new AbsListViewDelegate();
    public static UserReplaySelectFragment newInstance(long anchorId) {
        UserReplaySelectFragment userReplayFragment = new UserReplaySelectFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(BUNDLE_ANCHOR_UID, anchorId);
        userReplayFragment.setArguments(bundle);
        return userReplayFragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        outState.putLong(BUNDLE_ANCHOR_UID,userId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null) {
            userId = getArguments().getLong(BUNDLE_ANCHOR_UID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_anchor_info_replay_selector, container, false);
        
        initMenu();
        //默认选择最新
        gotoSubPage(0);
        return view;
    }

    private void initMenu() {
        publishMenu = View.inflate(getActivity(), R.layout.user_product_more_popwindow, null);
        // The popup is full width and 52 dp high; setting a background drawable lets touches
        // outside the window dismiss it.
        popupWindow = new PopupWindow(publishMenu, ViewGroup.LayoutParams.MATCH_PARENT, DimensUtils.dip2pixel(getActivity(), 52), true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Every way of closing the menu calls setTopBarOnClick on the shown child. The menu clicks
        // also call it before dismiss, so after a click it runs twice.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (fgToShow!=null) {
                    ((UserBaseFragment) fgToShow).setTopBarOnClick();
                }
            }
        });

        publishMenu.findViewById(R.id.selete_product_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 0;
                if (fgToShow!=null){
                    ((UserBaseFragment) fgToShow).setTopBarOnClick();
                }
                gotoSubPage(index);
                popupWindow.dismiss();
            }
        });

        publishMenu.findViewById(R.id.selete_product_hot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistic event depends on whether the user shown is the logged-in user;
                // choosing newest sends none.
                if (userId == CoreManager.getAuthCore().getUserId()) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "50207", "0010");
                }else{
                    CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "52503", "0002");
                }
                index = 1;
                if (fgToShow!=null){
                    ((UserBaseFragment) fgToShow).setTopBarOnClick();
                }
                gotoSubPage(index);
                popupWindow.dismiss();
            }
        });
        //隐藏神曲、短拍两个子项目
        publishMenu.findViewById(R.id.selete_product_shenqu).setVisibility(View.INVISIBLE);
        publishMenu.findViewById(R.id.selete_product_duanpai).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public ViewDelegate<AbsListView> getViewDelegate() {
        return mViewDelegate;
    }

    @Override
    public AbsListView getDelegateView() {
        // Null until gotoSubPage has picked a child; the child must implement ScrollableListener
        // for this cast to work.
        return fgToShow == null ? null : ((ScrollableListener<AbsListView>) fgToShow).getDelegateView();
    }

    /**
     * Highlights the chosen entry and greys the other; any other index leaves the colours
     * unchanged.
     */
    private void chooseItem(int index) {
        TextView textView0 = (TextView) publishMenu.findViewById(R.id.selete_product_new);
        TextView textView1 = (TextView) publishMenu.findViewById(R.id.selete_product_hot);

        switch (index) {
            case 0:
                textView0.setTextColor(0xFFFAC200);
                textView1.setTextColor(0xFF333333);
                break;
            case 1:
                textView0.setTextColor(0xFF333333);
                textView1.setTextColor(0xFFFAC200);
                break;

        }
    }

    private Fragment fgToShow;

    /**
     * Position 0 maps to sortType 1 (newest) under TAG_INDEX0_FRAGMENT, and position 1 maps to
     * sortType 0 (hottest) under TAG_INDEX1_FRAGMENT. Any other position leaves fgToShow null, and
     * nothing changes. Existing children are found by tag, so each order keeps its loaded list
     * across switches.
     */
    private void gotoSubPage(int position) {
        FragmentManager fm = getChildFragmentManager();
        fgToShow = null;
        String tag = null;
        Fragment fgIndex0 = fm.findFragmentByTag(TAG_INDEX0_FRAGMENT);
        Fragment fgIndex1 = fm.findFragmentByTag(TAG_INDEX1_FRAGMENT);
        if (position == INDEX_0) {
            fgToShow = fgIndex0 == null ? UserReplayFragment.newInstance(userId,1) : fgIndex0;
            tag = TAG_INDEX0_FRAGMENT;
        } else if (position == INDEX_1) {
            fgToShow = fgIndex1 == null ? UserReplayFragment.newInstance(userId,0) : fgIndex1;
            tag = TAG_INDEX1_FRAGMENT;
        }

        if (fgToShow != null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            // Whichever existing child is not the target is hidden.
            if (fgToShow != fgIndex0 && fgIndex0 != null) {
                ft.hide(fgIndex0);
            }
            if (fgToShow != fgIndex1 && fgIndex1 != null) {
                ft.hide(fgIndex1);
            }
            // A detached child is reattached, a child not yet added goes into new_pager with its
            // tag, and a hidden one is shown; an already visible child is left as it is.
            if (fgToShow.isDetached()) {
                ft.attach(fgToShow);
            } else if (!fgToShow.isAdded()) {
                ft.add(R.id.new_pager, fgToShow, tag);
            } else if (fgToShow.isHidden()) {
                ft.show(fgToShow);
            }
            // commitAllowingStateLoss lets the switch go through even after state is saved. With
            // no back-stack entry the commit returns a negative id, so pending transactions run at
            // once and the child is in place when this method returns.
            int result = ft.commitAllowingStateLoss();
            if (result < 0) {
                getChildFragmentManager().executePendingTransactions();
            }
        }
    }

    @Override
    public boolean isSlidingTop() {
        // True only when the shown child's list has first visible position 0; with no list this
        // reports false.
        if (getDelegateView()!=null){
            MLog.debug(this,"getDelegateView position = " + getDelegateView().getFirstVisiblePosition());
            return getDelegateView().getFirstVisiblePosition() == 0 ;
        }
        return false;
    }

    @Override
    public void clickMoreListentner(View mHeaderView) {
        MLog.info(this,"index="+index);
        if (popupWindow == null){
            MLog.info(this,"popupWindow=null");
        }else{
            // Shows the menu below the header view passed in, then highlights the current entry.
            popupWindow.showAsDropDown(mHeaderView,0,0);
            chooseItem(index);
        }

    }
}
