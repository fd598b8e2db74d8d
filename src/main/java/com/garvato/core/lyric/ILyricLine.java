/*
 * One lyric line with its text and line number.
 */
package com.garvato.core.lyric;

public interface ILyricLine {
    void setText(String text);
    String getText();
    int getLineNumber();
    void setLineNumber(int lineNumber);
}
