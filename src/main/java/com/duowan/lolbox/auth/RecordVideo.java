/*
 * Camera and recorder state is shared between the surface callbacks, record, the one-second tick
 * and stop. surfaceCreated opens the camera preview. record reuses that camera or opens one,
 * unlocks it for a MediaRecorder and starts the tick. The tick counts seconds on the main looper
 * and, at the limit, calls stop and then the listener. stop, which is also reached from
 * surfaceDestroyed, releases the recorder first and then the camera.
 */
package com.duowan.lolbox.auth;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;

/**
 * 认证视频的录制视图：预览后置摄像头，record 开始录制到缓存目录的 mp4 文件，每秒计时一次，
 * 录满 MAX_SECONDS 秒时停止并通知 OnRecordFinishListener；stop 停止录制并释放摄像头。
 */
public class RecordVideo extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Counted in one-second ticks: the tick that raises timeCount to 10 ends the recording.
     */
    public static final int MAX_SECONDS = 10;

    public interface OnRecordFinishListener {
        void onRecordFinish();
    }

    /**
     * Bound to the main looper, so the tick and the stop it triggers run on the UI thread, like
     * the surface callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Camera camera;
    private MediaRecorder mediaRecorder;
    private File mRecordFile;
    private int timeCount;
    private OnRecordFinishListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // record posts the first run after 1s; the tenth run, about 10s in, reaches 10 and
            // stops, while earlier runs post themselves again.
            timeCount++;
            if (timeCount >= MAX_SECONDS) {
                // stop runs before the listener, so the listener sees the recording finalized and
                // the camera released.
                stop();
                if (listener != null) {
                    listener.onRecordFinish();
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public RecordVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void record(OnRecordFinishListener onRecordFinishListener) {
        listener = onRecordFinishListener;
        // Resetting here means a second recording counts from zero and a failed start leaves no
        // old file behind.
        timeCount = 0;
        mRecordFile = null;
        try {
            if (camera == null) {
                openCamera();
            }
            // Falls back to the external storage root when the app's external cache folder is
            // unavailable.
            File dir = getContext().getExternalCacheDir();
            if (dir == null) {
                dir = Environment.getExternalStorageDirectory();
            }
            mRecordFile = File.createTempFile("auth_record", ".mp4", dir);
            // The camera must be unlocked before MediaRecorder.setCamera so the recorder can take
            // it over.
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setPreviewDisplay(getHolder().getSurface());
            // These setters follow the order MediaRecorder requires: sources, then output format,
            // then encoders, size and file, then prepare before start.
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoSize(640, 480);
            mediaRecorder.setOutputFile(mRecordFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            // The first tick comes one second after recording starts.
            handler.postDelayed(tick, 1000);
        } catch (Exception e) {
            // On any failure the recorder and camera are torn down and the partial temp file is
            // removed, so getmRecordFile returns null.
            stop();
            if (mRecordFile != null) {
                mRecordFile.delete();
                mRecordFile = null;
            }
        }
    }

    public void stop() {
        // Removing the pending tick first keeps it from calling stop again, or calling the
        // listener, after a manual stop.
        handler.removeCallbacks(tick);
        if (mediaRecorder != null) {
            try {
                // MediaRecorder.stop throws RuntimeException when no valid data was recorded;
                // catching it lets release still run.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // stopped before any data was written
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        // The camera is released after the recorder; the next record call reopens it.
        releaseCamera();
    }

    public int getTimeCount() {
        return timeCount;
    }

    public File getmRecordFile() {
        return mRecordFile;
    }

    private void openCamera() throws Exception {
        camera = Camera.open();
        // Rotates the preview 90 degrees for portrait display.
        camera.setDisplayOrientation(90);
        camera.setPreviewDisplay(getHolder());
        camera.startPreview();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the camera as soon as the surface exists so the preview shows before recording
        // starts; if opening fails, the camera is released.
        try {
            openCamera();
        } catch (Exception e) {
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // When the surface goes away, any recording stops and the camera is freed.
        stop();
    }
}
