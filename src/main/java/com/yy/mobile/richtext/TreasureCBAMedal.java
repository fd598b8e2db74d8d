/*
 * Tells whether a name exactly equals one of twenty fixed names, filling the static list on the
 * first query.
 */
package com.yy.mobile.richtext;

import com.yy.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 在聊天室对CBA联赛的宝箱进行特殊处理
 * 只对某些类型的操作进行标记
 */
public class TreasureCBAMedal {
    /**
     * Set before init runs so the list is filled only on the first call.
     */
    private static boolean isFirstInit = false;
    private static List<String> cbaList = new ArrayList<>();

    /**
     * 判断名称是否为CBA球队宝箱
     */
    public static boolean isCBATreasure(String nickName) {
        if (!isFirstInit) {
            isFirstInit = true;
            init();
        }

        // Null or empty names never match, and matching uses case-sensitive equals.
        if (StringUtils.isNullOrEmpty(nickName) || cbaList.size() == 0)
            return false;

        for (String name : cbaList) {
            if (nickName.equals(name))
                return true;
        }
        return false;
    }

    /**
     * 写死的value
     */
    private static void init() {
        cbaList.add("猛狮群");
        cbaList.add("海鲨帮");
        cbaList.add("辽骑团");
        cbaList.add("飞虎队");
        cbaList.add("深圳队");
        cbaList.add("虎门营");
        cbaList.add("御林军");
        cbaList.add("天津队");
        cbaList.add("青城派");
        cbaList.add("青岛队");
        cbaList.add("英雄会");
        cbaList.add("吉林队");
        cbaList.add("山西队");
        cbaList.add("福建队");
        cbaList.add("江苏队");
        cbaList.add("浙江队");
        cbaList.add("北控队");
        cbaList.add("同曦队");
        cbaList.add("八一队");
        cbaList.add("广州队");
    }
}
