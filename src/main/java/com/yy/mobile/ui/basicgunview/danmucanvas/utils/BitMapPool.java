/*
 * Process-wide pool of up to nine reusable ARGB_8888 bitmaps, each sized to the pool width (half
 * the screen height in pixels) by 27 dp high. getObj hands out a PoolObject already marked used,
 * and setPosNoUse or reset from ObjectPool frees slots. recycle frees every bitmap and drops the
 * singleton, so the next getInstance builds a fresh pool.
 */
package com.yy.mobile.ui.basicgunview.danmucanvas.utils;

import android.graphics.Bitmap;

import com.yy.mobile.ui.basicgunview.danmucanvas.Bean.PoolObject;

import java.util.ArrayList;

public class BitMapPool extends ObjectPool {

    private static final int POOL_SIZE = 9;
    private static final float TITLE_HEIGHT = 27f;
    private int mHeight;
    private int mWidth;

    private static volatile BitMapPool mInstance;

    /**
     * Double-checked locking on a volatile field creates the instance once, even when several
     * threads call this together.
     */
    public static BitMapPool getInstance(){
        if(mInstance == null){
            synchronized (BitMapPool.class){
                if(mInstance == null){
                    mInstance = new BitMapPool();
                }
            }
        }
        return mInstance;
    }

    private BitMapPool(){
        mPoolList = new ArrayList<>(POOL_SIZE);
        mHeight = ScreenUtil.getInstance().dip2px(TITLE_HEIGHT);
        mWidth = ScreenUtil.getInstance().getHeightPixels()/2;
    }


    /**
     * Returns null when the requested width exceeds the pool width, after recycle, or when all
     * nine slots are in use. While fewer than nine slots exist, a new used slot is appended with
     * its list index as its position; for example, the first call gets position 0.
     */
    public Object getObj(int width) {
        query++;
        Object obj = null;
        if(mPoolList != null && width <= mWidth){
            if(mPoolList.size()<POOL_SIZE){
                obj = createPoolObj(mWidth,true,mPoolList.size());
                mPoolList.add((PoolObject)obj);
                hit++;
            }else {
                obj = findObj();
            }
        }

        return obj;
    }

    /**
     * Scans from slot 0 and claims the first free slot under the pool lock, which is the same lock
     * setPosNoUse takes.
     */
    private Object findObj(){
        if(mPoolList!= null){
            for(int i = 0;i<mPoolList.size();i++){
                PoolObject object = mPoolList.get(i);
                synchronized (this){
                    if(!object.mUsed){
                        hit++;
                        object.mUsed = true;
                        return object;
                    }
                }
            }
        }
        return null;
    }


    private PoolObject createPoolObj(int width, boolean mUsed,int mPos){
        Bitmap bitmap = Bitmap.createBitmap(width, mHeight, Bitmap.Config.ARGB_8888);
        PoolObject object = new PoolObject(bitmap,mUsed,mPos);
        return object;
    }


    public void recycle() {
        if(mPoolList!= null){
            for(int i=0;i<mPoolList.size();i++){
                PoolObject object = mPoolList.get(i);
                Bitmap bitmap = (Bitmap)object.mObjection;
                bitmap.recycle();
                object.mObjection = null;
            }
            mPoolList.clear();
        }
        mPoolList = null;
        mInstance = null;
    }

}
