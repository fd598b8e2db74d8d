/*
 * Handles a pick in the editor's sound gallery, chosen by the item's type. Type 1 swaps the sound
 * panel for the record panel. Type 2 drops any recording and sends the video's own sound. Types 3
 * and 4 use a dub file, copying or downloading it first when it is missing. Type 5 opens the dub
 * picker with the video's length. Other types do nothing.
 */
package com.duowan.lolbox.videoeditor;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.duowan.lolbox.downloader.FileDownloader;
import com.duowan.lolbox.downloader.FileDownloadingListener;
import com.duowan.lolbox.videoeditor.bean.AudioSelectItem;

import java.io.File;

/**
 * A pick in the editor's sound gallery: the video's own sound, recording (opens the recorder), a
 * built-in or server dub (copied or fetched first), or music of the device (opens the picker, whose
 * result comes back as event 10).
 */
class SelectionChangeListener implements DuowanAdapterView.SelectionListener {
    private final BoxVideoEditActivity activity;

    SelectionChangeListener(BoxVideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(DuowanAdapterView<?> parent, View view, int position) {
        final AudioSelectItem item = activity.audioItems.get(position);
        switch (item.type) {
            case 1:
                activity.audioEditLayout.setVisibility(View.GONE);
                activity.recordLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                // The video's own sound becomes the mix source, and no second sound is sent
                // alongside it.
                activity.updateSelection(parent, item);
                activity.recordPath = null;
                activity.mixAudioPath = activity.audioPath;
                activity.sendAudioPaths(activity.mixAudioPath, null);
                break;
            case 3:
            case 4:
                // A null path leaves nowhere to find or store the dub, so the user is asked to
                // check the SD card.
                if (item.path == null) {
                    Toast.makeText(activity, "请检查SD卡！", Toast.LENGTH_SHORT).show();
                } else if (new File(item.path).exists()) {
                    activity.selectAudio(item.path, false, item);
                } else if (VideoEditorHelper.containsDub(item.key)) {
                    VideoEditorHelper.copyDub(item.key);
                    activity.selectAudio(item.path, false, item);
                } else {
                    // Fetches item.url into item.path. The dub is selected only once the download
                    // completes, and a failure only shows a toast.
                    FileDownloader.getInstance().downloadFile(item.url, item.path, new FileDownloadingListener() {
                        @Override
                        public void onLoadingStarted(String url) {
                        }

                        @Override
                        public void onLoadingComplete(String url, String localPath) {
                            // Selects the same item that was tapped, even if the gallery has moved
                            // on since.
                            activity.selectAudio(item.path, false, item);
                        }

                        @Override
                        public void onLoadingFailed(String url, String failReason) {
                            Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onLoadingProgressUpdate(String url, int percent) {
                        }
                    });
                }
                break;
            case 5:
                Intent intent = new Intent(activity, BoxDubSelectActivity.class);
                // Frames last 200 ms for picture videos and 100 ms otherwise, so 30 frames from
                // pictures send 6000.
                int frameDuration = activity.videoFrom == 0 ? 200 : 100;
                intent.putExtra("video_duration", activity.frames.size() * frameDuration);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
