/*
 * TouchComponent exposes this contract to other components: a switch that gates its click
 * callbacks and the listener that receives them.
 */
package com.yy.mobile.ui.touch;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;

public interface ITouchBehavior extends IComponentBehavior {

    void setTouchClickable(boolean clickable);

    void setTouchListener(ITouchListener listener);
}
