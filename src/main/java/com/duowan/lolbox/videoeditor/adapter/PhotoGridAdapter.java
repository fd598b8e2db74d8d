package com.duowan.lolbox.videoeditor.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The video editor's picture grid: up to 9 pictures ticked, the camera cell first.
 */
public class PhotoGridAdapter extends BoxPhotoMultSelectAdapter2 {
    public final ArrayList<String> selectedPaths = selectPaths;

    public PhotoGridAdapter(Context context, List<String> paths, int hasSelectNum, TakeCameraListener cameraListener) {
        super(context, paths, 9, hasSelectNum, cameraListener);
    }
}
