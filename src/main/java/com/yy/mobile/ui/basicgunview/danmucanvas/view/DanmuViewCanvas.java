/*
 * Danmaku view that takes prebuilt bitmaps and places them on a fixed set of tracks. init sets up
 * a DanmakuContext and a DanmuViewController that tracks which lines are free. sendGunPower claims
 * a free track, wraps the bitmap in an R2LDanmaku and adds it. Opening prepares and resumes
 * drawing, with the prepared callback starting playback; closing removes all danmaku, pauses and
 * frees every BitMapPool slot. levelMap keeps an integer per track, defaulting to 1.
 */
package com.yy.mobile.ui.basicgunview.danmucanvas.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.mobile.ui.basicgunview.IDanmukuView;
import com.yy.mobile.ui.basicgunview.danmucanvas.Bean.BaseDanmaku;
import com.yy.mobile.ui.basicgunview.danmucanvas.Bean.R2LDanmaku;
import com.yy.mobile.ui.basicgunview.danmucanvas.controller.DanmuViewController;
import com.yy.mobile.ui.basicgunview.danmucanvas.controller.DrawHandler;
import com.yy.mobile.ui.basicgunview.danmucanvas.model.android.DanmakuContext;
import com.yy.mobile.ui.basicgunview.danmucanvas.utils.BitMapPool;
import com.yy.mobile.ui.basicgunview.danmucanvas.utils.DanmakuTimer;
import com.yy.mobile.ui.basicgunview.danmucanvas.utils.ScreenUtil;
import com.yy.mobile.ui.basicgunview.danmucanvas.utils.SystemClock;
import com.yy.mobile.ui.basicgunview.newgunpower.GunNewPower;
import com.yy.mobile.ui.basicgunview.newgunpower.IDanmuClickListener;
import com.yy.mobile.ui.basicgunview.newgunpower.IDanmuOpenStatus;
import com.yy.mobile.util.log.MLog;

import java.util.HashMap;

public class DanmuViewCanvas extends DanmakuView implements IDanmukuView{

    private DanmakuContext mDanmukuContent;
    private IDanmuClickListener listener;
    private DanmuViewController mDanmuViewController;
    /**
     * Track count; init fills levelMap for the default of 3 tracks before setLines can change it.
     */
    private int gapLine = 3;
    /**
     * Frame interval in milliseconds, used by setSpeed to turn a speed into a per-frame offset.
     */
    private int FRAME_RATE = 34;
    private DanmakuTouchHelper mTouchHelper;
    private HashMap<Integer,Integer> levelMap;

    public DanmuViewCanvas(Context context) {
        super(context);
        levelMap = new HashMap<>();
        init();
    }

    public DanmuViewCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        levelMap = new HashMap<>();
        init();
    }

    public DanmuViewCanvas(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        levelMap = new HashMap<>();
        init();
    }

    @Override
    public void setOpenView() {
        onBarrageSwitch(true);
    }

    @Override
    public void setCloseView() {
        onBarrageSwitch(false);
        BitMapPool.getInstance().reset();
    }

    @Override
    public boolean onDanmuSwitch() {
        return mDanmuViewController.isDanmuStart();
    }

    /**
     * Only keys below the new count are reset to 1; entries for higher tracks left over from a
     * larger count stay in levelMap.
     */
    @Override
    public void setLines(int lines) {
        this.gapLine = lines;
        for(int i=0;i<gapLine;i++){
            levelMap.put(i,1);
        }
        mDanmuViewController.setTrackLines(lines);
    }

    @Override
    public int getLines() {
        return gapLine;
    }

    @Override
    public void setLineSpace(int space) {
    }

    @Override
    public void setScreenWidth(float screenWidth) {
    }

    private void init(){
        mDanmukuContent = DanmakuContext.create();
        mDanmuViewController = new DanmuViewController();
        // The controller gets the same context the view later prepares with, plus a right padding
        // of minus 30 dp.
        mDanmuViewController.setDanmuContentAndRightPading(mDanmukuContent, -ScreenUtil.getInstance().dip2px(30));
        mDanmukuContent.setLineHeight(ScreenUtil.getInstance().dip2px(36));
        for(int i=0;i<gapLine;i++){
            levelMap.put(i,1);
        }
    }


    @Override
    public void showView(ViewGroup parentView, RelativeLayout.LayoutParams layoutParams) {
        if(getParent()!=null){
            ((ViewGroup) getParent()).removeView(this);
            parentView.removeAllViews();
        }
        parentView.addView(this,layoutParams);
    }

    @Override
    public void hideView(ViewGroup parent) {
        // Clears every child of the given parent, not just this view, and does nothing when this
        // view has no parent.
        if(getParent()!=null){
            parent.removeAllViews();
        }
    }

    @Override
    public void setDrawTime(int time) {
    }

    @Override
    public void setSpeed(float speed) {
        // The per-frame offset is the speed in dp converted to pixels, times the 0.034 s frame
        // interval; for example, if dip2px gives 200 px, each frame moves 200 × 0.034 = 6.8 px.
        float intervalTime = FRAME_RATE / 1000f;
        float detalOffset = ScreenUtil.getInstance().dip2px(speed) * intervalTime;
        mDanmukuContent.setDetalOffset(detalOffset);
    }

    @Override
    public void sendGunPower(GunNewPower danmuContent, int trackIndex) {
        // Ignores null content, out-of-range tracks, and sends while danmaku are switched off.
        if(danmuContent == null||trackIndex <0 || trackIndex>=gapLine||!mDanmuViewController.isDanmuStart()){
            return;
        }
        if(danmuContent != null &&mDanmuViewController.checkTrackIsAvaliableLine(trackIndex)){
            // The track is marked unavailable before the danmaku is built, so further sends to it
            // are refused while the controller reports it unavailable.
            mDanmuViewController.setTrackAvaliableStatus(trackIndex,false);
            BaseDanmaku danmuCanvas = null;
            if(danmuContent.bitmap != null){
                danmuCanvas = createDanmu(danmuContent.bitmap,danmuContent.gunId,danmuContent.content,danmuContent.poolPos,danmuContent.width);
            }
            if(danmuCanvas!=null){
                // Registers the danmaku against its track and takes its Y from the track index
                // before it is added to the view.
                mDanmuViewController.setTrackStatus(trackIndex,danmuCanvas);
                danmuCanvas.setYPos(trackIndex);
                addDanmaku(danmuCanvas);
            }
            SystemClock.sleep(20);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(mTouchHelper!= null){
            mTouchHelper.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void queryDanmuOpenStatus(IDanmuOpenStatus iDanmuOpenStatus) {
        mDanmuViewController.setDanmuOpenStatus(iDanmuOpenStatus);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public void setOnClickListener(IDanmuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPause() {
        if(isPrepared()){
            pause();
        }
    }

    @Override
    public void onDestory() {
        MLog.debug("DanmakuView","WYNOTSHOW onDestory =");
        this.release();
        listener = null;
        mDanmuViewController.uninit();
    }

    /**
     * Resumes only a prepared view that is currently paused; calls on a running or never-prepared
     * view do nothing.
     */
    @Override
    public void onResume() {
        if(isPrepared()){
            if(isPaused()){
                resume();
            }
        }
    }

    /**
     * The controller is told first. Switching on prepares and resumes drawing, and switching off
     * removes all danmaku and then pauses.
     */
    private void onBarrageSwitch(boolean isOn){

        mDanmuViewController.onBarrageSwitch(isOn);
        if(isOn){
            doPrepare();
            resume();
        }else{
            removeAllDanmakus(true);
            pause();
        }
    }

    /**
     * Returns null for a null bitmap. The bitmap is stored as the danmaku's cache along with its
     * pool position, which the renderer later uses to free the slot. A negative barWidth means the
     * bitmap width is used; for example, -1 with a 300 px bitmap gives a paintWidth of 300.
     */
    public BaseDanmaku createDanmu(Bitmap bitmap,long gunId, String content,int poolPos,int barWidth)
    {
        BaseDanmaku danmu = null;
        if (bitmap == null)
        {
            return null;
        }

        danmu = new R2LDanmaku();
        danmu.gunId = gunId;
        danmu.content = content;
        danmu.cache = bitmap;
        danmu.padding = 5;
        danmu.poolPos = poolPos;
        if(barWidth < 0){
            danmu.paintWidth = bitmap.getWidth();
        }else{
            danmu.paintWidth = barWidth;
        }

        return danmu;

    }

    /**
     * Each call creates a new touch helper and callback. Once preparation finishes, the prepared
     * callback starts playback, and checkAvaiableLine asks the controller to recheck every track.
     */
    public void doPrepare(){
        mTouchHelper = DanmakuTouchHelper.instance(this);
        this.prepare(mDanmukuContent);
        showFPS(false);

        this.setCallback(new DrawHandler.Callback(){

            @Override
            public void prepared() {
                DanmuViewCanvas.this.start();
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void drawingFinished() {
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }

            @Override
            public void checkAvaiableLine() {
                mDanmuViewController.checkAllTrackIsAvaliableLine();
            }
        });
    };


    @Override
    public IDanmuClickListener getIDanmakuClickListener() {
        return listener;
    }

    /**
     * Returns the live map rather than a copy, so callers' changes affect later reads; the lock
     * covers only the return itself.
     */
    @Override
    public synchronized HashMap<Integer,Integer> getLevelMap(){
        return levelMap;
    }

    @Override
    public synchronized void setLevelMap(int key,int value){
        levelMap.put(key,value);
    }


}
