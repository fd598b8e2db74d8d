/*
 * Builds and shows a drop-down menu in a PopupWindow. Builder collects icon and text pairs, and
 * build turns them into a vertical column of TextViews separated by divider views inside a
 * fixed-width wrapper. Every item is wired to one click handler that reads the item's index from a
 * view tag, hides the menu and reports that index. The PopMenu keeps the item views so callers can
 * look them up by position, and its toggle, show and hide methods open the window under an anchor
 * view or close it. A PopMenu made from an inflated layout resource holds no item views.
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.lolbox.R;

import java.util.ArrayList;
import java.util.List;

public class PopMenu {

	/**
	 * 菜单项
	 */
	private static class MenuItem {

		public int icon;
		/**
		 * Holds either a String or an Integer string resource ID; buildItemView branches on which
		 * one it is.
		 */
		public Object text;
	}

	/**
	 * 菜单构造器
	 */
	public static class Builder {

		private List<MenuItem> items = new ArrayList<MenuItem>();

		/**
		 * Private, so builders are obtained through newBuider.
		 */
		private Builder() {
		}

		/**
		 * 添加菜单项
		 *
		 * @param icon
		 *            图标资源ID
		 * @param text
		 *            文本内容
		 * @return Builder
		 */
		public Builder add(int icon, String text) {
			MenuItem item = new MenuItem();
			item.icon = icon;
			item.text = text;
			items.add(item);
			return this;
		}

		/**
		 * 添加菜单项
		 *
		 * @param icon
		 *            图标资源ID
		 * @param text
		 *            资源文本ID
		 * @return Builder
		 */
		public Builder add(int icon, int text) {
			MenuItem item = new MenuItem();
			item.icon = icon;
			item.text = text;
			items.add(item);
			return this;
		}

		/**
		 * 创建PopMenu
		 *
		 * @param context
		 *            上下文
		 * @param listener
		 *            菜单项点击监听器
		 * @return PopMenu
		 */
		@SuppressWarnings("deprecation")
        public PopMenu build(Context context, final OnMenuItemClickListener listener) {
			Resources resoruces = context.getResources();
			LinearLayout contentLayout = new LinearLayout(context);
			contentLayout.setOrientation(LinearLayout.VERTICAL);

			int itemHeight = resoruces.getDimensionPixelOffset(R.dimen.box_actionbar_menu_item_height);
			int driverHeight = resoruces.getDimensionPixelOffset(R.dimen.box_actionbar_menu_driver_height);
			LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					itemHeight);
			LinearLayout.LayoutParams driverLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					driverHeight);

			final int len = items.size();
			List<TextView> itemViews = new ArrayList<TextView>();
			for (int i = 0; i < len; i++) {
				final TextView itemView = buildItemView(context, items.get(i), i);
				itemViews.add(itemView);
				contentLayout.addView(itemView, itemLp);

				// Every item except the last is followed by a divider and uses the normal
				// background selector. The last item uses its own selector and has no divider
				// after it, so three items give item, divider, item, divider, item.
				if (i != len - 1) {
					View driver = new View(context);
					driver.setBackgroundResource(R.color.box_actionbar_menu_driver_color);
					contentLayout.addView(driver, driverLp);

					itemView.setBackgroundResource(R.drawable.box_actionbar_menu_bg_selector);
				} else {
					itemView.setBackgroundResource(R.drawable.box_actionbar_menu_last_bg_selector);
				}
			}

			RelativeLayout layout = new RelativeLayout(context);

			int outRight = resoruces.getDimensionPixelOffset(R.dimen.box_actionbar_menu_margin_right);
			int outWidth = resoruces.getDimensionPixelOffset(R.dimen.box_actionbar_menu_width);
			android.widget.RelativeLayout.LayoutParams contentLP = new android.widget.RelativeLayout.LayoutParams(
					outWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			// The right margin insets the column from the wrapper's right edge by
			// box_actionbar_menu_margin_right.
			contentLP.setMargins(0, 0, outRight, 0);

			layout.addView(contentLayout, contentLP);

			View spaceView = new View(context);
			// The shadow strip is a third of an item height tall. It is added with no position
			// rules, so it sits at the wrapper's top-left, over the start of the column.
			android.widget.RelativeLayout.LayoutParams spaceLP = new android.widget.RelativeLayout.LayoutParams(
					outWidth, itemHeight / 3);

			spaceView.setBackgroundResource(R.drawable.box_actionbar_menu_shadow);
			layout.addView(spaceView, spaceLP);

			final PopMenu popMenu = new PopMenu(context, layout);

			View.OnClickListener clickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads the index that buildItemView stored under
					// R.id.box_actionbar_menu_item.
					Integer index = (Integer) v.getTag(R.id.box_actionbar_menu_item);
					
					// Without a listener a click does nothing, not even close the menu; with one,
					// the menu is hidden before the callback runs.
					if(index != null && listener != null){
						popMenu.hide();
						listener.onClick(popMenu, index.intValue());
					}
				}
			};
			
			for(View view : itemViews){
				view.setOnClickListener(clickListener);
			}
			
			// Copies the item references into the menu's own list, so clearing the local list
			// afterwards leaves the menu's copy intact.
			popMenu.allItemViews.clear();
			popMenu.allItemViews.addAll(itemViews);
			itemViews.clear();
			return popMenu;
		}

		private TextView buildItemView(Context context, MenuItem item, int index) {
			Resources resources = context.getResources();
			TextView text = new TextView(context);
			// Integer text is treated as a resource ID and String text is shown as given; any
			// other type leaves the view without text.
			if (item.text instanceof Integer) {
				int textResId = (Integer) item.text;
				text.setText(textResId);
			} else if (item.text instanceof String) {
				String textString = (String) item.text;
				text.setText(textString);
			}
			text.setTextSize(14);
			text.setTextColor(resources.getColor(R.color.box_actionbar_text_color));
			// This index tag is what the shared click handler in build reads to tell the items
			// apart.
			text.setTag(R.id.box_actionbar_menu_item, index);

			// An icon of 0 means no icon, and the text is centred. Otherwise the icon is scaled to
			// a square of box_actionbar_menu_icon_width and drawn left of the text, which is then
			// only centred vertically.
			if (item.icon == 0) {
				text.setGravity(Gravity.CENTER);
			} else {
				int iconWidth = resources.getDimensionPixelOffset(R.dimen.box_actionbar_menu_icon_width);
				int paddingLeft = resources.getDimensionPixelOffset(R.dimen.box_actionbar_menu_icon_margin_left);
				Drawable drawable = resources.getDrawable(item.icon);
				drawable.setBounds(0, 0, iconWidth, iconWidth);
				text.setCompoundDrawablePadding(resources.getDimensionPixelOffset(R.dimen.box_actionbar_menu_text_margin_left));
				text.setPadding(paddingLeft, 0, 0, 0);
				text.setCompoundDrawables(drawable, null, null, null);

				text.setGravity(Gravity.CENTER_VERTICAL);
			}

			return text;
		}

		
	}

	@SuppressWarnings("deprecation")
    private PopMenu(Context context, View view) {
		this.view = view;
		// The window wraps its content. The transparent background, together with focusable and
		// outside-touchable, lets a touch outside the window or the back key dismiss it.
		menu = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		menu.setBackgroundDrawable(context.getResources().getDrawable(
				R.color.box_transparent));
		menu.setFocusable(true);
		menu.setOutsideTouchable(true);
		mContext = context;
	}

	@SuppressWarnings("deprecation")
	public PopMenu(Context context, int resid) {
		// Menus made this way never fill allItemViews, so the item lookup methods report nothing.
		view = LayoutInflater.from(context).inflate(resid, null);
		menu = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		menu.setBackgroundDrawable(context.getResources().getDrawable(
				R.color.box_transparent));
		menu.setFocusable(true);
		menu.setOutsideTouchable(true);
		mContext = context;
	}

	private PopupWindow menu;
	private View view;
	private List<TextView> allItemViews = new ArrayList<TextView>();
    private Context mContext;

	/**
	 * @return the menu
	 */
	public PopupWindow getMenu() {
		return menu;
	}

	/**
	 * @param menu
	 *            the menu to set
	 */
	public void setMenu(PopupWindow menu) {
		// Later calls to toggle, show, hide and setOnDismissListener act on the replacement
		// window.
		this.menu = menu;
	}

	/**
	 * 获取菜单项数
	 * 
	 * @return int
	 */
	public int getItemViewCount() {
		// Equivalent to allItemViews.size(); an empty list gives 0.
		return allItemViews.size() > 0 ? allItemViews.size() : 0;
	}

	/**
	 * 获取所有菜单项
	 * 
	 * @return
	 */
	public List<TextView> getItemViews() {
		return this.allItemViews;
	}

	/**
	 * 根据索引获取菜单项
	 * 
	 * @param position
	 * @return TextView
	 */
	public TextView getItemAtPosition(int position) {
		// Returns null when the list is empty or when position is at or past its end.
		return allItemViews.size() > 0 && position < allItemViews.size() ? allItemViews
				.get(position) : null;
	}

	/**
	 * 创建一个菜单构造器
	 * 
	 * @return Builder
	 */
	public static Builder newBuider() {
		return new Builder();
	}

	/**
	 * 获取菜单布局
	 * 
	 * @return View
	 */
	public View getLayout() {
		return view;
	}

	/**
	 * 开启/关闭菜单，如果菜单已经显示则关闭，反之亦然
	 * 
	 * @param anchor
	 */
	public void toggle(View anchor) {
		// Does nothing when the window is null. A null anchor only blocks opening; it does not
		// block closing.
		if (menu != null) {
			if (menu.isShowing()) {
				menu.dismiss();
			} else if(anchor != null) {
				menu.showAsDropDown(anchor, 0, 0);
			}
		}
	}

    /**
     * 开启/关闭菜单，如果菜单已经显示则关闭，反之亦然, centerAnchor居中默认位置
     * @param anchor
     * @param centerAnchor
     */
    public void toggle(View anchor,boolean centerAnchor) {
        if (menu != null) {
            if (menu.isShowing()) {
                menu.dismiss();
            } else {
            	Resources resources = mContext.getResources();
            	// The anchor must already have been measured, because getMeasuredWidth is read
            	// directly.
            	int anchorWidth = anchor != null ? anchor.getMeasuredWidth() : 0;
            	int outRight = resources.getDimensionPixelOffset(R.dimen.box_actionbar_menu_margin_right);
            	int outWidth = resources.getDimensionPixelOffset(R.dimen.box_actionbar_menu_width);
            	// Offsets the window so that the content width plus its right margin is centred
            	// under the anchor: an anchor of 100, width 150 and margin 10 give (100-160)/2 =
            	// -30, shifting the menu 30px left.
            	int left = (anchorWidth - (outWidth + outRight))/2;
                if(anchor != null) {
                	menu.showAsDropDown(anchor, left, 0);
                }
            }
        }

    }
	/**
	 * 隐藏菜单项
	 */
	public void hide() {
		if (menu != null && menu.isShowing()) {
			menu.dismiss();
		}
	}
	/**
	 * 如果菜单没有显示,则显示
	 * @param anchor
	 */
	public void show(View anchor){
		// Unlike toggle, this never closes a menu that is already open.
		if(menu != null && !menu.isShowing() && anchor != null){
			menu.showAsDropDown(anchor, 0, 0);
		}
	}

	/**
	 * 设置弹出菜单被隐藏时的监听器
	 * @param onDismissListener
	 */
	public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener){
		if(menu != null){
			menu.setOnDismissListener(onDismissListener);
		}
	}
	
	/**
	 * 菜单项被点击的监听器
	 */
	public static interface OnMenuItemClickListener {

		/**
		 * 菜单项被点击事件回调
		 *
		 * @param popMenu
		 *            当前点击菜单对象
		 * @param position
		 *            被点击项所在的位置索引
		 */
		public void onClick(PopMenu popMenu, int position);
	}
}
