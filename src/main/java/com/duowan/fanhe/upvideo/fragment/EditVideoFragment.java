/*
 * Lets the user preview a local video, choose a time range on a strip of snapshots, then cut and
 * re-encode that range and open the description page with the result. doAfterViews reads the
 * metadata through setVideoParams and sets the video path. When the player is prepared,
 * getSnapshots extracts frames in the background and posts them to handler, which feeds
 * SnapshotController in batches. The submit menu item runs tryMoveVideoFile, then nextSubmit on
 * the UI thread, then cutVideo and compressVideo in the background. Transcoder callbacks come back
 * through handler as progress, end or error messages. State shared across threads includes
 * duration, frames, outVideoPath and the controller's cutFromMS/cutToMS.
 */
package com.duowan.fanhe.upvideo.fragment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.duowan.fanhe.base.BaseFragment;
import com.duowan.fanhe.base.PageActivity;
import com.duowan.fanhe.upvideo.PathManager;
import com.duowan.fanhe.upvideo.db.local.Snapshot;
import com.duowan.fanhe.upvideo.mp4parser.Mp4Utils;
import com.duowan.evterex.upvideo.support.widget.SnapshotController;
import com.duowan.evterex.upvideo.support.widget.SnapshotView;
import com.duowan.fanhe.util.ToastUtils;
import com.duowan.lolbox.R;
import com.zalsaza.api.process.IMediaListener;
import com.zalsaza.mediacodec.MediaTranscoderMediacodec;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Layout bound through the annotation; fields marked ViewById are filled before doAfterViews runs,
 * and videoPath arrives as a fragment argument.
 */
@EFragment(com.duowan.lolbox.R.layout.upvideo_fragment_edit_video)
public class EditVideoFragment extends BaseFragment {
    /**
     * Target length in seconds used by setVideoParams to decide how many snapshots a longer video
     * gets.
     */
    final int MAX_SECOND = 30;
    @ViewById
    VideoView videoView;
    @ViewById
    ImageView pause;
    @FragmentArg
    String videoPath;
    String outVideoPath;
    @ViewById
    LinearLayout rootLayout;
    /**
     * Holds snapshots received since the last batch flush in handler; it is touched only from
     * handler and from getSnapshots' reset step.
     */
    List<Snapshot> mBitmaps = new ArrayList<Snapshot>();
    SnapshotController mSnapshotController;
    int mVideoWidth;
    int mVideoHeight;
    int mVideoCoverWidth;
    int mVideoCoverHeight;
    int frames;
    long duration;
    long cutTime;
    ProgressDialog progressDialog;
    MediaTranscoderMediacodec videoTranscode;
    Toolbar toolbar;

    @AfterViews
    void doAfterViews() {
        // The toolbar belongs to the host activity, so it must be present in the activity's layout
        // when the views are ready.
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.menu_video_edit);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean returnVal = false;
                if (item.getItemId() == com.duowan.fanhe.R.id.action_submit) {
                    tryMoveVideoFile();
                    returnVal = true;
                }
                return returnVal;
            }
        });

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在剪辑视频...");

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(true);//设置影片循环播放
                // Snapshot extraction starts only once the player has prepared the file, which
                // happens after play sets the path.
                getSnapshots();
            }
        });

        mSnapshotController = new SnapshotController(rootLayout);
        // Metadata must be read before play so that frames and the cover size are known when
        // onPrepared starts getSnapshots.
        setVideoParams();
        play();
    }

    /**
     * 设置压缩进度
     *
     * @param progress
     */
    void setProgressStatus(float progress) {
        // Progress is a fraction scaled to percent and capped: 0.456 gives 45, and 1.2 gives 120,
        // clamped to 100. Elapsed seconds come from integer division of milliseconds since
        // cutTime, so 12,345 ms shows 12.
        progressDialog.setProgress((int) (100f * progress > 100 ? 100 : (100f * progress)));

        long cur = System.currentTimeMillis();
        int second = (int) ((cur - cutTime) / 1000);
        progressDialog.setMessage(String.format("正在剪辑视频...(耗时%d秒)", second));
    }

    @UiThread
    void play() {
        if (videoView != null) {
            videoView.setVideoPath(videoPath);
        }
    }

    @Background
    void tryMoveVideoFile() {
        // Submitting is refused until the last snapshot batch has been added, so the controller's
        // range values are final.
        if (mSnapshotController.isAddPicturesFinish()) {
            nextSubmit(videoPath);
        } else {
            toastLoading();
        }
    }

    @UiThread
    void toastLoading() {
        ToastUtils.showToast("视频加载中...");
    }


    @Background
    void cutVideo(String videoPath) {
        String outpath = PathManager.getUpVideoRoot();
        // Both names use separate currentTimeMillis calls and the same root directory; the cut
        // file is an intermediate input to compressVideo.
        String coutPath = outpath + String.format("cut_%s.mp4", String.valueOf(System.currentTimeMillis()));
        outVideoPath = outpath + String.format("compress_%s.mp4", String.valueOf(System.currentTimeMillis()));

        long totalTime = mSnapshotController.cutToMS - mSnapshotController.cutFromMS;
        // The cut is skipped when the player's duration is known and the selection is under one
        // second shorter than the whole video. For a 20,000 ms video, a 19,500 ms selection keeps
        // the original file, while a 15,000 ms selection is cut.
        if (videoView.getDuration() <= 0 || (videoView.getDuration() - totalTime) >= 1000) {
            boolean result = Mp4Utils.videoCut(videoPath, coutPath, mSnapshotController.cutFromMS / 1000f, mSnapshotController.cutToMS / 1000f);
            if (!result) {
                // If cutting fails, a source under 32,000 ms is transcoded whole; a longer one
                // posts event -100 and stops without compressing.
                if (duration < 32 * 1000) {
                    coutPath = videoPath;
                } else {
                    Message msg = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putInt("event_type", -100);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                    return;
                }
            }
        } else {
            coutPath = videoPath;
        }
        compressVideo(coutPath, outVideoPath);
    }

    /**
     * 按横竖方向把帧缩放成缩略图，并回收原图
     *
     * @param bitmap
     * @return
     */
    Bitmap scaleBitmap(Bitmap bitmap) {
        // The source bitmap is recycled, so callers must use only the returned copy.
        if (bitmap == null) {
            return null;
        }

        int dstWidth;

        int newWidth;
        int newHeight;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Landscape frames get the full MAX_WIDTH and others half of it; the height keeps the
        // aspect ratio with integer truncation, so a 1280x720 frame scales to MAX_WIDTH by
        // MAX_WIDTH*720/1280.
        if (width > height) {
            dstWidth = SnapshotView.MAX_WIDTH;
        } else {
            dstWidth = SnapshotView.MAX_WIDTH / 2;
        }

        newWidth = dstWidth;
        newHeight = newWidth * height / width;

        Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
        bitmap.recycle();

        return bitmap1;
    }


    @UiThread
    void nextSubmit(String videoPath) {
        long totalTime = mSnapshotController.cutToMS - mSnapshotController.cutFromMS;
        // Accepts selections from 5,000 to 31,000 ms inclusive; playback is paused and the dialog
        // shown before the background cut starts.
        if (totalTime < 5 * 1000 || totalTime > 31 * 1000) {
            ToastUtils.showToast("控制视频在5秒-30秒之间");
        } else {
            videoView.pause();
            progressDialog.show();
            cutVideo(videoPath);
        }
    }

    void compressVideo(String inputPath, String outputPath) {
        int newW, newH;
        long totalTime = mSnapshotController.cutToMS - mSnapshotController.cutFromMS;
        videoTranscode = new MediaTranscoderMediacodec();
        // The output keeps the source width and height as stored in the file, not the rotated
        // cover dimensions.
        newW = mVideoWidth;
        newH = mVideoHeight;
        // 2 * 1024 * 1024 gives 2,097,152, passed to setBitrate alongside a CRF of 18 and 24
        // frames per second.
        int bitrate = 2 * 1024 * 1024;
        videoTranscode.setVideoSize(newW, newH);

        videoTranscode.setCrf(18);
        videoTranscode.setBitrate(bitrate);
        videoTranscode.setFrameRate(24);


        videoTranscode.setPath(inputPath, outputPath);
        // Start and length are both in milliseconds, taken from the selected range; a clip that
        // was already cut starts at 0.
        videoTranscode.setMediaTime(inputPath.equals(videoPath) ? mSnapshotController.cutFromMS : 0, totalTime);
        // Callbacks may arrive off the main thread, so each is turned into a message for handler
        // rather than touching the dialog directly.
        videoTranscode.setMediaListener(new IMediaListener() {
            @Override
            public void onProgress(float progress) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putInt("event_type", 5000);
                bundle.putFloat("progress", progress);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void onError(String message) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putInt("event_type", -1);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void onEnd() {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putInt("event_type", 0);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
        videoTranscode.transcode();
        cutTime = System.currentTimeMillis();
    }


    /**
     * Created with the no-argument constructor, it runs on the looper of the thread that
     * constructs the fragment. Event types are 5000 for progress, 0 for end, -1 for error and -100
     * for a failed cut. Snapshot messages carry no event_type, so they read the -999 default and
     * reach the last branch.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            int event_type = bundle.getInt("event_type", -999);
            float progress = bundle.getFloat("progress");
            if (event_type == 5000) { //进度条更新
                setProgressStatus(progress);
            } else if (event_type == 0) {
                progressDialog.cancel();
                //后面进行视频上传操作
                Bundle data = new Bundle();
                // The next page receives the original path, the compressed output and the chosen
                // range in milliseconds, and this activity is then finished.
                data.putString("videoPath", videoPath);
                data.putString("outVideoPath", outVideoPath);
                data.putInt("fromMs", mSnapshotController.cutFromMS);
                data.putInt("toMs", mSnapshotController.cutToMS);
                PageActivity.launchActivity(getContext(), "发布视频", EditDescFragment_.class.getName(), data);
                getActivity().finish();
            } else if (event_type == -1) {
                progressDialog.cancel();
                //后面进行视频上传操作
                Bundle data = new Bundle();
                data.putString("videoPath", videoPath);
                // On a transcode error the original file is passed as outVideoPath, so the
                // description page still opens.
                data.putString("outVideoPath", videoPath);
                data.putInt("fromMs", mSnapshotController.cutFromMS);
                data.putInt("toMs", mSnapshotController.cutToMS);
                PageActivity.launchActivity(getContext(), "发布视频", EditDescFragment_.class.getName(), data);
                getActivity().finish();
            } else if (event_type == -100) {
                if (videoView != null) {
                    // A failed cut resumes playback so the user can pick another range.
                    videoView.start();
                }
                ToastUtils.showToast("视频编码不支持");
                progressDialog.cancel();
            } else if (msg.obj instanceof Snapshot) {
                mBitmaps.add((Snapshot) msg.obj);
                // Batches are flushed at each index divisible by 5 and at the last index f-1. With
                // f = 12 that sends [0], [1..5], [6..10] and [11], then marks loading finished;
                // completion depends on a snapshot for index f-1 arriving.
                if (msg.arg1 % 5 == 0 || msg.arg1 >= (msg.arg2 - 1)/*最后一张图片*/) {
                    mSnapshotController.addPictures(new ArrayList<Snapshot>(mBitmaps));
                    mBitmaps.clear();

                    if (msg.arg1 >= (msg.arg2 - 1)) {
                        mSnapshotController.onAddPicturesFinish();
                    }
                }
            }
        }
    };

    void setVideoParams() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);

            // Any missing or non-numeric value makes a parse throw; the catch below leaves the
            // remaining fields at their previous values, and resetVideoLayoutParams still runs.
            String al = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            int vWidth = Integer.parseInt(w);
            int vHeight = Integer.parseInt(h);

            String orientation = "0";
            if (Build.VERSION.SDK_INT >= 17)
                orientation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

            duration = Long.parseLong(al);
            // Videos longer than MAX_SECOND get proportionally more snapshots: 90,000 ms gives
            // 3.0, while 20,000 ms gives 0.67, raised to 1.
            float sParam = ((duration) / 1000f) / (float) MAX_SECOND;
            if (sParam < 1) {
                sParam = 1;
            }

            mVideoWidth = vWidth;
            mVideoHeight = vHeight;

            int vOrientation = Integer.parseInt(orientation);
            float angle = vOrientation / 90.0f;
            // Rotation is divided into quarter turns, and odd turns swap the dimensions: 90 or 270
            // degrees give 1 or 3 and swap, while 0 or 180 keep the order.
            if (angle % 2 > 0) {
                mVideoCoverWidth = vHeight;
                mVideoCoverHeight = vWidth;
            } else {
                mVideoCoverWidth = vWidth;
                mVideoCoverHeight = vHeight;
            }


            // The snapshot count that fits the screen for this cover size is scaled by the length
            // factor and truncated to an int.
            int s = SnapshotView.calcScreenSnapshotCount(getContext(), mVideoCoverWidth, mVideoCoverHeight);
            frames = (int) (s * sParam);
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }
        resetVideoLayoutParams();
    }

    void resetVideoLayoutParams() {
        // Only landscape covers switch the player to full width; otherwise the layout's own size
        // is kept.
        if (mVideoCoverWidth > mVideoCoverHeight) {
            videoView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    @Background
    void getSnapshots() {

        // Clearing first means a repeated onPrepared starts a fresh strip instead of appending to
        // the old one.
        mSnapshotController.reset();
        mBitmaps.clear();

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);

            int f = frames;

            long dur = duration;

            for (int i = 0; i < f; i++) {
                // Frame times are in microseconds, multiplied before dividing to keep precision.
                // With dur 60,000 ms, f = 10 and i = 3, the frame time is 18,000,000 µs and
                // frameMS is 18,000. With f = 0 the loop does not run.
                long frameTimeMove = dur * 1000 * i;
                frameTimeMove = frameTimeMove / f;

                try {
                    Bitmap bitmap = retriever.getFrameAtTime(frameTimeMove, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    bitmap = scaleBitmap(bitmap);

                    if (bitmap != null) {
                        Message msg = new Message();
                        msg.arg1 = i;
                        msg.arg2 = f;

                        Snapshot snapshot = new Snapshot();
                        snapshot.bitmap = bitmap;
                        snapshot.frameMS = (dur * i) / f;

                        msg.obj = snapshot;
                        handler.sendMessage(msg);
                    }

                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        } catch (IllegalArgumentException ex) {
            // Stop extracting snapshots.
        } catch (RuntimeException ex) {
            // Stop extracting snapshots.
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
        }

        // The transcoder exists only after a submit reached compressVideo.
        if (videoTranscode != null) {
            videoTranscode.release();
        }
        mSnapshotController.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Playback resumes only once every snapshot has been added, matching the check made before
        // submitting.
        if (mSnapshotController.isAddPicturesFinish()) {
            videoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        videoView.pause();
    }
}
