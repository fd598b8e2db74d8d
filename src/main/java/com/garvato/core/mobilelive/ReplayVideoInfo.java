/*
 * Holds the replay video's width and height as floats; clear resets both to zero.
 */
package com.garvato.core.mobilelive;

public class ReplayVideoInfo {
    public float width;
    public float height;

    public void clear() {
        width = 0;
        height = 0;
    }

    @Override
    public String toString() {
        return "ReplayVideoInfo {" + "width = " + width + ", height = " + height + "}";
    }

}
