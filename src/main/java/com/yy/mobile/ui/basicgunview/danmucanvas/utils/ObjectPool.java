/*
 * Base for index-addressed pools: each slot holds a PoolObject whose mUsed flag marks it taken,
 * and callers free a slot by its position.
 */
package com.yy.mobile.ui.basicgunview.danmucanvas.utils;

import com.yy.mobile.ui.basicgunview.danmucanvas.Bean.PoolObject;

import java.util.ArrayList;

public class ObjectPool {

    ArrayList<PoolObject> mPoolList;

    /**
     * Request and success counters, updated by subclasses such as BitMapPool's getObj.
     */
    protected int query = 0;
    protected int hit = 0;

    public ObjectPool(){

    }

    /**
     * Out-of-range positions such as -1 are ignored, as are calls made after the list was set to
     * null.
     */
    public void setPosNoUse(int pos){
        if(mPoolList!= null && pos >= 0 && pos < mPoolList.size()){
            synchronized (this){
                PoolObject tmp = mPoolList.get(pos);
                if(tmp!= null){
                    tmp.mUsed = false;
                }
            }
        }

    }

    public void reset(){
        if(mPoolList != null){
            for(int i = 0;i<mPoolList.size();i++){
                PoolObject tmp = mPoolList.get(i);
                if(tmp!= null){
                    tmp.mUsed = false;
                }
            }
        }
    }

}
