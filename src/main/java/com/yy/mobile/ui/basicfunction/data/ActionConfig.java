/*
 * Integer index constants 0 to 6, one per action type; the trailing comments label each type, and
 * index 5 has no label.
 */
package com.yy.mobile.ui.basicfunction.data;

public class ActionConfig {
    public static final int ACTION_INDEX_PROGRAM_PREVIEW = 0 ; //开播前预告
    public static final int ACTION_INDEX_WEEK_TASK = 1 ;//周任务
    public static final int ACTION_INDEX_TURN_TATLE = 2 ;//转盘
    public static final int ACTION_INDEX_ATMOSPHERE = 3 ;//气场值
    public static final int ACTION_INDEX_SEND_HEART = 4 ;//送心
    public static final int ACTION_INDEX_PROGRAM_VOTE = 5 ;
    public static final int ACTION_INDEX_PROGRAM_BENCH = 6 ;//节目议员
}
