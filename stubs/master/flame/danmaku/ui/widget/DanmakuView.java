/*
 * Stand-in for the DanmakuFlameMaster bullet-comment renderer (master.flame.danmaku): it keeps the items it is given and their timeline, and draws nothing.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {

    private final DanmakuKeeper keeper = new DanmakuKeeper(this);

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        keeper.prepare(parser, config);
    }

    @Override
    public boolean isPrepared() {
        return keeper.isPrepared();
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        keeper.setCallback(callback);
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        keeper.danmakus.addItem(item);
    }

    @Override
    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        // The flag is ignored and nothing on screen changes; the library's view also wipes the
        // drawn comments when the flag is true.
        keeper.danmakus.clear();
    }

    @Override
    public void start() {
        start(0);
    }

    @Override
    public void start(long position) {
        keeper.start(position);
    }

    @Override
    public void pause() {
        keeper.pause();
    }

    @Override
    public void resume() {
        keeper.resume();
    }

    @Override
    public boolean isPaused() {
        return keeper.isPaused();
    }

    @Override
    public void seekTo(Long ms) {
        keeper.seekTo(ms);
    }

    @Override
    public void show() {
        keeper.setVisible(true);
    }

    @Override
    public void showAndResumeDrawTask(Long position) {
        keeper.setVisible(true);
        if (position != null) {
            keeper.seekTo(position);
        }
        keeper.resume();
    }

    @Override
    public void hide() {
        keeper.setVisible(false);
    }

    @Override
    public boolean isShown() {
        return keeper.isVisible() && super.isShown();
    }

    @Override
    public long getCurrentTime() {
        return keeper.getCurrentTime();
    }

    /**
     * Empty here, while the library's view clears what it has drawn.
     */
    @Override
    public void clear() {
    }

    @Override
    public void release() {
        keeper.release();
    }

    /**
     * Ignored, as this stub has no drawing cache.
     */
    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
    }
}
