/*
 * Plain data for one queued message: its Spannable, target line, duration, colours, text size,
 * priority, type, and flags for own, replayed, gift and air messages. Each constructor fills a
 * different subset of these, and the rest keep the defaults declared here.
 */
package com.yy.mobile.ui.basicgunview.danmucanvas.Bean;

import android.graphics.Color;
import android.text.Spannable;

public class DanmuData implements Comparable<DanmuData> {
    public Spannable span;
    public int lineNum;
    public int mDuration = 5000;
    public boolean mIsMySelf;
    public int textColor = Color.rgb(240, 202, 3);
    public int textSize = 16;
    public int priority = 0;
    public int type;
    public int backGround = 0xcc252525;
    public boolean isReplay = false;

    public String contend;
    public boolean isGiftMessage = false;

    public boolean isAir = false;

    protected DanmuData() {
    }

    public DanmuData(Spannable sp,int priority,int color,int lineNum,boolean mIsMySelf ) {
        span = sp;
        this.lineNum = lineNum;
        this.mIsMySelf = mIsMySelf;
        this.priority = priority;
        textColor = color;
    }



    public DanmuData(Spannable sp, int priority, int color, int lineNum, boolean isMe, boolean isReplay, String content, int backGround) {
        span = sp;
        this.priority = priority;
        textColor = color;
        this.lineNum = lineNum;
        this.mIsMySelf = isMe;
        this.isReplay = isReplay;
        this.contend = content;
        this.backGround = backGround;
    }

    public DanmuData(Spannable sp, int line ,boolean isMysel, int priority, int color) {
        span = sp;
        lineNum = line;
        mIsMySelf = isMysel;
        this.priority = priority;
        textColor = color;
    }

    public DanmuData(Spannable sp, int line ,boolean isMysel, boolean isReplay) {
        span = sp;
        lineNum = line;
        mIsMySelf = isMysel;
        this.isReplay = isReplay;
    }

    @Override
    public int compareTo(DanmuData another) {
        // Sorts by descending priority. When an item of priority 2 is compared with one of
        // priority 5, the result is 5 - 2 = 3, so the 5 comes first. Against null the result is
        // this item's own priority.
        return (another == null) ? priority : another.priority - priority;
    }
}
