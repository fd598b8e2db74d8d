/*
 * Shows one video album and lets the user play its clips inline and download the whole album.
 * onCreate reads the album id and list type from the intent, builds the list with a header and a
 * footer, and runs a VideoAlbumRequest with the CACHE_NET policy. Row taps arrive in onClick,
 * which uses playingUrl to decide whether to stop the tapped clip or to stop the visible clips and
 * start it. The download-all button acts on downStatus through OfflineDownloadManager.
 * MicroVideoDownStatusEvent posts then update that status and redraw the action bar through
 * refreshDownStatus. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy, so events reach it only between those two calls.
 */
package com.duowan.lolbox.microvideo.newui;

import MDW.ERankType;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.ConfirmDialog;
import com.duowan.boxbase.widget.LoadingDialog;
import com.duowan.boxbase.widget.ToastUtil;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.AppStorage;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.downloader.Downloader;
import com.duowan.lolbox.downloader.offline.EDownStatus;
import com.duowan.lolbox.downloader.offline.MVAlbumDownEntity;
import com.duowan.lolbox.downloader.offline.OfflineDownloadManager;
import com.duowan.lolbox.entity.serializable.BoxVideoAlbumListItemSeri;
import com.duowan.lolbox.event.BoxMomentOuiFavorEvent;
import com.duowan.lolbox.event.BoxToVideoAlbumContentActivityEvent;
import com.duowan.lolbox.event.MicroVideoDownStatusEvent;
import com.duowan.lolbox.microvideo.newui.adapter.AlbumContentAdapter;
import com.duowan.lolbox.model.ModelManager;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.NetworkTaskRunner;
import com.duowan.lolbox.protocolwrapper.VideoAlbumRequest;
import com.duowan.lolbox.utils.IntentRouter;
import com.duowan.lolbox.utils.ScreenshotUtil;
import com.duowan.lolbox.view.DuowanTextureView;
import com.duowan.lolbox.view.DuowanVideoView;
import com.duowan.lolbox.wxapi.WeChatShareHelper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频合辑的详细内容页
 */
public class BoxVideoAlbumContentActivity extends BoxBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
	
	BoxActionBar actionBar;
	TextView titleView;
	TextView timeView;
	private TextView moreView;
	LoadingDialog loadingView;
	ListView listView;
	AlbumContentAdapter adapter;
	private ImageView shareView;
	/**
	 * onClick turns its clickability off after a start or cancel request, and refreshDownStatus
	 * turns it back on when the next status event for this album arrives.
	 */
	TextView downloadAllView;
	
	/**
	 * Taken from the intent; a missing extra gives 0, which onCreate rejects. The download entity
	 * and the share link use it, while status events are matched against albumItem.id.
	 */
	long albumId;
	
	/**
	 * While this is null, the download-all button only shows a hint, and status events neither
	 * refresh the UI nor change downStatus.
	 */
	BoxVideoAlbumListItemSeri albumItem;  ///合辑的相关内容
	
	/// 当下下载还是离线播放的标志
	private BoxVideoAlbumHelper.VideoAlbumContentListType listType;
	
	// 当前合辑的下载状态
	EDownStatus downStatus = EDownStatus.None;
	
	/**
	 * Url of the clip currently set to play, or null when none is; it is read and written only
	 * through the synchronized getter and setter.
	 */
	private String playingUrl;
	private com.calbero.universalimageloader.a.a.b.c fileNameGenerator;

	/**
	 * Built on the first start, cancel or Wi-Fi resume and reused afterwards, so it keeps the
	 * album url and name read at that time.
	 */
	MVAlbumDownEntity downloadEntity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		albumId = getIntent().getLongExtra("video_album_id", 0);
		// When this extra is absent listType is null, which matches neither OFFLINE_LIST nor OTHER
		// in onClick.
		listType = (BoxVideoAlbumHelper.VideoAlbumContentListType) getIntent().getSerializableExtra("video_album_content_list_type");
		if (albumId <= 0) {
			ToastUtil.showError("合辑ID非法");
			finish();
		} else {
			// A null status from the manager becomes None, because the switch statements on
			// downStatus cannot take null.
			downStatus = OfflineDownloadManager.getInstance().getDownStatus(albumId);
			if (downStatus == null) {
				downStatus = EDownStatus.None;
			}
			fileNameGenerator = new com.calbero.universalimageloader.a.a.b.c();
			setContentView(R.layout.box_heji_content_activity);
			loadingView = new LoadingDialog(this);
			actionBar = (BoxActionBar) findViewById(R.id.box_heji_title_bab);
			actionBar.getTitleView().setGravity(Gravity.CENTER);
			// Puts a 5dp gap between the title text and the status icon set by refreshDownStatus;
			// at a density of 2.0 this is 10 pixels.
			actionBar.getTitleView().setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
			// 添加两个按钮在actionbar的右侧
			View actionbarRightView = getLayoutInflater().inflate(R.layout.box_video_album_content_actionbar_right_view, null);
			shareView = (ImageView) actionbarRightView.findViewById(R.id.box_video_album_share_iv);
			downloadAllView = (TextView) actionbarRightView.findViewById(R.id.box_video_album_download_all_tv);
			actionBar.setRightView(actionbarRightView);
			
			listView = (ListView) findViewById(R.id.box_heji_content_lv);
			// 先添加listview 的 头部
			View headerView = getLayoutInflater().inflate(R.layout.box_heji_content_list_header, null);
			titleView = (TextView) headerView.findViewById(R.id.box_heji_title_tv);
			timeView = (TextView) headerView.findViewById(R.id.box_heji_time_tv);
			// 添加listview 的 尾部
			View footerView = getLayoutInflater().inflate(R.layout.box_heji_content_list_footer, null);
			moreView = (TextView) footerView.findViewById(R.id.box_heji_more_tv);
			// Header and footer are added before setAdapter, which older ListView versions
			// require.
			listView.addHeaderView(headerView);
			listView.addFooterView(footerView);
			
			// The adapter shares the moments list that holder.position indexes in findHolder, the
			// scroll handler and the favor handler.
			adapter = new AlbumContentAdapter(this, moments, this);
			listView.setAdapter(adapter);
			// Draws the stored status before the album request returns, so a finished or running
			// download shows at once.
			refreshDownStatus(downStatus);
			VideoAlbumRequest request = new VideoAlbumRequest(albumId);
			loadingView.show();
			NetworkTaskRunner.execute(new AlbumContentCallback(this, request), CachePolicy.CACHE_NET, request);
			
			shareView.setOnClickListener(this);
			downloadAllView.setOnClickListener(this);
			listView.setOnScrollListener(this);
			moreView.setOnClickListener(this);
		}
	}
	
	@Override
	protected void onPause() {
		// Stops every visible clip and puts back its cover and overlay, so nothing keeps playing
		// while the page is paused; children whose tag is not a ViewHolder are skipped.
		int firstVisiblePos = listView.getFirstVisiblePosition();
		int lastVisiblePos = listView.getLastVisiblePosition();
		for (int i = firstVisiblePos; i <= lastVisiblePos; ++i) {
			View view = listView.getChildAt(i - firstVisiblePos);
			if (view.getTag() instanceof AlbumContentAdapter.ViewHolder) {
				AlbumContentAdapter.ViewHolder holder = (AlbumContentAdapter.ViewHolder) view.getTag();
				// The cast follows the API level, a DuowanTextureView from API 14 and a
				// DuowanVideoView below that, so the adapter must create the matching view type.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					if (((DuowanTextureView) holder.videoView).isPlaying()) {
						((DuowanTextureView) holder.videoView).stop();
						// Clearing playingUrl makes the next tap on this clip start it instead of
						// taking the stop branch.
						setPlayingUrl(null);
					}
				} else {
					if (((DuowanVideoView) holder.videoView).isPlaying()) {
						((DuowanVideoView) holder.videoView).stop();
						setPlayingUrl(null);
					}
				}
				holder.overlayView.setVisibility(View.VISIBLE);
				holder.coverView.setVisibility(View.VISIBLE);
			}
		}
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == moreView) { // 底部更多合辑
			IntentRouter.openMainTab(this, "tab_micro_video");
			// Opens the micro video tab, posts the event on the bus, and only then closes this
			// page.
			EventBus.getDefault().post(new BoxToVideoAlbumContentActivityEvent());
			this.finish();
		} else if (R.id.box_heji_video_rl == v.getId()) {
			// A video row carries its clip url as its tag; any other tag type is ignored.
			Object tag = v.getTag();
			if (tag instanceof String) {
				String targetUrl = (String) tag;
				boolean needplay = true; // x决定是否要切换播放或者开始播放， 只要点击了正在播放的试剂就会设置为false;
				if (getPlayingUrl() != null) {
					// Tapping the playing clip stops it and skips playback, so a second tap
					// toggles it off. Tapping a different clip stops all visible clips first and
					// then starts the new one below.
					if (targetUrl.equals(getPlayingUrl())) {
						AlbumContentAdapter.ViewHolder playingHolder = findHolder(targetUrl, listView);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
							if (((DuowanTextureView) playingHolder.videoView).isPlaying()) { //现在播放的停止
								((DuowanTextureView) playingHolder.videoView).stop();
							}
						} else {
							if (((DuowanVideoView) playingHolder.videoView).isPlaying()) {
								((DuowanVideoView) playingHolder.videoView).stop();
							}
						}
						playingHolder.coverView.setVisibility(View.VISIBLE);
						playingHolder.overlayView.setVisibility(View.VISIBLE);
						setPlayingUrl(null);
						needplay = false;
					} else { // 可视范围内所有的视频都停止播放
						int firstVisiblePos = listView.getFirstVisiblePosition();
						int lastVisiblePos = listView.getLastVisiblePosition();
						for (int i = firstVisiblePos; i <= lastVisiblePos; ++i) {
							View view = listView.getChildAt(i - firstVisiblePos);
							if (view.getTag() instanceof AlbumContentAdapter.ViewHolder) {
								AlbumContentAdapter.ViewHolder holder = (AlbumContentAdapter.ViewHolder) view.getTag();
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
									if (((DuowanTextureView) holder.videoView).isPlaying()) {
										((DuowanTextureView) holder.videoView).stop();
									}
								} else {
									if (((DuowanVideoView) holder.videoView).isPlaying()) {
										((DuowanVideoView) holder.videoView).stop();
									}
								}
								holder.coverView.setVisibility(View.VISIBLE);
								holder.overlayView.setVisibility(View.VISIBLE);
							}
						}
					}
				}
				if (needplay) {
					
					targetUrl = (String) tag;
					File videoFile;
					// Offline lists and fully downloaded albums read from the offline directory;
					// every other case uses the storage directory, which per-clip downloads below
					// also write into.
					if (listType == BoxVideoAlbumHelper.VideoAlbumContentListType.OFFLINE_LIST || EDownStatus.FinishedALL == downStatus) {
						videoFile = AppStorage.getInstance().getOfflineDir();
					} else {
						videoFile = AppStorage.getInstance().getStorageDir();
					}
					// With no directory, playingUrl is cleared and the method returns before any
					// view changes.
					if (videoFile == null) {
						ToastUtil.showError("检测不到存储卡");
						setPlayingUrl(null);
						return;
					}
					// Set before playback or download begins, so a repeat tap on the same row
					// during a download goes to the stop branch.
					setPlayingUrl(targetUrl);
					// The file name is the generator's result for the url plus ".mp4"; when that
					// file already exists in the chosen directory it plays directly.
					String fileName = fileNameGenerator.a(targetUrl) + ".mp4";
					File target = new File(videoFile, fileName);
					final AlbumContentAdapter.ViewHolder holder = findHolder(targetUrl, listView);
					// When the file is missing, only the OTHER list type downloads it; for other
					// types nothing starts, but playingUrl stays set.
					if (target.exists()) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
							((DuowanTextureView) holder.videoView).setDataSource(target.getAbsolutePath());
							((DuowanTextureView) holder.videoView).start();
						} else {
							((DuowanVideoView) holder.videoView).setDataSource(target.getAbsolutePath());
							((DuowanVideoView) holder.videoView).start();
						}
						holder.coverView.setVisibility(View.GONE);
						holder.overlayView.setVisibility(View.GONE);
					} else {
						if (BoxVideoAlbumHelper.VideoAlbumContentListType.OTHER == listType) { // 本地没有缓存时先下载视频
							// The callback receives the row holder and the target file that the
							// download writes to.
							Downloader.getInstance().download(targetUrl, target.getAbsolutePath(), new VideoDownloadCallback(this, holder, target));
						} 
					}
				}
				
			}
		} else if (R.id.box_heji_user_portrait == v.getId()) {
			// The portrait, share, favor and comment views carry their BoxMoment as the tag; a tap
			// with any other tag does nothing.
			Object tag = v.getTag();
			if (tag instanceof BoxMoment) {
				IntentRouter.openUserSpace(this, ((BoxMoment) tag).peronId, ((BoxMoment) tag).nickName, ((BoxMoment) tag).avatar);
			}
		} else if (R.id.box_heji_share_moment_tv == v.getId()) {
			Object tag = v.getTag();
			if (tag instanceof BoxMoment) {
				WeChatShareHelper.shareMoment(this, (BoxMoment) tag);
			}
		} else if (R.id.box_heji_favor_moment_tv == v.getId()) {
			Object tag = v.getTag();
			if (tag instanceof BoxMoment) {
				ModelManager.getInstance().getFavorModel().favor(this, v, (BoxMoment) tag);
			}
		} else if (R.id.box_heji_comment_tv == v.getId()) {
			Object tag = v.getTag();
			if (tag instanceof BoxMoment) {
				IntentRouter.openComments(this, ((BoxMoment) tag).momId);
			}
		} else if (R.id.box_video_album_share_iv == v.getId()) {
			// The button is disabled while the screen is captured and enabled again whether the
			// capture fails or succeeds, which blocks repeated taps during capture.
			v.setClickable(false);
			MobclickAgent.onEvent(this, "video_album_share_click");
			ToastUtil.showHint("截图中，请稍等...");
			File screenShot = ScreenshotUtil.captureScreen(getWindow().getDecorView());
			if (screenShot == null) {
				v.setClickable(true);
				ToastUtil.showError("截图失败，请重试");
			} else {
				// The share uses the header title, or an empty string when it has none, a link
				// whose query carries albumId, and the screenshot file as the image.
				WeChatShareHelper.shareWebPage(this, "", TextUtils.isEmpty(titleView.getText()) ? "" : titleView.getText().toString(), "", "http://share.example/unsupport.php?lolboxAction=toMicrovideoAlbums&albumsId=" + albumId, screenShot.getAbsolutePath());
				v.setClickable(true);
			}
		} else if (R.id.box_video_album_download_all_tv == v.getId()) {
			// The download entity needs albumItem's url and name, so nothing starts before the
			// album content is loaded.
			if (albumItem == null) {
				ToastUtil.showHint("请等待合辑内容加载完毕");
				return;
			}
			switch (downStatus) {
			case None:
			case Stop: // 下载没有或停止状态
				boolean canDown = false; // 当前的网络连接状态是否允许下载
				if (HttpCore.getInstance().getNetworkType() == 1) { // 是wifi
					canDown = true;
				} else if (HttpCore.getInstance().getNetworkType() == 2) {
					// 询问用户是否要下载
					ConfirmDialog dialog = new ConfirmDialog(this);
					dialog.setTitle("没有wifi,还要下载吗?").setPositiveText("仍然下载").setNegativeText("关闭");
					dialog.setListener(new MobileDownloadListener(this, v)).show();
				} else {
					ToastUtil.showError("网络异常");
				}
				if (canDown) {
					if (downloadEntity == null) {
						downloadEntity = new MVAlbumDownEntity();
						downloadEntity.albumId = albumId;
						downloadEntity.setMoments(moments);
						downloadEntity.albumUrl = albumItem.url;
						downloadEntity.albumName = albumItem.name;
					}
					// After a start, the tap is logged for analytics and reported as a download
					// stat. The button then stays unclickable until a status event for this album
					// reaches refreshDownStatus.
					OfflineDownloadManager.getInstance().startDownload(this, downloadEntity);
					MobclickAgent.onEvent(this, "video_album_download_click");
					// 下载统计
					ModelManager.getInstance().getStatModel().report(String.valueOf(albumId), ERankType.RANK_TYPE_ALBUM_DOWNLOAD, 2);
					v.setClickable(false);
				}
				break;
			case Start: // 开始下载状态
				// The entity built here also carries url and name, so a later start can reuse it.
				if (downloadEntity == null) {
					downloadEntity = new MVAlbumDownEntity();
					downloadEntity.albumId = albumId;
					downloadEntity.setMoments(moments);
					downloadEntity.albumUrl = albumItem.url;
					downloadEntity.albumName = albumItem.name;
				}
				// Start is the only status that cancels; the button is disabled until the
				// resulting status event re-enables it.
				OfflineDownloadManager.getInstance().cancelDownload(this, downloadEntity);
				v.setClickable(false);
				break;
			case FinishedALL: {
				// downStatus becomes None as soon as the dialog opens, whatever the user then
				// answers; FinishedDeleteConfirmListener handles the reply.
				downStatus = EDownStatus.None;
				// 询问用户是否要删除
				ConfirmDialog dialog = new ConfirmDialog(this);
				dialog.setTitle("确认删除?");
				dialog.setListener(new FinishedDeleteConfirmListener(this, v)).show();
				break;
			}
			case Failed: { // 下载失败和下载完毕都需要能删除已经缓存好的文件
				// Same as FinishedALL but with DeleteConfirmListener handling the reply.
				downStatus = EDownStatus.None;
				// 询问用户是否要删除
				ConfirmDialog dialog = new ConfirmDialog(this);
				dialog.setTitle("确认删除?");
				dialog.setListener(new DeleteConfirmListener(this, v)).show();
				break;
			}
			default:
				break;
			}
		}
	}
	
	/**
	 * Left empty; only scroll state changes are handled.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// On each scroll state change, visible rows whose moment url differs from playingUrl are
		// stopped and covered, while the playing row keeps going. For example, with clip A
		// playing, row B gets its cover back even if it was not playing, and playingUrl is cleared
		// only if B itself was playing.
		int firstVisiblePos = listView.getFirstVisiblePosition();
		int lastVisiblePos = listView.getLastVisiblePosition();
		for (int i = firstVisiblePos; i <= lastVisiblePos; ++i) {
			View list_item_view = listView.getChildAt(i - firstVisiblePos);
			if (list_item_view.getTag() instanceof AlbumContentAdapter.ViewHolder) {
				AlbumContentAdapter.ViewHolder holder = (AlbumContentAdapter.ViewHolder) list_item_view.getTag();
				int targetPos = holder.position; // 该viewholder 在adapter中的idx
				BoxMoment targetMsg = moments.get(targetPos);
				if (getPlayingUrl() != null && !getPlayingUrl().equals(targetMsg.targetUrl)) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						if (((DuowanTextureView) holder.videoView).isPlaying()) {
							((DuowanTextureView) holder.videoView).stop();
							setPlayingUrl(null);
						}
					} else {
						if (((DuowanVideoView) holder.videoView).isPlaying()) {
							((DuowanVideoView) holder.videoView).stop();
							setPlayingUrl(null);
						}
					}
					holder.overlayView.setVisibility(View.VISIBLE);
					holder.coverView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	// 当前正在播放的视频url
	final synchronized String getPlayingUrl() {
		return this.playingUrl;
	}
	
	/**
	 * Null means no clip is playing; onClick then starts any tapped clip without the stop step.
	 */
	private synchronized void setPlayingUrl(String url) {
		this.playingUrl = url;
	}
	
	/**
	 * Indexed by ViewHolder.position in findHolder, onScrollStateChanged and the favor handler;
	 * the same list is handed to the adapter and to any download entity.
	 */
	List<BoxMoment> moments = new ArrayList<BoxMoment>();
	
	/**
	 * Searches only the visible children and matches each moment's targetUrl. It returns null when
	 * the clip's row is scrolled off screen or no row matches, and when two rows share a url the
	 * first visible one wins.
	 */
	private AlbumContentAdapter.ViewHolder findHolder(String targetUrl, ListView listView) {
		int firstVisiblePos = listView.getFirstVisiblePosition();
		int lastVisiblePos = listView.getLastVisiblePosition();
		for (int i = firstVisiblePos; i <= lastVisiblePos; ++i) {
			View view = listView.getChildAt(i - firstVisiblePos);
			Object tag = view.getTag();
			if (tag instanceof AlbumContentAdapter.ViewHolder) {
				AlbumContentAdapter.ViewHolder holder = (AlbumContentAdapter.ViewHolder) tag;
				BoxMoment targetMsg = moments.get(holder.position);
				if (targetUrl.equals(targetMsg.targetUrl)) {
					return holder;
				} else {
					continue;
				}
			}
		}
		return null;
	}
	
	/**
	 * Mirrors a favor change on the visible row of the matching moment. op 1 removes the favor and
	 * decrements the count, and any other op adds it and increments. When the count drops to 0 the
	 * text becomes 赞 instead of a number, so 1 becomes 赞 while 9 becomes formatCount(10). Moments
	 * whose rows are off screen are left unchanged here.
	 */
	public void onEventMainThread(BoxMomentOuiFavorEvent event) {
		int firstVisiblePos = listView.getFirstVisiblePosition();
		int lastVisiblePos = listView.getLastVisiblePosition();
		for (int i = firstVisiblePos; i <= lastVisiblePos; ++i) {
			View view = listView.getChildAt(i - firstVisiblePos);
			Object tag = view.getTag();
			if (tag instanceof AlbumContentAdapter.ViewHolder) {
				AlbumContentAdapter.ViewHolder holder = (AlbumContentAdapter.ViewHolder) tag;
				BoxMoment targetMsg = moments.get(holder.position);
				if (event.momId == targetMsg.momId) {
					if (event.op == 1) {
						holder.favorView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.box_moment_oui_praise_icon, 0, 0, 0);
						targetMsg.isFavored = false;
						targetMsg.favorCount -= 1;
						if (targetMsg.favorCount == 0) {
							holder.favorView.setText(String.valueOf("赞"));
						} else {
							targetMsg.favorCountStr = ScreenshotUtil.formatCount(targetMsg.favorCount);
							holder.favorView.setText(targetMsg.favorCountStr);
						}
					} else {
						holder.favorView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.box_moment_oui_de_praise_icon, 0, 0, 0);
						targetMsg.isFavored = true;
						targetMsg.favorCount += 1;
						targetMsg.favorCountStr = ScreenshotUtil.formatCount(targetMsg.favorCount);
						holder.favorView.setText(targetMsg.favorCountStr);
					}
				}
			}
		}
	}
	
	public void onEventMainThread(MicroVideoDownStatusEvent event) {
		if (albumItem != null) {
			// Every status for this album, including None, redraws the UI, but only the five album
			// statuses below are stored in downStatus.
			if (event.albumId == albumItem.id) { // 下载状态更改了
				refreshDownStatus(event.downStatus);
			}
		}
		switch (event.downStatus) {
		case None:
			break;
		case Stop: 
			if (albumItem != null) {
				if (event.albumId == albumItem.id) { // 下载状态更改了
					downStatus = EDownStatus.Stop;
				}
			}
			break;
		case Start:
			if (albumItem != null) {
				if (event.albumId == albumItem.id) { // 下载状态更改了
					downStatus = EDownStatus.Start;
				}
			}
			break;
		case Failed:
			if (albumItem != null) {
				if (event.albumId == albumItem.id) { // 下载状态更改了
					downStatus = EDownStatus.Failed;
				}
			}
			break;
		case FinishedALL:
			if (albumItem != null) {
				if (event.albumId == albumItem.id) { // 下载状态更改了
					downStatus = EDownStatus.FinishedALL;
				}
			}
			break;
		// The network and storage statuses open their dialogs whatever the event's album id is,
		// even before albumItem is set.
		case NetworkFaild:
			ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.setTitle("下载中断").setMessage("网络异常").setNegativeText("知道了").hidePositiveButton().show();
			break;
		case NetworkMobile:
			ConfirmDialog dialog2 = new ConfirmDialog(this);
			// MobileDownloadDialogListener handles the choice to keep downloading without Wi-Fi.
			dialog2.setTitle("下载中断").setMessage("脱离了wifi").setNegativeText("关闭").setPositiveText("仍然下载").setListener(new MobileDownloadDialogListener(this)).show();
			break;
		case FreeSpaceNotEnough:
			ConfirmDialog dialog3 = new ConfirmDialog(this);
			dialog3.setTitle("手机没空间了,无法下载:(").setNegativeText("知道了").hidePositiveButton().show();
			break;
		case NetworkWifi:
			// A Wi-Fi event carries no album id. It resumes this album's download only when it has
			// one (a status other than None), reusing the same entity if one was already built.
			// Building it reads albumItem's url and name.
			if (albumItem == null || downStatus == EDownStatus.None) {
				break;
			}
			if (downloadEntity == null) {
				downloadEntity = new MVAlbumDownEntity();
				downloadEntity.albumId = albumId;
				downloadEntity.setMoments(moments);
				downloadEntity.albumUrl = albumItem.url;
				downloadEntity.albumName = albumItem.name;
			}
			OfflineDownloadManager.getInstance().startDownload(this, downloadEntity);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only the UI changes here: the parameter shadows the downStatus field, which is left
	 * untouched. None and Stop show the plain title with download-all, Start and Failed show the
	 * loading title with an animated icon and cancel, and FinishedALL shows the loaded icon with
	 * delete.
	 */
	private void refreshDownStatus(EDownStatus downStatus) {
		switch (downStatus) {
		case None:
		case Stop :
			actionBar.getTitleView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			actionBar.getTitleView().setText(R.string.box_video_album_content_title);
			downloadAllView.setText(R.string.box_video_album_download_all);
			break;
		case Start:
		case Failed:
			actionBar.getTitleView().setText(R.string.box_video_album_content_loading);
			actionBar.getTitleView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.box_video_album_content_loading_anim, 0, 0, 0);
			((AnimationDrawable) actionBar.getTitleView().getCompoundDrawables()[0]).start();
			downloadAllView.setText(R.string.box_video_album_cancel_download);
			break;
		case FinishedALL:
			actionBar.getTitleView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.box_heji_loaded_state_icon_1, 0, 0, 0);
			actionBar.getTitleView().setText(R.string.box_video_album_content_loaded);
			downloadAllView.setText(R.string.box_video_album_delete_download);
			break;
		default:
			break;
		}
		// Runs for every status, including those the switch ignores, so any status event for this
		// album re-enables the button that was disabled after a start or cancel.
		downloadAllView.setClickable(true);
	}

	/**
	 * Left empty; all view, data and listener setup happens in onCreate.
	 */
	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListener() {
	}
}
