/*
 * A recharge option shown for payment: either a product package, named by its ProductInfo, or a
 * custom amount when no product is set.
 */
package com.yy.mobile.ui.pay;

import com.yy.mobile.config.BasicConfig;
import com.garvato.core.pay.ProductInfo;
import com.garvato.yylive.R;

/**
 * 所有充值金额
 * 包含系统礼物套餐和自定义金额
 */
public class RechargeAmount implements IRechargeInfo {
    public boolean isCustom = false;
    public ProductInfo productInfo;

    public int customAmount = 0;

    public void setCustom(boolean isCustom) {
        this.isCustom = isCustom;
    }

    public void setCustomAmount(int amount) {
        this.customAmount = amount;
    }

    public RechargeAmount(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    @Override
    public String getDisplayName() {
        // Without a product, a custom option with a positive amount shows, for example, "50 Y币";
        // otherwise the localized custom-recharge label is shown. isCustom and customAmount
        // therefore affect the name only when productInfo is null.
        if (productInfo == null) {
            return isCustom && customAmount > 0 ? (customAmount + " Y币") : BasicConfig.getInstance().getAppContext().getString(R.string.string_custom_recharge);
        }

        return productInfo.name;
    }

    @Override
    public boolean isCustom() {
        return isCustom;
    }
}
