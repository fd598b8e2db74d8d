package com.duowan.lolbox.videoeditor.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The quick-camera screen's picture grid: picks go to selected, in order.
 */
public class HeartSprite extends SelectedPhotoAdapter {

    public interface ThumbnailListener extends OnSelectChangeListener {
    }

    public final ArrayList<String> selected = selectedPaths;

    public HeartSprite(Context context, List<String> paths, ThumbnailListener listener, int maxCount) {
        super(context, paths, listener, maxCount);
    }
}
