package com.duowan.yb.utils;

/**
 * The YB plug-in's global data: one state with com.duowan.utils.GlobalData, whose app and settings it shares.
 */
public class GlobalData extends com.duowan.utils.GlobalData {
}
