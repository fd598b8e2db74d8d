/*
 * An abstract bitmap cache API that looks up bitmaps by URL or resource id, with an Options object
 * giving the preferred size and how much smaller a cached bitmap may be. BmInfo is a helper for
 * subclasses: it holds a weak reference to a bitmap and the time it was last used.
 */
package com.duowan.lolbox.utils;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

public abstract class BitmapCache {
	
	public static class Options{
		public int inPreferedWidth;
		public int inPreferedHeight;
		/**
		 * 是否使用size更小的bitmap cache
		 */
		public boolean preferSmaller = false;
		
		/**
		 * 是否使用最大的bitmap cache
		 */
		public boolean useLargest = false;
		/**
		 * 这几个维度属性计算satisfy度
		 * 当某宽度占preferedWidth的百分比大于这个值时，认为这个属性可接受
		 */
		public float inAcceptableShrink = 0.8f;
		
		public Options(){
			
		}
		
		public Options(int prefW, int prefH){
			this.inPreferedWidth = prefW;
			this.inPreferedHeight = prefH;
		}
		
		public Options(int prefW, int prefH, float acceptableShrink){
			this.inPreferedWidth = prefW;
			this.inPreferedHeight = prefH;
			
			// Only this constructor limits the ratio to the range 0 to 1; for example, 1.5 becomes
			// 1 and -0.2 becomes 0.
			if(acceptableShrink < 0)
				acceptableShrink = 0;
			else if(acceptableShrink > 1)
				acceptableShrink = 1;
			
			inAcceptableShrink =acceptableShrink;
		}
		public Options(int prefW, int prefH, float acceptableShrink, boolean useLargest){
			this(prefW, prefH, acceptableShrink);
			this.useLargest = useLargest; 
		}
		@Override
		public String toString(){
			// Only the width and the ratio are printed; the height and the flags are left out.
			return "W " + inPreferedWidth + " ,acceptableShrink : " + inAcceptableShrink;
		}
		
		public int getMinWidth(){
			// The result is truncated to an int. For example, 200 * 0.8f gives 160, and 99 * 0.8f
			// = 79.2 gives 79.
			return (int) (inPreferedWidth * inAcceptableShrink);
		}
		public int getMinHeight(){
			return (int) (inPreferedHeight * inAcceptableShrink);
		}
	}
	
	public abstract Bitmap getBitmap(String url, Options option);
	
	public abstract Bitmap getResBitmap(int resId, Options option);
	
	public abstract void reportStatus(boolean isError, String msg);

	public abstract Bitmap peekBitmap(String url, Options option);
	
	public abstract Bitmap peekResBitmap(int resId, Options option);


	/**
	 * This method takes a hashed URL, not the raw URL that getBitmap and peekBitmap take.
	 */
	public abstract Bitmap removeCache(String hashedUrl);
	
	public abstract void recycle();
	
	 /**
	  * A weak reference does not keep the bitmap alive, so bm.get() can return null after garbage
	  * collection, and callers must be ready for that.
	  */
	 protected static class BmInfo {
	        WeakReference<Bitmap> bm;
	        long visitTime;

	        public BmInfo(Bitmap refBm) {
	            init(refBm);
	        }

	        private void init(Bitmap refBm) {
	            bm = new  WeakReference<Bitmap>(refBm);
	            setVisitTimeToNow();
	        }

	        public void setVisitTimeToNow() {
	            // The time is in wall-clock milliseconds from System.currentTimeMillis, so it
	            // changes if the device clock is changed.
	            visitTime = System.currentTimeMillis();
	        }
	    }

}
