/*
 * Stand-in for the DanmakuFlameMaster bullet-comment renderer (master.flame.danmaku): it keeps the items it is given and their timeline, and draws nothing.
 */
package master.flame.danmaku.danmaku.model.android;

public abstract class BaseCacheStuffer {

    public abstract static class Proxy {
    }
}
