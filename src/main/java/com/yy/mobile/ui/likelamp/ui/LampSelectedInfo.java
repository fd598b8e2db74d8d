package com.yy.mobile.ui.likelamp.ui;

/**
 * Plain pair of public ints, flag and pos, set once through the constructor.
 */
public class LampSelectedInfo {
    public int flag;
    public int pos;


    public LampSelectedInfo(int flag, int pos) {
        this.flag = flag;
        this.pos = pos;
    }
}
