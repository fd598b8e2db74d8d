package com.zalsaza.mediarecord;

/**
 * Hears the recorder view's touch events: the event code (focus, focus done, zoom), the touch
 * position and an event value (zoom direction, or 1/0 for a focus that succeeded or failed).
 */
public interface VideoRecordOnTouch {
    void onMyTouch(int event, int x, int y, int value);
}
