/*
 * Wraps a pooled object with its in-use flag, its slot index mPos (-1 when created outside the
 * pool) and reserveTag, which BitmapGunPowder sets to the bitmap width.
 */
package com.yy.mobile.ui.basicgunview.danmucanvas.Bean;

public class PoolObject {
    public Object mObjection = null;
    public boolean mUsed = false;
    public int mPos;
    public int reserveTag;
    public PoolObject(Object obj){
        mObjection = obj;
        mPos = -1;
    }
    public PoolObject(Object obj,boolean used,int pos){
        mObjection = obj;
        mUsed = used;
        mPos = pos;
    }
}
