/*
 * Adapter with one row per moment, recycling rows through a ViewHolder kept in the row's tag. A
 * new row gets a player view added to its video frame and shares the one click listener across its
 * parts. Each bind resets texts, covers and tags for the current moment. The holder's position and
 * public views let the screen find and drive the player of a chosen row.
 */
package com.duowan.lolbox.microvideo.newui.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.view.DuowanTextureView;
import com.duowan.lolbox.view.DuowanVideoView;

import java.util.List;

/**
 * The videos of an album, one moment a row: author, brief, the video under its cover, share, favor
 * and comment. The clickable parts carry what the screen's listener needs as their tag (the video
 * area its url, the others the moment); the row's ViewHolder tells the screen which player and
 * covers to switch.
 */
public class AlbumContentAdapter extends BaseAdapter {

	/**
	 * The public fields are the ones the screen outside this package reaches.
	 */
	public static class ViewHolder {
		/** A DuowanTextureView from API 14 on, else a DuowanVideoView. */
		public View videoView;
		public ImageView coverView;
		public ImageView overlayView;
		public TextView favorView;
		public int position;
		ImageView portraitView;
		TextView nickView;
		TextView briefView;
		View videoLayout;
		TextView shareView;
		TextView commentView;
	}

	private final Context context;
	private final List<BoxMoment> moments;
	private final View.OnClickListener listener;

	public AlbumContentAdapter(Context context, List<BoxMoment> moments, View.OnClickListener listener) {
		this.context = context;
		this.moments = moments;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return moments == null ? 0 : moments.size();
	}

	@Override
	public Object getItem(int position) {
		return moments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it does not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are found, the player is added and listeners are set once per row view, not on
		// each bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.box_heji_content_list_item, parent, false);
			holder = new ViewHolder();
			holder.portraitView = (ImageView) convertView.findViewById(R.id.box_heji_user_portrait);
			holder.nickView = (TextView) convertView.findViewById(R.id.box_heji_nick_tv);
			holder.briefView = (TextView) convertView.findViewById(R.id.box_heji_brief_tv);
			holder.videoLayout = convertView.findViewById(R.id.box_heji_video_rl);
			holder.coverView = (ImageView) convertView.findViewById(R.id.box_heji_cover_iv);
			holder.overlayView = (ImageView) convertView.findViewById(R.id.box_heji_play_iv);
			holder.shareView = (TextView) convertView.findViewById(R.id.box_heji_share_moment_tv);
			holder.favorView = (TextView) convertView.findViewById(R.id.box_heji_favor_moment_tv);
			holder.commentView = (TextView) convertView.findViewById(R.id.box_heji_comment_tv);
			// API 14 and up get the texture-based player, older versions the other kind. The
			// download callback tells them apart with instanceof.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				holder.videoView = new DuowanTextureView(context);
			} else {
				holder.videoView = new DuowanVideoView(context);
			}
			((FrameLayout) convertView.findViewById(R.id.box_heji_video_fl)).addView(holder.videoView,
					new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// There is one listener for all rows; the tags set on each bind tell it which moment
			// was tapped.
			holder.videoLayout.setOnClickListener(listener);
			holder.portraitView.setOnClickListener(listener);
			holder.shareView.setOnClickListener(listener);
			holder.favorView.setOnClickListener(listener);
			holder.commentView.setOnClickListener(listener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BoxMoment moment = moments.get(position);
		// Rewritten on each bind, because a recycled row now shows a different item.
		holder.position = position;
		DWImageloader.getInstance().displayAvatar(moment.avatar, holder.portraitView);
		holder.nickView.setText(TextUtils.isEmpty(moment.nickName) ? "" : moment.nickName);
		holder.briefView.setText(TextUtils.isEmpty(moment.sBrief) ? "" : moment.sBrief);
		// Only the first picture serves as the cover, and with none no image load starts.
		if (moment.pics != null && moment.pics.size() > 0) {
			DWImageloader.getInstance().displayNoDefaultImg(moment.pics.get(0), holder.coverView);
		}
		// Playback hides these on a row view, so they are shown again whenever that view is bound.
		holder.coverView.setVisibility(View.VISIBLE);
		holder.overlayView.setVisibility(View.VISIBLE);
		holder.favorView.setCompoundDrawablesWithIntrinsicBounds(moment.isFavored
				? R.drawable.box_moment_oui_de_praise_icon : R.drawable.box_moment_oui_praise_icon, 0, 0, 0);
		// A zero count shows a fixed label word instead of a number; otherwise the moment's count
		// string is shown.
		holder.favorView.setText(moment.favorCount == 0 ? "赞" : moment.favorCountStr);
		holder.commentView.setText(moment.comCount == 0 ? "评论" : moment.comCountStr);
		// Tags are set on every bind, so a recycled row's click never reports its previous moment.
		holder.videoLayout.setTag(moment.targetUrl);
		holder.portraitView.setTag(moment);
		holder.shareView.setTag(moment);
		holder.favorView.setTag(moment);
		holder.commentView.setTag(moment);
		return convertView;
	}
}
