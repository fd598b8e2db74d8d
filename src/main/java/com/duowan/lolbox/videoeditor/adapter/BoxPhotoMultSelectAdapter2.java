/*
 * Backs a picture grid whose cells either open the camera (an empty path) or toggle a picture in
 * selectPaths. Each bind loads the picture from its file path and sets a new click listener for
 * that path. Taps update the tick on the held cell directly rather than redrawing the list.
 * folderName is only stored and returned for the caller.
 */
package com.duowan.lolbox.videoeditor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.duowan.lolbox.R;
import com.duowan.lolbox.imageloader.DWImageloader;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture grid where taps tick pictures on and off (selectPaths); the caller already holds hasSelectNum
 * pictures and at most maxCount may be held in all. An empty path is the camera cell.
 */
public class BoxPhotoMultSelectAdapter2 extends BaseAdapter {

    public interface TakeCameraListener {
        void onTakeCamera();
    }

    public final ArrayList<String> selectPaths = new ArrayList<String>();
    protected final Context context;
    protected final List<String> paths;
    private final int maxCount;
    private final int hasSelectNum;
    private final TakeCameraListener cameraListener;
    private String folderName;

    public BoxPhotoMultSelectAdapter2(Context context, List<String> paths, int maxCount, int hasSelectNum, TakeCameraListener cameraListener) {
        this.context = context;
        this.paths = paths;
        this.maxCount = maxCount;
        this.hasSelectNum = hasSelectNum;
        this.cameraListener = cameraListener;
    }

    /** The folder now shown. */
    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid.
        return paths == null ? 0 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GridItemHolder holder = GridItemHolder.of(convertView, parent);
        final String path = paths.get(position);
        // TextUtils.isEmpty treats both null and "" as the camera cell, which gets no tick.
        if (TextUtils.isEmpty(path)) {
            holder.image.setImageResource(R.drawable.box_photo_album_add_btn_selector);
            holder.check.setVisibility(View.GONE);
            holder.view().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cameraListener != null) {
                        cameraListener.onTakeCamera();
                    }
                }
            });
            return holder.view();
        }
        DWImageloader.getInstance().displayImage("file://" + path, holder.image);
        holder.check.setVisibility(selectPaths.contains(path) ? View.VISIBLE : View.GONE);
        holder.view().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An existing tick is removed first, so unticking still works when the limit has
                // been reached.
                if (selectPaths.remove(path)) {
                    holder.check.setVisibility(View.GONE);
                } else if (selectPaths.size() + hasSelectNum >= maxCount) {
                    Toast.makeText(context, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
                } else {
                    selectPaths.add(path);
                    holder.check.setVisibility(View.VISIBLE);
                }
            }
        });
        return holder.view();
    }
}
