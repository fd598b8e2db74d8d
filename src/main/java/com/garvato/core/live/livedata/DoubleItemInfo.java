/*
 * Pairs two HomeItemInfo entries, both created non-null, with tagType defaulting to 2.
 */
package com.garvato.core.live.livedata;

public class DoubleItemInfo {
    public int fromType;
    public int tagType = 2;
    public HomeItemInfo first = new HomeItemInfo();
    public HomeItemInfo second= new HomeItemInfo();
}
