/*
 * Shows the full gift catalogue in a grid, with the user's currency balance in a header, and opens
 * a send dialog for the tapped gift. On start it requests the gift list, then the account balance
 * and ticket count together in one packet, and shows a loading overlay while these run. An
 * AtomicInteger counts unfinished network requests: each request adds one, each network-sourced
 * reply subtracts one, and the overlay hides only when the count reaches zero. Balance, ticket
 * count and exchange rate are kept in fields that replies and EventBus events update. An item tap
 * copies their current values into the dialog's parameter map.
 */
package com.duowan.lolbox.ybstore.giftsys;

import MDW.EGiftType;
import MDW.GetAccountBalanceRsp;
import MDW.GetHeziTicketRsp;
import MDW.GiftDesc;
import MDW.UserId;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.imbox.ImClient;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.event.EBUpdateEvterexTicketEvent;
import com.duowan.lolbox.event.EBUpdateYuanbaoEvent;
import com.duowan.lolbox.heziui.callback.CallbackInUI;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.UICallback2;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetAccountBalance;
import com.duowan.lolbox.protocolwrapper.ProGetHeziTicket;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 送礼物：礼物列表与元宝余额
 */
public class BoxGiftAllListActivity extends BoxBaseActivity implements View.OnClickListener
{

    /**
     * Intent extra holding the receiver's id. The same string is reused as the key that passes the
     * id to the send dialog.
     */
    public static final String EXTRA_RECEIVE_YYUID = "extra_receive_yyuid";

    private TitleView title_tv;
    private TextView mBalanceTV;
    private TextView mReChargeTV;
    private RelativeLayout mHeaderView;
    private GridView mGridView;

    private PullToRefreshGridView pullToRefreshGridView;

    private BoxGiftAllListAdapter mAdapter;

    private long mReceiveYyuid;

    private LinearLayout mEmptyView; // 显示空内容的layout

    private GetAccountBalanceRsp accountBalanceResult;
    private GetHeziTicketRsp heziTicketResult;

    private LoadingView loadingView;
    private ArrayList<GiftDesc> mGiftList;

    /**
     * Latest known balance, ticket count and ticket-to-balance rate, passed to the send dialog on
     * each tap.
     */
    private int mAccountBalance;
    private int mAvailableTicket;
    private double mExchangeYbRate;
    /**
     * Backing list handed to the grid adapter at creation. It is refilled in place, never
     * replaced, before notifyDataSetChanged.
     */
    private ArrayList<BoxGiftDesc> mBoxGiftList = new ArrayList<BoxGiftDesc>();

    /**
     * Number of network requests still pending; see hideLoadingView.
     */
    AtomicInteger mAtomicInteger = new AtomicInteger();
    
    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name. Only the
     * stored ticket count changes, since no view shows it.
     */
    public void onEventMainThread(EBUpdateEvterexTicketEvent event) {
        if (event != null) {
            mAvailableTicket = event.evterexTicket;
        }
    }
    
    /**
     * Updates both the stored balance and the header text. The null check guards against a header
     * view that has not been looked up yet.
     */
    public void onEventMainThread(EBUpdateYuanbaoEvent event) {
        if (event != null && mBalanceTV != null) {
            mAccountBalance = event.yuanbao;
            mBalanceTV.setText(mAccountBalance + "元宝");
        }
    }
    

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_ybstore_gift_gridview_main);

        // The order matters. initView looks up the views that initListener wires, and initData
        // needs the adapter and loading overlay that initView creates.
        initView();
        initListener();
        initData();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so a destroyed activity receives no more events.
        EventBus.getDefault().unregister(this);
    }
    
    

    @Override
    protected void initView()
    {
        EventBus.getDefault().register(this);
        // Defaults to 0 when the extra is missing.
        mReceiveYyuid = getIntent().getLongExtra(EXTRA_RECEIVE_YYUID, 0);
        title_tv = (TitleView) findViewById(R.id.title_tv);
        title_tv.setTitle("送礼物");
        title_tv.addLeftView(R.drawable.lolbox_titleview_return_selector, this);

        // Must run before setEmptyView below, because it assigns mEmptyView.
        initHeaderView();

        mGridView = (GridView) findViewById(R.id.box_ybstore_gift_headergv);
        mAdapter = new BoxGiftAllListAdapter(this, mBoxGiftList);
        mGridView.setAdapter(mAdapter);
        // The grid shows mEmptyView while the adapter has no items.
        mGridView.setEmptyView(mEmptyView);

        if (loadingView == null)
        {
            // Attached to the window's decor view so it covers the whole screen. It starts hidden
            // until showLoadingView runs.
            loadingView = new LoadingView(this, null);
            loadingView.attachToViewGroup((ViewGroup) getWindow().getDecorView());
            loadingView.setVisibility(View.GONE);
        }

    }

    protected void initHeaderView()
    {
        mHeaderView = (RelativeLayout) findViewById(R.id.box_ybstore_gift_headerview);
        mBalanceTV = (TextView) mHeaderView.findViewById(R.id.box_ybstore_gift_send_yb_value);
        mReChargeTV = (TextView) mHeaderView.findViewById(R.id.box_ybstore_gift_send_yb_recharge);
        mEmptyView = (LinearLayout) findViewById(R.id.box_ybstore_gift_empty_ll);
    }

    private void showLoadingView()
    {
        if (loadingView != null && !this.isFinishing())
        {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the overlay only when no network request is pending. After initData the count is 2:
     * the first reply brings it to 1 and the overlay stays, and the second brings it to 0 and the
     * overlay hides.
     */
    private void hideLoadingView()
    {
        if (loadingView != null && !this.isFinishing())
        {

            if (mAtomicInteger.get() <= 0)
            {
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initData()
    {
        // The overlay is shown before both requests start, and each request adds one to the
        // pending count.
        showLoadingView();
        // 设置礼品列表
        initGiftData();
        // 设置余额
        initMyYBBalanceAndBoxTicket();
    }

    protected void initGiftData()
    {
        mAtomicInteger.incrementAndGet();
        AppModel.getInstance().getYbStoreGiftModel().getGiftList(EGiftType.E_GIFT_TYPE_ALL, new UICallback2<ArrayList<GiftDesc>, DataFrom>()
        {

            @Override
            public void onResponse(final int code, final ArrayList<GiftDesc> rsp, final DataFrom dataFrom)
            {
                // Conversion happens before posting, so the posted Runnable only updates the list
                // and views.
                final ArrayList<BoxGiftDesc> boxGiftDescs = BoxGiftConvert.parese(rsp);
                CallbackInUI.post(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        // Only replies marked NET lower the pending count. Replies from any other
                        // source neither hide the overlay nor show the error toast.
                        if (dataFrom == DataFrom.NET)
                        {
                            mAtomicInteger.decrementAndGet();
                            hideLoadingView();
                        }
                        if (code == 0 && rsp != null)
                        {
                            // An empty converted list leaves the current items in place.
                            if (boxGiftDescs != null && boxGiftDescs.size() > 0)
                            {
                                mBoxGiftList.clear();
                                mBoxGiftList.addAll(boxGiftDescs);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        else
                        {
                            if (dataFrom == DataFrom.NET)
                            {
                                DuoWanToast.makeDuoWanErrorToast(BoxGiftAllListActivity.this, "网络不给力，数据刷新失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches only the balance through the gift model, with the same counting and error rules as
     * initGiftData.
     */
    public void initMyYBBalance()
    {
        mAtomicInteger.incrementAndGet();
        UserId userId = ImClient.getUserId();
        AppModel.getInstance().getYbStoreGiftModel().getAccountBalance(userId, new UICallback2<GetAccountBalanceRsp, DataFrom>()
        {

            @Override
            public void onResponse(final int code, final GetAccountBalanceRsp rsp, final DataFrom dataFrom)
            {
                CallbackInUI.post(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        if (dataFrom == DataFrom.NET)
                        {
                            mAtomicInteger.decrementAndGet();
                            hideLoadingView();
                        }
                        if (code == 0 && rsp != null)
                        {
                            mAccountBalance = rsp.iAccountBalance;
                            mBalanceTV.setText(rsp.iAccountBalance + "元宝");
                        }
                        else
                        {
                            if (dataFrom == DataFrom.NET)
                            {
                                DuoWanToast.makeDuoWanErrorToast(BoxGiftAllListActivity.this, "网络不给力，数据刷新失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

            }
        });
    }

    public void initMyYBBalanceAndBoxTicket()
    {
        // One increment covers both protocols because they travel in a single packet with one
        // callback.
        mAtomicInteger.incrementAndGet();
        final ProGetAccountBalance proGetAccountBalance = new ProGetAccountBalance();
        final ProGetHeziTicket proGetHeziTicket = new ProGetHeziTicket();

        // Uses the network only (CachePolicy.ONLY_NET). The toast appears only for a network
        // error, not for other failure codes.
        RequestManager.postUniPacket(new ProtocolWrapperCallback()
        {

            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers)
            {
                if (dataFrom == DataFrom.NET)
                {
                    mAtomicInteger.decrementAndGet();
                    hideLoadingView();
                }
                if (code == ResponseCode.SUCCESS)
                {
                    // Each protocol's result is read for the same DataFrom the reply came from.
                    // Either result may be null, and handlerBalance then skips it.
                    accountBalanceResult = proGetAccountBalance.getHandleResult(dataFrom);
                    heziTicketResult = proGetHeziTicket.getHandleResult(dataFrom);
                    handlerBalance(accountBalanceResult, heziTicketResult);
                }
                else
                {
                    if (code == ResponseCode.NETWORK_ERROR && dataFrom == DataFrom.NET)
                    {
                        DuoWanToast.makeDuoWanErrorToast(BoxGiftAllListActivity.this, "网络不给力，数据刷新失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, true, CachePolicy.ONLY_NET, proGetAccountBalance, proGetHeziTicket);
    }

    /**
     * Applies whichever responses are present. A null balance or ticket response leaves the
     * previously stored values.
     */
    private void handlerBalance(GetAccountBalanceRsp accountBalanceRsp, GetHeziTicketRsp heziTicketRsp)
    {
        if (accountBalanceRsp != null)
        {
            mAccountBalance = accountBalanceRsp.iAccountBalance;
            mBalanceTV.setText(mAccountBalance + "元宝");
        }
        if (heziTicketRsp != null)
        {
            mAvailableTicket = heziTicketRsp.iAvailableTicket;
            mExchangeYbRate = heziTicketRsp.dExchangeYbRate;
            DWLogPrint.debug("BoxGiftSendActivity", "mAvailableTicket :" + mAvailableTicket);
        }
        
        
    }

    @Override
    protected void initListener()
    {
        // Runs after initView, so mGridView and mReChargeTV are already assigned.
        mGridView.setOnItemClickListener(onItemClickListener);
        mReChargeTV.setOnClickListener(this);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // getItemAtPosition goes through the grid's adapter, which was built over
            // mBoxGiftList.
            BoxGiftDesc boxGiftDesc = (BoxGiftDesc) parent.getItemAtPosition(position);
            if (boxGiftDesc != null)
            {
                // Values are copied at tap time, so the dialog gets the balance and tickets as
                // they stand then. From.GiftList marks where the dialog was opened from.
                HashMap<String, Object> parameter = new HashMap<String, Object>();
                parameter.put("Extra_Data", boxGiftDesc);
                parameter.put(EXTRA_RECEIVE_YYUID, mReceiveYyuid);
                parameter.put("Extra_Yb", mAccountBalance);
                parameter.put("Extra_Hezitick", mAvailableTicket);
                parameter.put("Extra_Heziticke_Change_Rate", mExchangeYbRate);
                parameter.put("Extra_From", BoxGiftSendDialog.From.GiftList.name());
                BoxGiftSendDialog dialog = new BoxGiftSendDialog(BoxGiftAllListActivity.this, 0, parameter);
                dialog.show();
            }
            else
            {
                Toast.makeText(BoxGiftAllListActivity.this, "数据为空" + position, Toast.LENGTH_SHORT).show();
            }
        }

    };

    @Override
    public void onClick(View v)
    {
        // The title bar's back arrow closes the screen. The recharge link logs an analytics event
        // before opening the recharge screen.
        if (v == title_tv.getLeftView())
        {
            finish();
        }
        else if (v == mReChargeTV)
        {
            MobclickAgent.onEvent(BoxGiftAllListActivity.this, "me_ybstore_click");
            ActivityNavigationUtil.toYuanbaoRechargeActivity(this);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // While the overlay is visible, back only hides it and returns false without calling the
        // superclass, so the activity stays open. The next back press goes to super as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && loadingView != null)
        {
            if (loadingView.getVisibility() == View.VISIBLE)
            {
                loadingView.setVisibility(View.GONE);
                return false;

            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
