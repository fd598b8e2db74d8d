/*
 * Wraps a BoxProgressView that fills itself while a long task runs. show resets the bar to 0 and
 * starts a background thread. Once a second that thread adds a fixed step until the bar reaches at
 * least 80 or is no longer showing. setProgress sets a value directly, and dismiss hides the view
 * and stops the loop.
 */
package com.duowan.lolbox.videoeditor;

import android.app.Activity;
import android.content.Context;

import com.duowan.boxbase.widget.BoxProgressView;

/**
 * 描述 : 进度工具类
 */
public class BoxProgressViewUtils {
    public BoxProgressView boxProgressView ;
    public boolean isNeedAutoAdd = true;

    public boolean isShowing() {
        return boxProgressView != null && boxProgressView.isShowing();
    }

    public void show(final int addProgress , final Context context , String message) {
        if (boxProgressView == null) {
            // The view is created once, on the first show, and the context must be an Activity.
            boxProgressView = new BoxProgressView((Activity) context, false);
        }

        // 自动加进度
        isNeedAutoAdd = true;
        boxProgressView.setProgress(0);
        boxProgressView.setFocus(true);
        boxProgressView.show(message);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With a step of 30 the bar goes to 30, 60 and 90 and then stops, since 90 is at
                // least 80.
                while(isNeedAutoAdd) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if(boxProgressView.isShowing()) {
                        int progress = boxProgressView.getProgress();
                        if(progress >= 80) {
                            isNeedAutoAdd = false;
                        }else {
                            boxProgressView.setProgress(progress + addProgress);
                        }
                    }else {
                        isNeedAutoAdd = false;
                    }
                }
            }
        }).start();
    }

    public void dismiss() {
        if(boxProgressView != null && boxProgressView.isShowing()){
            boxProgressView.setProgress(0);
            boxProgressView.dismiss();
        }
        isNeedAutoAdd = false ;
    }

    public void setProgress(int progress) {
        // This requires an earlier call to show, which creates the view.
        boxProgressView.setProgress(progress);
    }

    /**
     * Picks the per-second step from size, with larger sizes getting smaller steps. For example, a
     * size of 40 gives 15, which reaches 90 after six seconds.
     */
    public long getAddProgress(int size) {
        if(size < 30) {
            return 30;
        }else if(size < 50) {
            return 15;
        }else if(size < 100) {
            return 12;
        }else if(size < 150) {
            return 8;
        }else {
            return 5;
        }
    }
}
