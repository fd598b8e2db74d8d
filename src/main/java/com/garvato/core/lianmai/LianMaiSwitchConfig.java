/*
 * Holds the lianmai mode value and a whitelist of channel ids, and formats both into one string
 * for log output.
 */
package com.garvato.core.lianmai;

import java.util.ArrayList;
import java.util.List;

/**
 * 连麦开关
 *
 */
public class LianMaiSwitchConfig {

    /**
     * 1--打开 0--仅白名单打开 其他--关闭
     */
    public int       lianmai     = 0;
    /**
     * 白名单
     */
    public List<Long> whiteList   =new ArrayList<>();

    private String whiteListToString() {
        StringBuilder sb = new StringBuilder("");
        if(whiteList != null && whiteList.size() > 0){
            for (long sid : whiteList) {
                // Each id is followed by ", ", so a whitelist of 5 and 7 prints as "5, 7, "; a
                // null or empty list prints nothing.
                sb.append(sid + ", ");
            }
        }

        return sb.toString();
    }

    @Override
    public String toString() {
        return  "LianMaiSwitchConfig { " +
                "lianmai =" + lianmai +
                " whiteList =" + whiteListToString() +
                " }";
    }
}
