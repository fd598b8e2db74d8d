/*
 * Extends YYPlayer so its SurfaceHolder callbacks take the holder's Surface and pass it to the
 * surfaceCreated and surfaceDestroyed overloads that take a Surface. Both constructors pass
 * straight to the superclass.
 */
package com.duowan.vhuya.player;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalsaza.playersdk.YYPlayer;

public class NewYYPlayer extends YYPlayer {


    public NewYYPlayer(Context context, Bundle bundle) {
        super(context, bundle);
    }

    public NewYYPlayer(Context context, Bundle bundle, SurfaceView surfaceView) {
        super(context, bundle, surfaceView);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        surfaceCreated(surfaceHolder.getSurface());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        surfaceDestroyed(surfaceHolder.getSurface());
    }

}
