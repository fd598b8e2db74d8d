/*
 * Shows a mixed list of moments and celebrity groups. getView picks the layout by the item's class
 * and keeps one MomentHolder per moment row. Voice, video and row taps come back to onClick. A
 * voice tap plays through ImService, a video tap opens a full-screen VideoView layer added to the
 * Activity's window, and a row tap starts MomentDetailActivity. The constructor registers an
 * ImService listener on the event bus, so the screen calls pause when it pauses and destroy when
 * it ends.
 */
package com.duowan.lolbox.moment.adapter;

import MDW.UserProfile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.richtext.MomentRichTextViewFactory;
import com.duowan.lolbox.chat.richtext.RichTextHelper;
import com.duowan.lolbox.chat.richtext.SmilyFilter;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.image.ImageLoader;
import com.duowan.lolbox.moment.CelebrityGroupItem;
import com.duowan.lolbox.moment.MomentDetailActivity;
import com.duowan.lolbox.utils.FormatUtils;
import com.duowan.lolbox.utils.TimeUtils;
import com.duowan.lolbox.view.MomentImageLayout;
import com.duowan.mobile.im.im.ImService;
import com.duowan.mobile.service.EventBus;
import com.duowan.mobile.service.ServiceEventListener;
import com.duowan.mobile.service.ServiceRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * The older moment list's rows: a moment (moment_detail_header: author, time, text, counts,
 * pictures, its voice played in place, its video in a full-screen layer) or a celebrity group
 * (its name and first two celebrities). A moment row opens the moment's detail screen.
 */
public class MomentMainListAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Cast to Activity when a video first plays and in destroy, to reach its WindowManager.
	 */
	final Context context;
	/**
	 * Never null, because setItems swaps a null list for an empty one.
	 */
	private List<Object> items = new ArrayList<Object>();
	/** The full-screen video layer, added to the window on first use. */
	RelativeLayout popupView;
	private VideoView popupVideo;
	/**
	 * Compared with a tapped voice icon's URL; a tap on the equal URL only stops the audio.
	 */
	String playingUrl;
	/**
	 * The icon tapped last to start a voice; it is reset to rest before any other voice starts.
	 */
	ImageView playingIconView;
	private final ServiceEventListener audioListener = new MomentMainListAdapter$17(this);

	private static final class MomentHolder {
		ImageView avatar;
		TextView name;
		RichTextHelper content;
		TextView time;
		TextView commentCount;
		TextView likeCount;
		ImageView likeIcon;
		MomentImageLayout images;
		View videoContainer;
		ImageView voiceIcon;
		TextView voiceDuration;
		View videoPanel;
		ImageView videoCover;
		ImageView videoPlayIcon;
	}

	public MomentMainListAdapter(Context context) {
		this.context = context;
		// Pairs with EventBus.unregister in destroy; an adapter that is never destroyed stays
		// registered.
		EventBus.register(ImService.class, audioListener);
	}

	public List<Object> getItems() {
		return items;
	}

	/** A null list shows nothing. */
	public void setItems(List items) {
		// Does not call notifyDataSetChanged; the caller has to.
		this.items = items != null ? items : new ArrayList<Object>();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Bucket 0 for moments and 1 for anything else, matching getView's two layouts.
		return items.get(position) instanceof BoxMoment ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = items.get(position);
		// Group rows use the platform two-line item: the group name above, and below it the first
		// profile's nickname plus the second's, if present, joined by two spaces.
		if (item instanceof CelebrityGroupItem) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
			}
			CelebrityGroupItem group = (CelebrityGroupItem) item;
			((TextView) convertView.findViewById(android.R.id.text1)).setText(group.groupName);
			String names = nickName(group.firstProfile);
			if (group.secondProfile != null) {
				names += "  " + nickName(group.secondProfile);
			}
			((TextView) convertView.findViewById(android.R.id.text2)).setText(names);
			return convertView;
		}
		MomentHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.moment_detail_header, parent, false);
			holder = new MomentHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.user_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.user_name);
			holder.content = new RichTextHelper((TextView) convertView.findViewById(R.id.moment_text), SmilyFilter.IconSize.Small);
			holder.content.setRichTextFilterFactory(MomentRichTextViewFactory.getInstance());
			holder.content.setFlags(MomentRichTextViewFactory.ALL_FEATURES);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.commentCount = (TextView) convertView.findViewById(R.id.comment_count);
			holder.likeCount = (TextView) convertView.findViewById(R.id.like_count);
			holder.likeIcon = (ImageView) convertView.findViewById(R.id.like_icon);
			holder.images = (MomentImageLayout) convertView.findViewById(R.id.image_list);
			holder.videoContainer = convertView.findViewById(R.id.video_container);
			holder.voiceIcon = (ImageView) convertView.findViewById(R.id.voiceIcon);
			holder.voiceDuration = (TextView) convertView.findViewById(R.id.voiceDuration);
			holder.videoPanel = convertView.findViewById(R.id.video_panel);
			holder.videoCover = (ImageView) convertView.findViewById(R.id.video_cover_image);
			holder.videoPlayIcon = (ImageView) convertView.findViewById(R.id.videoPlayIcon);
			// Voice, video and row taps all go to onClick, which tells them apart by view id and
			// tags.
			holder.voiceIcon.setOnClickListener(this);
			holder.videoPlayIcon.setOnClickListener(this);
			convertView.setOnClickListener(this);
			// The header layout's empty-state views are hidden once, at inflation, because list
			// rows never show them.
			convertView.findViewById(R.id.empty_icon).setVisibility(View.GONE);
			convertView.findViewById(R.id.empty_text).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (MomentHolder) convertView.getTag();
		}
		BoxMoment moment = (BoxMoment) item;
		// The moment goes under a keyed tag because the plain tag holds the MomentHolder; onClick
		// reads it to open the detail screen.
		convertView.setTag(R.id.moment_text, moment);
		ImageLoader.getInstance().displayAvatar(moment.avatar, holder.avatar);
		holder.name.setText(moment.nickName);
		holder.content.setText(moment.momContent == null ? "" : moment.momContent);
		holder.time.setText(TimeUtils.formatTime(moment.comTime));
		holder.commentCount.setText(FormatUtils.formatCount(moment.comCount));
		holder.likeCount.setText(FormatUtils.formatCount(moment.favorCount));
		holder.likeIcon.setImageResource(moment.isFavored ? R.drawable.icon_good_press : R.drawable.icon_good);
		// Picture views are rebuilt on each bind, so a recycled row never keeps another moment's
		// pictures.
		holder.images.removeAllViews();
		ArrayList<String> pics = moment.getPic_list();
		// At most 9 pictures are shown. Example: 12 pictures give picCount 9, and a null list
		// gives 0.
		int picCount = pics == null ? 0 : Math.min(pics.size(), 9);
		// A video moment hides the grid even when it has pictures.
		holder.images.setVisibility(picCount > 0 && moment.viewType != BoxMoment.BoxMomentViewType.VIDEO ? View.VISIBLE : View.GONE);
		holder.images.setImageCount(picCount);
		for (int i = 0; i < picCount && moment.viewType != BoxMoment.BoxMomentViewType.VIDEO; i++) {
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.images.addView(image);
			ImageLoader.getInstance().displayThumb(pics.get(i), image);
		}
		boolean audio = moment.viewType == BoxMoment.BoxMomentViewType.AUDIO;
		boolean video = moment.viewType == BoxMoment.BoxMomentViewType.VIDEO;
		holder.videoContainer.setVisibility(audio || video ? View.VISIBLE : View.GONE);
		holder.voiceIcon.setVisibility(audio ? View.VISIBLE : View.GONE);
		holder.voiceDuration.setVisibility(audio ? View.VISIBLE : View.GONE);
		holder.voiceDuration.setText(moment.audioDuration + "''");
		// The URL rides on the icon's tag for onClick.
		holder.voiceIcon.setTag(moment.targetUrl);
		// Any audio row other than the one playing is set back to rest, so a recycled icon does
		// not keep another row's animation.
		if (audio && !(moment.targetUrl != null && moment.targetUrl.equals(playingUrl))) {
			resetPlayingIcon(holder.voiceIcon);
		}
		holder.videoPanel.setVisibility(video ? View.VISIBLE : View.GONE);
		holder.videoPlayIcon.setTag(moment.targetUrl);
		// Example: a video moment with 3 pictures shows pics.get(0) as its cover; with no
		// pictures, no cover is loaded.
		if (video && picCount > 0) {
			ImageLoader.getInstance().displayThumb(pics.get(0), holder.videoCover);
		}
		return convertView;
	}

	private static String nickName(UserProfile profile) {
		return profile != null && profile.tUserBase != null ? profile.tUserBase.sNickName : "";
	}

	@Override
	public void onClick(View v) {
		ImService imService = (ImService) ServiceRegistry.getInstance().getService(ImService.class);
		if (v.getId() == R.id.voiceIcon) {
			String url = (String) v.getTag();
			// The previous icon is reset and the audio stopped first, so at most one voice plays;
			// a tap whose URL equals playingUrl ends here and acts as a stop.
			resetPlayingIcon(playingIconView);
			imService.stopAudio();
			if (url != null && !url.equals(playingUrl)) {
				// Remembered so that the next voice tap can reset it.
				playingIconView = (ImageView) v;
				imService.playAudio(url);
			}
		} else if (v.getId() == R.id.videoPlayIcon) {
			playVideo((String) v.getTag());
		} else if (v.getTag(R.id.moment_text) instanceof BoxMoment) {
			Intent intent = new Intent(context, MomentDetailActivity.class);
			intent.putExtra("moment", (BoxMoment) v.getTag(R.id.moment_text));
			context.startActivity(intent);
		}
	}

	/** Plays a video moment full screen, in the layer that back (or a tap) hides. */
	private void playVideo(String url) {
		// A moment without a URL does nothing.
		if (url == null) {
			return;
		}
		// The layer is built once and reused; after destroy sets it to null, the next play builds
		// it again.
		if (popupView == null) {
			popupView = new MomentMainListAdapter$13(this, context);
			popupVideo = new VideoView(context);
			RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The video is full width, wrap-content height, centred on a black background.
			videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			popupView.addView(popupVideo, videoParams);
			popupView.setBackgroundColor(0xff000000);
			// A tap anywhere on the layer stops the video and hides the layer, but keeps it in the
			// window.
			popupView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupVideo.stopPlayback();
					popupView.setVisibility(View.GONE);
				}
			});
			// The layer covers the whole window and stays attached until destroy removes it.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			((Activity) context).getWindowManager().addView(popupView, params);
		}
		popupView.setVisibility(View.VISIBLE);
		// Every play sets the path anew and starts it.
		popupVideo.setVideoPath(url);
		popupVideo.start();
	}

	/** The screen pauses: the voice stops and the video layer closes. */
	public void pause() {
		((ImService) ServiceRegistry.getInstance().getService(ImService.class)).stopAudio();
		// Checking for a visible layer skips the video calls when the layer was never built or is
		// already hidden.
		if (popupView != null && popupView.getVisibility() == View.VISIBLE) {
			popupVideo.stopPlayback();
			popupView.setVisibility(View.GONE);
		}
	}

	/** The screen goes: the adapter stops hearing the player and takes its layer off the window. */
	public void destroy() {
		// Calling pause first stops audio and video before the listener is dropped.
		pause();
		EventBus.unregister(audioListener);
		if (popupView != null) {
			((Activity) context).getWindowManager().removeView(popupView);
			// Null lets a later playVideo rebuild the layer.
			popupView = null;
		}
	}

	/** Shows a voice icon at rest (its animation stopped). */
	static void resetPlayingIcon(ImageView icon) {
		// A null icon is allowed because the first voice tap has no previous icon.
		if (icon == null) {
			return;
		}
		Drawable drawable = icon.getDrawable();
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).stop();
		}
		// voice3 is set in place of the stopped animation.
		icon.setImageResource(R.drawable.voice3);
	}
}
