/*
 * Adds nothing to PlayerBindListAdapter; the constructor passes roles, context and cache file
 * straight on.
 */
package com.duowan.lolbox.player.adapter;

import android.content.Context;

import com.duowan.lolbox.entity.serializable.Player;

import java.io.File;
import java.util.ArrayList;

/**
 * The game roles bound to the account.
 */
public class BoundPlayerAdapter extends PlayerBindListAdapter {

    public BoundPlayerAdapter(ArrayList<Player> players, Context context, File cache) {
        super(players, context, cache);
    }
}
