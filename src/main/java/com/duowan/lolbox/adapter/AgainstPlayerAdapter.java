package com.duowan.lolbox.adapter;

import android.content.Context;

import com.duowan.lolbox.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * The players of one team in a game; the other team's rows ("200") can be compared with the hero played.
 */
public class AgainstPlayerAdapter extends AgainstListAdapter {

    public AgainstPlayerAdapter(List<HashMap<String, String>> data, String playerName, Context context, File cache) {
        super(data, R.layout.against_list_item, playerName, context, cache);
    }

    public AgainstPlayerAdapter(List<HashMap<String, String>> data, String playerName, String whichTeam, Context context, File cache) {
        super(data, R.layout.against_list_item, playerName, whichTeam, context, cache);
    }

    public void setHero(String heroEnName) {
        setCurrentHeroEnName(heroEnName);
    }
}
