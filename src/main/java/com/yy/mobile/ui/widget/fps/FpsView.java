/*
 * Keeps one shared instance that, once on stage, puts a TextView in an overlay window and
 * registers itself with Choreographer for every frame. doFrame counts frames over windows of at
 * least a second and writes the resulting rate into the view. Removal stops the callback chain and
 * takes the window away. Only the context and package name from the first instance call are kept.
 */
package com.yy.mobile.ui.widget.fps;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.TypedValue;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.yy.mobile.util.log.MLog;

/**
 * A small always-on-top box showing the app's frame rate (frames drawn in the last second), for
 * the developer settings. It needs the overlay permission; without it nothing shows.
 */
public class FpsView implements Choreographer.FrameCallback {

    private static final String TAG = "FpsView";
    /**
     * Created on the first instance call; later calls get it back and their arguments are ignored.
     */
    private static FpsView sInstance;

    private final Context mContext;
    private final String mPackageName;
    private TextView mView;
    private boolean mOnStage;
    private long mWindowStart;
    private int mFrames;
    private float mFps;

    private FpsView(Context context, String packageName) {
        // The application context lets the overlay outlive the activity that created it.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mPackageName = packageName;
    }

    public static synchronized FpsView instance(Context context, String packageName) {
        if (sInstance == null) {
            sInstance = new FpsView(context, packageName);
        }
        return sInstance;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public boolean isOnStage() {
        return mOnStage;
    }

    public float getFps() {
        return mFps;
    }

    /** Shows the box at (x, y), width by height pixels, and starts counting frames. */
    public void addToStage(int x, int y, int width, int height) {
        if (mOnStage) {
            return;
        }
        mView = new TextView(mContext);
        mView.setTextColor(0xff00ff00);
        mView.setBackgroundColor(0x99000000);
        mView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mView.setGravity(Gravity.CENTER);
        mView.setText("fps --");
        WindowManager.LayoutParams lp = overlayParams(width, height);
        lp.x = x;
        lp.y = y;
        try {
            windowManager().addView(mView, lp);
            // mOnStage becomes true only after addView succeeds, so a failed add (such as a
            // missing overlay permission) leaves the view off stage and a later call may try
            // again.
            mOnStage = true;
            // A zero start tells doFrame to open a fresh counting window on its next frame.
            mWindowStart = 0;
            mFrames = 0;
            Choreographer.getInstance().postFrameCallback(this);
        } catch (Throwable t) {
            MLog.error(TAG, "cannot show fps (overlay permission?)", t);
            mView = null;
        }
    }

    public void removeFormStage() {
        if (!mOnStage) {
            return;
        }
        // Clearing the flag first makes any doFrame already queued return without posting again.
        mOnStage = false;
        Choreographer.getInstance().removeFrameCallback(this);
        try {
            windowManager().removeView(mView);
        } catch (Throwable t) {
            MLog.error(TAG, "remove", t);
        }
        mView = null;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!mOnStage) {
            return;
        }
        if (mWindowStart == 0) {
            mWindowStart = frameTimeNanos;
        }
        mFrames++;
        long elapsed = frameTimeNanos - mWindowStart;
        // Example: 60 frames counted over exactly 1,000,000,000 ns give 60 * 1e9 / 1e9 = 60.0.
        // Dividing by the real elapsed time corrects a window that ran a little past one second.
        if (elapsed >= 1000000000L) {
            mFps = mFrames * 1e9f / elapsed;
            mFrames = 0;
            mWindowStart = frameTimeNanos;
            if (mView != null) {
                mView.setText(String.format("fps %.1f", mFps));
            }
        }
        // Choreographer frame callbacks fire once, so each frame posts the next one to keep
        // counting.
        Choreographer.getInstance().postFrameCallback(this);
    }

    private WindowManager windowManager() {
        return (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    static WindowManager.LayoutParams overlayParams(int width, int height) {
        // API 26 and later take TYPE_APPLICATION_OVERLAY for app overlays; older versions use
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // Not focusable and not touchable, so keys and touches go to the app beneath.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(width, height, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // With top-start gravity, the x and y set in addToStage are offsets from the screen's
        // top-left corner.
        lp.gravity = Gravity.TOP | Gravity.START;
        return lp;
    }
}
