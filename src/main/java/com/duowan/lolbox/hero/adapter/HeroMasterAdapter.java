/*
 * HeroRankCallback builds it from a reply's user list; every row behaviour comes from
 * BoxHeroMasterListAdapter.
 */
package com.duowan.lolbox.hero.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Ranking rows of a hero's masters.
 */
public class HeroMasterAdapter extends BoxHeroMasterListAdapter {

    public HeroMasterAdapter(ArrayList<? extends Object> users, Context context) {
        super(users, context);
    }
}
