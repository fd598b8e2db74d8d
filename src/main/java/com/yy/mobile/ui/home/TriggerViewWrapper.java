/*
 * Plain holder for a title bar, a trigger view and two int states; toString prints all four
 * fields.
 */
package com.yy.mobile.ui.home;

import android.view.View;

import com.yy.mobile.ui.widget.SimpleTitleBar;

public class TriggerViewWrapper {
    
    public TriggerViewWrapper() {
        
    }
    public SimpleTitleBar titleBar;
    public View triggerView;
    public int redPointState;
    public int normalState;
    public String toString() {
        return "titleBar:" + titleBar + ",triggerView:" + triggerView + ",redPointState:" + redPointState + ",normalState:" + normalState;
    }

}
