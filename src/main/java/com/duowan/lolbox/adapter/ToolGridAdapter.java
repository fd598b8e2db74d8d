package com.duowan.lolbox.adapter;

import android.app.Activity;

import com.duowan.lolbox.entity.ToolItem;

import java.util.List;

/**
 * The tools grid of the tool screens.
 */
public class ToolGridAdapter extends ToolMainGridAdapter {

    public ToolGridAdapter(Activity context, List<ToolItem> items) {
        super(context, items);
    }
}
