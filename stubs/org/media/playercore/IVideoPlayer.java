/*
 * Stand-in for the native player core (org.media.playercore, a LibVLC build): the native library is not here, so nothing is decoded or played; the calls keep their state and return idle values.
 */
package org.media.playercore;

import android.view.Surface;

public interface IVideoPlayer {
    void setSurfaceLayout(int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen);

    int configureSurface(Surface surface, int width, int height, int hal);

    void eventHardwareAccelerationError();
}
