/*
 * Shows the yuanbao and box ticket balances and links to ticket withdrawal, yuanbao exchange,
 * trade records and instructions. onCreate registers balanceListener on the EventBus for the two
 * exchange activities and onDestroy unregisters it, so balance changes made on those screens reach
 * this one while it exists. loadBalances sends both balance requests in one NetRequestExecutor
 * call handled by WalletBalanceCallback. updateBalances and refreshBalanceText are static helpers
 * that copy results into the fields and then onto the text views, and the two stored responses are
 * handed on to the exchange screens as their starting data.
 */
package com.duowan.lolbox.finance;

import MDW.GetAccountBalanceRsp;
import MDW.GetHeziTicketRsp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.NetRequestExecutor;
import com.duowan.lolbox.protocolwrapper.HeziTicketBalanceRequest;
import com.duowan.lolbox.protocolwrapper.WalletBalanceRequest;
import com.duowan.lolbox.utils.LoginRouter;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.duowan.mobile.service.EventBus;
import com.duowan.mobile.service.ServiceListener;

import java.text.DecimalFormat;

/**
 * 我的钱包页面
 */
public class FinanceWalletActivity extends BoxBaseActivity implements View.OnClickListener {

    private TitleView titleView;
    TextView ticketText;// 可提取盒子券
    TextView ybText;// 可提取元宝
    private TextView ticketExchangeButton;// 提取盒子券
    private TextView ybExchangeButton;// 兑换元宝
    private TextView helpButton;// 怎样提取元宝
    TextView walletDescText;
    /**
     * The responses themselves are kept because they are passed whole to the exchange screens;
     * updateBalances and the service listener write new balances back into them to keep them in
     * step with the int fields.
     */
    GetAccountBalanceRsp ybBalanceRsp;
    GetHeziTicketRsp ticketBalanceRsp;
    DecimalFormat decimalFormat;
    int ybBalance;// 可用元宝
    int ticketBalance;// 可用盒子券

    LoadingView loadingView;
    /**
     * Created in the field initializer, so the same instance is registered in onCreate and
     * unregistered in onDestroy.
     */
    ServiceListener balanceListener = new FinanceWalletServiceListener(this);

    // 用请求结果更新余额与钱包说明
    static void updateBalances(FinanceWalletActivity activity, GetAccountBalanceRsp ybRsp, GetHeziTicketRsp ticketRsp) {
        if (ybRsp != null) {
            activity.ybBalance = ybRsp.iAccountBalance;
            // Writes into the stored response so that later openings of the exchange screens see
            // the new balance.
            activity.ybBalanceRsp.iAccountBalance = activity.ybBalance;
        }
        if (ticketRsp != null) {
            activity.ticketBalance = ticketRsp.iAvailableTicket;
            activity.ticketBalanceRsp.iAvailableTicket = activity.ticketBalance;
            // An empty description leaves the previous text in place.
            if (!TextUtils.isEmpty(ticketRsp.sWalletDesc)) {
                activity.walletDescText.setText("说明：" + ticketRsp.sWalletDesc);
            }
        }
    }

    // 把余额填入界面
    static void refreshBalanceText(FinanceWalletActivity activity) {
        // Zero is written as a literal "0" instead of going through decimalFormat.
        if (activity.ybBalance == 0) {
            activity.ybText.setText("0");
        } else {
            activity.ybText.setText(activity.decimalFormat.format(activity.ybBalance));
        }
        if (activity.ticketBalance == 0) {
            activity.ticketText.setText("0");
        } else {
            activity.ticketText.setText(activity.decimalFormat.format(activity.ticketBalance));
        }
    }

    @Override
    protected void onCreate(Bundle args) {
        super.onCreate(args);
        setContentView(R.layout.finance_wallet);

        titleView = (TitleView) findViewById(R.id.page_title_bar);
        ticketText = (TextView) findViewById(R.id.finance_wallet_ticket_text);
        ybText = (TextView) findViewById(R.id.finance_wallet_yb_text);
        ticketExchangeButton = (TextView) findViewById(R.id.finance_wallet_exchange_ticket_button);
        ybExchangeButton = (TextView) findViewById(R.id.finance_wallet_exchange_yb_button);
        helpButton = (TextView) findViewById(R.id.finance_wallet_help);
        walletDescText = (TextView) findViewById(R.id.finance_wallet_desc_text);

        loadingView = new LoadingView(this, null);
        loadingView.setOnClickListener(this);

        titleView.addLeftView(R.drawable.title_bar_back_selector, this);
        titleView.setTitle(getString(R.string.finance_wallet_title));
        titleView.addRightView(getString(R.string.finance_wallet_title_right_text), this);
        decimalFormat = new DecimalFormat("");

        // 3，设置监听器
        this.ticketExchangeButton.setOnClickListener(this);
        this.ybExchangeButton.setOnClickListener(this);
        this.helpButton.setOnClickListener(this);

        EventBus.register(FinanceBoxTicketExchangeActivity.class, balanceListener);
        EventBus.register(FinanceYbExchangeActivity.class, balanceListener);

        // 2，加载界面数据
        loadBalances();
    }

    @Override
    public void onClick(View view) {
        if (view == titleView.getLeftView()) {
            finish();
        } else if (view == titleView.getRightView()) {
            LoginRouter.openTradeRecord(this);
        } else if (view == ticketExchangeButton) {
            LoginRouter.openTicketExchange(this, ticketBalanceRsp);
        } else if (view == ybExchangeButton) {
            LoginRouter.openYbExchange(this, ticketBalanceRsp, ybBalanceRsp);
        } else if (view == helpButton) {
            LoginRouter.openExchangeInstruction(this);
        }
    }

    // 请求元宝余额与盒子券余额
    final void loadBalances() {
        WalletBalanceRequest ybAccountBalanceRequest = new WalletBalanceRequest();
        HeziTicketBalanceRequest heziTicketBalanceRequest = new HeziTicketBalanceRequest();
        // Both requests share one call and one WalletBalanceCallback, which is given both request
        // objects.
        NetRequestExecutor.execute(new WalletBalanceCallback(this, ybAccountBalanceRequest, heziTicketBalanceRequest), true, CachePolicy.ONLY_NET, ybAccountBalanceRequest, heziTicketBalanceRequest);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the two register calls in onCreate, so the listener stops receiving balance
        // messages once the screen is gone.
        EventBus.unregister(balanceListener);
        super.onDestroy();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }
}
