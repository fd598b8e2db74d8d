/*
 * Stand-in for the DanmakuFlameMaster bullet-comment renderer (master.flame.danmaku): it keeps the items it is given and their timeline, and draws nothing.
 */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {
    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    boolean isPrepared();

    void setCallback(DrawHandler.Callback callback);

    void addDanmaku(BaseDanmaku item);

    void removeAllDanmakus(boolean isClearDanmakusOnScreen);

    void start();

    void start(long position);

    void pause();

    void resume();

    boolean isPaused();

    void seekTo(Long ms);

    void show();

    void showAndResumeDrawTask(Long position);

    void hide();

    boolean isShown();

    long getCurrentTime();

    void clear();

    void release();

    void enableDanmakuDrawingCache(boolean enable);
}
