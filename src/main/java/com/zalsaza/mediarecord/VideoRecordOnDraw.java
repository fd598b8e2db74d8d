package com.zalsaza.mediarecord;

import android.graphics.Canvas;

/**
 * Draws over the recorder view: called from its onDraw with the view's canvas.
 */
public interface VideoRecordOnDraw {
    void onMyDraw(Canvas canvas);
}
