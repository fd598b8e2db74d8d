/*
 * Abstract BaseAdapter subclass that adds no members of its own.
 */
package com.yy.mobile.ui.home;

import android.widget.BaseAdapter;

public abstract class LivingBaseAdapter extends BaseAdapter {
}
