package com.garvato.core.live.livedata;

/**
 * Three home items meant to share one row: left, medium, right.
 */
public class TripleItemInfo {
    public HomeItemInfo left;
    public HomeItemInfo medium;
    public HomeItemInfo right;
}
