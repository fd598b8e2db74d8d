/*
 * Fixed-order list of four channel items, each a display name and a code; the first two share the
 * code "36".
 */
package com.duowan.entertainment.kiwi.home;

import java.util.ArrayList;

final class YYChannelConfig$1 extends ArrayList<ChannelItem> {
    YYChannelConfig$1() {
        // 固定顺序
        add(new ChannelItem("热门", "36"));
        add(new ChannelItem("女神", "36"));
        add(new ChannelItem("劲爆", "37"));
        add(new ChannelItem("搞笑", "38"));
    }
}
