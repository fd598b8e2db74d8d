/*
 * Base for one-shot native media jobs such as snapshots, transcoding, concatenation and volume
 * changes. The constructor registers a Handler bound to the main looper with the shared
 * EventHandler, so native events for the job are handled on the main thread. Done and error events
 * are passed on to the caller's handler. Every other event, such as progress, goes to the subclass
 * through MediahandleMessage. The helper methods post done or error bundles into that same path,
 * so failures found in Java reach the caller the same way native ones do. The probe helpers each
 * open and release a MediaProbe for a single lookup.
 */
package com.zalsaza.mediarecord2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalsaza.common.MediaError;
import com.zalsaza.common.MediaHandlerThread;

public abstract class MediaBase extends MediaNative {
    public enum EventName {
        SNAPSHOT_SINGLE, SNAPSHOT_MULTIPLE, VIDEO_EXPORT, TRANSCODE_VIDEO, TRANSCODE_IMG, TRANSCODE_AUDIO, CONCAT_VIDEO, CONCAT_IMG, CONCAT_AUDIO, ADJUST_VOLUME, MERGE_AUDIO
    }

    private Handler mUserHandler = null;
    public MediaHandlerThread mediaHandlerThread = null;
    /**
     * Bound to the main looper, so both the subclass hook and the forwarding to the user handler
     * run on the main thread, whichever thread posted the event.
     */
    private final Handler myHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            int event_type = b.getInt("event_type");
            switch (event_type) {
            case libffmpeg_event_error:
                sendUserMessage(b);
                break;
            case libffmpeg_event_done:
                sendUserMessage(b);
                break;
            // Progress and any other non-final events never reach the user handler directly. The
            // subclass decides what to do with them.
            default:
                MediahandleMessage(b);
                super.handleMessage(msg);
                break;
            }
        }
    };

    abstract protected void MediahandleMessage(Bundle b);

    protected void sendUserMessage(Bundle data) {
        Message msg = Message.obtain();
        msg.setData(data);
        // Without a user handler, the message is built and then dropped.
        if (mUserHandler != null) {
            mUserHandler.sendMessage(msg);
        }
    }

    protected void sendMyHandlerMessage(Bundle data) {
        Message msg = Message.obtain();
        msg.setData(data);
        if (myHandler != null) {
            myHandler.sendMessage(msg);
        }
    }

    protected void sendMyHandlerSucccessMessage(EventName event_name) {
        Bundle b = new Bundle();
        // event_name is sent as the enum ordinal. Reordering EventName changes the numbers that
        // receivers see, for example TRANSCODE_VIDEO is 3.
        b.putInt("event_name", event_name.ordinal());
        b.putInt("event_type", libffmpeg_event_done);
        sendMyHandlerMessage(b);
    }

    protected void sendMyHandlerErrorMessage(int error_code, EventName event_name) {
        MediaError error = new MediaError(error_code);
        Bundle b = new Bundle();
        b.putInt("event_type", libffmpeg_event_error);
        b.putInt("event_name", event_name.ordinal());
        b.putString("error", error.getDescription());
        sendMyHandlerMessage(b);
    }

    protected void sendMyHandlerErrorMessage(int error_code, EventName event_name, String msg) {
        MediaError error = new MediaError(error_code, msg);
        Bundle b = new Bundle();
        b.putInt("event_type", libffmpeg_event_error);
        b.putInt("event_name", event_name.ordinal());
        b.putString("error", error.getDescription());
        sendMyHandlerMessage(b);
    }

    /**
     * This lets validation be chained. checkParams(path != null, code, EventName.TRANSCODE_VIDEO,
     * "no input") posts an error event and returns false when path is null, and returns true
     * without posting anything otherwise.
     */
    protected boolean checkParams(boolean ok, int error_code, EventName event_name, String msg) {
        if (!ok) {
            sendMyHandlerErrorMessage(error_code, event_name, msg);
        }
        return ok;
    }

    protected int getVideoFrames(String name) {
        int totalFrames = 0;
        MediaProbe mp = new MediaProbe(null);
        MediaInfo info = mp.getMediaInfo(name);
        mp.release();
        // If the probe fails, the result is 0 frames, or 0.0 seconds in the two duration helpers.
        // That cannot be told apart from empty media.
        if (info != null)
            totalFrames = info.total_frame;
        return totalFrames;
    }

    protected double getVideoDuration(String name) {
        MediaProbe mp = new MediaProbe(null);
        MediaInfo info = mp.getMediaInfo(name);
        mp.release();
        return info != null ? info.video_duration : 0.0;
    }

    protected double getAudioDuration(String name) {
        MediaProbe mp = new MediaProbe(null);
        MediaInfo info = mp.getMediaInfo(name);
        mp.release();
        return info != null ? info.audio_duration : 0.0;
    }

    protected MediaInfo getMediaInfo(String name) {
        MediaProbe mp = new MediaProbe(null);
        MediaInfo info = mp.getMediaInfo(name);
        mp.release();
        return info;
    }

    public MediaBase(Handler userHandler) {
        super();
        // Only the main-looper handler is registered with EventHandler. The user's handler is
        // reached only through sendUserMessage.
        setHandler(myHandler);
        mUserHandler = userHandler;
    }

    /**
     * The base release unregisters the handler and lowers the native attach count before any
     * worker thread is released.
     */
    public void release() {
        super.release();
        if (mediaHandlerThread != null) {
            mediaHandlerThread.release();
        }
    }

    public void cancel() {
        cancel_media_process();
    }

}
