/*
 * Shows bullet-comment bitmaps scrolling across an OpenGL ES 2.0 surface in a fixed number of
 * horizontal lines, drawn by DanmakuSurfaceViewRenderer. Opening the switch starts a poll that
 * hands a per-line free/busy map to the IDanmuOpenStatus callback every 500 ms, and new items
 * arrive through sendGunPower with a line index. sendGunPower checks that the line is free,
 * records the item as that line's latest, places it vertically and switches to continuous
 * rendering. The renderer's list callback switches back to on-demand rendering when no items
 * remain. A touch-down is hit-tested on a scheduled task against the renderer's latest item list
 * to report clicks.
 */
package com.yy.mobile.ui.basicgunview.danmuopengl;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.ui.basicgunview.IDanmukuView;
import com.yy.mobile.ui.basicgunview.danmucanvas.utils.ScreenUtil;
import com.yy.mobile.ui.basicgunview.danmuopengl.gunpower.DanmuItem;
import com.yy.mobile.ui.basicgunview.danmuopengl.util.TexturePool;
import com.yy.mobile.ui.basicgunview.newgunpower.GunNewPower;
import com.yy.mobile.ui.basicgunview.newgunpower.IDanmuClickListener;
import com.yy.mobile.ui.basicgunview.newgunpower.IDanmuOpenStatus;
import com.yy.mobile.ui.basicgunview.newgunpower.IDanmuSwitchListener;
import com.yy.mobile.ui.touch.uicore.ITouchCore;
import com.yy.mobile.util.DimenConverter;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class DanmakuSurfaceView extends GLSurfaceView implements IDanmukuView {
    /**
     * Computed once at class load as 4 dip in pixels from the application context; it is only read
     * through KTopMargin.
     */
    private static final int DEFAULT_TOP_MARGIN = DimenConverter.dip2px(BasicConfig.getInstance().getAppContext(), 4f);
    private final String TAG = "ZGDanmakuView";

    private DanmakuSurfaceViewRenderer mRenderer;
    private ITouchCore iTouchCore;

    private float mLineSpace;
    /**
     * 最大行数
     */
    private int gapLine = 3;
    private int KTopMargin = DEFAULT_TOP_MARGIN;

    /**
     * 屏幕上的弹幕根据y,坐标保存对象
     */
    private Map<Integer, DanmuItem> mLinesAvaliable;

    /**
     * Maps each line index to a free flag; true means the line may take a new item. The poll hands
     * this map out, initFlag rebuilds it and setCheckStatus updates it.
     */
    private HashMap<Integer, Boolean> hashMap = new HashMap<>();

    /**
     * 弹幕开关是否打开
     */
    private AtomicBoolean mOnOff = new AtomicBoolean(false);

    /**
     * Screen width in pixels, set by setScreenWidth. The hit test treats an item's offsetX as the
     * distance it has travelled in from this right edge.
     */
    public float width = 0;

    private IDanmuOpenStatus danmuOpenStatus;
    private IDanmuClickListener listener;
    private IDanmuSwitchListener switchListener;
    /**
     * Copy of the renderer's item list, refreshed by onListInit and read by the hit test.
     * Copy-on-write lets the hit test iterate while the renderer callback replaces the contents.
     */
    private CopyOnWriteArrayList<DanmuItem> danmuItemList = new CopyOnWriteArrayList<>();

    private ScheduledTask scheduledTask;
    private ScheduledTask touchTask;

    public DanmakuSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public DanmakuSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void showView(ViewGroup rootView, RelativeLayout.LayoutParams params) {
        // If this view already has a parent, it is taken out of that parent and every child of
        // rootView is removed before it is added again.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
            rootView.removeAllViews();
        }
        // Z-order on top with a translucent surface keeps the overlay above sibling surfaces,
        // while transparent pixels show the content under it.
        this.setZOrderOnTop(true);
        if (getHolder() != null) {
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
        // Textures held from an earlier attach are released before the view is added again.
        TexturePool.uninit();
        rootView.addView(this, params);

    }

    @Override
    public void hideView(ViewGroup rootView) {
        if (getParent() != null) {
            rootView.removeView(this);
        }
    }

    /**
     * Called from both constructors after the field initializers have run, so levelMap and hashMap
     * already exist here. The EGL version and config are set before setRenderer, as GLSurfaceView
     * requires.
     */
    private void init(Context context) {
        mLinesAvaliable = new HashMap<>();
        iTouchCore = ICoreManager.getCore(ITouchCore.class);
        // 通知系统为这个视图创建一个OpenGL ES 2.0的context
        setEGLContextClientVersion(2);
        // bitsRed、bitsGreen、bitsBlue、bitsAlpha、bitsDepth、bitsStencil
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);

        try {
            mRenderer = new DanmakuSurfaceViewRenderer(context, this);
            setRenderer(mRenderer);
        } catch (Throwable e) {
            // A failure to build or attach the renderer is logged and not rethrown.
            MLog.error(this, e);
        }

        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        // Speed and line space are given in dip; the setters convert them to pixels.
        setSpeed(120);
        setLineSpace(4);

        mRenderer.setListener(new DanmakuSurfaceViewRenderer.RenderListener() {
            @Override
            public void onInited() {
            }

            @Override
            public void onOpenDanmuSwitch() {
                // When the renderer reports the switch opened, every line's flag is recomputed
                // from its latest item.
                getAvaliableLine();
            }

            @Override
            public void onInitDrawMode() {
                setRenderMode(RENDERMODE_WHEN_DIRTY);
            }

            @Override
            public void onListInit(CopyOnWriteArrayList<DanmuItem> list) {
                if (list != null && danmuItemList != null) {
                    if (danmuItemList.size() > 0) {
                        danmuItemList.clear();
                    }
                    danmuItemList.addAll(list);

                    // An empty list means nothing is moving, so the view stops redrawing every
                    // frame.
                    if(list.size() ==0){
                        setRenderMode(RENDERMODE_WHEN_DIRTY);
                    }
                }
            }
        });
        // Each line starts with a level count of 1.
        for (int i = 0; i < gapLine; i++) {
            levelMap.put(i, 1);
        }
    }

    @Override
    public void setScreenWidth(float width) {
        this.width = width;
    }

    @Override
    public void setDrawTime(int interval) {

    }

    /**
     * Marks each line from 0 to gapLine-1 as free, giving three true entries for the default 3
     * lines. Clearing first drops entries left over from a larger earlier line count.
     */
    public void initFlag() {
        if (hashMap.size() > 0)
            hashMap.clear();
        for (int i = 0; i < gapLine; i++) {
            hashMap.put(i, true);
        }
    }

    private void onBarrageSwitch(boolean isOpen) {
        if (isOpen) {
            mOnOff.set(true);
            if (switchListener != null) {
                switchListener.openSwitch();
            }
            initFlag();
            if (scheduledTask == null) {
                scheduledTask = ScheduledTask.getInstance();
            }
            // A delay of 0 runs the first poll at once; scheduRunnable then reschedules itself
            // every 500 ms.
            scheduledTask.scheduledDelayed(scheduRunnable, 0);
            if(touchTask == null){
                touchTask = ScheduledTask.getInstance();
            }
        } else {
            mOnOff.set(false);
            if (switchListener != null)
                switchListener.closeSwitch();
            initFlag();
            // Closing forgets each line's latest item and the hit-test list, so reopening starts
            // with every line empty.
            if (mLinesAvaliable != null) {
                mLinesAvaliable.clear();
            }
            if (scheduledTask != null) {
                scheduledTask.removeCallbacks(scheduRunnable);
            }
            if(touchTask != null){
                touchTask.removeCallbacks(touchRunnable);
            }
            if (danmuItemList != null && danmuItemList.size() > 0) {
                danmuItemList.clear();
            }
        }
    }

    public void initTexturePool() {
        TexturePool.uninit();
    }

    public void setOnSwitchListener(IDanmuSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    @Override
    public boolean onDanmuSwitch() {
        return mOnOff.get();
    }

    @Override
    public void setOpenView() {
        onBarrageSwitch(true);
    }

    @Override
    public void setCloseView() {
        onBarrageSwitch(false);
    }

    public int getTopMargin() {
        return KTopMargin;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 查阅可用的绘制的弹幕行数
     */
    private synchronized boolean getAvaliableLine(int position) {
        // A line is free when it has no recorded item, or when its latest item's offsetX exceeds
        // that item's bitmap width, meaning the item's tail has fully entered from the right edge.
        // For a 200 px wide bitmap, offsetX 150 is busy and offsetX 250 is free. The result is
        // also written into the flag map.
        boolean isFind = false;
        if (position <= gapLine) {
            if (mLinesAvaliable.get(position) == null) {
                setCheckStatus(position, true);
                isFind = true;
            } else {
                DanmuItem danmuItem = mLinesAvaliable.get(position);
                if (danmuItem.getCurrentOffsetX() > danmuItem.getBitmapWidth()) {
                    setCheckStatus(position, true);
                    isFind = true;
                } else {
                    setCheckStatus(position, false);
                }
            }
        }
        return isFind;
    }

    /**
     * Recomputes the flag for every line with the same rule as the single-line check.
     */
    private synchronized void getAvaliableLine() {
        for (int i = 0; i < gapLine; i++) {
            if (mLinesAvaliable.get(i) == null) {
                setCheckStatus(i, true);
            } else {
                DanmuItem item = mLinesAvaliable.get(i);
                if (item == null) {
                    setCheckStatus(i, true);
                } else {
                    if (item.getCurrentOffsetX() > item.getBitmapWidth()) {
                        setCheckStatus(i, true);
                    } else {
                        setCheckStatus(i, false);
                    }
                }
            }
        }
    }

    @Override
    public void setSpeed(float speed) {
        // The renderer receives the speed in pixels, converted from the dip argument.
        float dimen = ScreenUtil.getInstance().dip2px(speed);
        mRenderer.setSpeed(dimen);
    }

    @Override
    public void setLines(int lines) {
        // Lines added by a larger count get a level of 1. Existing level entries are kept,
        // including those above the new count. The flag map gains entries for new lines only on
        // the next initFlag.
        gapLine = lines;
        for (int i = 0; i < gapLine; i++) {
            levelMap.put(i, 1);
        }
    }

    @Override
    public int getLines() {
        return gapLine;
    }

    @Override
    public void setLineSpace(int dimenInPix) {
        // The argument goes through dip2px, so it is used as a dip value. The result is the top
        // gap added to every line's y.
        float dimen = ScreenUtil.getInstance().dip2px(dimenInPix);

        mLineSpace = dimen;
    }

    public void setCheckStatus(int position, boolean value) {


        // Positions from gapLine upward are logged and not stored.
        if (position < gapLine)
            hashMap.put(position, value);
        else
            MLog.error(TAG, "getLineStatus is line > gapLine , gapLine " + gapLine);
    }

    @Override
    public void sendGunPower(GunNewPower gunNewPower, int index) {
        int currIndex = index;
        // The item is dropped when the index is outside 0 to gapLine-1, the switch is off, the
        // touch core reports its module dismissed, the line is still busy, or there is no bitmap.
        if (gunNewPower == null || currIndex < 0 || currIndex >= gapLine ||
                !mOnOff.get() ||
                (iTouchCore != null && iTouchCore.getBModuleIsDimiss()) ||
                !getAvaliableLine(currIndex) || gunNewPower == null || gunNewPower.bitmap == null) {
            return;
        }
        // The line is marked busy at once, so the next poll does not offer it again before the
        // item has moved in.
        setCheckStatus(currIndex, false);
        DanmuItem gunPowerItem = null;
        gunPowerItem = new DanmuItem(gunNewPower.gunId, gunNewPower.bitmap, gunNewPower.content);
        // The new item replaces the line's previous one as the item that later availability checks
        // measure.
        mLinesAvaliable.put(currIndex, gunPowerItem);

        // 设置弹幕纵向偏移
        float offsetY = gunPowerItem.getmViewHeight() * currIndex + mLineSpace;
        gunPowerItem.setOffsetY(offsetY);
        mRenderer.addDanmaku(gunPowerItem);
        // Continuous mode keeps frames coming while items scroll; onListInit returns to on-demand
        // mode when the list empties.
        setRenderMode(RENDERMODE_CONTINUOUSLY);
        requestRender();
    }

    @Override
    public void queryDanmuOpenStatus(IDanmuOpenStatus danmuOpenStatus) {
        this.danmuOpenStatus = danmuOpenStatus;
    }

    @Override
    public void setOnClickListener(IDanmuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestory() {
        // Stops the 500 ms poll and any pending hit test; the switch flag is left unchanged.
        if (scheduledTask != null) {
            scheduledTask.removeCallbacks(scheduRunnable);
        }
        if(touchTask != null){
            touchTask.removeCallbacks(touchRunnable);
        }
    }

    /**
     * Coordinates of the last touch-down, read later by the hit test on the scheduled task.
     */
    int tx = 0;
    int ty = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tx = (int)event.getX();
                ty =(int)event.getY();
                if(touchTask == null){
                    touchTask  = ScheduledTask.getInstance();
                }
                touchTask.scheduledDelayed(touchRunnable,0);
                break;
            default:
                break;
        }
        // Returning false leaves the touch unconsumed. The views under this overlay still receive
        // it, and this view gets no further events of that gesture.
        return false;
    }

    private Runnable scheduRunnable = new Runnable() {
        @Override
        public void run() {
            if (danmuOpenStatus != null) {
                // The callback receives the flag map itself and decides which free lines to fill
                // through sendGunPower.
                danmuOpenStatus.getGunPower(hashMap);
            }
            if (scheduledTask != null) {
                // The poll reschedules only while scheduledTask is set; removeCallbacks on close
                // or destroy ends the chain.
                scheduledTask.scheduledDelayed(scheduRunnable, 500);
            }
        }
    };

    private Runnable touchRunnable = new Runnable() {
        @Override
        public void run() {
            if (danmuItemList != null && danmuItemList.size() > 0) {
                // The hit test runs as a further task and reads tx and ty as they are when it
                // runs.
                touchTask.scheduledDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (DanmuItem item : danmuItemList) {
                            // The item's left edge on screen is width - offsetX. With width 1080,
                            // offsetX 300 and bitmapWidth 200, a touch x strictly between 780 and
                            // 980, with y inside the item's band, hits it. Every overlapping item
                            // reports a click.
                            float currOffsetX = width - item.offsetX;
                            if (tx > currOffsetX && tx < currOffsetX + item.bitmapWidth
                                    && ty > item.offsetY && ty < item.offsetY + item.bitmapHeight) {
                                // A click is reported only when the network is strictly available
                                // and a listener is set.
                                if (NetworkUtils.isNetworkStrictlyAvailable(BasicConfig.getInstance().getAppContext()) && listener != null) {
                                    listener.setOnClickListener(item.gunId, item.content);
                                }
                            }
                        }
                    }
                },0);
            }
        }
    };

    @Override
    public synchronized HashMap<Integer, Integer> getLevelMap() {
        // Returns the live map rather than a copy, so callers see later updates from setLines and
        // setLevelMap.
        return levelMap;
    }

    @Override
    public synchronized void setLevelMap(int index, int count) {
        levelMap.put(index, count);
    }

    /**
     * Per-line count keyed by line index. Although it is declared last, it is a field initializer
     * and so exists before init fills it.
     */
    private HashMap<Integer, Integer> levelMap = new HashMap<>();
}
