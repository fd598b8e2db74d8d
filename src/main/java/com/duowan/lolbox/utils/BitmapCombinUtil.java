/*
 * Composes up to nine bitmaps into one square tile. Each source passes through transform and then
 * processCorners, and is drawn at a grid position chosen by the list size. transform letterboxes
 * the image into a square cell on a solid fill, and processCorners rounds that cell.
 * processCorners accepts only square input, which transform always produces, so the order matters.
 * CombinBitmapParam supplies the output size, gaps, colors, corner radii and an optional
 * background image. Every call allocates new bitmaps and keeps no state between calls.
 */
package com.duowan.lolbox.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.util.List;

public class BitmapCombinUtil {
	/**
	 * Settings read by combinBitmapTo120. The no-argument constructor gives a 120-pixel tile with
	 * 4-pixel gaps and square corners.
	 */
	public static class CombinBitmapParam{
		/**
		 * Side in pixels of the square output. Every cell size and offset in combinBitmapTo120 is
		 * derived from it.
		 */
		private int container_los = 120;
		/**
		 * Gap in pixels between the tile edge and the outer cells, and between neighbouring cells.
		 */
		private int margin = 4;
		/**
		 * Corner radii, inner for each icon cell and outer for the finished tile. A radius of 0
		 * leaves corners square, because the mask is then the full square.
		 */
		private float inner_corner = 0;
		private float outter_corner = 0;
		/**
		 * Fill painted behind each icon, visible in the letterbox bands when an icon is not
		 * square.
		 */
		private int background_color_argb_small = 0xff0000ff;
		/**
		 * Fill for the whole tile when there is no background bitmap, otherwise the fill behind
		 * the letterboxed background.
		 */
		private int background_color_argb = 0xffff0000;
		/**
		 * Optional image stretched to fit behind the icons. Null selects the plain fill.
		 */
		private Bitmap background_bitmap = null;
		public CombinBitmapParam(){}
		/**
		 * Corner radii arrive as ints and are widened to float. The tile color comes before the
		 * background bitmap, and the icon fill color is last, which differs from the field order.
		 */
		public CombinBitmapParam(int container_los,int margin,int inner_corner,int outter_corner,int background_color,Bitmap background_bitmap,int background_color_small){
			this.container_los = container_los;
			this.margin = margin;
			this.inner_corner = inner_corner;
			this.outter_corner = outter_corner;
			this.background_color_argb = background_color;
			this.background_bitmap = background_bitmap;
			this.background_color_argb_small = background_color_small;
		}
		public int getContainer_los() {
			return container_los;
		}
		public void setContainer_los(int container_los) {
			this.container_los = container_los;
		}
		public int getMargin() {
			return margin;
		}
		public void setMargin(int margin) {
			this.margin = margin;
		}
		public float getInner_corner() {
			return inner_corner;
		}
		public void setInner_corner(float inner_corner) {
			this.inner_corner = inner_corner;
		}
		public float getOutter_corner() {
			return outter_corner;
		}
		public void setOutter_corner(float outter_corner) {
			this.outter_corner = outter_corner;
		}
		public int getBackground_color_argb() {
			return background_color_argb;
		}
		public void setBackground_color_argb(int background_color_argb) {
			this.background_color_argb = background_color_argb;
		}
		public Bitmap getBackground_bitmap() {
			return background_bitmap;
		}
		public void setBackground_bitmap(Bitmap background_bitmap) {
			this.background_bitmap = background_bitmap;
		}
		public int getBackground_color_argb_small() {
			return background_color_argb_small;
		}
		public void setBackground_color_argb_small(int background_color_argb_small) {
			this.background_color_argb_small = background_color_argb_small;
		}
	}
	/**
	 * Returns a new new_los-square bitmap filled with color_argb, with the source scaled uniformly
	 * so its longer side equals new_los and centred along its shorter side.
	 */
	public static Bitmap transform(Bitmap bitmap,int new_los, int color_argb){
		// createBitmap rejects a zero dimension, so a zero side returns null before any
		// allocation.
		if(bitmap == null || new_los == 0) return null;
		int ori_width = bitmap.getWidth();
		int ori_height = bitmap.getHeight();
		Bitmap ret = Bitmap.createBitmap(new_los, new_los, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(ret);
		// This fill stays visible in the bands the scaled image does not cover.
		canvas.drawARGB(Color.alpha(color_argb), Color.red(color_argb), Color.green(color_argb), Color.blue(color_argb));
		Matrix matrix = new Matrix();
		float scale;
		// Tall source, so scaling by height fits it vertically and centres it horizontally. For
		// example, 100x200 into 60 gives scale 0.3, a scaled width of 30 and x = (60-30)/2 = 15.
		if(ori_width < ori_height){
			scale = new_los/(float)ori_height;
			float x = (new_los - scale*ori_width)/2;
			matrix.postScale(scale,scale);
			// Filtering is on, so downscaling is smoothed rather than nearest-pixel.
			Bitmap destBmp = Bitmap.createBitmap(bitmap, 0, 0, ori_width, ori_height, matrix, true);
			canvas.drawBitmap(destBmp, x, 0, null);
		}else{
			// Wide or square source, so scaling by width fits it and centres it vertically. For
			// example, 200x100 into 60 gives scale 0.3 and y = 15; a square source gives y = 0 and
			// fills the cell.
			scale = new_los/(float)ori_width;
			float y = (new_los - scale*ori_height)/2;
			matrix.postScale(new_los/(float)ori_width, new_los/(float)ori_width);
			Bitmap destBmp = Bitmap.createBitmap(bitmap, 0, 0, ori_width, ori_height, matrix, true);
			canvas.drawBitmap(destBmp, 0, y, null);
		}
		return ret;
	}
	/**
	 * Returns a copy of a square bitmap whose corners are cut to radius pixels and left
	 * transparent, or null when the input is null or not square.
	 */
	public static Bitmap processCorners(Bitmap bitmap,float pixels){
		Bitmap output = null;
		if(bitmap != null && bitmap.getWidth() == bitmap.getHeight()){
			int los = bitmap.getHeight();
			output = Bitmap.createBitmap(los, los, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);
			final Paint paint = new Paint();
			final Rect rect = new Rect(0,0,los,los);
			RectF rectf = new RectF(rect);
			paint.setAntiAlias(true);
			// A new ARGB_8888 bitmap starts transparent, and the corners outside the round rect
			// stay that way.
			canvas.drawARGB(0,0,0,0);
			paint.setColor(Color.WHITE);
			// The white round rect acts only as an alpha mask; its color never reaches the output.
			canvas.drawRoundRect(rectf, pixels, pixels, paint);
			// SRC_IN keeps source pixels only where the mask already has alpha. The anti-aliased
			// mask edge therefore becomes a soft, partly transparent rim on the image.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);
			
		}
		return output;
	}
	
	
	/**
	 * Builds the tile in three steps: background, then one rounded cell per icon at fixed
	 * positions for counts 1 to 9, then rounding of the whole tile by the outer radius. The list
	 * order decides which icon lands where, filling top row first, left to right.
	 */
	public static Bitmap combinBitmapTo120(List<Bitmap> person_icons, CombinBitmapParam param){
		// A null or empty list, or null settings, logs and returns null without allocating.
		if(person_icons == null || person_icons.size() == 0 || param == null) {
			Log.e("method combinBitmapTo120", "function args null or zero size");
			return null;
		}
		int container_los = param.getContainer_los();
		int margin = param.getMargin();
		Bitmap container = Bitmap.createBitmap(container_los, container_los, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(container);
		Bitmap background = param.getBackground_bitmap();
		// A background bitmap is letterboxed to the full tile on the tile color, so a non-square
		// background still shows that color in its bands.
		if(background != null){
			canvas.drawBitmap(transform(background, container_los, param.getBackground_color_argb()) , 0 ,0 , null);
		}else{
			canvas.drawARGB(Color.alpha(param.getBackground_color_argb()), Color.red(param.getBackground_color_argb()), Color.green(param.getBackground_color_argb()), Color.blue(param.getBackground_color_argb()));
		}
		int small_los;
		Bitmap temp;
		// Two or more icons are laid out in cells from either a 2-column or a 3-column grid.
		// Widths are integer-divided, so any remainder pixels end up as extra space on the right
		// and bottom edges. For example, a 121 tile with margin 4 gives 54-pixel cells ending at
		// 116.
		switch (person_icons.size()) {  
	         case 1:{
	 			// A single icon fills the tile inside the margin. With the defaults, a 112 cell is
	 			// drawn at (4,4).
	 			small_los = container_los - margin*2;
	 			temp = transform(person_icons.get(0), small_los, param.getBackground_color_argb_small());
	 			temp = processCorners(temp, param.getInner_corner());
	 			canvas.drawBitmap(temp,margin, margin, null);
	        	break;  
	         }
	         case 2:{
	     		// Two cells side by side, centred vertically. With the defaults, small_los =
	     		// (120-12)/2 = 54 and y = (120-54)/2 = 33, with x at 4 and 62.
	     		small_los = (container_los - 3*margin)/2;
	     		temp = transform(person_icons.get(0), small_los, param.getBackground_color_argb_small());
	 			temp = processCorners(temp, param.getInner_corner());
	     		canvas.drawBitmap(temp,margin, (container_los - small_los)/2, null);
	     		temp = transform(person_icons.get(1), small_los, param.getBackground_color_argb_small());
	 			temp = processCorners(temp, param.getInner_corner());
	     		canvas.drawBitmap(temp,margin*2+small_los, (container_los - small_los)/2, null);
	        	break;  
	        }
	         case 3:{
	 			// One cell centred on top and two below. With the defaults, the top cell is at x =
	 			// 60-27 = 33, y = 4, and the bottom row is at y = 62, x = 4 and 62.
	 			small_los = (container_los - 3*margin)/2;
	 			temp = transform(person_icons.get(0), small_los, param.getBackground_color_argb_small());
		 		temp = processCorners(temp, param.getInner_corner());
		 		canvas.drawBitmap(temp, container_los/2-small_los/2, margin, null);
		 		
		 		temp = transform(person_icons.get(1), small_los, param.getBackground_color_argb_small());
		 		temp = processCorners(temp, param.getInner_corner());
		 		canvas.drawBitmap(temp,margin, margin*2+small_los, null);
		 		temp = transform(person_icons.get(2), small_los, param.getBackground_color_argb_small());
		 		temp = processCorners(temp, param.getInner_corner());
		 		canvas.drawBitmap(temp,margin*2 + small_los, margin*2 + small_los, null);
	        	break;  
	        }
	         case 4:{
	        	 // A full 2x2 grid. With the defaults, cells sit at x and y of 4 and 62.
	        	 small_los = (container_los - 3*margin)/2;
	        	 temp = transform(person_icons.get(0), small_los, param.getBackground_color_argb_small());
	 			 temp = processCorners(temp, param.getInner_corner());
	        	 canvas.drawBitmap(temp, margin, margin, null);
	        	 
	        	 temp = transform(person_icons.get(1), small_los, param.getBackground_color_argb_small());
	 			temp = processCorners(temp, param.getInner_corner());
		     	 canvas.drawBitmap(temp, margin*2+small_los, margin, null);
		     	 
		     	 temp = transform(person_icons.get(2), small_los, param.getBackground_color_argb_small());
	 			 temp = processCorners(temp, param.getInner_corner());
	        	 canvas.drawBitmap(temp, margin, margin*2+small_los, null);
		     	 
	        	 temp = transform(person_icons.get(3), small_los, param.getBackground_color_argb_small());
	 			 temp = processCorners(temp, param.getInner_corner());
	        	 canvas.drawBitmap(temp, margin*2+small_los, margin*2+small_los, null);
	 			
	        	break;
	        }
	         case 5:{
	        	 // Two cells centred horizontally above a row of three, with the pair placed just
	        	 // above the horizontal centre line. With the defaults, small_los = (120-16)/3 =
	        	 // 34, the top pair is at y = 60-2-34 = 24 with x at 24 and 62, and the bottom row
	        	 // is at y = 62 with x at 4, 42 and 80.
	        	 small_los = (container_los - 4*margin)/3;
	        	 temp = transform(person_icons.get(0), small_los, param.getBackground_color_argb_small());
	 			 temp = processCorners(temp, param.getInner_corner());
	        	 // margin/2 is integer division, so an odd margin makes the gap around the centre
	        	 // line one pixel narrower than margin.
	        	 canvas.drawBitmap(temp, container_los/2-small_los - margin/2, container_los/2-margin/2-small_los, null);
	        	 
	        	 temp = transform(person_icons.get(1), small_los, param.getBackground_color_argb_small());
	 			 temp = processCorners(temp, param.getInner_corner());
		     	 canvas.drawBitmap(temp, container_los/2+margin/2, container_los/2-margin/2-small_los, null);
	 			
		     	 temp = transform(person_icons.get(2), small_los, param.getBackground_color_argb_small());
	 			 temp = processCorners(temp, param.getInner_corner());
	     		 canvas.drawBitmap(temp, margin, container_los/2+margin/2, null);
	     		 
	     		 temp = transform(person_icons.get(3), small_los, param.getBackground_color_argb_small());
	 			 temp = processCorners(temp, param.getInner_corner());
	     		 canvas.drawBitmap(temp, margin*2+small_los, container_los/2+margin/2, null);
	 			
	     		 temp = transform(person_icons.get(4), small_los, param.getBackground_color_argb_small());
	 			 temp = processCorners(temp, param.getInner_corner());
		     	 canvas.drawBitmap(temp, margin*3+2*small_los, container_los/2+margin/2, null);
	
	        	break;
	        }
	         case 6:{
	        	 // Two full rows of three, straddling the vertical centre. With the defaults, the
	        	 // rows are at y = 24 and 62, and the columns at x = 4, 42 and 80.
	        	 small_los = (container_los - 4*margin)/3;
	        	 temp = transform(person_icons.get(0), small_los, param.getBackground_color_argb_small());
	 			 temp = processCorners(temp, param.getInner_corner());
	        	 canvas.drawBitmap(temp, margin, container_los/2-margin/2-small_los, null);
	        	 
	        	 temp = transform(person_icons.get(1), small_los, param.getBackground_color_argb_small());
	 			 temp = processCorners(temp, param.getInner_corner());
		     	 canvas.drawBitmap(temp, margin*2+small_los, container_los/2-margin/2-small_los, null);
		     	 
		     	 temp = transform(person_icons.get(2), small_los, param.getBackground_color_argb_small());
	 			 temp = processCorners(temp, param.getInner_corner());
	        	 canvas.drawBitmap(temp, margin*3+2*small_los, container_los/2-margin/2-small_los, null);
	 			
	        	 temp = transform(person_icons.get(3), small_los, param.getBackground_color_argb_small());
	 			temp = processCorners(temp, param.getInner_corner());
		     	 canvas.drawBitmap(temp, margin, container_los/2+margin/2, null);
	 			
	     		 temp = transform(person_icons.get(4), small_los, param.getBackground_color_argb_small());
	 			 temp = processCorners(temp, param.getInner_corner());
	     		 canvas.drawBitmap(temp, margin*2+small_los, container_los/2+margin/2, null);
	     		 
	     		 temp = transform(person_icons.get(5), small_los, param.getBackground_color_argb_small());
	 			temp = processCorners(temp, param.getInner_corner());
		     	 canvas.drawBitmap(temp, margin*3+2*small_los, container_los/2+margin/2, null);
	
	        	break;
	        }
	         case 7:{
	        	 // One cell at the top of the middle column, then two full rows of the 3x3 grid.
	        	 // With the defaults, the top cell is at (42,4) and the rows are at y = 42 and 80.
	        	 small_los = (container_los - 4*margin)/3;
	        	 temp = transform(person_icons.get(0), small_los, param.getBackground_color_argb_small());
	 			temp = processCorners(temp, param.getInner_corner());
	        	 canvas.drawBitmap(temp, margin*2+small_los, margin, null);
	        	 
	        	 temp = transform(person_icons.get(1), small_los, param.getBackground_color_argb_small());
	 			temp = processCorners(temp, param.getInner_corner());
		     	 canvas.drawBitmap(temp, margin, margin*2+small_los, null);
	 			
		     	temp = transform(person_icons.get(2), small_los, param.getBackground_color_argb_small());
	 			temp = processCorners(temp, param.getInner_corner());
	        	 canvas.drawBitmap(temp, margin*2+small_los, margin*2+small_los, null);
	 			
	     		 temp = transform(person_icons.get(3), small_los, param.getBackground_color_argb_small());
	 			temp = processCorners(temp, param.getInner_corner());
	     		 canvas.drawBitmap(temp, margin*3+2*small_los, margin*2+small_los, null);
	 			
	     		temp = transform(person_icons.get(4), small_los, param.getBackground_color_argb_small());
	 			temp = processCorners(temp, param.getInner_corner());
		     	 canvas.drawBitmap(temp, margin, margin*3+2*small_los, null);
		     	 
		     	temp = transform(person_icons.get(5), small_los, param.getBackground_color_argb_small());
	 			temp = processCorners(temp, param.getInner_corner());
	        	 canvas.drawBitmap(temp, margin*2+small_los, margin*3+2*small_los, null);
	 			
	     		 temp = transform(person_icons.get(6), small_los, param.getBackground_color_argb_small());
	 			temp = processCorners(temp, param.getInner_corner());
		     	 canvas.drawBitmap(temp, margin*3+2*small_los, margin*3+2*small_los, null);
	        	break;
	        }
	         case 8:{
	        	 // A centred pair in the top row, then two full rows of the 3x3 grid. With the
	        	 // defaults, the pair is at x = 24 and 62, y = 4, and the rows are at y = 42 and
	        	 // 80.
	        	 small_los = (container_los - 4*margin)/3;
	        	 temp = transform(person_icons.get(0), small_los, param.getBackground_color_argb_small());
		 		 temp = processCorners(temp, param.getInner_corner());
		    	 canvas.drawBitmap(temp, container_los/2-small_los - margin/2, margin, null);
		    	 
		    	 temp = transform(person_icons.get(1), small_los, param.getBackground_color_argb_small());
		 		 temp = processCorners(temp, param.getInner_corner());
		    	 canvas.drawBitmap(temp, container_los/2+margin/2, margin, null);
		    	 
		    	 temp = transform(person_icons.get(2), small_los, param.getBackground_color_argb_small());
		 		 temp = processCorners(temp, param.getInner_corner());
		    	 canvas.drawBitmap(temp, margin, margin*2+small_los, null);
		    	 
		    	 temp = transform(person_icons.get(3), small_los, param.getBackground_color_argb_small());
			 	 temp = processCorners(temp, param.getInner_corner());
		    	 canvas.drawBitmap(temp, margin*2+small_los, margin*2+small_los, null);
		    	 
		    	 temp = transform(person_icons.get(4), small_los, param.getBackground_color_argb_small());
			 	 temp = processCorners(temp, param.getInner_corner());
		    	 canvas.drawBitmap(temp, margin*3+2*small_los, margin*2+small_los, null);
		    	 
		    	 temp = transform(person_icons.get(5), small_los, param.getBackground_color_argb_small());
			 	 temp = processCorners(temp, param.getInner_corner());
		    	 canvas.drawBitmap(temp, margin, margin*3+2*small_los, null);
		    	 
		    	 temp = transform(person_icons.get(6), small_los, param.getBackground_color_argb_small());
			 	 temp = processCorners(temp, param.getInner_corner());
		    	 canvas.drawBitmap(temp, margin*2+small_los, margin*3+2*small_los, null);
		    	 
		    	 temp = transform(person_icons.get(7), small_los, param.getBackground_color_argb_small());
			 	 temp = processCorners(temp, param.getInner_corner());
		    	 canvas.drawBitmap(temp, margin*3+2*small_los, margin*3+2*small_los, null);
	        	break;
	        }
	         case 9:{
	        	 // The full 3x3 grid, with both x and y running over margin, 2*margin+small_los
	        	 // and 3*margin+2*small_los (4, 42 and 80 with the defaults).
	        	 small_los = (container_los - 4*margin)/3;
	        	 temp = transform(person_icons.get(0), small_los, param.getBackground_color_argb_small());
	        	 temp = processCorners(temp, param.getInner_corner());
	    		 canvas.drawBitmap(temp, margin, margin, null);
	    		 
	    		 temp = transform(person_icons.get(1), small_los, param.getBackground_color_argb_small());
		    	 temp = processCorners(temp, param.getInner_corner());
	    		 canvas.drawBitmap(temp, margin*2+small_los, margin, null);
	    		 
	    		 temp = transform(person_icons.get(2), small_los, param.getBackground_color_argb_small());
		    	 temp = processCorners(temp, param.getInner_corner());
	    		 canvas.drawBitmap(temp, margin*3+2*small_los, margin, null);
	    		 
	    		 temp = transform(person_icons.get(3), small_los, param.getBackground_color_argb_small());
		    	 temp = processCorners(temp, param.getInner_corner());
	    		 canvas.drawBitmap(temp, margin, margin*2+small_los, null);
	    		 
	    		 temp = transform(person_icons.get(4), small_los, param.getBackground_color_argb_small());
		    	 temp = processCorners(temp, param.getInner_corner());
	    		 canvas.drawBitmap(temp, margin*2+small_los, margin*2+small_los, null);
	    		 
	    		 temp = transform(person_icons.get(5), small_los, param.getBackground_color_argb_small());
		    	 temp = processCorners(temp, param.getInner_corner());
	    		 canvas.drawBitmap(temp, margin*3+2*small_los, margin*2+small_los, null);
	    		 
	    		 temp = transform(person_icons.get(6), small_los, param.getBackground_color_argb_small());
		    	 temp = processCorners(temp, param.getInner_corner());
	    		 canvas.drawBitmap(temp, margin, margin*3+2*small_los, null);
	    		 
	    		 temp = transform(person_icons.get(7), small_los, param.getBackground_color_argb_small());
		    	 temp = processCorners(temp, param.getInner_corner());
	    		 canvas.drawBitmap(temp, margin*2+small_los, margin*3+2*small_los, null);
	    		 
	    		 temp = transform(person_icons.get(8), small_los, param.getBackground_color_argb_small());
		    	 temp = processCorners(temp, param.getInner_corner());
	    		 canvas.drawBitmap(temp, margin*3+2*small_los, margin*3+2*small_los, null);
	        	break;
	        }
	         // More than nine icons has no layout, so it logs and returns null, and the partly
	         // drawn container is dropped.
	         default:
	        	 Log.e("combinBitmapTo120", "processing failed");
	        	 return null;
	         
	     }
		// The container is square by construction, so processCorners here always gets valid input.
		// A zero outer radius yields an unrounded copy.
		Bitmap ret = processCorners(container, param.getOutter_corner());
		return ret;
	} 
}
