/*
 * Mutable result holder: two long totals and a map from money type id to PayMoneyInfo lists.
 */
package com.garvato.core.pay;

import java.util.HashMap;
import java.util.List;

public class MoneyBalance {

    public long balance;
    public long amount;
    // 货币类型id:List<PayMoneyInfo>  //key:货币id
    public HashMap<Integer, List<PayMoneyInfo>> infos = new HashMap<Integer, List<PayMoneyInfo>>();
}
