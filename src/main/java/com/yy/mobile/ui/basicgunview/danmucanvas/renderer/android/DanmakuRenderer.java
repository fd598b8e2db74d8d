/*
 * Renders one frame of danmaku. Each item is re-laid out with the per-frame offset and line height
 * from the shared DanmakuContext. Items that are outside or not shown are dropped and their
 * bitmaps released, and the rest are drawn and counted. A released bitmap either goes back to the
 * BitMapPool slot it came from or is recycled directly.
 */
package com.yy.mobile.ui.basicgunview.danmucanvas.renderer.android;

import com.yy.mobile.ui.basicgunview.danmucanvas.Bean.BaseDanmaku;
import com.yy.mobile.ui.basicgunview.danmucanvas.model.IDanmakus;
import com.yy.mobile.ui.basicgunview.danmucanvas.model.IDisplayer;
import com.yy.mobile.ui.basicgunview.danmucanvas.model.android.DanmakuContext;
import com.yy.mobile.ui.basicgunview.danmucanvas.renderer.IRenderer;
import com.yy.mobile.ui.basicgunview.danmucanvas.renderer.Renderer;
import com.yy.mobile.ui.basicgunview.danmucanvas.utils.BitMapPool;

import java.util.Iterator;

public class DanmakuRenderer extends Renderer{

    private final DanmakuContext mContext;
    /**
     * Reused across frames and reset at the start of every draw call, so callers must read it
     * before the next draw.
     */
    private final IRenderer.RenderingState mRenderingState = new IRenderer.RenderingState();
    private IRenderer.OnDanmakuShownListener mOnDanmakuShownListener;


    public DanmakuRenderer(DanmakuContext config){
        mContext = config;
    }

    /**
     * Re-lays out the item from its current left and its track-based Y, which is scaled by display
     * density, passing the per-frame offset and the line height along.
     */
    public void fix(BaseDanmaku drawItem, IDisplayer disp, float detalOffset, float lineHeigit) {
        drawItem.layout(disp, drawItem.getLeft(), drawItem.getYByPos(disp.getDensity()), detalOffset, lineHeigit);
    }

    @Override
    public void alignBottom(boolean enable) {

    }

    @Override
    public IRenderer.RenderingState draw(IDisplayer disp, IDanmakus danmakus, long startRenderTime) {
        mRenderingState.reset();
        Iterator<BaseDanmaku> itr = danmakus.getItems().iterator();
        while (itr.hasNext()) {
            BaseDanmaku drawItem = itr.next();
            fix(drawItem, disp, mContext.getDetalOffset(), mContext.getLineHeight());
            if (drawItem.isOutside() ||  !drawItem.isShown()) {
                drawItem.setVisibility(false);
                // Removal goes through the iterator so the list can shrink while it is being
                // walked without a ConcurrentModificationException.
                itr.remove();
                //处理缓存
                if(drawItem.poolPos!=-1){
                    BitMapPool.getInstance().setPosNoUse(drawItem.poolPos);
                }else if(drawItem.cache!= null){
                    drawItem.cache.recycle();
                    drawItem.cache = null;
                }
            } else {
                drawItem.draw(disp);
                mRenderingState.addTotalCount(1);
            }
        }
        mRenderingState.nothingRendered = mRenderingState.totalDanmakuCount == 0;
        return mRenderingState;
    }

    @Override
    public void setOnDanmakuShownListener(IRenderer.OnDanmakuShownListener onDanmakuShownListener) {
        mOnDanmakuShownListener = onDanmakuShownListener;
    }

    @Override
    public void removeOnDanmakuShownListener() {
        mOnDanmakuShownListener = null;
    }
}
