/*
 * A title bar whose centre title opens a drop-down menu, with one replaceable slot on each side
 * for a button. The constructor inflates the bar's layout and creates a focusable popup with no
 * content. setMenuItems fills the popup with one clickable row per item and copies the first item
 * into the title. Clicks on the title then show that content below the bar through onClick. Item
 * clicks and popup dismissal are handed to PopupItemClickListener and PopupDismissListener, which
 * receive this view.
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.callback.IndexedCallback;

import java.util.List;

/**
 * 带下拉菜单的标题栏
 */
public class PopupMenuTitleView extends RelativeLayout implements
		OnClickListener {
	TextView titleView;
	PopupWindow popupWindow;
	IndexedCallback<Integer, String, Void> itemSelectCallback;
	ImageView indicatorView;
	int selectedIndex = 0;
	private RelativeLayout leftView;
	private RelativeLayout rightView;

	public PopupMenuTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(
				R.layout.layout_popup_menu_title_view, this);
		titleView = (TextView) findViewById(R.id.popup_menu_title);
		leftView = (RelativeLayout) findViewById(R.id.popup_menu_left_view);
		rightView = (RelativeLayout) findViewById(R.id.popup_menu_right_view);
		indicatorView = (ImageView) findViewById(R.id.popup_menu_title_indicates);
		// Starts with no content view; onClick tests for that, so the title does nothing until
		// setMenuItems has been given a non-empty list.
		popupWindow = new PopupWindow((View) null, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		titleView.setOnClickListener(this);
		popupWindow.setOnDismissListener(new PopupDismissListener(this));
	}

	public final void setItemSelectCallback(
			IndexedCallback<Integer, String, Void> itemSelectCallback) {
		this.itemSelectCallback = itemSelectCallback;
	}

	public final void setMenuItems(List<String> items) {
		// A null or empty list returns early, keeping any earlier menu content and title text.
		if (items != null && items.size() > 0) {
			RelativeLayout  rootView = new RelativeLayout(getContext());
			// Menu width is 150 dp converted to pixels, so at a density of 2 it is 300 px; onClick
			// repeats this value to centre the popup.
			int width = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 150, getResources()
							.getDisplayMetrics());
			int itemHeight = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
							.getDisplayMetrics());
			
			LinearLayout shadowlayout = new LinearLayout(getContext());
			shadowlayout.setOrientation(LinearLayout.VERTICAL);
			shadowlayout.setGravity(Gravity.CENTER_HORIZONTAL);
			shadowlayout.setPadding(10, 0, 10, 0);
			shadowlayout.setBackgroundColor(getResources().getColor(R.color.lolbox_titleview_bg));
			// The item column uses that fixed width and is centred inside a full-width root
			// layout.
			RelativeLayout.LayoutParams shadowlP = new RelativeLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
			shadowlP.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			shadowlayout.setLayoutParams(shadowlP);
			rootView.addView(shadowlayout);
			
			// Divider lines are 1 px high and 6 px narrower than the menu width.
			LinearLayout.LayoutParams shadowP = new LinearLayout.LayoutParams(
					width-6, 1);
			
			LinearLayout.LayoutParams itemP = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, itemHeight);
			for (int i = 0; i < items.size(); i++) {
				String item = items.get(i);
				// Only the first item is copied into the title, so the title shows item 0 after
				// each call.
				if (i == 0) {
					titleView.setText(item);
				}
				TextView itemView = new TextView(getContext());
				itemView.setText(item);
				itemView.setTextColor(0xff6b9bc3);
				itemView.setTextSize(14);
				itemView.setGravity(Gravity.CENTER);
				// The tag holds the item's index in the list.
				itemView.setTag(i);
				itemView.setOnClickListener(new PopupItemClickListener(this, item));
				shadowlayout.addView(itemView, itemP);
				
				// A divider follows every item, the last one included.
				View shadowView = new View(getContext());
				shadowView.setBackgroundColor(0xff0e3452);
				shadowlayout.addView(shadowView, shadowP);
			}
			rootView.setLayoutParams(new ViewGroup.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			popupWindow.setContentView(rootView);
		}

	}
	
	public final View getLeftChild(){
		// Returns null when the left slot is empty, since getChildAt gives null for an
		// out-of-range index.
		return leftView.getChildAt(0);
	}
	
	public final View getRightChild(){
		return rightView.getChildAt(0);
	}
	
	public final void setLeftButton(OnClickListener onclickListener) {
		// Clearing first keeps at most one button in the left slot across repeated calls.
		leftView.removeAllViews();
		ImageView leftImage = new ImageView(getContext());
		leftImage.setImageResource(R.drawable.lolbox_titleview_return_selector);
		leftImage.setBackgroundResource(R.drawable.btn_area);
		leftImage.setOnClickListener(onclickListener);
		leftImage.setPadding(3,3,3,3);
		LayoutParams leftLP = new LayoutParams(LayoutParams.WRAP_CONTENT,
				getResources().getDimensionPixelSize(
						R.dimen.lolbox_titleview_btn_height));
		leftView.addView(leftImage, leftLP);
	}

	/**
	 * @param text
	 *            文本
	 */
	public final void addRightText(String text,OnClickListener l) {
		// Replaces whatever the right slot held, so it carries a single text button.
		rightView.removeAllViews();
		addTitleViewRightBtn(rightView,text,l);
	}
	
	/**
	 * Builds a text button styled from the title-bar dimensions and colours, adds it to the given
	 * layout and returns it.
	 */
	private TextView addTitleViewRightBtn(RelativeLayout rightLayout,String btn_name,OnClickListener l){
		TextView iv = new TextView(getContext(), null);
		iv.setText(btn_name);
		iv.getPaint().setTextSize(getResources().getDimensionPixelSize(R.dimen.lolbox_titleview_btnsize));
		iv.setTextColor(getResources().getColor(R.color.lolbox_titleview_titlecolor));
		int padding_h = getResources().getDimensionPixelSize(R.dimen.lolbox_titleview_padding_horizontal);
		int padding_v = getResources().getDimensionPixelSize(R.dimen.lolbox_titleview_padding_vertical);
		iv.setBackgroundResource(R.drawable.lolbox_titleview_btn_bg_selector);
		iv.setPadding(padding_h, padding_v,padding_h, padding_v);
		iv.setOnClickListener(l);
		LayoutParams ivLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				getResources().getDimensionPixelSize(R.dimen.lolbox_titleview_btn_height));
		rightLayout.addView(iv,ivLp);
		return iv;
	}

	@Override
	public void onClick(View v) {
		// Ignores clicks until a menu has been built.
		if (v == titleView && popupWindow.getContentView() != null) {
			// Switches the indicator image when the menu opens.
			indicatorView.setImageResource(R.drawable.dropdown_indicate_down);
			int width = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 150, getResources()
							.getDisplayMetrics());
			// The x offset is measured from the bar's left edge; with a 1080 px screen and a 300
			// px menu it is 390 px, which centres the menu when the bar spans the screen from the
			// left.
			int offset = (getResources().getDisplayMetrics().widthPixels - width) / 2;
			popupWindow.showAsDropDown(this, offset, 0);
		}
	}
}
