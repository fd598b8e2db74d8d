package com.duowan.lolbox.adapter;

import com.duowan.lolbox.LolBoxToolMainActivity3;

/**
 * The tools of the tool screen, from its list of tools.
 */
public class ToolAdapter extends ToolMainGridAdapter {

    public ToolAdapter(LolBoxToolMainActivity3 activity) {
        super(activity, activity.toolItems);
    }
}
