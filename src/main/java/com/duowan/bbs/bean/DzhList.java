/*
 * Bean extending Base that holds two lists, both starting empty.
 */
package com.duowan.bbs.bean;

import java.util.ArrayList;
import java.util.List;

public class DzhList
        extends Base
{

    private List items;

    private List entries = new ArrayList();

    public DzhList() {
        this.items = new ArrayList();
    }

}
