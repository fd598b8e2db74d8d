/*
 * Stand-in for the native player core (org.media.playercore, a LibVLC build): the native library is not here, so nothing is decoded or played; the calls keep their state and return idle values.
 */
package org.media.playercore;

public class TrackInfo {
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_AUDIO = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_TEXT = 2;

    public int Type;
    public int Width;
    public int Height;
}
