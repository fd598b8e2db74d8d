/*
 * Sends share statistics through IHiidoStatisticCore for the signed-in user under event id 52101;
 * shareTypeStatic uses label 0001 and shareSuccessStatic uses label 0002.
 */
package com.yy.mobile.ui.mobilelive;

import com.yy.hiidostatis.defs.obj.Property;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.statistic.IHiidoStatisticCore;

public class BaseShareComponentConfig {
    public static void shareTypeStatic(String shareType, int constantType) {
        Property property = new Property();
        // key1 holds constantType as a decimal string, so 3 becomes "3"; key2 holds the share type
        // as given.
        property.putString("key1", "" + constantType);
        property.putString("key2", shareType);
        ICoreManagerBase.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                ICoreManagerBase.getAuthCore().getUserId(), "52101",
                "0001", property);
    }

    public static void shareSuccessStatic(String shareType, int constantType) {
        Property property = new Property();
        property.putString("key1", "" + constantType);
        property.putString("key2", shareType);
        ICoreManagerBase.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                ICoreManagerBase.getAuthCore().getUserId(), "52101",
                "0002", property);
    }
}
