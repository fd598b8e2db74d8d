/*
 * Loads the native media libraries once, when the class is initialized, and declares the JNI entry
 * points for one-shot media commands and for a recorder context used through a long handle. It
 * also controls whether the shared EventHandler is attached to native code: init counts live
 * instances, the first one attaches it and the last uninit detaches it. Each instance can register
 * one Handler with EventHandler, and release unregisters it and then lowers the count. The event
 * and command constants are the codes exchanged with native code. Parameters is the object that
 * the recorder's set and get calls fill in.
 */
package com.zalsaza.mediarecord2;

import android.os.Handler;

import com.zalsaza.common.CPUMemUtils;
import com.zalsaza.mrlog.MRLog;

public class MediaNative {
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // libffmpeg_event
    public static final int libffmpeg_event_done = 0;
    /**
     * Record events 3000 to 3002 are handled by AudioRecord's handler. The log event (1) is
     * consumed by EventHandler and never reaches any Handler.
     */
    public static final int libffmpeg_event_error = -1;
    public static final int libffmpeg_event_log = 1;
    public static final int libffmpeg_event_snapshot_single_progress = 1000;
    public static final int libffmpeg_event_snapshot_multiple_progress = 1001;
    public static final int libffmpeg_event_transcode_progress = 5000;
    public static final int libffmpeg_event_video_concat_progress = 2000;
    public static final int libffmpeg_event_filter_progress = 4000;
    public static final int libffmpeg_event_media_record_stopped = 3001;
    public static final int libffmpeg_event_media_record_error = 3000; // get error code
    public static final int libffmpeg_event_media_record_statistics = 3002;


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // libffmpeg_cmd
    public static final int libffmpeg_cmd_none  =  0;
    /**
     * These are the cmd values passed to media_process.
     */
    public static final int libffmpeg_cmd_snapshot_single  =  1;
    public static final int libffmpeg_cmd_snapshot_multiple  =  2;
    public static final int libffmpeg_cmd_video_concat  =  3;
    public static final int libffmpeg_cmd_probe   =  4;
    public static final int libffmpeg_cmd_filter   =  5;
    public static final int libffmpeg_cmd_transcode  =  6;
    public static final int libffmpeg_cmd_export  =  7;


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // video crop type
    public static final int VIDEO_CROP_TYPE_UP_LEFT = 0;
    public static final int VIDEO_CROP_TYPE_MIDDLE  = 1;


    ////////////////////////////////////////////////////////////////////////////////////////////////
    private static String sync = "";
    /**
     * This counts the instances that have called init and not yet uninit. It is read and written
     * only under the static sync lock.
     */
    private static int ref_count = 0;
    private Handler mEventHandler = null;


    static {
        // If any library fails to load, the error is logged and the class still initializes.
        // Calling a native method whose library is missing then throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("mp3lame");
            System.loadLibrary("yuv");
            // Either way the same two libraries load. Without the flag, the only difference is the
            // warning.
            int cpu_features = CPUMemUtils.getCPUInfo().mCPUFeature;
            // 0x100: NEON feature bit
            if ((cpu_features & 0x100) > 0) {
                System.loadLibrary("ffmpeg-neon");
                System.loadLibrary("ycmedia");
            } else {
                MRLog.warn("MediaNative", "non neon cpu!");
                System.loadLibrary("ffmpeg-neon");
                System.loadLibrary("ycmedia");
            }
        } catch (  UnsatisfiedLinkError e ) {
            MRLog.error("MediaNative", "load so fail");
            e.printStackTrace();
        }
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // JNI API
    protected native String media_process(int cmd, String params);
    protected native String get_frame_filename(String file, int percent);
    /**
     * Native code receives the singleton EventHandler and delivers every event bundle through its
     * callback method.
     */
    protected native void attach_event_handler(EventHandler mEventHandler);
    protected native void detach_event_handler();
    protected native void cancel_media_process();


    /**
     * The returned ctx identifies one recorder. It is passed to each media_recorder_* call until
     * media_recorder_destroy_ctx.
     */
    protected native long media_recorder_create_ctx();
    protected native void media_recorder_destroy_ctx(long ctx);
    protected native int media_recorder_set_params(long ctx, Parameters params);
    protected native int media_recorder_get_params(long ctx, Parameters params);
    protected native int media_recorder_start(long ctx);
    protected native int media_recorder_stop(long ctx, int pause_status);
    protected native int media_recorder_receive_video_data2(long ctx, byte[] dataY, int width, long pts);
    protected native int media_recorder_receive_video_data(long ctx, byte[] data, int size, long pts);
    protected native int media_recorder_receive_audio_data(long ctx, byte[] data, int size, long pts);


    /**
     * Even without a handler, this instance counts toward ref_count, so release must still be
     * called to balance it.
     */
    public MediaNative() {
        init();
    }

    public MediaNative(Handler userHandler) {
        init();
        mEventHandler = userHandler;
        if (mEventHandler != null) {
            EventHandler.getInstance().addHandler(mEventHandler);
        }
    }

    /**
     * Only the field is replaced. A handler registered earlier stays in EventHandler, and release
     * later removes only the latest one.
     */
    public void setHandler(Handler userHandler) {
        mEventHandler = userHandler;
        if (mEventHandler != null) {
            EventHandler.getInstance().addHandler(mEventHandler);
        }
    }

    protected void init() {
        synchronized (sync) {
            // For example, the first instance takes the count from 0 to 1 and attaches, and a
            // second takes it to 2 without attaching. Their releases take it to 1, then to 0,
            // which detaches.
            if (ref_count == 0) {
                attach_event_handler(EventHandler.getInstance());
            }
            ref_count++;
        }
    }

    protected void uninit() {
        synchronized (sync) {
            ref_count--;
            // The handler is detached whenever the count reaches zero or goes below it.
            if (ref_count <= 0) {
                detach_event_handler();
            }
        }
    }

    /**
     * The handler is unregistered before the count drops, so it receives no events dispatched
     * after this point.
     */
    public void release() {
        if (mEventHandler != null) {
            EventHandler.getInstance().removeHandler(mEventHandler);
        }
        uninit();
    }


    /**
     * This is an inner class, so each Parameters belongs to a MediaNative instance. AudioRecord
     * gets one through getParameters, changes it and passes it back through setParameters.
     */
    public class Parameters {
        public String filename;

        public int video_width;
        public int video_height;
        public int video_frame_rate;
        public int video_rotate_angle;
        public int video_bitrate;
        public int audio_channels;
        public int audio_sample_rate;
        public int audio_bitrate;

        /**
         * The src_ fields describe the data fed in. The unprefixed fields above describe the
         * encoded output.
         */
        public int src_video_width;
        public int src_video_height;
        public int src_audio_channels;
        public int src_audio_sample_rate;
        // byte-data audio encoder
        public int audio_format; // 0x10000:  mp3, 0x10001: aac
        /**
         * AudioRecord sets this to 1152 for MP3 and 1024 for AAC, the same frame length it gives
         * the capture source.
         */
        public int audio_frame_samples;
        // surface rotation
        public int surface_rotation;
        public int video_crop_type;

        public String[] metadata_keys;
        public String[] metadata_values;

        /**
         * AudioRecord sets enable_video to false for audio-only recording.
         */
        public boolean enable_audio;
        public boolean enable_video;
    }
}
