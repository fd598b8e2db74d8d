/*
 * Draws a rounded horizontal progress line, with a bubble above showing the current value and two
 * bubbles below the line ends showing the start and end values. setProgress stores a validated
 * range and requests a redraw. onMeasure sizes the view from the bubble drawables' paddings and
 * the font height. onDraw lays out the line and the bubbles starting from the view's padding. One
 * Paint is shared by every drawing step, so each step sets its color before drawing.
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.duowan.lolbox.R;

/**
 * 经验值进度条
 */
public class LevelProgressBar extends View {

	private Paint paint;

	/**
	 * These initializers call sp2px, which works because field initializers run after the View
	 * super constructor has set up resources; the values are in scaled pixels.
	 */
	private final float TIPS_PADDING = sp2px(2);
	private final float LINE_HEIGHT = sp2px(10);
	private final float RADIUS = LINE_HEIGHT / 2.0f;

	private int startPoint = 0;
	private int endPoint = 100;
	private int currPoint = 0;
	private final int TEXT_COLOR = Color.WHITE;
	private final int LINE_BG_COLOR = Color.LTGRAY;
	private final int LINE_FG_COLOR = Color.argb(0xff, 0xff, 0x8c, 0x00);

	public LevelProgressBar(Context context) {
		this(context, null);
	}

	public LevelProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private Drawable topPao, buttomPao;
	private Rect topPaoPadding = new Rect();
	private Rect buttomPaoPading = new Rect();

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(LINE_HEIGHT);
		paint.setTextSize(sp2px(10));

		topPao = getResources().getDrawable(R.drawable.pao2);
		// Each drawable's padding marks the text area inside its bubble and feeds both the minimum
		// size and the text offsets in onDraw.
		topPao.getPadding(topPaoPadding);
		buttomPao = getResources().getDrawable(R.drawable.pao3);
		buttomPao.getPadding(buttomPaoPading);
	}

	public void setProgress(int start, int end, int curr) {
		// Rejects a negative start, a current value outside start..end, and start == end, which
		// would divide by zero in onDraw. Together these checks leave end > start, and a rejected
		// call keeps the previous values.
		if (start < 0 || curr < start || end < curr || start == end) {
			return;
		}
		startPoint = start;
		endPoint = end;
		currPoint = curr;
		invalidate();
	}

	@Override
	protected int getSuggestedMinimumHeight() {
		// Two bubble rows, each one font height plus TIPS_PADDING, plus both bubbles' vertical
		// padding and the line thickness.
		return (int) (topPaoPadding.top
				+ topPaoPadding.bottom
				+ buttomPaoPading.top
				+ buttomPaoPading.bottom
				+ (getFontHeight() + TIPS_PADDING) * 2
				+ LINE_HEIGHT);
	}

	@Override
	protected int getSuggestedMinimumWidth() {
		return (int) (topPaoPadding.left + topPaoPadding.right + buttomPaoPading.left + buttomPaoPading.right + sp2px(20));
	}

	private int measure(int measureSpec, boolean isWidth) {
		int result = 0;
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);

		int padding = 0;
		if (isWidth) {
			padding = getPaddingLeft() + getPaddingRight();
		} else {
			padding = getPaddingTop() + getPaddingBottom();
		}

		if (mode == MeasureSpec.EXACTLY) {
			result = size;
		} else {
			if (isWidth) {
				result = getSuggestedMinimumWidth();
			} else {
				result = getSuggestedMinimumHeight();
			}
			result += padding;
			// Under AT_MOST the width takes the larger of the needed and offered sizes, while the
			// height takes the smaller.
			if (mode == MeasureSpec.AT_MOST) {
				if (isWidth) {
					result = Math.max(result, size);
				} else {
					result = Math.min(result, size);
				}
			}
		}
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float fontHeight = getFontHeight();
		float fontYOffset = Math.abs(paint.getFontMetrics().top);
		float fontXOffset = sp2px(2);

		// 气泡内部文字排版需要(排不开就加宽，内部支持水平padding的调整)

		float topPaoWidth = (topPaoPadding.left + topPaoPadding.right + paint.measureText(currPoint + "") + sp2px(4));
		float topPaoHeight = topPaoPadding.top + topPaoPadding.bottom + fontHeight;
		float buttomPaoWidth1 = (buttomPaoPading.left + buttomPaoPading.right + paint.measureText(startPoint + "") + sp2px(4));
		float buttomPaoWidth2 = buttomPaoPading.left + buttomPaoPading.right + paint.measureText(endPoint + "") + sp2px(4);
		float buttomPaoHeight = buttomPaoPading.top + buttomPaoPading.bottom + fontHeight;

		float initPoint = Math.max(Math.max(topPaoWidth, buttomPaoWidth1), buttomPaoWidth2) / 2.0f;

		float y = getPaddingTop();
		float x = getPaddingLeft();

		// y becomes the line's center: below the top bubble and the gap, plus the cap radius.
		y += TIPS_PADDING + topPaoHeight + RADIUS;
		x += initPoint;

		// 进度条部分
		{
			// 背景
			paint.setColor(LINE_BG_COLOR);
			// End circles give round caps; the stroke width of LINE_HEIGHT makes the line as thick
			// as the caps.
			canvas.drawCircle(x, y, RADIUS, paint);
			float x2 = getWidth() - getPaddingRight() - initPoint - RADIUS;
			canvas.drawCircle(x2, y, RADIUS, paint);
			canvas.drawLine(x, y, x2, y, paint);

			// 实际进度
			paint.setColor(LINE_FG_COLOR);
			canvas.drawCircle(x, y, RADIUS, paint);
			// Worked case: start 100, end 200, current 150 gives 0.5; with x = 30 and x2 = 270 the
			// fill ends at 30 + 120 = 150.
			float percent = (1.0f * (currPoint - startPoint) / (endPoint - startPoint));
			float pos = percent * (x2 - x);
			float progressX = x + pos;
			canvas.drawCircle(progressX, y, RADIUS, paint);
			canvas.drawLine(x, y, progressX, y, paint);

			{// 头部泡
				// The top bubble is centered on the end of the fill and drawn from the top
				// padding.
				int left = (int) (progressX - (topPaoWidth / 2.0f));
				int top = getPaddingTop();
				topPao.setBounds(left, top, (int) topPaoWidth + left, (int) topPaoHeight + top);
				topPao.draw(canvas);

				paint.setColor(TEXT_COLOR);
				// Text starts at the bubble's inner left plus 2 sp, with its baseline
				// |fontMetrics.top| below the inner top so the glyphs begin at that top.
				// TEXT_COLOR stays set for the bottom bubbles' text.
				canvas.drawText(currPoint + "", left + topPaoPadding.left + fontXOffset, top + topPaoPadding.top + fontYOffset, paint);
			}

			// Moves y from the line center to the line's lower edge plus the gap, which is the top
			// of the bottom bubbles.
			y += TIPS_PADDING + RADIUS;
			{// 底部泡1
				x = getPaddingLeft();
				// Both bottom bubbles use the width measured for the end value.
				buttomPao.setBounds((int) x, (int) y, (int) (x + buttomPaoWidth2), (int) (y + buttomPaoHeight));
				buttomPao.draw(canvas);

				canvas.drawText(startPoint + "", x + buttomPaoPading.left + fontXOffset, y + buttomPaoPading.top + fontYOffset, paint);
			}
			{// 底部泡2
				// The end bubble is placed from the line's right end x2, shifted left by half the
				// larger of the top bubble width and the end bubble width.
				float bottomPaoLeft = x2 - Math.max(topPaoWidth, buttomPaoWidth2) / 2.0f;
				buttomPao.setBounds((int) bottomPaoLeft, (int) y, (int) (bottomPaoLeft + buttomPaoWidth2), (int) (y + buttomPaoHeight));
				buttomPao.draw(canvas);

				canvas.drawText(endPoint + "", bottomPaoLeft + buttomPaoPading.left + fontXOffset, y + buttomPaoPading.top
						+ fontYOffset, paint);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measure(widthMeasureSpec, true), measure(heightMeasureSpec, false));
	}

	private float getFontHeight() {
		Paint.FontMetrics fm = paint.getFontMetrics();
		// The full height from the tallest glyph top to the lowest descent, used as each bubble's
		// inner height.
		return fm.bottom - fm.top;
	}

	public float dp2px(float dp) {
		final float scale = getResources().getDisplayMetrics().density;
		// The added 0.5 rounds to nearest when the caller casts to int; sp2px returns the
		// unrounded product.
		return dp * scale + 0.5f;
	}

	public float sp2px(float sp) {
		final float scale = getResources().getDisplayMetrics().scaledDensity;
		return sp * scale;
	}
}
