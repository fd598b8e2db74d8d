/*
 * Records audio into a file through native recorder calls and reports progress to one listener.
 * startRecordToFile stores the uid, file name and listener, then creates and starts the native
 * recorder on a ThreadPool task. stopRecordToFile stops and releases the recorder on another task,
 * writes the measured duration into the file, and returns a path named after the file's MD5. The
 * static flags sStart and sStop are shared by every instance, so only one recording runs per
 * process and overlapping start or stop calls are dropped. The static callback methods feed volume
 * levels and a recorder-full stop back into the instance.
 */
package com.zalsaza.live.file;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zalsaza.live.utils.Md5;
import com.zalsaza.live.utils.MediaFileUtil;
import com.zalsaza.live.utils.ThreadPool;
import com.zalsaza.live.utils.YCLog;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class FileRecorder {

    /**
     * Callbacks for one recording. Started, stopped and volume events are posted to the main
     * looper, while onError and the RECORDER_FULL event run on the thread that raised them.
     */
    public interface IRecordLocalFileListener {

        /**
         * record event.
         * @param event RECORDER_STOPPED, RECORDER_STARTED or RECORDER_FULL
         * @param uid user id passed to startRecordToFile
         * @param reason always -1
         * @param fileName final voice file path on stop, empty otherwise
         */
        public void onRecordEvent(int event,int uid, int reason, String fileName);

        /**
         * Receives the recorder level multiplied by 100 and truncated, so 0.456 becomes 45.
         */
        public void onVolumeUpdate(int volume);

        /**
         * Receives ERROR_INIT_RECORD_DEVICE when the native start call returns -960.
         */
        public void onError(int errorCode);
    }

    /**
     * 1000 * 60 = 60000, passed as maxDuration when the native recorder is created.
     */
    private static final int MAX_DURATION = 1000 * 60;

    public static final int RECORDER_STOPPED = 0;
    public static final int RECORDER_STARTED = 1;

    /**
     * Sent from setStop when the native side reports a stop on its own, always with an empty file
     * name.
     */
    public static final int RECORDER_FULL = 2;

    public static final int ERROR_INIT_RECORD_DEVICE = 401;

    public static final String VOICE_EXT = ".aud";

    /**
     * 录音时长(毫秒)
     */
    private int mRecDuration = 0;

    private int mStopReason = 0;

    /**
     * Native recorder handle returned by MediaJobAudioRecorderCreate; it is not cleared after
     * release.
     */
    private long mCtx = 0;

    /**
     * Temporary recording path, the same one handed to the native recorder; doStopRecord writes
     * the length into it and hashes it.
     */
    private String mFilename;

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private IRecordLocalFileListener mCb = null;

    private int mUid = 0;

    /**
     * Set by a successful start and cleared only when a stop task finishes; because it is static,
     * a second instance cannot start while it is set.
     */
    private static final AtomicBoolean sStart = new AtomicBoolean();

    /**
     * Keeps a second stopRecordToFile from queueing another stop task while one is still running.
     */
    private static final AtomicBoolean sStop = new AtomicBoolean();

    /**
     * recObj must be a FileRecorder or the cast throws; a null recObj is ignored.
     */
    @SuppressWarnings("unused")
    private static void postAudioRecorderProcessEvent(Object recObj,int time,float lValue){
        FileRecorder sdk = (FileRecorder)recObj;
        if(sdk != null) {
            sdk.updateVolume(lValue);
        }
    }

    @SuppressWarnings("unused")
    private static void postAudioRecorderStopEvent(Object recObj,int errCode,int time){
        FileRecorder sdk = (FileRecorder)recObj;
        if(sdk != null) {
            sdk.setStop(errCode, time);
        }
    }

    /**
     * Stores the error code and the duration reported by the recorder, then reports RECORDER_FULL
     * with reason -1 directly on the calling thread.
     */
    private void setStop(int errCode, int iduration){
        YCLog.debug(this, "SetStop errCode %d duration %d", errCode, iduration);
        mStopReason = errCode;
        mRecDuration = iduration;
        if (mCb != null)
            mCb.onRecordEvent(RECORDER_FULL, mUid, -1, "");
    }

    /**
     * mCb is checked here but read again when the posted task runs on the main thread.
     */
    private void updateVolume(float value) {
        YCLog.debug(this, "Update volume " + value);
        if (mCb != null) {
            sMainHandler.post(new Runnable() {

                @Override
                public void run() {
                    mCb.onVolumeUpdate((int)(value*100));
                }

            });
        }
    }

    /**
     * Turns false as soon as the stop task has released the recorder, a second before the stopped
     * event arrives.
     */
    public static boolean isRecordStarted() {
        return sStart.get();
    }

    public void startRecordToFile(final int uid,
            final String filename, final IRecordLocalFileListener cb) {
        // Only the first caller while no recording is active gets through; later calls return
        // without any callback.
        if (sStart.compareAndSet(false, true)) {
            YCLog.debug(FileRecorder.this, "Start Record To File " + filename);
            mCb = cb;
            mUid = uid;
            mFilename = filename;

            // Native create and start run off the caller's thread, so the caller learns the
            // outcome only through the listener.
            ThreadPool.asyncRun(new Runnable() {
                @Override
                public void run() {
                    doStartRecord(uid, filename, cb);
                }
            });
        }
    }

    private void doStartRecord(final int uid, final String filename, final IRecordLocalFileListener cb) {
        mCtx = MediaJobAudioRecorderCreate(FileRecorder.this, filename.getBytes(), MAX_DURATION, uid);

        // The error path uses mCb and the success path uses the cb argument; both hold the
        // listener stored by startRecordToFile.
        if (MediaJobAudioRecorderStart(mCtx) == -960) {
            if (mCb != null) {
                mCb.onError(ERROR_INIT_RECORD_DEVICE);
            }
        } else {
            if (cb != null) {
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onRecordEvent(RECORDER_STARTED, uid, -1, "");
                    }
                });
            }
        }
    }

    /**
     * path is the directory that the returned voice name is appended to; a call made while no
     * recording is started returns at once.
     */
    public void stopRecordToFile(String path) {
        if (!sStart.get()) {
            return;
        }

        if (sStop.compareAndSet(false, true)) {
            final String fullPath = path;
            ThreadPool.asyncRun(new Runnable() {

                @Override
                public void run() {
                    // Stop, duration read and release all finish before the flags are cleared, so
                    // a new start cannot replace mCtx while the old recorder is live.
                    final String finalFileName = doStopRecord(fullPath);
                    final IRecordLocalFileListener stopCb = mCb;
                    final int stopUid = mUid;
                    sStart.set(false);
                    sStop.set(false);

                    // Blocks this pool thread for one second before posting the stopped event; a
                    // new recording may already start during this wait.
                    SystemClock.sleep(TimeUnit.SECONDS.toMillis(1));
                    if (stopCb != null)
                        sMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The uid and listener were captured before the flags were
                                    // cleared, so a start made during the delay does not change them.
                                    stopCb.onRecordEvent(RECORDER_STOPPED, stopUid, -1,
                                            finalFileName);
                                } catch (Throwable e) {
                                }
                                YCLog.debug(this, "STOP RECORD " + finalFileName);
                            }
                        });
                }

            });
        }
    }

    /**
     * Returns voiceRootDir plus the MD5 of the temporary file plus VOICE_EXT. It returns an empty
     * string when the recording is 1200 ms or shorter or the hash is null or empty. For example,
     * root "/v/" and hash "ab12" give "/v/ab12.aud".
     */
    private String doStopRecord(String voiceRootDir) {
        YCLog.debug(FileRecorder.this, "Stop Recorder To File %s", voiceRootDir);
        MediaJobAudioRecorderStop(mCtx);
        mRecDuration = MediaJobAudioRecorderGetRecordDuration(mCtx);
        MediaJobAudioRecorderRelease(mCtx) ;
        // mRecDuration is read from the native recorder after it stops, before the context is
        // released.
        MediaFileUtil.writeLength(mFilename, mRecDuration);
        if (mRecDuration > 1200) { // check duration, voice must be longer than 1200 ms
            YCLog.debug(this, "current temp voice filename = %s", mFilename);
            String md5 = Md5.fileMd5(mFilename) ;
            if (md5 != null && md5.length() != 0) {
                String fileName = md5 + VOICE_EXT;
                return getVoicePath(voiceRootDir, fileName);
            }
        }
        return "";
    }

    /**
     * Keeps only the part of name after the last separator and joins it to voiceRootDir with no
     * separator added, so the root must end in one. For example, "x/y.aud" with root "/v/" gives
     * "/v/y.aud", and a null name gives the root alone.
     */
    public static String getVoicePath(String voiceRootDir, String name) {
        String filename = "";
        if(name != null){
            int index = name.lastIndexOf(File.separatorChar);
            if(index != -1){
                filename = name.substring(index+1);
            }else{
                filename = name;
            }
        }
        return voiceRootDir+filename;
    }

    /**
     * Native entry points; each later call takes the handle returned by create.
     */
    private native long MediaJobAudioRecorderCreate(Object recorder,byte[] filename,int maxDuration,int uid);

    private native int MediaJobAudioRecorderStart(long ctx);

    private native int MediaJobAudioRecorderStop(long ctx);

    private native int MediaJobAudioRecorderRelease(long ctx);

    private native int MediaJobAudioRecorderGetRecordDuration(long ctx);
}
