/*
 * Stand-in for the DanmakuFlameMaster bullet-comment renderer (master.flame.danmaku): it keeps the items it is given and their timeline, and draws nothing.
 */
package master.flame.danmaku.ui.widget;

import android.os.SystemClock;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/** The state both danmaku views share: the kept items, the timeline and the callback. */
final class DanmakuKeeper {
    final Danmakus danmakus = new Danmakus();
    private final View view;
    private DrawHandler.Callback callback;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean visible = true;
    private long basePosition;
    private long baseUptime;

    DanmakuKeeper(View view) {
        this.view = view;
    }

    /**
     * config is ignored, and after prepared the callback's other methods are never called, unlike
     * the library, which reports timer updates and shown items while drawing.
     */
    void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        danmakus.clear();
        if (parser != null) {
            IDanmakus items = parser.getDanmakus();
            if (items != null) {
                for (BaseDanmaku item : items.getCollection()) {
                    danmakus.addItem(item);
                }
            }
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    boolean isPrepared() {
        return prepared;
    }

    void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    void start(long position) {
        started = true;
        paused = false;
        basePosition = position;
        baseUptime = SystemClock.uptimeMillis();
    }

    void pause() {
        if (started && !paused) {
            basePosition = getCurrentTime();
            paused = true;
        }
    }

    void resume() {
        if (started && paused) {
            paused = false;
            baseUptime = SystemClock.uptimeMillis();
        }
    }

    boolean isPaused() {
        return !started || paused;
    }

    void seekTo(long position) {
        basePosition = position;
        baseUptime = SystemClock.uptimeMillis();
    }

    void setVisible(boolean visible) {
        this.visible = visible;
    }

    boolean isVisible() {
        return visible;
    }

    /**
     * Time runs from the uptime clock rather than from drawn frames: start(1000) followed by 500
     * ms unpaused gives 1500.
     */
    long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return paused ? basePosition : basePosition + SystemClock.uptimeMillis() - baseUptime;
    }

    void release() {
        started = false;
        prepared = false;
        danmakus.clear();
    }
}
