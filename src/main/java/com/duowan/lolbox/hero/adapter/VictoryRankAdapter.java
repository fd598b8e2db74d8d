package com.duowan.lolbox.hero.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Ranking rows of the rank tabs; after init() the rows show rank tier and victory points.
 */
public class VictoryRankAdapter extends BoxRankListAdapter {

    public VictoryRankAdapter(ArrayList<? extends Object> users, Context context) {
        super(users, context);
    }

    public void init() {
        setIsFromVictoryRank(true);
    }
}
