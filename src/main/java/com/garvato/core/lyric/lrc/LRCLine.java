/*
 * Holds one parsed lyric line, its text and its line number, both set by LRCInterpreter.parse and
 * read back through ILyricLine.
 */
package com.garvato.core.lyric.lrc;

import com.garvato.core.lyric.ILyricLine;

public class LRCLine implements ILyricLine {
    private String mText;
    private int mLineNumber;

    @Override
    public String getText() {
        return mText;
    }

    @Override
    public void setText(String text) {
        mText = text;
    }

    @Override
    public void setLineNumber(int number) {
        mLineNumber = number;
    }

    @Override
    public int getLineNumber() {
        return mLineNumber;
    }

    @Override
    public String toString() {
        // Formats as "LRCLine { mText:..., mLineNumber:... }", which parse writes to the log.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("LRCLine { ").append("mText:").append(mText).append(", ").
                append("mLineNumber:").append(mLineNumber).append(" }");
        return stringBuilder.toString();
    }
}
