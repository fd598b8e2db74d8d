/*
 * Shows a preview screen whose content comes from a PreviewFragment chosen by an expand id passed
 * in the intent. onCreate sets up the title bar: back finishes the activity, a center tap asks the
 * fragment to refresh, and a right button (unless the id is -100) toggles a category popup.
 * setPopupNavData rebuilds that popup from the live core's preview biz list each time it opens, in
 * rows of four, and marks the currently chosen biz as disabled. Picking another biz hides the
 * popup and hands that biz to the live core. The container and shadow views are always shown or
 * hidden together.
 */
package com.yy.mobile.ui.home.navto;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.home.IRefreshToHead;
import com.yy.mobile.ui.home.LivingClientConstant;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.FP;
import com.garvato.core.CoreFactory;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.util.ArrayList;

/**
 * 描述：直播预告
 */
public class PreviewActivity extends BaseActivity {

    /**
     * Intent extra key read in onCreate with a default of -1; the value -100 suppresses the right
     * popup button.
     */
    public static final String EXPAND_ID = "expand_id";

    private View container;
    private LinearLayout navContent;
    private View shadow;

    /**
     * Set only when the installed fragment implements IRefreshToHead; otherwise it stays null and
     * a center tap does nothing.
     */
    private IRefreshToHead iRefreshToHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_living_other_page);

        container = findViewById(R.id.living_other_page_nav_content);
        navContent = findViewById(R.id.ll_nav_container);
        shadow = findViewById(R.id.living_other_page_shadow);

        // Stays -1 when the extra is absent, and is passed unchanged to
        // PreviewFragment.newInstance.
        int expid = getIntent().getIntExtra(EXPAND_ID, -1);
        SimpleTitleBar bar = findViewById(R.id.living_other_page_bar);
        bar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (expid != -100) {
            bar.setRightBtn(R.drawable.preview_nav_selector, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (container != null) {
                        // Acts as a toggle: a hidden popup is rebuilt and shown, a visible one is
                        // hidden along with its shadow.
                        if (container.getVisibility() != View.VISIBLE) {
                            setPopupNavData();
                        } else {
                            container.setVisibility(View.GONE);
                            shadow.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
        // 点击标题栏中部刷新
        bar.setCenterOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iRefreshToHead != null)
                    iRefreshToHead.refreshData();
            }
        });

        bar.setTitlte("预告");

        Fragment frag = PreviewFragment.newInstance(expid);
        getSupportFragmentManager().beginTransaction().replace(R.id.living_other_page_content, frag).commitAllowingStateLoss();
        // 点击标题栏中部可刷新
        if (frag instanceof IRefreshToHead) {
            // The fragment is a PreviewFragment from newInstance, so the cast matches the
            // instanceof check above.
            iRefreshToHead = (PreviewFragment) frag;
        }
    }

    /**
     * 概述： 设置nav内容
     */
    public void setPopupNavData() {

        if (navContent != null) {
            // Clears the rows from the previous opening so reopening never duplicates items.
            navContent.removeAllViews();

            container.setVisibility(View.VISIBLE);
            shadow.setVisibility(View.VISIBLE);
            // Tapping the dimmed shadow closes the popup without choosing a biz.
            shadow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    container.setVisibility(View.GONE);
                    shadow.setVisibility(View.GONE);
                }
            });
            LinearLayout tempLayout = null;

            final ArrayList<String> bizs = CoreFactory.getCore(ILiveCore.class).getPreviewBizs();
            if (!FP.empty(bizs)) {
                for (int i = 0; i < bizs.size(); i++) {

                    // 每行四个导航项
                    int per = i % 4;
                    // With 6 bizs, i = 0 and i = 4 each inflate a row, so the second row fills
                    // slots 1 and 2 only; its other two views are never made visible here.
                    if (per == 0) {
                        LayoutInflater mInflater = LayoutInflater.from(getContext());

                        // tempLayout is never null below, because i = 0 always has per == 0 and
                        // inflates the first row.
                        tempLayout = (LinearLayout) mInflater.inflate(R.layout.fragment_preview_nav_pop_item, null);
                        navContent.addView(tempLayout);
                    }

                    TextView mNavItem;
                    if (per == 0) {
                        mNavItem = tempLayout.findViewById(R.id.living_preview_nav_1);
                    } else if (per == 1) {
                        mNavItem = tempLayout.findViewById(R.id.living_preview_nav_2);
                    } else if (per == 2) {
                        mNavItem = tempLayout.findViewById(R.id.living_preview_nav_3);
                    } else {
                        mNavItem = tempLayout.findViewById(R.id.living_preview_nav_4);
                    }

                    final String biz = bizs.get(i);
                    mNavItem.setClickable(true);
                    mNavItem.setVisibility(View.VISIBLE);
                    // The "All" entry gets a fixed label, and every other biz is mapped to a
                    // display name.
                    if (biz != null && biz.equals("All"))
                        mNavItem.setText("全部类型");
                    else
                        mNavItem.setText(LivingClientConstant.getNavBizName(biz));
                    final String choosedNav = CoreFactory.getCore(ILiveCore.class).getChoosedNav();
                    if (biz != null && biz.equals(choosedNav)) {
                        mNavItem.setBackgroundResource(R.drawable.bg_living_pop_up_item_pressed);
                        // The current choice gets the pressed background and no listener, so it
                        // cannot be selected again.
                        mNavItem.setEnabled(false);
                    } else {
                        mNavItem.setBackgroundResource(R.drawable.bg_preview_nav_pop_title);
                        mNavItem.setEnabled(true);
                        mNavItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                container.setVisibility(View.GONE);
                                shadow.setVisibility(View.GONE);

                                // The popup is hidden before the live core is told to load
                                // previews for the selected biz.
                                CoreFactory.getCore(ILiveCore.class).notifyClientOnPreviewInfoByBiz(biz);
                            }
                        });
                    }

                }
            }
            // This statistic event is sent on every opening, even when the biz list is empty.
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "50012", "0002");
        }

    }
}
