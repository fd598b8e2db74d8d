package com.yy.mobile.ui.basicgunview.newgunpower;

/**
 * Told of a tap on a moving danmu item: the sender's id and the item's text.
 */
public interface IDanmuClickListener {
    void setOnClickListener(long gunId, String content);
}
