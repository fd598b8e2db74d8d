/*
 * TouchComponent sends these callbacks only while clickable. They cover a click, a view long click
 * whose boolean says whether it was consumed, and a gesture long press that carries its
 * MotionEvent.
 */
package com.yy.mobile.ui.touch;

import android.view.MotionEvent;
import android.view.View;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;

public interface ITouchListener  extends IComponentBehavior {

    void componentOnClick(View v);

    boolean componentOnLongClick(View v);

    void componentOnLongClick(MotionEvent e);
}
