/*
 * Reports the default display's width and height in pixels. The two shortcuts use the application
 * instance as their context.
 */
package com.duowan.lolbox.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.duowan.lolbox.LolBoxApplication;

public class ResolutionUtils
{
	public static int getScreenWidth()
	{
		return getScreenSize(LolBoxApplication.getInstance(), null).x;
	}
	
	public static int getScreenHeight()
	{
		return getScreenSize(LolBoxApplication.getInstance(), null).y;
	}
	
	/**
	 * Fills and returns size when one is given, so callers can reuse a single Point. A null size
	 * makes a new Point.
	 */
	public static Point getScreenSize(Context context, Point size)
	{
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Point tempSize = size;
		if (tempSize == null)
		{
			tempSize = new Point();
		}
		@SuppressWarnings("deprecation")
		Display display = wm.getDefaultDisplay();
		tempSize.x = display.getWidth();
		tempSize.y = display.getHeight();
		return tempSize;
	}
}
