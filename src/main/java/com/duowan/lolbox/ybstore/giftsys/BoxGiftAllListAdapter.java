/*
 * Binds a list of gift descriptions to grid cells that each show a square icon, an optional
 * description, the name, the cost, closeness and charm bonuses, and one reward line. The
 * constructor measures the screen width, but only when it is given an Activity. getView sizes the
 * icon once, when a cell is first inflated, using that width, the grid's spacing and padding, and
 * columnNum. It then stores the child views in a DataWrapper tag so that recycled cells skip the
 * view lookups. The list is held by reference, so changes the caller makes to it show up on the
 * next refresh.
 */
package com.duowan.lolbox.ybstore.giftsys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.video.StringUtils;

import java.util.List;

public class BoxGiftAllListAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater; // 外部传进来的
	private List<BoxGiftDesc> data; // 外部传进来的
	/**
	 * Only the icon-width formula in getView reads this. It does not set the grid's own column
	 * count.
	 */
	private int columnNum = 2; // 列数
	/**
	 * 屏幕宽度.
	 */
	private int screenWidth;
	/**
	 * Kept for resource lookups in getView: the spacing dimension on older SDKs and the ticket
	 * name string.
	 */
	private Context mContext;

	/**
	 * @param context
	 * @param data
	 *            礼物元数据
	 */
	public BoxGiftAllListAdapter(Context context, List<BoxGiftDesc> data) {
		super();
		this.data = data;
		this.mContext = context;
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only an Activity gives a window to measure. For any other context, screenWidth keeps its
		// default of 0.
		if (context instanceof Activity) {
			Activity activty = (Activity) context;
			DisplayMetrics dm = new DisplayMetrics();
			activty.getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
		}
	}

	/*
	 * 容器类．
	 */
	private final class DataWrapper {
		public TextView descTV;
		public ImageView iconIV;
		public TextView nameTV;
		public TextView costTV;
		public TextView addClosnessTV;
		public TextView addCharmTV;
		/**
		 * Shows one of three reward texts, or is made invisible; see the precedence in getView.
		 */
		public TextView addTreasure;
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data != null ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		// There is no null check here. With null data, getCount reports 0, so the grid asks for no
		// cells.
		BoxGiftDesc boxGiftDesc = data.get(position);
		DataWrapper dataWrapper = null;
		// Sizing happens only on inflation. Recycled cells keep the size they were given the first
		// time.
		if (convertView == null) {
			dataWrapper = new DataWrapper();
			convertView = layoutInflater.inflate(R.layout.box_ybstore_gift_gridview_item, null);
			dataWrapper.iconIV = (ImageView) convertView.findViewById(R.id.box_ybstore_gift_icon);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dataWrapper.iconIV.getLayoutParams();
			// 设置iconIV大小
			if (parent != null && parent instanceof GridView) {
				// 获取gridview的竖直方向间距，不同的SDK版本获取方式不同
				int vsp;
				// GridView.getVerticalSpacing exists only from API 16. Older devices read a
				// dimension resource instead.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					vsp = ((GridView) parent).getVerticalSpacing();
				} else {
					vsp = mContext.getResources().getDimensionPixelSize(R.dimen.gridview_vertical_spacing);
				}
				int padding = ((GridView) parent).getPaddingLeft();
				// The vertical spacing is used as the gap between columns, and the left padding is
				// counted for both sides. Example: width 1080, vsp 20, padding 30, 2 columns gives
				// (1080 - 20 - 60) / 2 = 500.
				lp.width = (screenWidth - ((columnNum - 1) * vsp) - (padding * 2)) / columnNum;
				// The height copies the width, so the icon is square.
				lp.height = lp.width;
			} else {
				// Without a GridView parent, the icon is half the screen width whatever columnNum
				// is.
				lp.width = screenWidth / 2;
				lp.height = screenWidth / 2;
			}
			dataWrapper.iconIV.setLayoutParams(lp);
			// FIT_XY stretches every image to fill the square, ignoring its aspect ratio.
			dataWrapper.iconIV.setScaleType(ImageView.ScaleType.FIT_XY);

			dataWrapper.descTV = (TextView) convertView.findViewById(R.id.box_ybstore_gift_desc);
			dataWrapper.nameTV = (TextView) convertView.findViewById(R.id.box_ybstore_gift_name);
			dataWrapper.costTV = (TextView) convertView.findViewById(R.id.box_ybstore_gift_cost);
			dataWrapper.addClosnessTV = (TextView) convertView.findViewById(R.id.box_ybstore_gift_addclosness);
			dataWrapper.addCharmTV = (TextView) convertView.findViewById(R.id.box_ybstore_gift_addcharm);
			dataWrapper.addTreasure = (TextView) convertView.findViewById(R.id.box_ybstore_gift_addtreasure);
			convertView.setTag(dataWrapper);
		} else {
			dataWrapper = (DataWrapper) convertView.getTag();
		}
		// The description uses GONE, so it takes no space when empty. The reward line below uses
		// INVISIBLE and keeps its space.
		if (!StringUtils.isEmpty(boxGiftDesc.getsDesc())) {
			dataWrapper.descTV.setVisibility(View.VISIBLE);
			dataWrapper.descTV.setText(boxGiftDesc.getsDesc());
		} else {
			dataWrapper.descTV.setVisibility(View.GONE);
		}
		dataWrapper.nameTV.setText(boxGiftDesc.getsName());
		dataWrapper.costTV.setText(boxGiftDesc.getsCost());
		dataWrapper.addClosnessTV.setText("你们的亲密度 +" + boxGiftDesc.getiAddClosness());
		dataWrapper.addCharmTV.setText("TA的魅力 +" + boxGiftDesc.getiAddCharm());
		// Precedence: the sAddTreasure text first, then a positive treasure count, then a positive
		// ticket count, else hidden. Example: empty text, iAddTreasure 0, iAddHeziTicket 5 gives
		// "TA的<ticket name> +5". Each branch sets visibility because recycled cells may carry an
		// earlier state.
		if (!TextUtils.isEmpty(boxGiftDesc.sAddTreasure)) {
			// sAddTreasure不为空时直接展示该文字
			dataWrapper.addTreasure.setVisibility(View.VISIBLE);
			dataWrapper.addTreasure.setText(boxGiftDesc.getsAddTreasure());

		} else if (boxGiftDesc.getiAddTreasure() > 0) {
			dataWrapper.addTreasure.setVisibility(View.VISIBLE);
			dataWrapper.addTreasure.setText("TA的元宝 +" + boxGiftDesc.getiAddTreasure());
		} else if (boxGiftDesc.getiAddHeziTicket() > 0) {
			dataWrapper.addTreasure.setVisibility(View.VISIBLE);
			dataWrapper.addTreasure.setText("TA的" + mContext.getResources().getString(R.string.box_evterex_ticket_name) + " +"
					+ boxGiftDesc.getiAddHeziTicket());
		} else {
			dataWrapper.addTreasure.setVisibility(View.INVISIBLE);
		}

		// When sIcon is null, the image loader is not called for this cell.
		if (boxGiftDesc.sIcon != null) {
			DWImageloader.getInstance().displayImage(boxGiftDesc.sIcon, dataWrapper.iconIV);
		}
		return convertView;
	}

}
