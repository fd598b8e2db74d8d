/*
 * A recharge method option that pairs a pay type with its display name; only the Sms type counts
 * as custom.
 */
package com.yy.mobile.ui.pay;

import com.garvato.core.pay.IPayCore;

/**
 * 所有充值方式
 */
public class RechargeWay implements IRechargeInfo {
    public IPayCore.PayType payType = IPayCore.PayType.AliAppPay;

    /**终端用户展示的名字*/
    public String name = "";

    public RechargeWay(IPayCore.PayType payType, String terminalDisplayName) {
        this.payType = payType;
        this.name = terminalDisplayName;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public boolean isCustom() {
        return payType == IPayCore.PayType.Sms;
    }
}
