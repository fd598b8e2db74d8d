/*
 * Runs on a worker thread and publishes its own TaskId in activity.compositeTask, so a cancel
 * reaches this run, which checks it between frames and after encoding. Frames go to a time-stamped
 * directory under the quickcam dir, VideoUtils encodes them into a silent mp4, and then they are
 * deleted. soundTrack picks or mixes the audio, and VideoExport writes the final file. Progress
 * stays below 80 while drawing and is 90 after encoding.
 */
package com.duowan.lolbox.videoeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.duowan.lolbox.PathManager;
import com.duowan.lolbox.videoeditor.bean.VideoOverlay;
import com.duowan.lolbox.videoeditor.lyric.LyricSentence;
import com.zalsaza.mediarecord2.VideoExport;
import com.zalsaza.mediarecord2.VideoFilter;
import com.zalsaza.mediarecord2.VideoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Composes the previewed video off the main thread: each frame is drawn at the video's size with
 * the stickers and lyric showing at it, the frames become a video, and the sounds (the video's own
 * and the dub, at their volumes) are laid under it. Reports progress, then MSG_DONE with the video's
 * path or MSG_FAILED.
 */
class CompositeTask implements Runnable {
    private final BoxVideoCompositeAndPreviewActivity activity;

    CompositeTask(BoxVideoCompositeAndPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Each run creates its own TaskId, and this run checks only that object's cancelled flag.
        TaskId task = new TaskId();
        activity.compositeTask = task;
        String result = null;
        try {
            result = compose(task);
        } catch (Throwable e) {
            // Any failure, including an Error such as running out of memory while decoding, ends
            // as a null result and so as MSG_FAILED.
            e.printStackTrace();
        }
        // A cancelled run posts nothing, neither DONE nor FAILED.
        if (task.cancelled) {
            return;
        }
        activity.handler.obtainMessage(result != null ? PreviewHandler.MSG_DONE : PreviewHandler.MSG_FAILED, result).sendToTarget();
    }

    private String compose(TaskId task) throws Exception {
        File dir = PathManager.getInstance().getQuickcamDir();
        ArrayList<String> frames = activity.frameList;
        // Without a storage dir or frames there is nothing to compose, and null leads to
        // MSG_FAILED.
        if (dir == null || frames == null || frames.isEmpty()) {
            return null;
        }
        long stamp = System.currentTimeMillis();
        File frameDir = new File(dir, "composite" + stamp);
        frameDir.mkdirs();
        // Both sides are rounded down to an even number: 721 becomes 720.
        int width = activity.videoWidth / 2 * 2;
        int height = activity.videoHeight / 2 * 2;
        // Overlays are drawn at the inverse of previewScale: 0.5 draws them at scale 2.
        float overlayScale = 1f / activity.previewScale;
        Paint lyricPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lyricPaint.setColor(Color.WHITE);
        lyricPaint.setTextAlign(Paint.Align.CENTER);
        // Lyric text is one eighteenth of the frame height: 20 px for a 360 px frame.
        lyricPaint.setTextSize(height / 18f);
        for (int i = 0; i < frames.size(); i++) {
            if (task.cancelled) {
                return null;
            }
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            Bitmap source = BitmapFactory.decodeFile(frames.get(i));
            if (source != null) {
                canvas.drawBitmap(source, null, new Rect(0, 0, width, height), null);
                source.recycle();
            }
            // Frame i's time in ms at timeScale ms per frame: at 40, frame 25 is at 1000 ms.
            int time = i * activity.timeScale;
            // Iterating a copy leaves the loop unaffected if overlayItems changes while frames are
            // drawn.
            for (VideoOverlay overlay : new ArrayList<VideoOverlay>(activity.overlayItems)) {
                if (overlay.startIndex <= i && i <= overlay.endIndex) {
                    if (overlay.isDynamic) {
                        // Animated stickers step one image per chartletDuration ms since their
                        // start: with timeScale 40 and chartletDuration 100, the fifth frame after
                        // startIndex shows image 2.
                        overlay.setCurrIndex((i - overlay.startIndex) * activity.timeScale / overlay.chartletDuration);
                    }
                    overlay.setEditable(false);
                    overlay.doDraw(canvas, overlayScale);
                }
            }
            if (activity.lyrics != null) {
                for (LyricSentence sentence : activity.lyrics) {
                    // Only the first sentence whose open time interval holds the frame is drawn,
                    // centred at 90% of the height.
                    if (sentence.fromTime < time && time < sentence.toTime) {
                        canvas.drawText(sentence.content, width / 2f, height * 0.9f, lyricPaint);
                        break;
                    }
                }
            }
            FileOutputStream out = new FileOutputStream(new File(frameDir, String.format("%05d.jpg", i)));
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            frame.recycle();
            // Drawing fills progress below 80: frame 50 of 100 reports 40.
            BoxVideoCompositeAndPreviewActivity.onCompositeProgress(activity, i * 80 / frames.size());
        }
        VideoUtils utils = new VideoUtils(null, activity);
        File silent = new File(dir, stamp + "_frames.mp4");
        // The frame rate is 1000/timeScale, so 40 ms per frame gives 25 fps.
        boolean made = utils.concatImages2(frameDir.getAbsolutePath() + "/", activity.timeScale / 1000.0, width, height,
                1000.0 / activity.timeScale, 600000.0, "jpg", silent.getAbsolutePath());
        // Frame files are deleted whether encoding succeeded or not, then their directory.
        new DeleteFramesTask(activity, listFiles(frameDir)).run();
        frameDir.delete();
        // A cancel that arrives during encoding discards the result too.
        if (!made || task.cancelled) {
            utils.release();
            return null;
        }
        BoxVideoCompositeAndPreviewActivity.onCompositeProgress(activity, 90);
        String sound = soundTrack(utils, dir, stamp);
        utils.release();
        // With no sound to add, the silent video is returned as the result.
        if (sound == null) {
            return silent.getAbsolutePath();
        }
        File output = new File(dir, stamp + ".mp4");
        VideoFilter filter = new VideoFilter(activity);
        filter.setBackgroundMusic(sound, 0f, 1f, false);
        VideoExport export = new VideoExport(null, activity);
        export.setmVideoFilter(filter);
        export.setPath(silent.getAbsolutePath(), output.getAbsolutePath());
        boolean exported = export.filterVideoExport();
        export.release();
        // The silent intermediate is deleted once export has been tried; a failed export returns
        // null.
        silent.delete();
        return exported ? output.getAbsolutePath() : null;
    }

    /** The one sound to lay under the video: the video's own, the dub, or both mixed at their volumes. */
    private String soundTrack(VideoUtils utils, File dir, long stamp) {
        boolean original = !TextUtils.isEmpty(activity.originalAudioPath);
        boolean dub = !TextUtils.isEmpty(activity.dubbingAudioPath);
        if (!original && !dub) {
            return null;
        }
        ArrayList<String> paths = new ArrayList<String>();
        ArrayList<Float> volumes = new ArrayList<Float>();
        if (original) {
            paths.add(activity.originalAudioPath);
            volumes.add(activity.originalVolume);
        }
        if (dub) {
            paths.add(activity.dubbingAudioPath);
            volumes.add(activity.dubbingVolume);
        }
        String mixed = new File(dir, stamp + "_sound.wav").getAbsolutePath();
        // If mixing fails, the first sound alone is used, which is the video's own sound when
        // there is one.
        return utils.mergeAudio(paths, volumes, mixed) ? mixed : paths.get(0);
    }

    /**
     * Lists the absolute paths of a directory's entries; a directory that cannot be listed gives
     * an empty list.
     */
    private static ArrayList<String> listFiles(File dir) {
        ArrayList<String> paths = new ArrayList<String>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                paths.add(f.getAbsolutePath());
            }
        }
        return paths;
    }
}
