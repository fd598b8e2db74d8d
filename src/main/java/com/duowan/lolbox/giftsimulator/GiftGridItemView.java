/*
 * Builds a grid cell in code: a 10dp square marker strip on top and, below it, a RelativeLayout
 * that stacks a stretched image, a translucent overlay and a label pinned to the bottom-right
 * corner. Callers change the picture with clearImage, showLoading and setImage. They switch the
 * cell's look with showShadow or hideShadow, and the marker with showLine, hideLine or goneLine.
 * setItemSize then makes the image area a square of the given width.
 */
package com.duowan.lolbox.giftsimulator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.lolbox.R;

public class GiftGridItemView extends LinearLayout {

	private RelativeLayout container;

	/** 按钮选择线 */
	private View dividerLine;

	/** 道具简介背景 */
	private View shadowView;

	/** 道具简介 */
	private TextView label;
	/** 道具图片 */
	private ImageView image;

	public GiftGridItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(VERTICAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);

		// 初始化按钮选择线
		dividerLine = new View(context);
		// Converts 10 dp to pixels for the current screen, e.g. density 1.5 gives 15 px; the int
		// cast drops any fractional pixel.
		int borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(borderWidth, borderWidth);
		dividerLine.setBackgroundResource(R.drawable.gift_simulator_line);
		this.addView(dividerLine, dividerParams);
		// INVISIBLE still reserves the strip's height, so cells with and without the marker keep
		// the image at the same offset; only goneLine frees that space.
		dividerLine.setVisibility(View.INVISIBLE);

		// 初始化图片和简介容器
		container = new RelativeLayout(context);
		// 初始化图片
		image = new ImageView(context);
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		container.addView(image, imageParams);
		// FIT_XY stretches the picture to the container's bounds without keeping its aspect ratio.
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		shadowView = new View(context);
		RelativeLayout.LayoutParams shadowParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		shadowView.setBackgroundColor(getResources().getColor(R.color.gift_simulator_shadow_transparent));
		// Children of a RelativeLayout draw in the order they are added, so the overlay sits above
		// the image and the label, added later, sits above both.
		container.addView(shadowView, shadowParams);

		// 初始化文字
		label = new TextView(context);
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		textParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		label.setTextColor(getResources().getColor(R.color.white));
		container.addView(label, textParams);
		this.addView(container);

		// This background shows only where the container has padding, which hideShadow sets to a 4
		// px frame around the image.
		container.setBackgroundColor(getResources().getColor(R.color.lime_green));
	}

	/**
	 * 设置简介
	 */
	public final void setLabel(String l) {
		label.setText(l);
	}

	/**
	 * 清空图片
	 */
	public final void clearImage() {
		image.setImageDrawable(null);

	}

	/**
	 * 显示图片加载中的圖標
	 */
	public final void showLoading() {
		image.setImageResource(R.drawable.loading_img);
	}

	/**
	 * 设置图片
	 */
	public final void setImage(Bitmap b) {
		image.setImageBitmap(b);
	}

	/**
	 * 获取图片
	 */
	public final Drawable getImageDrawable() {
		return image.getDrawable();
	}

	/**
	 * 显示阴影，凸显选中
	 */
	public final void showShadow() {
		shadowView.setVisibility(View.VISIBLE);
		label.setBackgroundColor(getResources().getColor(R.color.transparent));
		label.setPadding(0, 0, 0, 0);
		// With padding removed, the image and overlay fill the whole container and the frame
		// colour disappears.
		container.setPadding(0, 0, 0, 0);
	}

	/**
	 * 隐藏阴影，部分显示
	 */
	public final void hideShadow() {
		shadowView.setVisibility(View.GONE);
		label.setBackgroundColor(getResources().getColor(R.color.gift_simulator_shadow_transparent));
		label.setPadding(3, 0, 3, 0);
		// These padding values are raw pixels, not dp, so the frame and the label inset look
		// thinner on dense screens.
		container.setPadding(4, 4, 4, 4);
	}

	/**
	 * 获取图片控件
	 */
	public final ImageView getImageView() {
		return image;
	}

	/**
	 * 设置该view的宽，图片容器宽高相同
	 */
	public final void setItemSize(int width) {
		// The casts hold only when this view's parent is a LinearLayout; the container has
		// LinearLayout params because it was added to this view without explicit params. Only the
		// fields are changed, so the new size takes effect on the next layout pass.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
		params.width = width;
		params.height = width;
		((LinearLayout.LayoutParams) this.getLayoutParams()).width = width;
	}

	/**
	 * 显示选择线
	 */
	public final void showLine() {
		dividerLine.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏选择线
	 */
	public final void hideLine() {
		dividerLine.setVisibility(View.INVISIBLE);
	}

	/**
	 * 移除选择线，不占位置
	 */
	public final void goneLine() {
		dividerLine.setVisibility(View.GONE);
	}

}
