/*
 * Builds a display-sized screenshot by drawing one or two video frames from the media core and
 * then a capture of the activity's window over them. getScreenSnapShot picks a path in three
 * steps: first the mode info's originalScreen flag, then the activity's orientation, then, on most
 * paths, whether the media core reports two or more streams. Each leaf method fetches its frames
 * with getSnapShotFromVideo and the window with getSnapShotFromActivity, and allocates an
 * ARGB_8888 canvas the size of the display metrics. It draws the video rectangles first and the
 * window capture last, so the UI lands on top. A missing frame or a failed allocation makes the
 * whole chain return null, and every method is static with no shared state.
 */
package com.yy.mobile.ui.basicfunction.report;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import com.yy.mobile.ui.meidabasicvideoview.MediaVideoModeInfo;
import com.yy.mobile.ui.meidabasicvideoview.uicore.IMediaVideoBasicCore;
import com.yy.mobile.ui.utils.DensityUtil;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManager;
import com.garvato.yylive.R;

public class ReportScreenShot {

    /**
     * Offset from the top of the screen to the portrait video band. It is passed through
     * DensityUtil.dip2px, so it is treated as a density-independent value and scales with screen
     * density.
     */
    private final static int VIDEO_TOP = 80;

    private static final String TAG = "ReportScreenShot_XXX";

    /**
     * Reads the media core's stream count on every call, so two checks made a moment apart can
     * disagree. Even when this returns true, getSnapShotFromVideo(1) can still yield null.
     */
    public static boolean isMultipleVideo(){
    	if (ICoreManager.getMediaCore().getStreamListSize() >= 2) {
    		return true;
		}else {
			return false;
		}
    }
    
    /**
     * Returns null instead of throwing when a canvas cannot be made. A negative width or height
     * skips the call. Zero passes the guard, but Bitmap.createBitmap rejects it with
     * IllegalArgumentException, which is caught and logged here.
     */
    public static Bitmap checkCreateBitmap(int width, int height, Bitmap.Config config){
    	 Bitmap bitmap = null;
    	try {
    		if(0 <= width && 0 <= height)
    			bitmap = Bitmap.createBitmap(width, height, config);
    		
		} catch (IllegalArgumentException e) {
			MLog.error(TAG, "IllegalArgumentException +", e.toString());
		}
    	
    	return bitmap;
   }

   /**
    * Crops source without throwing, and returns null when source is null.
    */
   public static Bitmap checkCreateBitmap(Bitmap source, int x, int y, int width, int height){
   	Bitmap bitmap = null;
	  
	  if(null == source)
		  return null;
	  	
   	// If the region overflows an axis, that axis falls back to the whole source instead of being
   	// clamped. For example, a 1080x1920 source with y=0 and height=2000 becomes y=0 and
   	// height=1920, while x and width stay as given.
   	if(x + width > source.getWidth()){
		   x = 0;
		   width = source.getWidth();
	   }
	   
	   if(y + height > source.getHeight()){
		   y = 0;
		   height = source.getHeight();
	   }
	   
	// Negative offsets still reach createBitmap, which throws IllegalArgumentException; it is
	// caught here and null is returned.
	try {
		bitmap = Bitmap.createBitmap(source, x, y, width, height);

	} catch (IllegalArgumentException e) {
		MLog.error(TAG, "IllegalArgumentException +", e.toString());
	}
   	
   	return bitmap;
  }
    
    /**
     * Captures the decor view's drawing cache and crops it to the display size. The cache is
     * destroyed on both the null and the success path.
     */
    public static Bitmap getSnapShotFromActivity(Activity activity)
    {
        Bitmap bitmap = null;
        if (activity != null)
        {
            View view = activity.getWindow().getDecorView();
            view.buildDrawingCache();
            view.setDrawingCacheEnabled(true);

            Bitmap source = view.getDrawingCache();
            if (null == source)
            {
                view.destroyDrawingCache();
                return bitmap;
            }
            // Marks the capture as having alpha, so its see-through regions can show the video
            // frames drawn beneath it when it is composited last.
            source.setHasAlpha(true);

            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int w = dm.widthPixels;
            int h = dm.heightPixels;

            // When the decor view is smaller than the display metrics, checkCreateBitmap falls
            // back to the full capture on that axis.
            bitmap = checkCreateBitmap(source, 0, 0, w, h);
            view.destroyDrawingCache();
        }
        return bitmap;
    }

    /**
     * Callers pass 0 for the primary stream and 1 for the second, and check the result for null
     * before drawing.
     */
    public static Bitmap getSnapShotFromVideo(int videoIndex)
    {
    	Bitmap bitmap = null;
        bitmap = ICoreManager.getMediaCore().getVideoScreenshot(videoIndex);
        return bitmap;
    }

    /**
     * Only ORIENTATION_LANDSCAPE counts as landscape. Portrait, undefined, and a null activity all
     * give false.
     */
    private static boolean isMediaVideoLandscape(Activity activity)
    {
        boolean result = false;
        if (activity != null)
        {
            Resources resources = activity.getResources();
            Configuration configuration = resources.getConfiguration();
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                result = true;
            }
        }
        return result;
    }

    /**
     * A zero originalScreen selects the ent layouts, and any other value selects the live layouts.
     * Each path then branches on orientation.
     */
    public static Bitmap getScreenSnapShot(Activity activity)
    {
        Bitmap bitmap = null;
        if (activity == null)
        {
            return bitmap;
        }

        final IMediaVideoBasicCore basicCore = ICoreManager.getCore(IMediaVideoBasicCore.class);
        MediaVideoModeInfo modeInfo = basicCore.getMediaVideoModeInfo();

        if (modeInfo.originalScreen == 0)
        { // ent
            bitmap = getEntScreenSnapShot(activity);
        } else
        {
            bitmap = getLiveScreenSnapShot(activity);

        }
        return bitmap;
    }

    /**
     * In landscape, this defers to the shared multi-video layout when two or more streams exist.
     * In portrait, getEntPortraitScreenSnapShot makes that choice itself.
     */
    private static Bitmap getEntScreenSnapShot(Activity activity)
    {
        Bitmap bitmap = null;
        if (activity == null)
        {
            return bitmap;
        }
        boolean isLandscape = isMediaVideoLandscape(activity);
        if (isLandscape)
        {
            bitmap = getEntLandscapeScreenSnapShot(activity);

        } else
        {
            bitmap = getEntPortraitScreenSnapShot(activity);
        }
        return bitmap;
    }

    /**
     * In landscape, live mode shares getLandscapeMultiVideoBitmap with ent mode. Portrait live has
     * a single method that handles the guest stream itself.
     */
    private static Bitmap getLiveScreenSnapShot(Activity activity)
    {
        Bitmap bitmap = null;
        if (activity == null)
        {
            return bitmap;
        }
        boolean isLandscape = isMediaVideoLandscape(activity);
        if (isLandscape)
        {
            bitmap = getLiveLandscapeScreenSnapShot(activity);

        } else
        {
            bitmap = getLivePortraitScreenSnapShot(activity);
        }
        return bitmap;
    }

    /**
     * Two or more streams give the side-by-side band, and otherwise one full-width band is drawn.
     */
    private static Bitmap getEntPortraitScreenSnapShot(Activity activity)
    {
        Bitmap bitmap = null;
        if (activity == null)
        {
            return bitmap;
        }
        if (isMultipleVideo())
        {
            bitmap = getEntPortraitMultiVideoBitmap(activity);
        } else
        {
            bitmap = getEntPortraitSingleVideoBitmap(activity);
        }
        return bitmap;
    }

    /**
     * Unlike ent portrait, this does not check the stream count. getLivePortraitVideoBitmap
     * decides whether to add the guest frame.
     */
    private static Bitmap getLivePortraitScreenSnapShot(Activity activity)
    {
        Bitmap bitmap = null;
        if (activity == null)
        {
            return bitmap;
        }

        bitmap = getLivePortraitVideoBitmap(activity);

        return bitmap;
    }

    /**
     * get one video snapshot bitmap from video SurfaceView on the top, point 0,80;
     */
    private static Bitmap getEntPortraitSingleVideoBitmap(Activity activity)
    {
        // Draws the primary frame into a full-width band whose height is three quarters of the
        // screen width, starting VIDEO_TOP below the top. For example, on a 1080-pixel-wide screen
        // where dip2px(80) gives 240, the band runs from 240 to 240 + 810 = 1050.
        Bitmap bitmap = null;
        if (activity == null)
        {
            return bitmap;
        }
        
        Bitmap surfaceViewBitmap = getSnapShotFromVideo(0);
        Bitmap mainActivityBitmap = getSnapShotFromActivity(activity);
        // Both captures are required, so if either is missing, no partial screenshot is produced.
        if (surfaceViewBitmap == null || mainActivityBitmap == null)
        {
            MLog.error(TAG, "surfaceViewBitmap = " + surfaceViewBitmap + ", mainActivityBitmap = " + mainActivityBitmap);
            return bitmap;
        }

        mainActivityBitmap.setHasAlpha(true);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        Rect mDst = new Rect();
        mDst.right = dm.widthPixels;
        mDst.top = DensityUtil.dip2px(activity, VIDEO_TOP);
        mDst.bottom = mDst.top + (int)(dm.widthPixels * 3.0f / 4.0f);

        // The canvas is sized from the display metrics, not from the capture, so every layout
        // shares the same output size.
        bitmap = checkCreateBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        if(null == bitmap){
        	MLog.error(TAG, "checkCreateBitmap bitmap = " + bitmap);
        	return null;
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(surfaceViewBitmap, null, mDst, null);

        // left is still 0 from the new Rect. Passing a null source rectangle scales the entire
        // window capture onto the full canvas.
        mDst.top = 0;
        mDst.right = dm.widthPixels;
        mDst.bottom = dm.heightPixels;
        canvas.drawBitmap(mainActivityBitmap, null, mDst, null);
        return bitmap;
    }

    /**
     * get one video snapshot bitmap from video SurfaceView full screen, get Guest video snapshot from video SurfaceView 
     * on the bottom right;
     */
    private static Bitmap getLivePortraitVideoBitmap(Activity activity)
    {
        // Stretches the primary frame over the whole canvas. When a second stream exists, the
        // guest frame is drawn in the bottom-right corner before the window capture goes on top.
        Bitmap bitmap = null;
        if (activity == null)
        {
            return bitmap;
        }

        Bitmap surfaceViewBitmap = getSnapShotFromVideo(0);
        Bitmap mainActivityBitmap = getSnapShotFromActivity(activity);
        if (surfaceViewBitmap == null || mainActivityBitmap == null)
        {
            MLog.error(TAG, "surfaceViewBitmap = " + surfaceViewBitmap + ", mainActivityBitmap = " + mainActivityBitmap);
            return bitmap;
        }
        // The guest frame is optional here. If it is null, that corner is simply left out, whereas
        // the ent multi layout returns null.
        Bitmap guestSurfaceBitmap = null;
        if (isMultipleVideo())
        {
            guestSurfaceBitmap = getSnapShotFromVideo(1);
        }
        mainActivityBitmap.setHasAlpha(true);

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        Rect mDst = new Rect();
        mDst.right = dm.widthPixels;
        mDst.bottom = dm.heightPixels;

        bitmap = checkCreateBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        if(null == bitmap){
        	MLog.error(TAG, "checkCreateBitmap bitmap = " + bitmap);
        	return null;
        }
        
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(surfaceViewBitmap, null, mDst, null);

        if (guestSurfaceBitmap != null)
        {
            Rect guestRect = new Rect();
            int defaultWidth = activity.getResources().getDimensionPixelOffset(R.dimen.basic_media_video_default_width);
            int defaultHeight = activity.getResources().getDimensionPixelOffset(R.dimen.basic_media_video_default_height);

            // The guest rectangle is anchored to the bottom-right corner and sized from dimension
            // resources. For example, on a 1080x1920 display with a 300x400 default, it spans
            // (780,1520) to (1080,1920).
            guestRect.left = mDst.right - defaultWidth;
            guestRect.right = mDst.right;
            guestRect.top = mDst.bottom - defaultHeight;
            guestRect.bottom = mDst.bottom;

            canvas.drawBitmap(guestSurfaceBitmap, null, guestRect, null);
        }

        // Using mDst as both source and destination copies the capture at 1:1 over the canvas,
        // rather than scaling it.
        canvas.drawBitmap(mainActivityBitmap, mDst, mDst, null);
        return bitmap;
    }

    private static Bitmap getEntPortraitMultiVideoBitmap(Activity activity)
    {
        // Places the two frames side by side in the same band as the single-video portrait layout,
        // then draws the window over the full canvas.
        Bitmap bitmap = null;

        if (activity == null)
        {
            return bitmap;
        }

        // get bitmap from video SurfaceView
        Bitmap surfaceViewBitmap = getSnapShotFromVideo(0);
        Bitmap guestSurfaceBitmap = getSnapShotFromVideo(1);
        Bitmap mainActivityBitmap = getSnapShotFromActivity(activity);
        // All three captures must exist, so a missing guest frame fails the whole screenshot.
        if (surfaceViewBitmap == null || guestSurfaceBitmap == null || mainActivityBitmap == null)
        {
            MLog.error(TAG,
                    "surfaceViewBitmap = " + surfaceViewBitmap + ", guestSurfaceBitmap = " + guestSurfaceBitmap
                            + "mainActivityBitmap = " + mainActivityBitmap);

            return bitmap;
        }
        mainActivityBitmap.setHasAlpha(true);

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        Rect mDst = new Rect();
        // The shift halves the width. With an odd width such as 1081, the primary frame gets 540
        // pixels and the guest gets 541.
        mDst.right = dm.widthPixels >> 1;
        mDst.top = DensityUtil.dip2px(activity, VIDEO_TOP);
        // The band height stays three quarters of the full width, so each half is squeezed into a
        // tall slot. On a 1080-pixel screen that slot is 540x810.
        mDst.bottom = mDst.top + (int)(dm.widthPixels * 3.0f / 4.0f);

        // The copy inherits top and bottom, so the two frames stay vertically aligned. Only the
        // horizontal edges are changed.
        Rect guestRect = new Rect(mDst);
        guestRect.left = mDst.right;
        guestRect.right = dm.widthPixels;

        bitmap = checkCreateBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        if(null == bitmap){
        	MLog.error(TAG, "checkCreateBitmap bitmap = " + bitmap);
        	return null;
        }
        //draw video view on the top
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(surfaceViewBitmap, null, mDst, null);
        canvas.drawBitmap(guestSurfaceBitmap, null, guestRect, null);

        Rect mainRect = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
        // draw main activity on the full screen
        canvas.drawBitmap(mainActivityBitmap, mainRect, mainRect, null);

        return bitmap;
    }

    /**
     * When two or more streams exist, both orientations of both modes end up in the same landscape
     * split layout.
     */
    private static Bitmap getEntLandscapeScreenSnapShot(Activity activity)
    {
        Bitmap bitmap = null;

        if (activity == null)
        {
            return bitmap;
        }

        if (isMultipleVideo())
        {
            bitmap = getLandscapeMultiVideoBitmap(activity);
        } else
        {
            bitmap = getEntLandscapeSingleVideoBitmap(activity);
        }

        return bitmap;
    }

    private static Bitmap getLiveLandscapeScreenSnapShot(Activity activity)
    {
        Bitmap bitmap = null;

        if (activity == null)
        {
            return bitmap;
        }

        if (isMultipleVideo())
        {
            bitmap = getLandscapeMultiVideoBitmap(activity);
        } else
        {
            bitmap = getLiveLandscapeSingleVideoBitmap(activity);

        }

        return bitmap;
    }

    /**
     * Stretches the primary frame over the entire canvas with no offset or letterboxing, and then
     * draws the window capture at 1:1.
     */
    private static Bitmap getEntLandscapeSingleVideoBitmap(Activity activity)
    {
        Bitmap bitmap = null;
        if (activity == null)
        {
            return bitmap;
        }

        Bitmap surfaceViewBitmap = getSnapShotFromVideo(0);
        Bitmap mainActivityBitmap = getSnapShotFromActivity(activity);
        if (surfaceViewBitmap == null || mainActivityBitmap == null)
        {
            MLog.error(TAG, "surfaceViewBitmap = " + surfaceViewBitmap + ", mainActivityBitmap = " + mainActivityBitmap);
            return bitmap;
        }

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        mainActivityBitmap.setHasAlpha(true);
        Rect mDst = new Rect();
        mDst.right = dm.widthPixels;
        mDst.bottom = dm.heightPixels;

        bitmap = checkCreateBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        if(null == bitmap){
        	MLog.error(TAG, "checkCreateBitmap bitmap = " + bitmap);
        	return null;
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(surfaceViewBitmap, null, mDst, null);
        canvas.drawBitmap(mainActivityBitmap, mDst, mDst, null);

        return bitmap;
    }

    /**
     * Draws the primary frame as a 9:16 column, centred horizontally, that fills the full height
     * of the canvas.
     */
    private static Bitmap getLiveLandscapeSingleVideoBitmap(Activity activity)
    {
        Bitmap bitmap = null;
        if (activity == null)
        {
            return bitmap;
        }

        Bitmap surfaceViewBitmap = getSnapShotFromVideo(0);
        Bitmap mainActivityBitmap = getSnapShotFromActivity(activity);
        if (surfaceViewBitmap == null || mainActivityBitmap == null)
        {
            MLog.error(TAG, "surfaceViewBitmap = " + surfaceViewBitmap + ", mainActivityBitmap = " + mainActivityBitmap);
            return bitmap;
        }

        mainActivityBitmap.setHasAlpha(true);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect mDst = new Rect();
        // 9:16 video centred horizontally
        int vW = (int)(dm.heightPixels * 9.0f / 16.0f);
        mDst.left = (dm.widthPixels >> 1) - (vW >> 1);
        mDst.right = mDst.left + vW;
        mDst.bottom = dm.heightPixels;
        
        bitmap = checkCreateBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        if(null == bitmap){
        	MLog.error(TAG, "checkCreateBitmap bitmap = " + bitmap);
        	return null;
        }
        
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(surfaceViewBitmap, null, mDst, null);
        // mDst is reset because it still holds the centred column. Without the reset, the window
        // capture would be clipped to that column.
        mDst.set(0, 0, dm.widthPixels, dm.heightPixels);
        canvas.drawBitmap(mainActivityBitmap, mDst, mDst, null);

        return bitmap;

    }

    /**
     * Splits the canvas into left and right halves at full height, with the primary frame on the
     * left and the guest on the right. All three captures are required.
     */
    private static Bitmap getLandscapeMultiVideoBitmap(Activity activity)
    {
        Bitmap bitmap = null;
        if (activity == null)
        {
            return bitmap;
        }
        Bitmap surfaceViewBitmap = getSnapShotFromVideo(0);
        Bitmap guestSurfaceBitmap = getSnapShotFromVideo(1);
        Bitmap mainActivityBitmap = getSnapShotFromActivity(activity);
        if (surfaceViewBitmap == null || guestSurfaceBitmap == null || mainActivityBitmap == null)
        {
            MLog.error(TAG,
                    "surfaceViewBitmap = " + surfaceViewBitmap + ", guestSurfaceBitmap = " + guestSurfaceBitmap
                            + "mainActivityBitmap = " + mainActivityBitmap);

            return bitmap;
        }

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mainActivityBitmap.setHasAlpha(true);
        bitmap = checkCreateBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        if(null == bitmap){
        	MLog.error(TAG, "checkCreateBitmap bitmap = " + bitmap);
        	return null;
        }
        
        Canvas canvas = new Canvas(bitmap);

        // top stays 0 from the new Rect, so both frames cover the full height.
        Rect mDst = new Rect();
        mDst.right = dm.widthPixels >> 1;
        mDst.bottom = dm.heightPixels;
        canvas.drawBitmap(surfaceViewBitmap, null, mDst, null);

        Rect guestRect = new Rect(mDst);
        guestRect.left = mDst.right;
        guestRect.right = dm.widthPixels;
        canvas.drawBitmap(guestSurfaceBitmap, null, guestRect, null);

        Rect mainRect = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
        canvas.drawBitmap(mainActivityBitmap, mainRect, mainRect, null);

        return bitmap;
    }
}
