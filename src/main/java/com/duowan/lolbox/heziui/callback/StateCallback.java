package com.duowan.lolbox.heziui.callback;

/** Marks a listener that a list adapter tells of its items' state. */
public interface StateCallback {
}
