/*
 * Behaves exactly as PlayerFocusListAdapter, to which the constructor hands players, context and
 * cache file unchanged.
 */
package com.duowan.lolbox.player.adapter;

import android.content.Context;

import com.duowan.lolbox.entity.serializable.Player;

import java.io.File;
import java.util.ArrayList;

/**
 * The kept (followed) players.
 */
public class FocusPlayerAdapter extends PlayerFocusListAdapter {

    public FocusPlayerAdapter(ArrayList<Player> players, Context context, File cache) {
        super(players, context, cache);
    }
}
