/*
 * Shows the user's nickname and yuanbao balance, and links to the recharge, exchange, earnings,
 * account flow, help and QQ or phone binding pages. The balance and binding ids arrive as intent
 * extras. After that, callbackHandler keeps them current; it is registered on the
 * EventNotifyCenter channel keyed by UserWalletAndYbStoreActivity in initListener and removed in
 * onDestroy. Message 0 replaces the binding ids passed to the binding page. Message 2, which the
 * ticket exchange page sends after a successful exchange, triggers a network reload of the
 * balance.
 */
package com.duowan.lolbox.ybstore;

import MDW.GetAccountBalanceRsp;
import MDW.UserProfile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetAccountBalance;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.duowan.mobile.service.CallbackHandler;
import com.duowan.mobile.service.EventNotifyCenter;

import java.util.Set;

// 用户财产信息页面
public class UserFinanceInfoActivity extends BoxBaseActivity implements View.OnClickListener
{
    TitleView titleView;

    TextView nickNameTv;
    /**
     * Starts from the "yb_amount" extra and is overwritten by refreshBalance.
     */
    TextView ybAmountTv;// 元宝余额

    View btnHelp;
    View btnRecharge;
    View btnMyExchange;
    View btnMyRecharge;
    View btnFinanceDetail;
    View btnMyEarnings;
    View btnFeedback;
    View btnPhoneQQbinding;

    /**
     * Binding ids, 0 when the extras are absent. They are forwarded to the binding page and
     * replaced by message 0.
     */
    long lBindQQ = 0;
    long lBindPhone = 0;

    /**
     * 标准Activity生命周期-onCreate
     * 
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_finance_info);

        // 初始化控件
        initView();
        // 初始化数据
        initData();
        // 初始化监听
        initListener();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Undoes the registration made in initListener, so later messages on the channel stop
        // reaching this page.
        EventNotifyCenter.remove(callbackHandler);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView()
    {
        btnHelp = findView(R.id.btn_help);

        titleView = (TitleView) findView(R.id.title_tv);

        nickNameTv = (TextView) findView(R.id.nick_name);
        ybAmountTv = (TextView) findView(R.id.yb_amount);

        btnRecharge = findView(R.id.btn_recharge);

        btnMyEarnings = findView(R.id.btn_my_earnings);
        btnFeedback = findView(R.id.btn_feedback);

        btnMyExchange = findView(R.id.btn_my_exchange);
        btnMyRecharge = findView(R.id.btn_my_recharge);

        btnFinanceDetail = findView(R.id.btn_account_finance_detail);
        btnPhoneQQbinding = findView(R.id.btn_binding_qq_phone);

        // 加载框
        loadingView = new LoadingView(getApplicationContext(), null);
        loadingView.setVisibility(View.GONE);
        loadingView.attachToRoot(this);

    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData()
    {
        titleView.setTitle("我的信息");

        // 获取上个页面传递的数据
        lBindQQ = getIntent().getLongExtra("bind_qq", 0);
        lBindPhone = getIntent().getLongExtra("bind_phone", 0);

        // When there is no profile or base info, the nickname view keeps its layout text.
        UserProfile userInfo = UserClient.getUserInfo();

        if(userInfo != null && userInfo.tUserBase != null)
        {
            nickNameTv.setText("昵称：" + userInfo.tUserBase.sNickName);
        }

        // Defaults to 0 when the caller passes no balance.
        int ybAmount = getIntent().getIntExtra("yb_amount", 0);

        ybAmountTv.setText(ybAmount + "");
    }

    /**
     * 初始化监听
     */
    @Override
    protected void initListener()
    {
        // Wires the back button and all eight buttons to onClick, then registers callbackHandler.
        // callbackHandler is a field initializer, so it already exists here. Its channel key is
        // UserWalletAndYbStoreActivity, not this class, so it receives messages sent under that
        // key.
        titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);

        btnHelp.setOnClickListener(this);
        btnRecharge.setOnClickListener(this);
        btnFeedback.setOnClickListener(this);
        btnMyExchange.setOnClickListener(this);
        btnMyRecharge.setOnClickListener(this);
        btnMyEarnings.setOnClickListener(this);
        btnFinanceDetail.setOnClickListener(this);
        btnPhoneQQbinding.setOnClickListener(this);

        // 监听本页需要的广播
        EventNotifyCenter.add(UserWalletAndYbStoreActivity.class, callbackHandler);
    }

    /**
     * A positive YY uid counts as logged in. Otherwise the recharge button opens the login page
     * instead.
     */
    private boolean isLogin()
    {
        return ImClient.getYYuid() > 0;
    }

    /**
     * 点击响应
     * 
     * @param v
     */
    @Override
    public void onClick(View v)
    {
        if(v == titleView.getLeftView())
        {
            finish();// 返回
        } else if(v == btnFeedback)// 反馈，无操作
        {
        } else if(v == btnMyRecharge) // 我的充值
        {
            Intent intentMyRecharge = new Intent(getApplicationContext(), YbStoreChargeYbRecdListActivity.class);

            startActivity(intentMyRecharge);

        } else if(v == btnHelp)
        {
            // 获取帮助
            Intent helperIntent = new Intent(getApplicationContext(), YbStoreHelperActivity.class);
            startActivity(helperIntent);
        } else if(v == btnMyExchange)// 我的兑换
        {
            Intent intentMyExchange = new Intent(getApplicationContext(), YbStoreExchangeListActivity.class);

            startActivity(intentMyExchange);
        } else if(v == btnMyEarnings)// 我的收益
        {
            ActivityNavigationUtil.toGiftBenefitActivity(UserFinanceInfoActivity.this, "我的收益");
        } else if(v == btnRecharge)// 充值
        {

            if(isLogin())
            {
                Intent ybRechargeIntent = new Intent(getApplicationContext(), YbRechargeActivity.class);
                startActivity(ybRechargeIntent);
            } else
            {
                ActivityNavigationUtil.toLogin(UserFinanceInfoActivity.this);
            }

        } else if(v == btnFinanceDetail)// 账户流水
        {
            Intent intentFinanceDetail = new Intent(getApplicationContext(), YbStoreFinanceDetailListActivity.class);

            startActivity(intentFinanceDetail);
        } else if(v == btnPhoneQQbinding)// 绑定QQ和手机
        {
            Intent intentBinding = new Intent(getApplicationContext(), YbStoreBindActivity.class);
            // Sends the latest binding ids, which message 0 may have changed since the page
            // opened.
            intentBinding.putExtra("bind_qq", lBindQQ);
            intentBinding.putExtra("bind_phone", lBindPhone);
            startActivity(intentBinding);
        }
    }

    /**
     * Fetches the balance from the network only, with the overlay shown until the reply. Success
     * with a parsed body updates ybAmountTv. A network error shows a toast, and other outcomes
     * only hide the overlay.
     */
    private void refreshBalance()
    {
        final ProGetAccountBalance proGetAccountBalance = new ProGetAccountBalance();
        loadingView.setVisibility(View.VISIBLE);

        RequestManager.postUniPacket(new ProtocolWrapperCallback()
        {

            @Override
            public void onResponse(ResponseCode responseCode,
                    DataFrom dataFrom, Set<ProtocolWrapper<?>> handlers)
            {
                loadingView.setVisibility(View.GONE);
                DWLogPrint.debug("code: " + responseCode + "; dataFrom: " + dataFrom);
                if(responseCode == ResponseCode.SUCCESS)
                {
                    // A SUCCESS with no parsed body leaves the old number on screen.
                    GetAccountBalanceRsp rsp = proGetAccountBalance.getHandleResult(dataFrom);
                    if(rsp != null)
                    {
                        ybAmountTv.setText(rsp.iAccountBalance + "");
                    }
                } else if(responseCode == ResponseCode.NETWORK_ERROR){
        			BoxToast.error(R.string.box_net_error);
        		}

            }
        }, true, CachePolicy.ONLY_NET, proGetAccountBalance);
    }

    // 0 设置绑定qq和手机
    // 2 更新用户余额，刷新本页
    CallbackHandler callbackHandler = new CallbackHandler()
    {
        // Handlers are chosen by the message number in their annotation. Message 0 carries the two
        // binding ids and only stores them for the next visit to the binding page.
        @EventNotifyCenter.MessageHandler(message = 0)
        public void bindedQqAndPhone(long bindQQ, long bindPhone)
        {
            lBindQQ = bindQQ;
            lBindPhone = bindPhone;
        }

        // Message 2 is the one sent after a successful ticket exchange.
        @EventNotifyCenter.MessageHandler(message = 2)
        public void updateUserBalance()
        {
            DWLogPrint.debug("收到广播，刷新用户资产。");
            // Each message starts a new request and shows the loading overlay again.
            refreshBalance();
        }
    };
}
