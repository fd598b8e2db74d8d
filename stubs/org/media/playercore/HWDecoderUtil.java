/*
 * Stand-in for the native player core (org.media.playercore, a LibVLC build): the native library is not here, so nothing is decoded or played; the calls keep their state and return idle values.
 */
package org.media.playercore;

public class HWDecoderUtil {

    public static boolean checkHWValid() {
        return false;
    }

    public static boolean checkIsLePhone() {
        return false;
    }

    public static boolean checkInValidDevice() {
        return false;
    }
}
