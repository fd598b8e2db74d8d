/*
 * Each onDraw draws a grey line with an orange part in proportion to the user's days, then one dot
 * per node at its share of the last node's days, orange once reached, with a label under it.
 * setData stores the days and nodes and asks for a redraw, and with no nodes nothing is drawn. The
 * last node's day count is taken as the full length, so nodes must be in rising order.
 */
package com.duowan.lolbox.view;

import MDW.DayNode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * The bar of days in a row a user has been active: the nodes (days with their rewards) spread
 * along it, the part up to the user's days filled, each node's day count under it.
 */
public class ActiveProgressBar extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mDays;
	private List<DayNode> mNodes;

	public ActiveProgressBar(Context context) {
		this(context, null);
	}

	public ActiveProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(int continuedDays, List<DayNode> nodes) {
		mDays = continuedDays;
		mNodes = nodes;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mNodes == null || mNodes.isEmpty()) {
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		float radius = 5 * density;
		mPaint.setTextSize(11 * density);
		float inset = radius;
		// The line is inset by half the widest label, and at least by the dot radius, so the end
		// labels and dots are not cut off.
		for (DayNode node : mNodes) {
			inset = Math.max(inset, mPaint.measureText(node.sDays == null ? String.valueOf(node.iDays) : node.sDays) / 2);
		}
		float left = getPaddingLeft() + inset;
		float right = getWidth() - getPaddingRight() - inset;
		float cy = getHeight() / 3f;
		int maxDays = mNodes.get(mNodes.size() - 1).iDays;
		// Capped at 1, e.g. 3 days with a last node of 7 fills 3/7; a last node of 0 or less fills
		// nothing and puts every dot at the left end.
		float filled = maxDays <= 0 ? 0 : Math.min(1f, (float) mDays / maxDays);
		mPaint.setStrokeWidth(3 * density);
		mPaint.setColor(0xffdddddd);
		canvas.drawLine(left, cy, right, cy, mPaint);
		mPaint.setColor(0xffffb20d);
		canvas.drawLine(left, cy, left + (right - left) * filled, cy, mPaint);
		for (DayNode node : mNodes) {
			// E.g. nodes of 1, 3 and 7 days sit at 1/7, 3/7 and the end of the line.
			float x = maxDays <= 0 ? left : left + (right - left) * node.iDays / maxDays;
			// A node counts as reached when its day count is at most the user's days.
			mPaint.setColor(node.iDays <= mDays ? 0xffffb20d : 0xffdddddd);
			canvas.drawCircle(x, cy, radius, mPaint);
			mPaint.setColor(0xff666666);
			// The label's baseline is 14 dp under the dot's bottom, and sDays replaces the number
			// when it is set.
			canvas.drawText(node.sDays == null ? String.valueOf(node.iDays) : node.sDays, x, cy + radius + 14 * density, mPaint);
		}
	}
}
