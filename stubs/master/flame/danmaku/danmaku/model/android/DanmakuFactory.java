/*
 * Stand-in for the DanmakuFlameMaster bullet-comment renderer (master.flame.danmaku): it keeps the items it is given and their timeline, and draws nothing.
 */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    public BaseDanmaku createDanmaku(int type) {
        return new BaseDanmaku(type);
    }
}
