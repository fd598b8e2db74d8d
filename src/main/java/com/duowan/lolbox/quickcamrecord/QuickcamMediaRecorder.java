package com.duowan.lolbox.quickcamrecord;

import android.view.SurfaceHolder;

import java.util.ArrayList;

/**
 * The quick-camera screen's recorder: the recorder base under the names that screen uses, reporting
 * through its RecordCallback (the take is being processed, the segments changed, the take is ready
 * as frames and sound with the frames' size). A stop may be put off to a later time (setStopTime),
 * as the screen asks when a take is finished (adjustStopTime).
 */
public class QuickcamMediaRecorder extends BoxMediaRecorderBase {

    public interface RecordCallback {
        long adjustStopTime(long exactTime);

        void onProcessing();

        void onSegmentsChanged(ArrayList<RecordSegment> segments);

        void onRecordFinished(ArrayList<String> outputList, String audioPath, int width, int height);
    }

    private volatile long stopTime;
    private RecordCallback callbackOwner;

    public void setCallback(final RecordCallback callback) {
        callbackOwner = callback;
        setCallback(new BoxMediaRecorderBase.RecordCallback() {
            @Override
            public void onRecordFinished() {
                callback.onProcessing();
            }

            @Override
            public long adjustStartTime(long newBeginTime) {
                return newBeginTime;
            }

            @Override
            public void onSegmentsChanged(ArrayList<Segment> segments) {
                callback.onSegmentsChanged(new ArrayList<RecordSegment>(segments));
            }

            @Override
            public void onVideoEncoded(ArrayList<String> frames, String sound, int duration, int frameCount) {
                // Frames are saved turned upright, so the preview's width is the camera's height.
                int width = previewSize == null ? 0 : previewSize.height;
                int height = previewSize == null ? 0 : previewSize.width;
                // The take is encoded off the main thread; the screen gets it on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRecordFinished(frames, sound, width, height);
                    }
                });
            }
        });
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        attachSurfaceHolder(holder);
    }

    /** The take stops at stopFrames frames (100 ms each) and counts as long enough past limitFrames (0: no limit). */
    public void setDurationLimit(int stopFrames, int limitFrames) {
        setLimitTime(stopFrames, limitFrames);
    }

    public void setCameraId(int cameraId) {
        setCameraFacing(cameraId);
    }

    public boolean isSegmentsEmpty() {
        return hasNoSegments();
    }

    public void stopPreview() {
        releaseCamera();
    }

    public boolean isDurationEnough() {
        return isOverLimit();
    }

    public boolean toggleDeleteSegment() {
        return deleteLastSegment();
    }

    /** A take of one segment; recordMusic: whether the microphone is recorded with it. */
    public void startSingleRecord(boolean recordMusic) {
        createSegment(recordMusic);
    }

    public void setStopTime(long time) {
        stopTime = time;
    }

    public void finishRecord() {
        long now = System.currentTimeMillis();
        if (callbackOwner != null) {
            callbackOwner.adjustStopTime(now);
        }
        if (stopTime <= now) {
            stopTime = 0;
            stopRecord();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, android.hardware.Camera camera) {
        super.onPreviewFrame(data, camera);
        if (stopTime > 0 && System.currentTimeMillis() >= stopTime && recordState == RecordState.RECORDING) {
            stopTime = 0;
            stopRecord();
        }
    }
}
