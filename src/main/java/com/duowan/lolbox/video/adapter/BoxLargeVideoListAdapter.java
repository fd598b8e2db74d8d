/*
 * Binds a list of LargeVideoDetail items to rows that show cover, play count, title, text,
 * duration and upload time, plus a button. The adapter is the click listener for both the row and
 * the button and tells them apart by view id. A row tap opens the video moment screen. The button
 * plays the local file when VideoPlayHandler finds one; otherwise it builds a DownEntity and
 * starts a download. The constructor makes sure SysDownConfig is initialized before any download
 * is queued.
 */
package com.duowan.lolbox.video.adapter;

import MDW.LargeVideoDetail;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.R;
import com.duowan.lolbox.download.HoloAlertDialog;
import com.duowan.lolbox.download.HoloDialog;
import com.duowan.lolbox.download.VideoHandler;
import com.duowan.lolbox.download.VideoPlayHandler;
import com.duowan.lolbox.download.db.DownloadProvider;
import com.duowan.lolbox.download.entity.DownEntity;
import com.duowan.lolbox.download.system.SysDownConfig;
import com.duowan.lolbox.download.utils.DownToast;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.moment.entity.BoxLargeVideoMomentNavigationParam;
import com.duowan.lolbox.moment.view.BoxMediaController;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.protocolwrapper.ProUpdateScoreRankLite;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.video.StringUtils;
import com.duowan.lolvideo.videoserver.domain.Provider;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BoxLargeVideoListAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Caches the row's views. position is rewritten on every bind, so a recycled row's click
	 * resolves to the item it currently shows.
	 */
	public class ViewHolder {
		public int position;
		public ImageView videoCoverIv;
		public TextView videoPlayTimesTv;
		public TextView videoTitleTv;
		public TextView videoDescriptionTv;
		public TextView videoDurationTv;
		public TextView videoTimestampTv;
		public ImageView videoDownloadIv;
	}

	private Context mContext;
	/**
	 * The caller's list is kept by reference and read directly by getCount and onClick, so changes
	 * to it need notifyDataSetChanged.
	 */
	private List<LargeVideoDetail> data;

	public BoxLargeVideoListAdapter(Context context, List<LargeVideoDetail> data) {
		mContext = context;
		this.data = data;
		this.videoPlayHandler = new VideoPlayHandler(mContext);
		// 初始化下载模块
		if (!SysDownConfig.isInit || SysDownConfig.getContext() == null || SysDownConfig.getSQLiteHelper() == null) {
			// Runs when the download module is not initialized or has lost its context or database
			// helper. The application context is passed rather than the adapter's context.
			SysDownConfig.init(mContext.getApplicationContext());
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LargeVideoDetail item = (LargeVideoDetail) getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			// The row is inflated without a parent. Its root must have the id
			// box_large_video_list_item for the row-click branch in onClick to match.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.box_large_video_list_item_layout, null);
			holder = new ViewHolder();
			holder.videoCoverIv = (ImageView) convertView.findViewById(R.id.box_large_video_list_cover_iv);
			holder.videoPlayTimesTv = (TextView) convertView.findViewById(R.id.box_large_video_list_play_times_tv);
			holder.videoTitleTv = (TextView) convertView.findViewById(R.id.box_large_video_list_title_tv);
			holder.videoDescriptionTv = (TextView) convertView.findViewById(R.id.box_large_video_list_description_tv);
			holder.videoDurationTv = (TextView) convertView.findViewById(R.id.box_large_video_list_video_duration_tv);
			holder.videoTimestampTv = (TextView) convertView.findViewById(R.id.box_large_video_list_timestamp_tv);
			holder.videoDownloadIv = (ImageView) convertView.findViewById(R.id.box_large_video_list_download_iv);
			// Listeners are attached only when a row is created. Recycled rows keep them, and this
			// adapter serves as the listener for both views.
			holder.videoDownloadIv.setOnClickListener(this);
			convertView.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Must be set on every bind because recycled views carry the holder of an earlier
		// position.
		holder.position = position;
		DWImageloader.getInstance().displayTempImage(item.sCoverUrl, holder.videoCoverIv);
		holder.videoPlayTimesTv.setText(formatPlayTimes(item.iPlayNum));
		holder.videoTitleTv.setText(item.sTitle);
		holder.videoDescriptionTv.setText(item.sTextContent);
		holder.videoDurationTv.setText(BoxMediaController.formatVideoDuration(item.iVideoLen, false));
		holder.videoTimestampTv.setText(item.sUploadTime);
		// A non-empty path from checkDownFile means the video is already stored locally, so the
		// button switches to the play icon.
		String mfileUrl = videoPlayHandler.checkDownFile(String.valueOf(item.lVId));
		// The button carries the item itself as its tag, while a row click looks its item up by
		// position.
		holder.videoDownloadIv.setTag(item);
		if (!StringUtils.isEmpty(mfileUrl)) {
			// The play state sets the image source while the download state sets the background,
			// so each state clears the drawable of the other for recycled rows.
			holder.videoDownloadIv.setImageResource(R.drawable.dl_play_icon);
			holder.videoDownloadIv.setBackgroundResource(0);
		} else {
			holder.videoDownloadIv.setImageDrawable(null);
			holder.videoDownloadIv.setBackgroundResource(R.drawable.dl_down_icon);
		}
		return convertView;
	}

	/**
	 * These fields throttle the storage hint toast to once per 5000 ms for each adapter. lastTime
	 * starts at 0, so the first click always shows the hint.
	 */
	private long lastTime;
	private long currentTime;
	private VideoPlayHandler videoPlayHandler;
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.box_large_video_list_item) {
			LargeVideoDetail item = data.get(((ViewHolder) v.getTag()).position);
			try {
				BoxLargeVideoMomentNavigationParam param = new BoxLargeVideoMomentNavigationParam(item.lVId, null, item.sCoverUrl,
						item.sTitle);
				ActivityNavigationUtil.toLargeVideoMoment(mContext, param);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		} else if (v.getId() == R.id.box_large_video_list_download_iv) {
			final LargeVideoDetail item = (LargeVideoDetail) v.getTag();
			// The local file is checked again at click time because the download state may have
			// changed since the row was bound.
			String mfileUrl = videoPlayHandler.checkDownFile(String.valueOf(item.lVId));
			if (!StringUtils.isEmpty(mfileUrl)) {
				videoPlayHandler.play(String.valueOf(item.lVId));
			} else {
				try {
					MobclickAgent.onEvent(mContext, "video_download_btn_click");
					// 下载统计
					ProUpdateScoreRankLite proUpdateScoreRankLite = new ProUpdateScoreRankLite("download_from_list", 1, 13, 0, null);
					RequestManager.postUniPacket(null, proUpdateScoreRankLite);

					currentTime = System.currentTimeMillis();
					// For example, clicks at t and t+3000 show one toast, and a click at t+6000
					// shows it again.
					if ((currentTime - lastTime) > 5000) {
						int alertOffsetY = mContext.getResources().getDimensionPixelSize(R.dimen.lolbox_titleview_height);
						// title居中显示toast
						DownToast.makeDownToast(mContext, alertOffsetY, "发现→“设置”→“通用”里可管理视频下载", Toast.LENGTH_LONG).show();
						lastTime = currentTime;
					}
					// 将DL add进下载列表
					final DownEntity downEntity = new DownEntity();

					// The download id is the video id as a string. For example, 42 gives pageUrl
					// "42_pageurl" and a one-segment down_ids entry with seg_num 1 and vid "42".
					downEntity.downId = String.valueOf(item.lVId);
					downEntity.pageUrl = downEntity.downId + "_pageurl";
					downEntity.downProvider = Provider.DUOWAN.name();
					downEntity.downTitle = item.sTitle;
					downEntity.downSegTotalNum = 1;
					downEntity.downImgUrl = item.sCoverUrl;
					downEntity.down_ids = "[{\"seg_num\":1,\"vid\":\"" + downEntity.downId + "\"}]";

					// With mounted external storage the download starts at once. Otherwise the
					// user must confirm storing the video in internal memory.
					if (android.os.Environment.getExternalStorageState()
							.equals(android.os.Environment.MEDIA_MOUNTED)
							&& android.os.Environment.getExternalStorageDirectory().exists()) {
						// The status is set before the network check. The Runnable passed to
						// checkNetworkAndDL and a false return both set it to 2.
						DownloadProvider.setDLVideoStatus(downEntity, 0);
						boolean isConn = VideoHandler.checkNetworkAndDL(mContext, downEntity, null, new Runnable() {
							@Override
							public void run() {
								DownloadProvider.setDLVideoStatus(downEntity, 2);
							}
						});

						if (!isConn) {
							DownloadProvider.setDLVideoStatus(downEntity, 2);
						}
					} else {
						// 提示SDCard不可用，是否继续视频下载
						final HoloDialog adialog = new HoloAlertDialog.Builder(mContext).setMessage(
								"由于你的手机没有外置存储卡，下载到手机内存可能会占用较多空间，还可能引起播放出错问题，是否继续下载？").create();
						// Confirming repeats the same status and network steps as the
						// mounted-storage path.
						adialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								adialog.cancel();
								DownloadProvider.setDLVideoStatus(downEntity, 0);
								boolean isConn = VideoHandler.checkNetworkAndDL(mContext, downEntity, null, new Runnable() {
									@Override
									public void run() {
										DownloadProvider.setDLVideoStatus(downEntity, 2);
									}
								});
								if (!isConn) {
									DownloadProvider.setDLVideoStatus(downEntity, 2);
								}
							}
						});

						adialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								adialog.cancel();
							}
						});
						adialog.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Zero or negative gives "", 9999 gives "9999", 20000 gives "2w", and 12345 gives "1.23w".
	 * String.format uses the default locale, so the decimal separator can differ.
	 */
	private static String formatPlayTimes(int playTimes) {
		String result;
		if (playTimes <= 0) {
			result = "";
		} else if (playTimes < 10000) {
			result = playTimes + "";
		} else {
			float re = playTimes / 10000f;
			if (playTimes % 10000 == 0) {
				result = (int) re + "w";
			} else {
				result = String.format("%.2f", re) + "w";
			}
		}
		return result;
	}

}
