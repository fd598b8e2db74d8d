/*
 * Callback interface extending ICoreClient, with one method per pay result: red diamond updates
 * and activity status, balance, recharge, product list, order verification and money balance, most
 * carrying an int status code.
 */
package com.garvato.core.pay;

import com.garvato.core.ICoreClient;

import java.util.Date;
import java.util.List;

public interface IPayClient extends ICoreClient {

    public void onUpdateRedDiamon(long uid, long redDiamon);

    public void onQueryActivityRedDiamod(long reqUid, boolean bActivity, long amount, Date endTime);

    void onBalance(
            int code,
            long uid,
            double amount, String currency);

    void onRecharge(IPayCore.PayType type, int code, String url, String payId, String msg);

    void onGetProductList(int code, List<ProductInfo> products, String attr);

    void onVerifyOrder(int code, String goodsName, String amount);


    public void onQueryMoneyBalance(int code, MoneyBalance moneyBalance);


}
