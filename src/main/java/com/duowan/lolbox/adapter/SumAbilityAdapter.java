/*
 * Reuses ZBAdapter's grid and changes only the label, to the "name" value, and the picture
 * address, to the spells path.
 */
package com.duowan.lolbox.adapter;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Grid of summoner spells: each map's "name" under its icon (by "id").
 */
public class SumAbilityAdapter extends ZBAdapter {

    public SumAbilityAdapter(List<HashMap<String, String>> data, int layout, Context context, File cache) {
        super(data, layout, context, cache);
    }

    @Override
    protected String text(HashMap<String, String> item) {
        return item.get("name");
    }

    @Override
    protected String imageUrl(HashMap<String, String> item) {
        // An "id" of "4" gives imageHost + "/spells/png/4.png"; a map without "id" gives
        // "null.png".
        return imageHost + "/spells/png/" + item.get("id") + ".png";
    }
}
