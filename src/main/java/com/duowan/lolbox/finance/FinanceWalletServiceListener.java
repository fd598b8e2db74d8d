/*
 * Receives balance-change messages for FinanceWalletActivity and writes the new values straight
 * into its fields, stored responses and text views. When a needed response has not been loaded
 * yet, it calls loadBalances instead of patching the values.
 */
package com.duowan.lolbox.finance;

import com.duowan.mobile.service.ReceiveMessage;
import com.duowan.mobile.service.ServiceListener;

class FinanceWalletServiceListener extends ServiceListener {
    final FinanceWalletActivity activity;
    FinanceWalletServiceListener(FinanceWalletActivity activity) {
        this.activity = activity;
    }
    
    // 盒子券提现
    @ReceiveMessage(type = 1)
    public void afterBoxticketExchangeMoney(int value) {
        if (null == activity.ticketBalanceRsp) {
            activity.loadBalances();
        } else {
            activity.ticketBalanceRsp.iAvailableTicket = value;
            activity.ticketBalance = value;
            // Zero is shown as "0" directly, as in refreshBalanceText.
            if (activity.ticketBalance == 0) {
                activity.ticketText.setText("0");
            } else {
                activity.ticketText.setText(activity.decimalFormat.format(activity.ticketBalance));
            }
        }
    }

    // 盒子券兑换元宝
    @ReceiveMessage(type = 2)
    public void afterBoxticketExchangeYb(int ticketValue, int ybValue) {
        if (null == activity.ticketBalanceRsp || null == activity.ybBalanceRsp) {
            activity.loadBalances();
        } else {
            activity.ticketBalanceRsp.iAvailableTicket = ticketValue;
            activity.ticketBalance = ticketValue;
            activity.ybBalanceRsp.iAccountBalance = ybValue;
            activity.ybBalance = ybValue;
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
    }
}
