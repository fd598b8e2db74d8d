/*
 * Forwards context, users and rank type unchanged to PlayerRankAdapter, which does all the work.
 */
package com.duowan.lolbox.player.adapter;

import android.content.Context;

import MDW.UserProfile;

import java.util.List;

/**
 * One ranking tab's players.
 */
public class RankListAdapter extends PlayerRankAdapter {

    public RankListAdapter(Context context, List<UserProfile> users, int rankType) {
        super(context, users, rankType);
    }
}
