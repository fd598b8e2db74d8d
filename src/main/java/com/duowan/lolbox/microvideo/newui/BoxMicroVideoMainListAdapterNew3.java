/*
 * Binds the shared BoxMoment list into staggered grid cells. Each cell gets a placeholder color,
 * an image sized from the thumbnail's aspect ratio, the avatar, the brief and the counts. Height
 * ratios are kept in a static map keyed by moment id, so a moment keeps the same cell height as
 * views are recycled, and the map is shared by every instance of the adapter.
 */
package com.duowan.lolbox.microvideo.newui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxRoundedImageView;
import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.view.DynamicHeightImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BoxMicroVideoMainListAdapterNew3 extends BaseAdapter {
	
	private static final String TAG = null;
	/**
	 * Static, so it outlives the adapter. A stored ratio of 0 is recomputed on each lookup.
	 */
	private static final Map<Long, Double> mPositionHeightRatios = new HashMap<Long, Double>();
	private ArrayList<BoxMoment> momentInfs;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Margin in dp. It is converted to pixels for each cell in calculatorScaleImageView.
	 */
	private int gridItemMargin = 8;
	
	public BoxMicroVideoMainListAdapterNew3(Context c, ArrayList<BoxMoment> mList) {
		momentInfs = mList;
		context = c;
		inflater = LayoutInflater.from(c);
	}
	
	@Override
	public int getCount() {
		return momentInfs == null ? 0 : momentInfs.size();
	}

	@Override
	public Object getItem(int position) {
		return momentInfs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, not the moment id, so ids shift when items are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MicroVideoViewHolder mViewHolder;
		final BoxMoment momentInf = momentInfs.get(position);
		// Inflated once per new cell. Recycled cells reuse the holder kept in their tag.
		if(convertView == null) {
			mViewHolder = new MicroVideoViewHolder();
			convertView = inflater.inflate(R.layout.box_micro_video_main_list_item3, null);
			mViewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
			mViewHolder.videoIv = (DynamicHeightImageView) convertView.findViewById(R.id.video_photo_iv);
			mViewHolder.avatarIv = (BoxRoundedImageView) convertView.findViewById(R.id.avatar_iv);
			mViewHolder.favorIv = (ImageView) convertView.findViewById(R.id.favor_iv);
			mViewHolder.videoBriefTv = (TextView) convertView.findViewById(R.id.video_brief_tv);
			mViewHolder.commentNumTv = (TextView) convertView.findViewById(R.id.comments_count_tv);
			mViewHolder.favarNumsTv =(TextView) convertView.findViewById(R.id.favor_count_tv);
			mViewHolder.playNumsTv = (TextView) convertView.findViewById(R.id.play_count_tv);
			mViewHolder.layout = (LinearLayout)convertView.findViewById(R.id.favor_layout);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (MicroVideoViewHolder) convertView.getTag();
		}
		try {
			
			// The color is used as an int and written as hex. For example 0x3366CC gives "3366cc",
			// which parses as RGB. A string that is not 6 or 8 digits long makes parseColor throw,
			// and the catch leaves the image's current drawable in place.
			if(momentInf.videoColor != 0) {
				String str = Integer.toHexString((int)momentInf.videoColor);
				int color = Color.parseColor("#" + str);
				ColorDrawable cd = new ColorDrawable(color);
				mViewHolder.videoIv.setImageDrawable(cd);
			} else {
				ColorDrawable cd = new ColorDrawable(Color.parseColor("#EAEAEA"));
				mViewHolder.videoIv.setImageDrawable(cd);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// The context must be an Activity, because both the cast and the display metrics depend on
		// it.
		calculatorScaleImageView((Activity)context,mViewHolder.videoIv,momentInf);
		setValeu(mViewHolder,momentInf,position);
		return convertView;
	}
	
	class MicroVideoViewHolder{
		RelativeLayout itemLayout;
		BoxRoundedImageView avatarIv;
		TextView userNameTv;
		DynamicHeightImageView videoIv;
		TextView videoBriefTv;
		TextView commentNumTv;
		TextView favarNumsTv;
		TextView playNumsTv;
		ImageView favorIv;
		LinearLayout layout;
	}
	
	
	/**
	 * Sets the image size so two cells share a row with three margins. Example: 1080 px wide at
	 * density 3 gives g=24 and width (1080-72)/2=504. A 360x640 thumbnail then gives height 896.
	 */
	private void calculatorScaleImageView(Activity context, View uxView, final BoxMoment moment) {
		DisplayMetrics metrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		ViewGroup.LayoutParams params = uxView.getLayoutParams();
		int g = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, gridItemMargin,
				metrics);
		params.width = (screenWidth - (g * 3))/2;
		double positionHeightRatio = getPositionRatio(context, moment);
		// A ratio of 0 or below (a zero width gives 0) falls back to a height of half the screen
		// width.
		if (positionHeightRatio > 0) {
			params.height = (int) (params.width * positionHeightRatio);
		} else {
			params.height = screenWidth/2;
		}
	}
	
	private void setValeu(final MicroVideoViewHolder mViewHolder, final BoxMoment dataValue, final int postion) {
		// Null moments are skipped, so a recycled cell keeps its old contents.
		if(dataValue != null ) {
			mViewHolder.avatarIv.setOval(true);
			mViewHolder.avatarIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			DWImageloader.getInstance().displayAvatar(dataValue.getAvatar(), mViewHolder.avatarIv);
			// The cover is loaded only when there is at least one picture. Its height ratio is
			// also set on the image view, so the view's own sizing uses the same ratio as the
			// cell.
			if(dataValue.getPic_list() != null && dataValue.getPic_list().size() > 0) {
				String converImageUrl = dataValue.getPic_list().get(0);
				mViewHolder.videoIv.setHeightRatio(getPositionRatio((Activity)context, dataValue));
				DWImageloader.getInstance().displayNoDefaultImg(converImageUrl, mViewHolder.videoIv);
			}
			
			// An empty string is set rather than skipped, so a recycled cell never shows the
			// previous moment's brief.
			String briefContent = "";
			if(!TextUtils.isEmpty(dataValue.sBrief)) {
				briefContent = dataValue.sBrief;
			}
			mViewHolder.videoBriefTv.setText(briefContent);
			
			mViewHolder.commentNumTv.setText(dataValue.getCommCountStr());
			mViewHolder.favarNumsTv.setText(dataValue.getFavorCountStr());
			mViewHolder.playNumsTv.setText(dataValue.getVideoPlayTimeStr());
			mViewHolder.favorIv.setImageResource(R.drawable.box_icon_micro_video_favor);
		}
	}
	
	private double getPositionRatio(final Activity activity, BoxMoment boxMoment) {
		// Looks the ratio up in the static cache first and computes it from the thumbnail size
		// only on a miss or a stored 0.
		Double ratio = mPositionHeightRatios.get(boxMoment.getMomId());
		if (ratio == null || ratio.doubleValue() == 0) {
			ratio = getDynamicViewHeightRatio(activity, boxMoment.getMiniPicWidth(), boxMoment.getMiniPicHeight());
			mPositionHeightRatios.put(boxMoment.getMomId(), ratio);
		}
		return ratio;
	}
	
	private double getDynamicViewHeightRatio(final Activity activity, int miniPicWidth, int miniPicHeight) {
		// Height over width; a zero width gives 0, so the cell and the image keep their default
		// height. Example: 360x640 gives about 1.78.
		if (miniPicWidth == 0) {
			return 0;
		}
		// Multiplying by 1.0 makes the division floating-point, so 640/360 gives about 1.78 and
		// not 1.
		double ratioH = miniPicHeight / (miniPicWidth * 1.0);
		return ratioH;
	}
}
