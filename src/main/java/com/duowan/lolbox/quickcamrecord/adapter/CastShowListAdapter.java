package com.duowan.lolbox.quickcamrecord.adapter;

import android.content.Context;

import com.duowan.lolbox.videoeditor.adapter.BoxCastShowDescAdapter;

import MDW.CastShowDesc;

import java.util.ArrayList;

/**
 * The joke recorder's material list (first entry: the material library).
 */
public class CastShowListAdapter extends BoxCastShowDescAdapter {

    public CastShowListAdapter(Context context, ArrayList<CastShowDesc> list) {
        super(list, context);
    }
}
