/*
 * Shows a list of string options as tappable rows and reports the chosen row's index through a
 * Func1 callback. The constructor inflates the layout, hides the title and registers itself as
 * touch listener on the window's decor view. initDialog then adds one row per string, with
 * dividers between the rows. A row tap calls the callback and dismisses, and a touch reaching the
 * decor view listener dismisses while mCancel is true.
 */
package com.duowan.lolbox.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.Method.Func1;

public class BoxNoTitleItemSelectDialog extends Dialog implements
		OnTouchListener {
	/** 用来显示题目的 **/
	private TextView titleTv;

	/** 内容布局 **/
	private LinearLayout contentLayout;

	/** true:点击弹窗之外的区域是否dismiss **/
	private boolean mCancel = true;

	public boolean isCancel() {
		return mCancel;
	}

	public void setCancel(boolean cancel) {
		this.mCancel = cancel;
	}

	public BoxNoTitleItemSelectDialog(Context context) {
		super(context, R.style.box_bottom_dialog);
		WindowManager.LayoutParams lp;
		setContentView(R.layout.dialog_item_select);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		titleTv = (TextView) findViewById(R.id.title);
		// The title view starts hidden and nothing in this class makes it visible, so text given
		// to initDialog is not shown.
		titleTv.setVisibility(android.view.View.GONE);
		Window window = getWindow();
		window.getDecorView().setOnTouchListener(this);
		lp = window.getAttributes();
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.MATCH_PARENT;
	}

	/**
	 * Set by initDialog; when null, a row tap only dismisses.
	 */
	private Func1<Integer, Void> itemClickListener;

	/**
	 * 
	 * @param title
	 *            标题,如果不想显示，可以为空
	 * @param item
	 *            子项名称
	 * @param listener
	 *            子项点击回调
	 */
	public void initDialog(String title, String[] item,
			Func1<Integer, Void> listener) {
		// 设置点击侦听
		this.itemClickListener = listener;
		// 标题
		titleTv.setText(title);
		// 获得子项高度
		int itemHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 60, getContext().getResources()
						.getDisplayMetrics());
		// 获得子项左右padding值
		int padding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 15, getContext().getResources()
						.getDisplayMetrics());

		// 获得展开箭头
		Drawable drawableArrow = getContext().getResources().getDrawable(
				R.drawable.lolbox_input_arrow);
		BitmapFactory.Options options = new Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getContext().getResources(),
				R.drawable.lolbox_input_arrow, options);
		drawableArrow.setBounds(0, 0, options.outWidth, options.outHeight);

		// Rows are appended to whatever contentLayout already holds, so a second initDialog call
		// lists both sets; an empty array adds nothing.
		for (int i = 0; i < item.length; i++) {
			final TextView itemTv = new TextView(getContext());
			itemTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The index is read back from the tag set below rather than from i, because
					// the anonymous class cannot capture the changing loop variable.
					int tag = (Integer) itemTv.getTag();
					if (itemClickListener != null) {
						itemClickListener.invoke(tag);
					}
					dismiss();
				}
			});
			itemTv.setText(item[i]);
			itemTv.setTag(i);
			itemTv.setBackgroundResource(R.drawable.list_item_selector);
			LinearLayout.LayoutParams llp;
			// Row height is 60dp turned into pixels and truncated, e.g. 120 px at a density of
			// 2.0, where the 15dp padding gives 30 px.
			llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					itemHeight);
			itemTv.setTextColor(0xFF333333);
			itemTv.setTextSize(18f);
			itemTv.setGravity(Gravity.CENTER_VERTICAL);
			itemTv.setPadding(padding, 0, padding, 0);
			contentLayout.addView(itemTv, llp);

			// 不是最后一个，添加分割线
			if (i < item.length - 1) {
				// A divider goes only between rows, so n items give 2n-1 children, e.g. 3 items
				// give 5; each divider is 2 px high and indented by the left padding.
				llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						2);
				llp.leftMargin = padding;
				View view = new View(getContext());
				view.setBackgroundColor(0xFFE6E6E6);
				contentLayout.addView(view, llp);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes the touch; with mCancel false the touch is left for other
		// handling and the dialog stays open.
		if (mCancel) {
			dismiss();
			return true;
		}
		return false;
	}
}
