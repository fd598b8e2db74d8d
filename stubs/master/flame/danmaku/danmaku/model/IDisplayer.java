/*
 * Stand-in for the DanmakuFlameMaster bullet-comment renderer (master.flame.danmaku): it keeps the items it is given and their timeline, and draws nothing.
 */
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
    int DANMAKU_STYLE_DEFAULT = -1;
    int DANMAKU_STYLE_NONE = 0;
    int DANMAKU_STYLE_SHADOW = 1;
    int DANMAKU_STYLE_STROKEN = 2;
    int DANMAKU_STYLE_PROJECTION = 3;

    float getDensity();
}
