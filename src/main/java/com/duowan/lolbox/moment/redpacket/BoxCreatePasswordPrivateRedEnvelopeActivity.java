/*
 * Hosts a two-tab pager for creating password and private red envelopes. It reads the origin, chat
 * id, chat type and bar info from the intent and hands them to a fragment built for each tab. Tab
 * 0 builds a type-2 fragment and tab 1 a type-3 one, and getCurrentFragmentRedEnvlpType maps the
 * visible page back to the same codes.
 */
package com.duowan.lolbox.moment.redpacket;

import MDW.BarInfo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.lolbox.BoxBaseFragmentActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.view.PagerSlidingTabStrip;

public class BoxCreatePasswordPrivateRedEnvelopeActivity extends BoxBaseFragmentActivity implements View.OnClickListener {

    /**
     * Values for fromWhere; an intent without the extra is treated as coming from a moment.
     */
    public static final int CREATE_RED_ENVELOPE_FROM_MOMENT= 0;
    public static final int CREATE_RED_ENVELOPE_FROM_CHAT = 1;
    public static final String EXTRA_FROM_WHERE = "from_where";
    public static final String EXTRA_CHAT_ID = "chat_id";
    public static final String EXTRA_CHAT_TYPE ="chat_type";
    public static final String EXTRA_BAR_INFO = "bar_info";
    public int fromWhere = CREATE_RED_ENVELOPE_FROM_MOMENT;
    public long chatId;
    public int chatType;
    /**
     * This is null when the intent carries no bar info; the debug log then prints "null".
     */
    public BarInfo barInfo;
    private PagerSlidingTabStrip slidingTabStrip;
    private ViewPager viewPager;
    private BoxActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_create_moment_redpacket_activity);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        actionBar = findView(R.id.box_action_bar);
        viewPager = findView(R.id.box_create_redpacket_vp);
        slidingTabStrip = findView(R.id.box_pager_sliding_tab_strip);
    }

    @Override
    public void initData() {
        fromWhere = getIntent().getIntExtra(EXTRA_FROM_WHERE, CREATE_RED_ENVELOPE_FROM_MOMENT);
        chatType = getIntent().getIntExtra(EXTRA_CHAT_TYPE, 0);
        chatId = getIntent().getLongExtra(EXTRA_CHAT_ID, 0L);
        barInfo = (BarInfo) getIntent().getSerializableExtra(EXTRA_BAR_INFO);
        DWLogPrint.debug("chatType=" + chatType + "; chatId=" + chatId + "; barId="+barInfo);
        // The adapter is set here rather than in initView because getItem reads fromWhere,
        // chatType, chatId and barInfo, which must already hold the intent values.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public CharSequence getPageTitle(int position) {
                String s = "";
                switch (position) {
                case 0:
                    s = "口令红包";
                    break;
                case 1:
                    s = "私密红包";
                    break;
                default:
                    break;
                }
                return s;
            }

            @Override
            public Fragment getItem(int i) {
                // Positions other than 0 and 1 return null; getCount of 2 keeps the pager within
                // those two.
                Fragment fragment = null;
                // Red envelope type: 2 = password, 3 = private
                if (i == 0) {
                    fragment = BoxCreatePasswordPrivateRedEnvelopeFragment.createFragment(fromWhere, chatType,
                            2, chatId, barInfo);
                } else if (i == 1) {
                    fragment = BoxCreatePasswordPrivateRedEnvelopeFragment.createFragment(fromWhere, chatType,
                            3, chatId, barInfo);
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // The tab strip is bound after the adapter is set, so it can read the two page titles.
        slidingTabStrip.setViewPager(viewPager);
    }
    
    /**
     * Any index other than 0 yields 3, so this must stay in step with the type codes passed in
     * getItem.
     */
    public int getCurrentFragmentRedEnvlpType() {
        int index = viewPager.getCurrentItem();
        return index == 0 ? 2 : 3;
    }

    @Override
    public void initListener() {
        actionBar.getLeftView().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == actionBar.getLeftView()) {
            finish();
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // With no focused view there is no window token, so the keyboard is left alone.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);              
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); 
        }
    }
    
}
