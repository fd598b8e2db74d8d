/*
 * Accumulates named counters in one static map and sends them all as a single statistics event,
 * after which the map is emptied. Callers add counts with saveMessageStatistics and later flush
 * them with sendMessageStatistics.
 */
package com.garvato.core.messagenotifycenter;

import com.yy.hiidostatis.defs.obj.Property;
import com.garvato.core.CoreFactory;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.HashMap;
import java.util.Set;

public class MessageStatisticUtil {

    /**
     * getMessageStatistics returns this map itself, so changes made through it affect the pending
     * counts.
     */
    public static HashMap<String, Integer> hashMap = new HashMap<>();

    public static HashMap<String, Integer> getMessageStatistics() {
        return hashMap;
    }

    public static void saveMessageStatistics(String key, Integer value) {
        if (hashMap != null) {
            Integer tempValue = hashMap.get(key);
            // The first save of a key stores 1 whatever value is passed; later saves add the
            // value, so saving 5 twice leaves 6.
            if (tempValue == null) {
                hashMap.put(key, 1);
            } else {
                hashMap.put(key, tempValue + value);
            }
        }
    }


    public static void sendMessageStatistics() {
        if (hashMap != null && hashMap.size() > 0) {
            Set<String> keys = hashMap.keySet();
            final Property property = new Property();
            for (String key : keys) {
                property.putString(key, hashMap.get(key) + "");
            }
            // Sends the counts as strings with the user id and fixed event ids, then clears the
            // map so the same counts are not sent twice.
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class)
                    .getUserId(), "1803", "0006", property);
            clearMessageStatistics();
        }
    }

    public static void clearMessageStatistics() {
        if (hashMap != null) {
            hashMap.clear();

        }
    }

}
