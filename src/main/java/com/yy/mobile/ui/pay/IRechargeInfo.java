package com.yy.mobile.ui.pay;

/**
 * An option of the recharge page (a way to pay or an amount): the text shown, and whether the
 * user enters it.
 */
public interface IRechargeInfo {
    String getDisplayName();

    boolean isCustom();
}
