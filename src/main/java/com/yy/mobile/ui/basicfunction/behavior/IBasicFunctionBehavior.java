package com.yy.mobile.ui.basicfunction.behavior;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;

/**
 * The live room's bottom function bar, which fades as the room is swiped aside.
 */
public interface IBasicFunctionBehavior extends IComponentBehavior {
    void transformSwipeAlpha(float distanceX);
}
