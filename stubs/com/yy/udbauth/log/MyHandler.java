// Stand-in for the account sign-in SDK's MyHandler: runs the log helper's jobs on its thread (1 write to
// file, 2 write to the log store, 3 upload the store; onInit first).
package com.yy.udbauth.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MyHandler extends Handler {

    public interface OnHandlerListener {
        void onInit();

        void onWriteToFile(Object obj);

        void onWriteToDB(Object obj);

        void onUploadDB();
    }

    private final OnHandlerListener mListener;

    public MyHandler(Looper looper, OnHandlerListener listener) {
        super(looper);
        mListener = listener;
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onInit();
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                mListener.onWriteToFile(msg.obj);
                break;
            case 2:
                mListener.onWriteToDB(msg.obj);
                break;
            case 3:
                mListener.onUploadDB();
                break;
            default:
                break;
        }
    }
}
