package com.duowan.lolbox.microvideo.adapter;

import android.view.View;

/**
 * The views of a micro video row that its key handling reaches.
 */
class ItemHolder {
    View controlLayout;
}
