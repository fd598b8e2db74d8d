/*
 * Serializable record of a save-time string that defaults to "0" and two Long-keyed Boolean maps,
 * both created empty so a newly constructed instance holds no null maps.
 */
package com.garvato.core.noble;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

class NobleNoticeObj implements Serializable {
    public String saveTime = "0";
    public Map<Long, Boolean> hasClickMeMap = new HashMap<>();
    public Map<Long, Boolean> hasClickHeadMap = new HashMap<>();

    @Override
    public String toString() {
        return "NobleNoticeObj{" +
                "saveTime='" + saveTime + '\'' +
                ", hasClickMeMap='" + hasClickMeMap.toString() + '\'' +
                ", hasClickHeadMap=" + hasClickHeadMap.toString() +
                '}';
    }
}
