package com.evterex.gleffect;

import android.app.Activity;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import com.evterex.gleffect.effect.Effect;

/**
 * Stand-in for the GL effect library's camera renderer (its renderer is not here): it keeps the
 * effect and the listener it is given and draws no frame, so no data is read back.
 */
public class GlEffect {

    /** Asked whether frames are wanted, and given each frame read back from the effect. */
    public interface DataReceiveListener {
        boolean onIfNeedData();

        void onDataRead(byte[] buf, int width, int height);
    }

    private Effect effect;
    private DataReceiveListener listener;

    public GlEffect(GLSurfaceView view) {
    }

    public void setEffect(Effect effect) {
        this.effect = effect;
    }

    public void setDataReceiveListener(DataReceiveListener listener) {
        this.listener = listener;
    }

    public void startCamera(Activity activity, Camera camera, int cameraId) {
    }

    public void release() {
        effect = null;
        listener = null;
    }
}
