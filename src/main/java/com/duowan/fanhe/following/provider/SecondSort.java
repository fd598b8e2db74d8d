/*
 * Serializable category with a title, a selected flag and its own list of Dingyuehao entries,
 * which the constructor fills.
 */
package com.duowan.fanhe.following.provider;

import java.io.Serializable;
import java.util.ArrayList;

public class SecondSort implements Serializable {
    public String title;
    public boolean selected;

    public ArrayList<Dingyuehao> dingyuehaos;

    public SecondSort(String title) {
        this.title = title;

        dingyuehaos = new ArrayList<>();
        // Creates exactly 20 entries titled title + 订阅号 + index for index 0 to 19, none of them
        // selected.
        for (int i = 0; i < 20; i++) {
            Dingyuehao d = new Dingyuehao();
            d.title = title + "订阅号" + i;
            dingyuehaos.add(d);
        }

    }
}
