/*
 * StaticLayout over the whole source text that routes three per-line queries through a stored
 * field guarded by a flag.
 */
package com.yy.mobile.ui.basicgunview.danmucanvas.staticLayout;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class DanmuStaticLayout extends StaticLayout {

    private static final String TAG = "DanmuStaticLayout";
    int mLineDescent;
    /**
     * Each flag starts true and nothing in this class clears it, so every call queries super and
     * overwrites the stored value; each field holds only the latest line's answer.
     */
    boolean mLineDescentFlag = true;
    boolean mLineContainsTab;
    boolean mLineContainsTabFlag = true;
    int mParagraphDirection;
    boolean mParagraphDirectionFlag = true;

    public DanmuStaticLayout(CharSequence source, TextPaint paint, int width, Layout.Alignment align, float spacingmult, float spacingadd, boolean includepad) {
        // The text range always spans 0 to source.length(), so a null source fails here.
        super(source, 0, source.length(), paint, width, align, spacingmult, spacingadd, includepad);
    }

    @Override
    public int getLineDescent(int line) {
        if(mLineDescentFlag){
            mLineDescent = super.getLineDescent(line);
        }
        return mLineDescent;
    }
    @Override
    public int getParagraphDirection(int line) {
        if(mParagraphDirectionFlag){
            mParagraphDirection = super.getParagraphDirection(line);
        }
        return mParagraphDirection;
    }

    @Override
    public boolean getLineContainsTab(int line) {
        if(mLineContainsTabFlag){
            mLineContainsTab = super.getLineContainsTab(line);
        }
        return mLineContainsTab;
    }
}
