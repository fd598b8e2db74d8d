/*
 * Stand-in for the DanmakuFlameMaster bullet-comment renderer (master.flame.danmaku): it keeps the items it is given and their timeline, and draws nothing.
 */
package master.flame.danmaku.danmaku.model.android;

/** Measures and draws spanned text of the items (nothing is drawn here). */
public class SpannedCacheStuffer extends BaseCacheStuffer {
}
