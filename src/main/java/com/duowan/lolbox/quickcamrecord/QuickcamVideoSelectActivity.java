/*
 * Lists local videos in a grid and returns the one the user taps to the caller. initData asks the
 * media scanner to rescan external storage. It then loads the video list on a background thread
 * into localVideos, which backs the grid adapter, and refreshes the grid on the UI thread. A tap
 * is rejected if the video is under five seconds or MediaProbe reports a container other than mp4,
 * mov or 3gp. Otherwise the video's path, length and thumbnail path become the result and the
 * activity closes.
 */
package com.duowan.lolbox.quickcamrecord;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.ToastUtil;
import com.duowan.imbox.task.BackgroundTaskExecutor;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.videoeditor.QueryManager;
import com.duowan.lolbox.videoeditor.adapter.VideoAdapter;
import com.duowan.lolbox.videoeditor.bean.LocalVideo;
import com.duowan.lolbox.view.LoadingView;
import com.zalsaza.mediarecord2.MediaInfo;
import com.zalsaza.mediarecord2.MediaProbe;

import java.util.ArrayList;
import java.util.List;

public class QuickcamVideoSelectActivity extends BoxBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private GridView videoGrid;
	private VideoAdapter videoAdapter;
	/**
	 * Held by reference by videoAdapter and filled in place by the background load, so the adapter
	 * only needs a notify.
	 */
	private List<LocalVideo> localVideos = new ArrayList<LocalVideo>();
    public final int columnCount = 4;
    public final int rowCount = 5;
	private BoxActionBar actionBar;
	private LoadingView videoLoadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_video_select_activity);
		initView();
		initData();
		initListener();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.right_in_slow, R.anim.below_out_anim);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initView() {
		actionBar = (BoxActionBar) findView(R.id.top_actionbar);
		videoGrid = (GridView) findView(R.id.box_video_eidt_gw);
		videoLoadingView = new LoadingView(this, null);
		videoLoadingView.setOnClickListener(this);

		videoLoadingView.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		actionBar.setLeftBtn("取消");
		videoAdapter = new VideoAdapter(this, localVideos);
		videoGrid.setAdapter(videoAdapter);
        // From API 19 apps can no longer broadcast ACTION_MEDIA_MOUNTED, so newer devices request
        // a scan of the storage root instead.
        if (Build.VERSION.SDK_INT >= 19) {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(Uri.fromFile(Environment.getExternalStorageDirectory()));
            sendBroadcast(scanIntent);
        }else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(Environment.getExternalStorageDirectory())));
        }
		videoLoadingView.setMessage("加载中...");
		videoLoadingView.setVisibility(View.VISIBLE);
		BackgroundTaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					localVideos.clear();
					localVideos.addAll(QueryManager.queryLocalVideos(QuickcamVideoSelectActivity.this, null));
					// An empty result still goes on to notify the adapter, so the grid shows no
					// items after the toast.
					if (localVideos.size() <= 0) {
						ToastUtil.showLong("本地暂无视频!");
					}
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							videoAdapter.notifyDataSetChanged();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.show("视频加载出错，请重新进入。");
				}
				// This is outside the try, so the loading view is hidden after both a successful
				// load and a failure.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						videoLoadingView.setVisibility(View.GONE);
					}
				});
			}
		});
	}

	@Override
	protected void initListener() {
		actionBar.setOnTitleClickListener(this);
		videoGrid.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == actionBar.getLeftView()) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LocalVideo video = localVideos.get(position);
		// Duration is in milliseconds and truncated to whole seconds, e.g. 4999 ms gives 4 and is
		// rejected, while 5000 ms gives 5 and passes.
		if (video.duration / 1000L < 5L) {
			ToastUtil.show("视频长度小于5秒，无法上传!");
			return;
		}
		MediaProbe probe = new MediaProbe(null);
		MediaInfo mediaInfo = probe.getMediaInfo(video.path);
		// The probe is released right after its one query, before the result is checked.
		probe.release();
		if (mediaInfo != null) {
			String format_name = mediaInfo.format_name;
			// Only these three container names pass; any other reported format gets an
			// unsupported-format toast and the activity stays open.
			if ("mp4".equals(format_name) || "mov".equals(format_name) || "3gp".equals(format_name)) {
				Intent intent = new Intent();
				intent.putExtra("video_path", video.path);
				intent.putExtra("video_length", video.videoLength);
				intent.putExtra("video_photo", video.picPath);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				ToastUtil.show("该视频格式不支持！");
			}
		} else {
			// When probing gives no info, the video is accepted without a format check, with the
			// same extras as the supported-format branch.
			Intent intent = new Intent();
			intent.putExtra("video_path", video.path);
			intent.putExtra("video_length", video.videoLength);
			intent.putExtra("video_photo", video.picPath);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
}
