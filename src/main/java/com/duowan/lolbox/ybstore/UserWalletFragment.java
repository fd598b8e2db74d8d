/*
 * Shows the user's yb balance and ticket balance, fetching both in one request when the view is
 * created and again whenever updateBalance is called. handlerBalance clamps negative values to
 * zero, shows them and caches the ticket response. It also passes the bound QQ and phone numbers
 * to the host, which it casts to UserWalletAndYbStoreActivity. Recharge, withdraw and exchange
 * need a positive user id. Withdraw and exchange also need the cached response and do nothing on
 * click before it arrives. The get-ticket button opens a web help page with no login check.
 */
package com.duowan.lolbox.ybstore;

import MDW.GetAccountBalanceRsp;
import MDW.GetHeziTicketRsp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetAccountBalance;
import com.duowan.lolbox.protocolwrapper.ProGetHeziTicket;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.ybstore.dialog.YbStoreDialog;

import java.util.Set;

public class UserWalletFragment extends BoxBaseFragment implements View.OnClickListener {
    /**
     * Read by the host activity for its finance-info screen; it is 0 until a response arrives and
     * is never negative.
     */
    public int iYbBalance = 0;
    View btnYbRecharge = null;
    View btnExchangeMoney = null;
    View btnExchangeYb = null;
    View btnGetHeziTicket = null;
    TextView ybBalanceTv = null;
    TextView heziTicketBalanceTv = null;
    LoadingView loadingView = null;
    /**
     * Holds the latest successful ticket response, or null before one arrives; the withdraw and
     * exchange buttons depend on it.
     */
    GetHeziTicketRsp getHeziTicketRsp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_finance, null);
        initView(view);
        initData();
        initListener();
        return view;
    }

    @Override
    public void initView(View view) {
        btnYbRecharge = view.findViewById(R.id.btn_yb_recharge_tv);
        btnExchangeMoney = view.findViewById(R.id.btn_exchange_money_tv);
        btnExchangeYb = view.findViewById(R.id.btn_exchange_yb_tv);
        btnGetHeziTicket = view.findViewById(R.id.btn_get_heizi_ticket);
        ybBalanceTv = (TextView)view.findViewById(R.id.finance_yb_balance_tv);
        heziTicketBalanceTv = (TextView)view.findViewById(R.id.finance_hezi_ticket_balance_tv);

        // Created only when null, so a re-created view keeps the same LoadingView instance.
        if(loadingView == null){
            loadingView = new LoadingView(getActivity(), null);
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // Fresh wrappers on each call; both travel in one packet, and the callback reads each
        // result back from the same wrapper object.
        final ProGetAccountBalance proGetAccountBalance = new ProGetAccountBalance();
        final ProGetHeziTicket proGetHeziTicket = new ProGetHeziTicket();
        // Hidden again on every response code, but only SUCCESS updates the views and only
        // NETWORK_ERROR shows a toast.
        loadingView.setVisibility(View.VISIBLE);
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {

            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                loadingView.setVisibility(View.GONE);
                DWLogPrint.debug("code: "+code +"; dataFrom: "+dataFrom);
                // The two results can be null independently, and handlerBalance checks each before
                // use.
                if(code == ResponseCode.SUCCESS) {//成功返回
                    GetAccountBalanceRsp getAccountBalanceRsp = proGetAccountBalance.getHandleResult(dataFrom);
                    GetHeziTicketRsp getHeziTicketRsp = proGetHeziTicket.getHandleResult(dataFrom);
                    handlerBalance(getAccountBalanceRsp, getHeziTicketRsp);
                }else if(code == ResponseCode.NETWORK_ERROR){//网络错误
                    BoxToast.error(R.string.box_net_error);
                }
            }
        }, true, CachePolicy.ONLY_NET, proGetAccountBalance, proGetHeziTicket);
    }

    @Override
    public void initListener() {
        btnExchangeMoney.setOnClickListener(this);
        btnExchangeYb.setOnClickListener(this);
        btnYbRecharge.setOnClickListener(this);
        btnGetHeziTicket.setOnClickListener(this);
    }

    private void handlerBalance(GetAccountBalanceRsp getAccountBalanceRsp, GetHeziTicketRsp getHeziTicketRsp) {
        // Assigned even when null, so a success without ticket data disables withdraw and exchange
        // until the next load.
        this.getHeziTicketRsp = getHeziTicketRsp;
        if(getAccountBalanceRsp != null) {
            iYbBalance = getAccountBalanceRsp.iAccountBalance;
            // Clamps negatives, e.g. an iAccountBalance of -5 is shown and stored as 0.
            iYbBalance = iYbBalance > 0 ? iYbBalance : 0;
            ybBalanceTv.setText(iYbBalance + "");
            DWLogPrint.debug("Yb Balance: "+iYbBalance);
        }
        if(getHeziTicketRsp != null) {
            // getActivity() is null once the fragment is detached; binding info is then skipped
            // but the ticket count is still shown.
            UserWalletAndYbStoreActivity activity = (UserWalletAndYbStoreActivity)getActivity();
            if(activity != null) {
                activity.setBindQQPhone(getHeziTicketRsp.lBindQQ, getHeziTicketRsp.lBindPhone);
            }

            int iHeziTicket = getHeziTicketRsp.iAvailableTicket;
            iHeziTicket = iHeziTicket > 0 ? iHeziTicket: 0;
            DWLogPrint.debug("Hezi ticket: "+iHeziTicket);
            heziTicketBalanceTv.setText(iHeziTicket + "");
            if(!TextUtils.isEmpty(getHeziTicketRsp.sWalletDesc)) {
            }
        }
    }

    private boolean isLogin() {
        return ImClient.getYYuid() > 0;
    }

    @Override
    public void onClick(View v) {
        if(btnExchangeMoney == v) {//提现
            if(isLogin()) {
                if(getHeziTicketRsp != null) {
                    // Withdrawal needs at least iMinWithdraw tickets: with 3 available and a
                    // minimum of 5 the dialog appears, while with 5 the exchange screen opens.
                    if(getHeziTicketRsp.iAvailableTicket < getHeziTicketRsp.iMinWithdraw) {
                        final YbStoreDialog dialog = new YbStoreDialog(getActivity());
                        dialog.setIcon(R.drawable.icon_ybstore_error);
                        dialog.setMessage(getResources().getString(R.string.box_evterex_ticket_name) + "不足"+getHeziTicketRsp.iMinWithdraw + "张，无法提现");
                        dialog.addButton("确定", 0xff478aff, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }else {
                        Intent intent = new Intent(getActivity(), HeziTicketExchangeMoneyActivity.class);
                        // The whole response goes in as an extra, so GetHeziTicketRsp must be
                        // Serializable or Parcelable for this putExtra overload to compile.
                        intent.putExtra("hezi_ticket_rsp", getHeziTicketRsp);
                        startActivity(intent);
                    }
                }
            } else {
                ActivityNavigationUtil.toLogin(getActivity());
            }
        }else if(btnExchangeYb == v) {//兑换元宝
            if(isLogin()) {
                if(getHeziTicketRsp != null) {
                    // Zero or fewer available tickets blocks the exchange; otherwise only the
                    // count is passed on.
                    if(getHeziTicketRsp.iAvailableTicket <= 0) {
                        final YbStoreDialog dialog = new YbStoreDialog(getActivity());
                        dialog.setIcon(R.drawable.icon_ybstore_error);
                        dialog.setMessage(getResources().getString(R.string.box_evterex_ticket_name) + "余额不足，无法兑换");
                        dialog.addButton("确定", 0xff478aff, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }else {
                        Intent intent = new Intent(getActivity(), HeziTicketExchangeYbActivity.class);
                        intent.putExtra("hezi_ticket", getHeziTicketRsp.iAvailableTicket);
                        startActivity(intent);
                    }
                }
            } else {
                ActivityNavigationUtil.toLogin(getActivity());
            }
        }else if(btnYbRecharge == v) {//充值元宝
            if(isLogin()) {
                startActivity(new Intent(getActivity(), YbRechargeActivity.class));
            }else {
                ActivityNavigationUtil.toLogin(getActivity());
            }
        } else if(btnGetHeziTicket == v) {//获取盒子票
            Intent it = new Intent(getActivity(), YbStoreHelperActivity.class);
            it.putExtra("url", LolBoxApplication.HOST_WEBPD+"/hezj");
            startActivity(it);
        }
    }
    
    /**
     * Called by the host on MSG_REFRESH_USER_BALANCE; it relies on onCreateView having already set
     * the views and loadingView.
     */
    public void updateBalance() {
        initData();
    }
}
