/*
 * Binds BoxMoment rows for a micro-video list and plays a tapped row's video inline. Each inflated
 * row gets one ViewHolder, which is also tagged on the row's clickable children, so one onClick
 * serves every row. playingHolder marks the single row playing or waiting; play, rebinding a
 * recycled row, setupItems, pause, hiding and scrolling the row away all reset it through
 * stopPlayback. A video not yet cached is downloaded first, and it starts only if its row is still
 * the one waiting and the page is visible.
 */
package com.duowan.lolbox.microvideo.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.downloader.FileDownloadingListener;
import com.duowan.lolbox.downloader.MomentFileDownloadManager;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.image.BoxImageLoader;
import com.duowan.lolbox.model.ModelManager;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.NetworkTaskRunner;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProPostFavor;
import com.duowan.lolbox.utils.IntentRouter;
import com.duowan.lolbox.utils.TimeFormatter;
import com.duowan.lolbox.utils.VideoAudioUploader;
import com.duowan.lolbox.view.DuowanVideoView;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.wxapi.ShareUtils;

import java.io.File;
import java.util.List;
import java.util.Set;

/**
 * The rows of a micro-video list (style 1, by menu) or topic (style 2): the author, the text,
 * the favor, comment and play counts, and the cover, whose video is fetched into the micro-video
 * cache and played in the row. One row plays at a time; it stops when scrolled away, when the
 * page is hidden or paused. A row's id is its position plus one, and its tag its holder.
 */
public class MicroVideoAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Views of one inflated row plus the moment bound to it now; since the holder is reused across
	 * recycles, moment tells a late download which moment it waited for.
	 */
	public class ViewHolder {
		ImageView avatarView;
		TextView nameText;
		TextView contentText;
		TextView timeText;
		TextView commentCountText;
		public TextView favorCountText;
		public ImageView favorIcon;
		TextView distanceText;
		TextView playTimesText;
		ImageView coverView;
		ImageView playButton;
		DuowanVideoView videoView;
		BoxMoment moment;
	}

	private final Activity activity;
	/**
	 * A value of 1 turns on the distance label once setupStyle runs; other values keep it hidden.
	 */
	private final int style;
	private List<BoxMoment> moments;
	private LoadingView loadingView;
	/**
	 * Starts true; while false, taps do not play and finished downloads do not start.
	 */
	private boolean userVisible = true;
	private int condType;
	private boolean showDistance;
	/**
	 * The row whose video is playing or downloading, or null.
	 */
	private ViewHolder playingHolder;
	/**
	 * Set by onScroll in list positions, which count the header row, and read by isShown.
	 */
	private int firstVisible;
	private int visibleCount;

	public MicroVideoAdapter(Activity activity, List<BoxMoment> moments, int style) {
		this.activity = activity;
		this.moments = moments;
		this.style = style;
	}

	public void setLoadingView(LoadingView loadingView) {
		this.loadingView = loadingView;
	}

	public void setUserVisible(boolean userVisible) {
		this.userVisible = userVisible;
	}

	public void setCondType(int condType) {
		this.condType = condType;
	}

	/**
	 * A list by menu shows how far each author is; a topic does not.
	 */
	public void setupStyle() {
		// Until this runs, showDistance stays false whatever the style.
		showDistance = style == 1;
	}

	/**
	 * The rows are bound afresh, none playing.
	 */
	public void setupItems() {
		// Playback stops before rebinding, since rows are about to show other moments.
		stopPlayback();
		notifyDataSetChanged();
	}

	public void setMoments(List<BoxMoment> moments) {
		// Only the reference changes; rows update once the caller notifies or calls setupItems.
		this.moments = moments;
	}

	public void pause() {
		stopPlayback();
	}

	public void onVisibilityChanged(boolean visible) {
		userVisible = visible;
		// Hiding also blocks new plays through userVisible.
		if (!visible) {
			stopPlayback();
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Checked only when scrolling settles, so a row playing mid-fling keeps playing until
		// then.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && playingHolder != null
				&& !isShown(playingHolder)) {
			stopPlayback();
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstVisible = firstVisibleItem;
		visibleCount = visibleItemCount;
	}

	/**
	 * A moment at index 2 sits at list position 3; with firstVisible 1 and visibleCount 3,
	 * positions 1 to 3 show, so it counts as shown. A moment no longer in the list gets index -1
	 * and is treated as position 0.
	 */
	private boolean isShown(ViewHolder holder) {
		int index = moments.indexOf(holder.moment);
		// the list's header row comes before the first moment
		return index + 1 >= firstVisible && index + 1 < firstVisible + visibleCount;
	}

	@Override
	public int getCount() {
		return moments == null ? 0 : moments.size();
	}

	@Override
	public Object getItem(int position) {
		return moments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Views are looked up once per inflated row and kept in the holder.
			convertView = LayoutInflater.from(activity).inflate(R.layout.box_micro_video_nearby_item, parent, false);
			holder = new ViewHolder();
			holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar_iv);
			holder.nameText = (TextView) convertView.findViewById(R.id.username_tv);
			holder.contentText = (TextView) convertView.findViewById(R.id.video_content_tv);
			holder.timeText = (TextView) convertView.findViewById(R.id.time_tv);
			holder.commentCountText = (TextView) convertView.findViewById(R.id.comments_count_tv);
			holder.favorCountText = (TextView) convertView.findViewById(R.id.favor_count_tv);
			holder.favorIcon = (ImageView) convertView.findViewById(R.id.favor_iv);
			holder.distanceText = (TextView) convertView.findViewById(R.id.distance_tv);
			holder.playTimesText = (TextView) convertView.findViewById(R.id.video_play_times_tv);
			holder.coverView = (ImageView) convertView.findViewById(R.id.box_micro_video_cover);
			holder.playButton = (ImageView) convertView.findViewById(R.id.box_micro_video_play_btn);
			holder.videoView = (DuowanVideoView) convertView.findViewById(R.id.box_micro_video_videoview);
			// The player is set up once per inflated view, not on each bind.
			holder.videoView.initPlayer();
			convertView.setTag(holder);
			holder.avatarView.setOnClickListener(this);
			holder.playButton.setOnClickListener(this);
			holder.coverView.setOnClickListener(this);
			convertView.findViewById(R.id.favor_layout).setOnClickListener(this);
			convertView.findViewById(R.id.comment_layout).setOnClickListener(this);
			convertView.findViewById(R.id.share_layout).setOnClickListener(this);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row that was playing is stopped, because it is about to show another
			// moment.
			if (holder == playingHolder) {
				stopPlayback();
			}
		}
		// The row's view id becomes position plus one: position 0 gets id 1.
		convertView.setId(position + 1);
		BoxMoment moment = moments.get(position);
		holder.moment = moment;
		bind(holder, moment);
		// The same holder goes on each clickable child, so onClick finds the row's moment from the
		// tapped view.
		for (int id : new int[] { R.id.avatar_iv, R.id.box_micro_video_play_btn, R.id.box_micro_video_cover,
				R.id.favor_layout, R.id.comment_layout, R.id.share_layout }) {
			convertView.findViewById(id).setTag(holder);
		}
		return convertView;
	}

	private void bind(ViewHolder holder, BoxMoment moment) {
		// Empty or null names and texts show as blank.
		holder.nameText.setText(TextUtils.isEmpty(moment.getNickName()) ? "" : moment.getNickName());
		holder.contentText.setText(TextUtils.isEmpty(moment.getMomContent()) ? "" : moment.getMomContent());
		holder.timeText.setText(TimeFormatter.formatTime(moment.getComTime()));
		holder.commentCountText.setText(moment.getCommCountStr());
		// A count of zero shows the label 赞 instead of a number.
		holder.favorCountText.setText(moment.favorCount == 0 ? "赞" : moment.getFavorCountStr());
		holder.favorIcon.setImageResource(moment.isFavored() ? R.drawable.box_moment_oui_de_praise_icon
				: R.drawable.box_moment_oui_praise_icon);
		// The distance shows only when setupStyle enabled it and the moment has one.
		holder.distanceText.setVisibility(showDistance && !TextUtils.isEmpty(moment.sDistance) ? View.VISIBLE : View.GONE);
		holder.distanceText.setText(moment.sDistance);
		holder.playTimesText.setText("播放:  " + moment.videoPlayTime);
		BoxImageLoader.getInstance().displayAvatar(moment.getAvatar(), holder.avatarView);
		List<String> pics = moment.getPic_list();
		// With two or more pictures the second is the cover, otherwise the first: [a, b] shows b,
		// [a] shows a; with none the image is cleared, so a recycled row keeps no old cover.
		if (pics.size() > 0) {
			BoxImageLoader.getInstance().displayImage(pics.size() > 1 ? pics.get(1) : pics.get(0), holder.coverView);
		} else {
			holder.coverView.setImageDrawable(null);
		}
		// Every bind resets the row to its idle look: cover and play button shown, video hidden.
		holder.videoView.setVisibility(View.GONE);
		holder.coverView.setVisibility(View.VISIBLE);
		holder.playButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		ViewHolder holder = (ViewHolder) v.getTag();
		// A tap on a view with no holder or moment is ignored.
		if (holder == null || holder.moment == null) {
			return;
		}
		BoxMoment moment = holder.moment;
		int id = v.getId();
		if (id == R.id.avatar_iv) {
			IntentRouter.openUserProfile(activity, moment.getPeronId(), moment.getNickName(), moment.getAvatar());
		} else if (id == R.id.box_micro_video_play_btn || id == R.id.box_micro_video_cover) {
			play(holder);
		} else if (id == R.id.favor_layout) {
			favor(moment);
		} else if (id == R.id.comment_layout) {
			IntentRouter.openMomentDetail(activity, moment, "quickcam", condType);
		} else if (id == R.id.share_layout) {
			ShareUtils.shareMoment(activity, moment);
		}
	}

	/**
	 * The favor goes to the server; its answer (BoxMomentOuiFavorEvent) updates the row.
	 */
	private void favor(BoxMoment moment) {
		// Without a login the tap opens the login screen and sends nothing.
		if (!ModelManager.isLoggedIn()) {
			IntentRouter.openLogin(activity);
			return;
		}
		// The request type follows the current state: a favored moment is unfavored, any other is
		// favored.
		ProPostFavor request = new ProPostFavor(moment.getMomId(),
				moment.isFavored() ? ProPostFavor.FavorType.CANCEL_FAVOR : ProPostFavor.FavorType.FAVOR);
		NetworkTaskRunner.execute(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
				// Only a network error is reported here; other failures pass silently.
				if (responseCode == ResponseCode.NETWORK_ERROR) {
					BoxToast.error(R.string.box_net_error);
				}
			}
		}, CachePolicy.ONLY_NET, request);
	}

	private void play(final ViewHolder holder) {
		// A hidden page does not start playback.
		if (!userVisible) {
			return;
		}
		// Any other playing row stops first, so only one plays at a time.
		stopPlayback();
		final BoxMoment moment = holder.moment;
		final String url = moment.getTargetUrl();
		if (TextUtils.isEmpty(url)) {
			BoxToast.error("视频地址无效");
			return;
		}
		// The row is marked before any download, so a later tap, recycle or stop can clear the
		// mark, and the completion check below then sees the change.
		playingHolder = holder;
		String path = MomentFileDownloadManager.getInstance().getLocalPath(VideoAudioUploader.EFileType.ETypeMicroVideo, url);
		// A cached file plays at once, without the loading view.
		if (path != null && new File(path).exists()) {
			startVideo(holder, path);
			return;
		}
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
		MomentFileDownloadManager.getInstance().downloadFile(VideoAudioUploader.EFileType.ETypeMicroVideo, url,
				new FileDownloadingListener() {
					@Override
					public void onLoadingStarted(String url) {
					}

					@Override
					public void onLoadingFailed(String url, String failReason) {
						hideLoading();
						// Cleared only if no other row has taken over meanwhile.
						if (playingHolder == holder) {
							playingHolder = null;
						}
						BoxToast.error("视频加载失败");
					}

					@Override
					public void onLoadingComplete(String url, String path) {
						hideLoading();
						// the row may show another moment by now, or another row was tapped
						if (playingHolder == holder && holder.moment == moment && userVisible) {
							startVideo(holder, path);
						}
					}

					@Override
					public void onLoadingProgressUpdate(String url, int percent) {
					}
				});
	}

	private void hideLoading() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}

	private void startVideo(ViewHolder holder, String path) {
		holder.moment.setFilePath(path);
		holder.coverView.setVisibility(View.GONE);
		holder.playButton.setVisibility(View.GONE);
		holder.videoView.setVisibility(View.VISIBLE);
		holder.videoView.setDataSource(path);
		holder.videoView.startPlay();
	}

	private void stopPlayback() {
		if (playingHolder != null) {
			ViewHolder holder = playingHolder;
			// playingHolder is cleared before the views are reset, so it is already null when they
			// change.
			playingHolder = null;
			holder.videoView.stopPlay();
			holder.videoView.setVisibility(View.GONE);
			holder.coverView.setVisibility(View.VISIBLE);
			holder.playButton.setVisibility(View.VISIBLE);
		}
	}
}
