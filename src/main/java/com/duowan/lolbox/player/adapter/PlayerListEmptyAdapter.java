package com.duowan.lolbox.player.adapter;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * The prompt shown while no player is kept.
 */
public class PlayerListEmptyAdapter extends MenuAdapter {

    public PlayerListEmptyAdapter(Context context, List<HashMap<String, String>> items) {
        super(context, items);
    }
}
