/*
 * Reuses VideoSelectAdapter's grid cells for the user's videos and switches between two tap modes
 * with isDeleteState. localVideos is the same list given to the parent, so removing from it
 * changes the grid. selectLocalVideos collects ticked videos until deleteProduction deletes their
 * files, drops their entries and leaves delete state.
 */
package com.duowan.lolbox.videoeditor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.videoeditor.bean.LocalVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the user's own videos. A tap opens the video; in delete state taps tick videos in
 * selectLocalVideos and deleteProduction removes their files and entries.
 */
public class BoxLocalProductionAdapter extends VideoSelectAdapter {
    public final List<LocalVideo> localVideos;
    public final ArrayList<LocalVideo> selectLocalVideos = new ArrayList<LocalVideo>();
    public boolean isDeleteState = false;

    public BoxLocalProductionAdapter(Context context, List<LocalVideo> localVideos) {
        super(context, localVideos, null);
        this.localVideos = localVideos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent builds the cell, and this method replaces its click listener on every bind.
        View view = super.getView(position, convertView, parent);
        final LocalVideo video = localVideos.get(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDeleteState) {
                    ActivityNavigationUtil.toBoxProctionActivity(context, video);
                } else {
                    // remove returns false when the video was not ticked, so one tap toggles it
                    // either way.
                    if (!selectLocalVideos.remove(video)) {
                        selectLocalVideos.add(video);
                    }
                    notifyDataSetChanged();
                }
            }
        });
        return view;
    }

    @Override
    protected void bindCheck(GridItemHolder holder, LocalVideo video) {
        // Ticks show only in delete state, so leaving that state hides them all.
        holder.check.setVisibility(isDeleteState && selectLocalVideos.contains(video) ? View.VISIBLE : View.GONE);
    }

    public void deleteProduction() {
        for (LocalVideo video : selectLocalVideos) {
            if (video.path != null) {
                // The result of delete is ignored; the entry is dropped from the list whether or
                // not the file went away.
                new File(video.path).delete();
            }
            localVideos.remove(video);
        }
        selectLocalVideos.clear();
        isDeleteState = false;
        notifyDataSetChanged();
    }
}
