/*
 * Connects the trim screen's views. Bar drags and strip scrolls both arrive at moveSnapshotView,
 * which turns the inner edges of the bars into cutFromMS and cutToMS through SnapshotView.getSeg,
 * updates the duration label and seeks the video. A CountDownTimer polls playback every 100 ms: it
 * loops the video back to cutFromMS once it passes cutToMS, and otherwise moves the progress
 * marker, clamped between the bars. Thumbnails are added through addPictures, and
 * onAddPicturesFinish enables the marker and starts playback.
 */
package com.duowan.evterex.upvideo.support.widget;

import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.duowan.fanhe.upvideo.db.local.Snapshot;
import com.duowan.evterex.util.UIUtils;
import com.duowan.lolbox.R;

import java.util.List;

public class SnapshotController implements
        DragBarView.IDragCallback, SnapshotView.ISnapshotCallback, SnapHorizontalScrollView.IScrollerCallback {

    DragBarView mDragBarView;
    SnapshotView mSnapshotView;

    TextView durationText;

    VideoView mVideoView;

    VideoProgressView videoProgressView;

    SnapHorizontalScrollView hScrollView;

    public int cutFromMS = 0;
    public int cutToMS = 0;

    /**
     * The root must contain all six view ids, since each is cast and used without a null check.
     */
    public SnapshotController(ViewGroup root) {
        mDragBarView = (DragBarView) root.findViewById(R.id.dragBarView);
        mSnapshotView = (SnapshotView) root.findViewById(R.id.snapshotView);
        durationText = (TextView) root.findViewById(R.id.durationText);
        mVideoView = (VideoView) root.findViewById(R.id.videoView);
        videoProgressView = (VideoProgressView) root.findViewById(R.id.videoProgressView);
        hScrollView = (SnapHorizontalScrollView) root.findViewById(R.id.hScrollView);

        mSnapshotView.setControllerCallback(this);
        mDragBarView.setControllerCallback(this);

        hScrollView.setControllerCallback(this);

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end of the video, playback returns to the cut start only when a start
                // greater than 0 has been set.
                if (cutFromMS > 0) {
                    mp.seekTo(cutFromMS);
                }
            }
        });

        startPlayProgress();
    }

    public void reset() {
        mSnapshotView.resetPictureEmpty();
    }

    CountDownTimer countDownTimer;

    void startPlayProgress() {
        // This timer runs for ten hours and ticks every 100 ms, so in practice it lasts until
        // onDestroy cancels it.
        countDownTimer = new CountDownTimer(60 * 60 * 10 * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                int cur = mVideoView.getCurrentPosition();
                int dur = mVideoView.getDuration();
                // Looping applies only once cutToMS has been computed and is above 100 ms. While
                // it is still 0, playback is not held inside a segment.
                if (cutToMS > 100 && cur > cutToMS) {
                    mVideoView.seekTo(cutFromMS);
                } else {
                    int posx = mSnapshotView.getVideoProgressPos(cur, dur);
                    if (posx < mDragBarView.getDragLeft()) {
                        posx = mDragBarView.getDragLeft();
                    } else if (posx > mDragBarView.getDragRight()) {
                        posx = mDragBarView.getDragRight();
                    }
                    videoProgressView.setPosX(posx);
                }
            }

            @Override
            public void onFinish() {
            }
        };
        countDownTimer.start();
    }

    @Override
    public void moveSnapshotView() {
        int d = mVideoView.getDuration();
        // A duration below 1 means the video is not ready yet, so the cut range is left unchanged.
        if (d >= 1) {
            int fromTo[] = mSnapshotView.getSeg(mDragBarView.getEdgeDragLeft(), mDragBarView.getEdgeDragRight(), d);
            cutFromMS = fromTo[0];
            cutToMS = fromTo[1];

            // The label shows whole seconds with a fixed 00 minutes part. For example, a cut from
            // 3000 to 15500 ms gives 12 and shows 00:12, and 7 s shows 00:07.
            int second = (cutToMS - cutFromMS)/1000;
            durationText.setText(String.format("00:%s", second < 10? "0" + second : second));

            mVideoView.seekTo(cutFromMS);
        }

    }

    @Override
    public void notitySnapshotHeight(int height)  {
        // The bar and progress views are made taller than the strip by dip2px(16), so they frame
        // the thumbnails above and below.
        int resetHeaight = height + UIUtils.dip2px(16);
        mDragBarView.getLayoutParams().height = resetHeaight;
        videoProgressView.getLayoutParams().height = resetHeaight;
        mDragBarView.requestLayout();
        videoProgressView.requestLayout();
    }

    @Override
    public void dragBar(int selectLR) {
        // selectLR is 0 when no bar was selected, and then no recalculation happens.
        if (selectLR > 0) {
            moveSnapshotView();
        }
    }

    /**
     * The progress marker is frozen while thumbnails are still arriving.
     */
    public void addPictures(List<Snapshot> snapshots) {
        mSnapshotView.addPictures(snapshots);
        videoProgressView.setCanMove(false);
    }

    public void onAddPicturesFinish() {
        isFinishPic = true;
        videoProgressView.setCanMove(true);
        mVideoView.start();
    }

    boolean isFinishPic;

    public boolean isAddPicturesFinish() {
        return isFinishPic;
    }

    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void snapHorizontalScrollViewScroll(int scrollerX) {
        mSnapshotView.setMyScrollerX(scrollerX);
    }
}
