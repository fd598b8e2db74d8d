/*
 * Orders ActionInfo by ascending index; equal indexes give 1, never 0, and a null on either side
 * gives 0.
 */
package com.yy.mobile.ui.basicfunction.data;

import com.yy.mobile.ui.basicfunction.ActionInfo;

import java.util.Comparator;

public class ActionComparator implements Comparator<ActionInfo> {
    @Override
    public int compare(ActionInfo lhs, ActionInfo rhs) {
        return lhs != null && rhs != null ? lhs.index >= rhs.index ? 1 : -1: 0;
    }
}
