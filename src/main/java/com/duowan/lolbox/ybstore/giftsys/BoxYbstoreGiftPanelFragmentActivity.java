/*
 * Shows a gift panel pinned to the bottom of the screen at full width. It holds a ViewPager of
 * gift pages and an indicator, and closes on touches that reach the root layout. onCreate sets up
 * the window and views, reads the receiver id, then initData sends one batched request for the
 * balance, tickets and full gift list. The callback converts the gifts into mBoxGiftDescs, splits
 * them into pages of eight inside mBoxGiftDescMap, and notifies the pager adapter that shares that
 * map. The callback checks whether each response came from the network, and only network responses
 * update the balance and tickets, hide the loading view or toast a network error. EventBus
 * registration in onCreate is matched by unregistering in onDestroy, where isDestroy makes late
 * callbacks do nothing.
 */
package com.duowan.lolbox.ybstore.giftsys;

import MDW.EGiftType;
import MDW.GetAccountBalanceRsp;
import MDW.GetHeziTicketRsp;
import MDW.GiftDesc;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.boxbase.widget.ViewUtils;
import com.duowan.lolbox.R;
import com.duowan.lolbox.event.BoxGiftPanelIndicaterEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.pagerview.CirclePageIndicator;
import com.duowan.lolbox.protocolwrapper.ProGetAccountBalance;
import com.duowan.lolbox.protocolwrapper.ProGetGiftList;
import com.duowan.lolbox.protocolwrapper.ProGetHeziTicket;
import com.duowan.lolbox.view.LoadingView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 打赏礼物主Activity
 */
public class BoxYbstoreGiftPanelFragmentActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * -1 is the value of MATCH_PARENT.
     */
    private static final int FIXED_WIDTH = -1;// 指示器宽度，即MATCH_PARENT
    /**
     * Page size. Example: 19 gifts make ceil(19 / 8) = 3 pages holding 8, 8 and 3.
     */
    private int mNumEachPage = 8;// 每一个礼物框显示的礼物数目
    private ArrayList<BoxGiftDesc> mBoxGiftDescs = new ArrayList<BoxGiftDesc>();
    /**
     * Keyed by the page index as a string ("0", "1", ...). The pager adapter holds this same map,
     * so it sees rebuilds after notifyDataSetChanged.
     */
    private HashMap<String, BoxGiftPanelParam> mBoxGiftDescMap = new HashMap<String, BoxGiftPanelParam>();
    private BoxYbstoreGiftPanelPagerAdapter mGiftPanelPagerAdapter;
    /**
     * Set in onDestroy so that responses arriving after teardown are ignored.
     */
    private boolean isDestroy = false;
    private ViewPager mBoxGiftPanelViewPager;
    private LoadingView mLoadingView;
    private RelativeLayout mRootRL, mPanelVpRL, mNoDataRL;
    private TextView mNoDataTv;
    private LinearLayout mIndicatorLL;

    /**
     * These four values are copied into every page. Until a network response fills them, balance,
     * tickets and rate stay at 0.
     */
    private int mAccountBalance;
    private int mAvailableTicket;
    private double mExchangeYbRate;
    private long mReceiveYyuid;

    public static final String EXTRA_PARAM_MAP = "Extra_Param_Map";
    public static final String EXTRA_DATA = "Extra_Data";
    public static final String EXTRA_RECEIVE_YYUID = "Extra_receive_yyuid";
    private HashMap<String, Object> mParameter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_ybstore_gift_panel_viewpager_main);

        WindowManager m = getWindow().getWindowManager();
        m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Pins the window to the bottom edge. The width set below makes it span the full screen.
        p.gravity = Gravity.BOTTOM;
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        p.width = dm.widthPixels;
        
        getWindow().setAttributes(p);

        EventBus.getDefault().register(this);
        // The loading view must exist before initView attaches it to the pager container.
        mLoadingView = new LoadingView(this);
        initView();

        // Unchecked cast of the extra. When no map is passed, the receiver id is read as a plain
        // long extra.
        mParameter = (HashMap<String, Object>) getIntent().getSerializableExtra(EXTRA_PARAM_MAP);

        if (mParameter != null) {
            // The null check avoids unboxing a missing Long, which would throw. A missing entry
            // gives 0.
            mReceiveYyuid = (Long) mParameter.get(EXTRA_RECEIVE_YYUID) != null ? (Long) mParameter.get(EXTRA_RECEIVE_YYUID) : 0;
        } else {
            mReceiveYyuid = getIntent().getLongExtra(EXTRA_RECEIVE_YYUID, 0);
        }
        // 请求礼物及余额数据
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mRootRL = (RelativeLayout) findViewById(R.id.box_gift_panel_root_rl);
        mPanelVpRL = (RelativeLayout) findViewById(R.id.box_gift_panel_vp_rl);
        mBoxGiftPanelViewPager = (ViewPager) findViewById(R.id.box_gift_panel_viewpager);
        mIndicatorLL = (LinearLayout) findViewById(R.id.box_gift_panel_pageindicator_ll);
        mNoDataRL = (RelativeLayout) findViewById(R.id.box_gift_panel_nodata_rl);
        mNoDataTv = (TextView) findViewById(R.id.box_gift_panel_nodata_tv);

        // The adapter gets the map itself, not a copy, so later rebuilds reach it.
        mGiftPanelPagerAdapter = new BoxYbstoreGiftPanelPagerAdapter(getSupportFragmentManager(), mBoxGiftDescMap);
        mBoxGiftPanelViewPager.setAdapter(mGiftPanelPagerAdapter);

        mLoadingView.attachToViewGroup(mPanelVpRL);
        // Tapping the no-data text retries by sending the whole request again (see onClick).
        mNoDataTv.setOnClickListener(this);

        // 设置Indicator
        CirclePageIndicator indicator = new CirclePageIndicator(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(FIXED_WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT);
        int padding = (int) ViewUtils.dp2px(this, 4);
        indicator.setPadding(padding, padding, padding, padding);
        indicator.setFillColor(0xFFFFCC00);
        indicator.setPageColor(0xFFDDDDDD);
        indicator.setRadius(ViewUtils.dp2px(this, 3));
        indicator.setStrokeColor(0xFF000000);
        indicator.setStrokeWidth(0);
        indicator.setLayoutParams(lp);

        indicator.setViewPager(mBoxGiftPanelViewPager);
        // The page listener is set on the indicator after it is linked to the pager.
        indicator.setOnPageChangeListener(onPageChangeListener);
        mIndicatorLL.addView(indicator);

        // This fires for touches that reach the root layout itself. Returning false leaves the
        // event unconsumed, although finish has already been requested.
        mRootRL.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                finish();
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The flag is set first so that any callback still queued returns without touching views.
        isDestroy = true;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 解析礼物数据
     * 
     * @param list
     */
    private void paraseGiftDescData(ArrayList<BoxGiftDesc> list) {
        // Clearing first means null or empty input leaves no pages.
        mBoxGiftDescMap.clear();
        if (list != null && list.size() > 0) {
            int size = list.size();

            // Multiplying by 1.0 forces floating-point division so that ceil can round up. 19 /
            // 8.0 = 2.375 gives 3.
            int pageCount = (int) Math.ceil((size / (mNumEachPage * 1.0))); // 最终的页数
            for (int i = 0; i < pageCount; i++) {
                BoxGiftPanelParam panelParamter = new BoxGiftPanelParam();
                ArrayList<BoxGiftDesc> dataList = new ArrayList<BoxGiftDesc>();

                // For the last, partial page: i = 2 with 19 gifts gives 24 > 19, so the slice is
                // 16 to 19. addAll copies the slice, which keeps pages valid after mBoxGiftDescs
                // is later cleared.
                if ((i + 1) * mNumEachPage > size) {
                    dataList.addAll(list.subList(mNumEachPage * i, size));
                } else {
                    dataList.addAll(list.subList(mNumEachPage * i, (i + 1) * mNumEachPage));
                }
                // 打造即将使用的参数
                panelParamter.list = dataList;
                // Each page gets the current snapshot of these values. The map is rebuilt when new
                // balance data arrives.
                panelParamter.accountBalance = mAccountBalance;
                panelParamter.availableTicket = mAvailableTicket;
                panelParamter.exchangeYbRate = mExchangeYbRate;
                panelParamter.receiveYyuid = mReceiveYyuid;

                mBoxGiftDescMap.put(String.valueOf(i), panelParamter);
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        final ProGetAccountBalance proGetAccountBalance = new ProGetAccountBalance();
        final ProGetHeziTicket proGetHeziTicket = new ProGetHeziTicket();
        final ProGetGiftList proGetGiftList = new ProGetGiftList(EGiftType.E_GIFT_TYPE_ALL.value());
        mLoadingView.setVisibility(View.VISIBLE);
        // All three protocols travel in one packet, and their results come back through this
        // single callback.
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {
            @Override
            public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocols) {
                if (!isDestroy) {
                    if (responseCode == ResponseCode.SUCCESS) {
                        // The set holds the protocols answered in this delivery, so each one is
                        // checked before it is read.
                        if (protocols.contains(proGetGiftList)) {
                            final ArrayList<GiftDesc> giftDescs = proGetGiftList.getHandleResult(dataFrom);
                            if (giftDescs != null) {
                                mBoxGiftDescs.clear();
                                // The contents are replaced while the list object stays the same.
                                mBoxGiftDescs.addAll(BoxGiftConvert.parese(giftDescs));
                                paraseGiftDescData(mBoxGiftDescs);
                            }
                        }

                        // Balance and tickets are taken only from the network and only when both
                        // results are present. The pages are then rebuilt so that they carry the
                        // new values.
                        if (dataFrom == DataFrom.NET) {
                            if (protocols.contains(proGetHeziTicket) && protocols.contains(proGetAccountBalance)) {
                                GetAccountBalanceRsp balanceRsp = proGetAccountBalance.getHandleResult(dataFrom);
                                GetHeziTicketRsp ticketRsp = proGetHeziTicket.getHandleResult(dataFrom);
                                if (balanceRsp != null && ticketRsp != null) {
                                    mAccountBalance = balanceRsp.iAccountBalance;
                                    mAvailableTicket = ticketRsp.iAvailableTicket;
                                    mExchangeYbRate = ticketRsp.dExchangeYbRate;
                                    paraseGiftDescData(mBoxGiftDescs);
                                } else {
                                    BoxToast.error("获取数据失败");
                                }
                            }
                        }

                        mGiftPanelPagerAdapter.notifyDataSetChanged();
                    } else if (responseCode == ResponseCode.NETWORK_ERROR) {
                        if (dataFrom == DataFrom.NET) {
                            BoxToast.error("网络不给力");
                        }
                    }
                    // The loading view stays up until a network response arrives, even after
                    // earlier data has been shown.
                    if (dataFrom == DataFrom.NET) {
                        if (!isFinishing()) {
                            mLoadingView.setVisibility(View.GONE);
                        }
                    }

                    if (!isFinishing()) {
                        // This runs after every response, including failed ones, so an empty list
                        // always shows the no-data view.
                        if (mBoxGiftDescs.size() == 0) {
                            mNoDataRL.setVisibility(View.VISIBLE);
                        } else if (mNoDataRL.getVisibility() == View.VISIBLE) {
                            mNoDataRL.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }, CachePolicy.CACHE_PRIORITY_NET, proGetAccountBalance, proGetHeziTicket, proGetGiftList);

    }

    /**
     * indicator 改变监听器
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Selecting a page shows the indicator again, even if an OPEN event had hidden it.
            mIndicatorLL.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * 监听面板展开/收起事件，展开时隐藏指示器
     * 
     * @param event
     */
    public void onEventMainThread(BoxGiftPanelIndicaterEvent event) {
        if (event.getAnimAction() == BoxGiftPanelIndicaterEvent.AnimAction.OPEN) {
            mIndicatorLL.setVisibility(View.GONE);
        } else if (event.getAnimAction() == BoxGiftPanelIndicaterEvent.AnimAction.CLOSE) {
            mIndicatorLL.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        if (v == mNoDataTv) {
            initData();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int position = mBoxGiftPanelViewPager.getCurrentItem();
            // The cast expects every page to be a BoxYbstoreGiftPanelFragment. Back is consumed
            // only when that fragment reports it closed its grid panel. Otherwise default handling
            // applies.
            BoxYbstoreGiftPanelFragment fragment = (BoxYbstoreGiftPanelFragment) mGiftPanelPagerAdapter.getItem(position);
            if (fragment == null || !(fragment.closeGiftGridPanel())) {
                return super.onKeyUp(keyCode, event);
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

}
