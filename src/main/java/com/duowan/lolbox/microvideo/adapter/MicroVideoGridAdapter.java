package com.duowan.lolbox.microvideo.adapter;

import android.content.Context;

import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.microvideo.newui.BoxMicroVideoMainListAdapterNew3;

import java.util.ArrayList;

/**
 * The micro video grid of the first main screen: the newer screens' grid adapter under the name
 * that screen uses.
 */
public class MicroVideoGridAdapter extends BoxMicroVideoMainListAdapterNew3 {

	public MicroVideoGridAdapter(Context context, ArrayList<BoxMoment> moments) {
		super(context, moments);
	}
}
