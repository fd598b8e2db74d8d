/*
 * Callback for listeners of the noble core, delivering a user's list of noble sale-commission
 * warnings.
 */
package com.garvato.core.noble;

import com.garvato.core.ICoreClient;

import java.util.ArrayList;

public interface IEntIdentityClient extends ICoreClient {
    /**
     * 贵族销售佣金通知
     */
    void onSaleNobelCommissionResp(long uid, ArrayList<EntIdentity.SaleNobelCommissionWarn> SaleNobelCommissionWarnList);
}
