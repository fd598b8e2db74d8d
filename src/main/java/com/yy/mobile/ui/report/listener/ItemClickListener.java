/*
 * Callback interface with one method, OnItemClick, which takes no arguments.
 */
package com.yy.mobile.ui.report.listener;

public interface ItemClickListener {

    public void OnItemClick();
}
