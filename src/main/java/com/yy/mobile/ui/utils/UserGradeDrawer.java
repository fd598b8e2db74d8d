/*
 * Turns an experience value into a level and draws that level as a row of icons on one bitmap. A
 * shared chain of RangeNode objects, each covering a level range with its own icon, is built by
 * the first constructor call. getIconListByLevel walks the chain to split a level into icons,
 * getBitmapSize sizes the row, and drawGrade paints it. getGradeBitmap caches a full and a short
 * bitmap for the last level drawn.
 */
package com.yy.mobile.ui.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.FloatMath;

import com.yy.mobile.GarvaToApp;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 等级图像绘制器
 *
 */
@SuppressLint("FloatMath")
public class UserGradeDrawer {

	private static final int ICON_HEIGHT = 18;
	/**
	 * Static, so every drawer shares the chain and its decoded bitmaps. It points at the 16–63
	 * node, and getNode moves left or right from there.
	 */
	private static RangeNode sIconNode = null;
	
	/**
	 * Width of one icon slot. getBitmapSize sets it and drawGrade reads it, so sizing must run
	 * before drawing.
	 */
	private int mPreferWidth = 0;
	private int mLevel = 0;
	private Bitmap mGradeBitmap = null;
	private Bitmap mShortGradeBitmap = null;
	
	/**
	 * 构造一个等级图像绘制器
	 */
	public UserGradeDrawer() {
		
		if (sIconNode == null) {
			RangeNode leaf = new RangeNode(1, 3, null, R.drawable.icon_leaf);
			RangeNode giamond = new RangeNode(4, 15, leaf, R.drawable.icon_diamond);
			RangeNode shield = new RangeNode(16, 63, giamond, R.drawable.icon_shield);
			RangeNode crown = new RangeNode(64, 255, shield, R.drawable.icon_crown);
			new RangeNode(256, 1023, crown, R.drawable.icon_lantern);
			
			sIconNode = shield;
		}
	}
	
	/**
	 * 经验值转等级
	 * @param exp
	 * @return
	 */
	public static int convertExpToLevel(int exp) {
		// Example: exp 0 gives (1+1)/2 = 1, exp 2 gives (1+5.74)/2 → 3, and exp 3 gives (1+7)/2 =
		// 4.
		int i = (int) ((1 + FloatMath.sqrt((1 + 16 * exp))) / 2);   
		return i;
	}
	
	/**
	 * 根据等级取得等级图像列表对象
	 * @param level
	 * @param isFull
	 * @return
	 */
	private List<Bitmap> getIconListByLevel(int level, boolean isFull) {
		
		List<Bitmap> icons = new ArrayList<Bitmap>();
		int val = level;
		
		// Each pass takes as many icons of the matching range as fit, at most three, and in full
		// mode carries the remainder down. Level 21 gives one shield (21/16), the remainder 5
		// gives one diamond, the remainder 1 gives one leaf, and 0 ends the loop. Short mode stops
		// after the first range. A level of 0 yields an empty list.
		while (val > 0) {
			RangeNode node = sIconNode.getNode(val);
			int count = node.getIconCount(val);
			
			for (int i = 0; i < count; i++) {
				icons.add(node.mIcon);
			}
			
			if (isFull) {
				val = node.getLeftValue(val);
			} else {
				val = 0;
			}
		}
		
		return icons;
	}

	/**
	 * 根据经验值取得最优先级的图标
	 * @param exp
	 * @return
	 */
	public Bitmap getFirstGradeIcon(int exp) {
		int level = convertExpToLevel(exp);
		List<Bitmap> icons = getIconListByLevel(level, false);
		
		return icons.get(0);
	}
	
	/**
	 * 根据经验值取得图像
	 * @param exp 经验值
	 * @param isFull 是否完全绘制
	 * @return 一个等级图像
	 */
	public Bitmap getGradeBitmap(int exp, boolean isFull) {
		int level = convertExpToLevel(exp);
		Bitmap gradeBmp = isFull ? mGradeBitmap : mShortGradeBitmap;
		
		// Rebuilds when the level changed or this variant is not cached yet. A level change drops
		// both cached variants, so neither can show an old level.
		if (mLevel != level || gradeBmp == null) {
		
			List<Bitmap> icons = getIconListByLevel(level, isFull);
		
			if (icons.size() > 0) {
				int[] size = getBitmapSize(icons);
				gradeBmp = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_4444);
			
				drawGrade(gradeBmp, icons, size);
			}
			
			if (mLevel != level) {
				mGradeBitmap = null;
				mShortGradeBitmap = null;
			}
			mLevel = level;
			if (isFull) {
				mGradeBitmap = gradeBmp;
			} else {
				mShortGradeBitmap = gradeBmp;
			}
		}
		
		return gradeBmp;
	}
	
	/**
	 * 计算图片尺寸
	 * @param icons
	 * @return
	 */
	private int[] getBitmapSize(List<Bitmap> icons) {
		
		int[] size = {0, ICON_HEIGHT};
		for(Bitmap ico : icons) {
			
			size[1] = Math.max(size[1], ico.getHeight());
			// Each icon is scaled to the running row height, keeping its aspect ratio. Only the
			// last computed width is kept, and drawGrade uses it for every slot.
			mPreferWidth = (int)(((float)ico.getWidth() / ico.getHeight()) * size[1]);
			size[0] += mPreferWidth;
		}
		
		// One extra slot width follows the last icon, leaving blank space at the right end.
		size[0] += mPreferWidth;
		
		return size;
	}
	
	/**
	 * 绘制等级图像
	 * @param gradeBmp
	 * @param icons
	 * @param size
	 */
	private void drawGrade(Bitmap gradeBmp, List<Bitmap> icons, int[] size) {
		
		Canvas canvas = new Canvas(gradeBmp);
		
		Rect destRect = new Rect(0, 0, 0, size[1]);
		for (Bitmap ico : icons) {
			Rect srcRect = new Rect (0, 0, ico.getWidth(), ico.getHeight());
			
			destRect.right += mPreferWidth;
			canvas.drawBitmap(ico, srcRect, destRect, null);
			destRect.left += mPreferWidth;
		}
	}
	
	/**
	 * 等级范围链表
	 *
	 */
	private static class RangeNode {
		private static final int MAX_ICON_COUNT = 3;
		
		public RangeNode mLeft = null;
		public RangeNode mRight = null;
		
		public int mBase;
		public int mMax;
		
		public Bitmap mIcon;
		
		/**
		 * 构造函数
		 * @param base 基本值
		 * @param max 最大值
		 * @param left
		 * @param iconId 图标资源Id
		 */
		public RangeNode(int base, int max, RangeNode left, int iconId) {
			mBase = base;
			mMax = max;
			
			mLeft = left;
			if (left != null) {
				left.mRight = this;
			}
			
			mIcon = BitmapFactory.decodeResource(GarvaToApp.gContext.getResources(), iconId);
		}
		
		public RangeNode getNode(int value) {
			
			RangeNode node = this;
			if (value < mBase && mLeft != null) {
				node = mLeft.getNode(value);
			} else if(value > mMax && mRight != null) {
				node = mRight.getNode(value);
			}
			
			return node;
		}
		
		public int getIconCount(int value) {
			return Math.min(value / mBase , MAX_ICON_COUNT);
		}
		
		public int getLeftValue(int value) {
			return value % mBase;
		}
	}
}
