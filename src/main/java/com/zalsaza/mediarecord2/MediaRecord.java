/*
 * Wraps a native recorder context. The constructor creates a handle; the parameter, start and
 * packet methods pass it to native calls, and release destroys it and sets it to zero. stop runs
 * the native stop on a background thread and reports the result as a message to the handler given
 * at construction. release first waits for the most recent stop thread, so that thread is finished
 * with the handle before the context is destroyed.
 */
package com.zalsaza.mediarecord2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class MediaRecord extends MediaNative {
    private long mr_handle = 0;
    /**
     * Holds the stop mode given to stop, which the background thread reads when it runs.
     */
    private int force = 0;
    private Handler mEventHandler = null;
    private Thread mStopThread = null;
    public MediaRecord(Handler handler){
        super(handler);
        mr_handle = media_recorder_create_ctx();
        mEventHandler = handler;
    }

    public void release(){
        Thread stopThread = mStopThread;
        boolean interrupted = false;
        // join is retried after an interruption, and the interrupt is restored afterwards so the
        // caller still sees it.
        while (stopThread != null && stopThread.isAlive()) {
            try {
                stopThread.join();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        // This runs only after the wait above, so a pending stop is not still using the handle.
        media_recorder_destroy_ctx(mr_handle);
        mr_handle = 0;
        super.release();
    }

    public MediaNative.Parameters getParameters()
    {
        MediaNative.Parameters pa = new MediaNative.Parameters();
        media_recorder_get_params(mr_handle,pa);
        return pa;
    }

    public int setParameters(MediaNative.Parameters pa)
    {
        return media_recorder_set_params(mr_handle,pa);
    }

    public int start(){
        return media_recorder_start(mr_handle);
    }

    public int record_audio_data(AudioPacket packet){
        return media_recorder_receive_audio_data(mr_handle,packet.data,packet.size,packet.pts);
    }

    //1 means really to stop right now
    public int stop(int i_force){
        force = i_force;
        Thread t1 = new Thread(new Runnable() {
            public void run() {
                int stop_ret = media_recorder_stop(mr_handle, force);
                Message m = new Message();
                Bundle b = m.getData();
                //send stop info
                int event = 3000;
                // A zero native result gives event 3001 and any other gives 3000, e.g. stop_ret -1
                // sends event 3000 with ret_code -1.
                if (stop_ret == 0){
                    event=	3001;
                }
                b.putInt("event_type",event);
                b.putInt("ret_code", stop_ret);
                m.setData(b);
                if (mEventHandler != null) {
                    mEventHandler.sendMessage(m);
                }
            }
        });
        mStopThread = t1;
        t1.start();
        // Returns 0 at once; the real outcome arrives later through the handler message.
        return 0;
    }

    /**
     * Unlike stop, stop2 blocks the caller, returns the native result directly and sends no
     * message.
     */
    public int stop2(int i_force){
        return media_recorder_stop(mr_handle, i_force);
    }
    public int force_stop(){
        return media_recorder_stop(mr_handle, 1);
    }

    public int record_video_data(VideoPacket packet){
        return media_recorder_receive_video_data(mr_handle,packet.data,packet.size,packet.pts);
    }

    public int record_video_data2(VideoPacket packet){
        return media_recorder_receive_video_data2(mr_handle,packet.data,packet.size,packet.pts);
    }
}
