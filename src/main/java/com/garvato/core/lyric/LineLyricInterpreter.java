/*
 * Steps through lyric lines in time order. mTimeList holds line times in milliseconds, and
 * mLyricLineMap maps each time to its line; init clears both for subclasses to fill. mCurrentIndex
 * is the line now shown: it starts at -1, and each notifyUpdate from the base class moves it
 * forward and reports the new line. getNextUpdateTime and hasNext feed the base class's scheduling
 * from the next index.
 */
package com.garvato.core.lyric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineLyricInterpreter extends BaseLyricInterpreter {
    protected List<Integer> mTimeList;
    protected Map<Integer, ILyricLine> mLyricLineMap;

    protected int mCurrentIndex;

    @Override
    public ILyricLine getLastLine() {
        // Reads the line before the current one; for example, index 2 gives the line at
        // mTimeList.get(1), and index 0 or -1 gives null.
        return mCurrentIndex > 0 ? mLyricLineMap.get(mTimeList.get(mCurrentIndex - 1)) : null;
    }

    @Override
    public ILyricLine getCurrentLine() {
        // -1 means no line has been shown yet.
        return mCurrentIndex > -1 ? mLyricLineMap.get(mTimeList.get(mCurrentIndex)) : null;
    }

    @Override
    public ILyricLine getNextLine() {
        return (mCurrentIndex + 1) < mTimeList.size() ? mLyricLineMap.get(mTimeList.get(mCurrentIndex + 1)) : null;
    }

    @Override
    protected void notifyUpdate() {
        // Advances before notifying, so the first update moves from -1 to 0 and reports the first
        // line.
        mCurrentIndex++;
        if (mLyricCallback != null) {
            mLyricCallback.onLineChange(getCurrentLine());
        }
    }

    @Override
    protected int getNextUpdateTime() {
        // Returns -1 when no line is left; the base class calls this only after hasNext returns
        // true.
        return (mCurrentIndex + 1) < mTimeList.size() ? mTimeList.get(mCurrentIndex + 1) : -1;
    }

    @Override
    protected boolean hasNext() {
        return (mCurrentIndex +1) < mTimeList.size();
    }

    @Override
    protected void init() {
        super.init();

        if (mLyricLineMap == null) {
            mLyricLineMap = new HashMap<Integer, ILyricLine>();
        }
        mLyricLineMap.clear();

        if (mTimeList == null) {
            mTimeList = new ArrayList<Integer>();
        }
        mTimeList.clear();

        // Resets the index so the next start begins before the first line.
        mCurrentIndex = -1;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mLyricLineMap != null) {
            mLyricLineMap.clear();
            mLyricLineMap = null;
        }

        if (mTimeList != null) {
            mTimeList.clear();
            mTimeList = null;
        }
    }
}
