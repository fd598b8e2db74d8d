/*
 * Draws a level badge: a star drawable chosen by level bracket, an optional effects overlay
 * stretched to the same bounds, and, for positive levels, the level number in the lower right. The
 * number is outlined in the bracket's color and filled white. Each setLevel variant stores the
 * level, reloads the icon and text color through getIcon and getTextColor, and requests a redraw.
 * The view's minimum size is the current icon's minimum size.
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.duowan.lolbox.R;

/**
 * 经验值等级标签
 */
public class LevelStartView extends View {
	private Paint paint;
	private int level = 0;
	/**
	 * Loaded here and again in init, so an icon exists before any measure or draw.
	 */
	private Drawable starIcon = getResources().getDrawable(R.drawable.user_level_0_icon);
	private boolean addEffects = false;
	private Drawable effectsIcon;

	/**
	 * Colors indexed by getTextColor for levels up to 5, 6 to 11, 12 to 16, and above 16.
	 */
	private int colors[] = new int[] { Color.parseColor("#2abf5a"), Color.parseColor("#43b2ff"), Color.parseColor("#ff5410"),
			Color.parseColor("#dd1cf0") };
	private int textColor = colors[0];

	public LevelStartView(Context context) {
		this(context, null);
	}

	public LevelStartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LevelStartView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public void setLevel(int level, int isHeziExpert) {
		// Only the value 1 turns effects on; any other value turns them off.
		setLevel(level, isHeziExpert == 1 ? true : false);
	}

	public void setLevel(int level, boolean addEffects) {
		// A negative level is ignored and leaves the badge unchanged.
		if (level >= 0) {
			this.level = level;
			this.addEffects = addEffects;
			starIcon = getResources().getDrawable(getIcon());
			textColor = getTextColor();
			invalidate();
		}
	}

	/**
	 * Unlike the two-argument form, this keeps the current effects setting.
	 */
	public void setLevel(int level) {
		if (level >= 0) {
			this.level = level;
			starIcon = getResources().getDrawable(getIcon());
			textColor = getTextColor();
			invalidate();
		}
	}

	public void addEffects(int isHeziExpert) {
		addEffects(isHeziExpert == 1 ? true : false);
	}

	public void addEffects(boolean addEffects) {
		this.addEffects = addEffects;
		invalidate();
	}

	private int getIcon() {
		int res;
		// Brackets are 0 or less, 1 to 5, 6 to 11, 12 to 16, and above 16; level 8 picks
		// user_level_6_icon.
		if (level <= 0) {
			res = R.drawable.user_level_0_icon;

		} else if (level <= 5) {
			res = R.drawable.user_level_1_icon;

		} else if (level <= 11) {
			res = R.drawable.user_level_6_icon;

		} else if (level <= 16) {
			res = R.drawable.user_level_12_icon;

		} else {
			res = R.drawable.user_level_16_icon;

		}
		return res;
	}

	private int getTextColor() {
		int res = colors[0];
		// Uses the same brackets as getIcon, but levels 0 and 1 to 5 share colors[0]; level 8
		// gives colors[1].
		if (level <= 0) {
			res = colors[0];

		} else if (level <= 5) {
			res = colors[0];

		} else if (level <= 11) {
			res = colors[1];

		} else if (level <= 16) {
			res = colors[2];

		} else {
			res = colors[3];

		}
		return res;
	}

	@Override
	protected int getSuggestedMinimumHeight() {
		return starIcon.getMinimumHeight();
	}

	@Override
	protected int getSuggestedMinimumWidth() {
		return starIcon.getMinimumWidth();
	}

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setTextSize(sp2px(10));
		paint.setColor(Color.GREEN);
		paint.setTypeface(Typeface.DEFAULT_BOLD);

		starIcon = getResources().getDrawable(R.drawable.user_level_0_icon);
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
			// Under AT_MOST both dimensions are capped at the offered size.
			if (mode == MeasureSpec.AT_MOST) {
				if (isWidth) {
					result = Math.min(result, size);
				} else {
					result = Math.min(result, size);
				}
			}
		}
		return result;
	}

	public float dp2px(float dp) {
		final float scale = getResources().getDisplayMetrics().density;
		return dp * scale + 0.5f;
	}

	public float sp2px(float sp) {
		final float scale = getResources().getDisplayMetrics().scaledDensity;
		return sp * scale;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measure(widthMeasureSpec, true), measure(heightMeasureSpec, false));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 上 左 请注意,getWidth和getHeight包含padding
		int x = getPaddingLeft();
		int y = getPaddingTop();
		// 如果初始化的时候，没有设置图片，在这里设置。
		if (starIcon == null) {
			starIcon = getResources().getDrawable(getIcon());
		}
		// 设置背景
		starIcon.setBounds(x, y, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		starIcon.draw(canvas);

		if (addEffects) {
			// Loaded on first use and reused afterwards.
			if (effectsIcon == null) {
				effectsIcon = getResources().getDrawable(R.drawable.user_level_effects);
			}
			effectsIcon.setBounds(x, y, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
			effectsIcon.draw(canvas);
		}
		// Level 0 draws only the icon, with no number.
		if (level > 0) {
			// Text size follows the content width: content 44 px wide gives 20 px text.
			paint.setTextSize((getWidth() - getPaddingLeft() - getPaddingRight()) / 2.2f);
			// 设置文字,自动调方位，如果超出范围以边界算。
			String text = level + "";
			float testW = paint.measureText(text);
			// Centers the text at three quarters of the content width, then pulls it back inside
			// the right padding. With 44 px content and no padding, 22 px text starts at 33 - 11 =
			// 22 and ends at 44, so it stays; 30 px text would start at 18 and end at 48, so it
			// moves to 14.
			float testX = (getWidth() - getPaddingLeft() - getPaddingRight()) * 3.f / 4.f + getPaddingLeft() - testW / 2.0f;
			if (testX + testW > getWidth() - getPaddingRight()) {
				testX = getWidth() - getPaddingRight() - testW;
			}
			// The baseline sits 1 dp above the bottom padding.
			float testY = getHeight() - getPaddingBottom() - dp2px(1);
			paint.setColor(textColor);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(dp2px(2));
			// A 2 dp stroke pass in the bracket color, then a white fill pass at the same spot,
			// draws outlined digits.
			canvas.drawText(text, testX, testY, paint);

			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(0);
			canvas.drawText(text, testX, testY, paint);
		}
	}
}
