/*
 * Shows the local videos in a grid for the user to pick. onCreate registers an event listener,
 * builds the adapter over the shared videos list and the message handler, asks the system media
 * scanner to rescan external storage, then starts VideoScanTask on a new thread. Back press first
 * stops a running scan, and only leaves when none is running.
 */
package com.duowan.lolbox.videoeditor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;

import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.videoeditor.adapter.VideoSelectAdapter;
import com.duowan.lolbox.videoeditor.bean.LocalVideo;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.duowan.mobile.eventbus.EventBus2;
import com.duowan.mobile.eventbus.EventReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频选择页面
 */
public class BoxVideoSelectActivity extends BoxBaseActivity implements
		View.OnClickListener {
    LocalVideoScanner scanner;
	List<LocalVideo> videos = new ArrayList<LocalVideo>();
	VideoSelectAdapter adapter;
	LoadingView loadingView;
	private GridView gridView;
	// 网格的列数和行数
	public final int gridColumns = 4;
	public final int gridRows = 5;

	private TitleView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Registered under the BoxVideoInterceptActivity class key; onDestroy unregisters it.
        EventBus2.register(BoxVideoInterceptActivity.class, eventListener);
		this.setContentView(R.layout.box_video_select_activity);
		if(loadingView ==null){
			loadingView =new LoadingView(this,null);
			loadingView.setOnClickListener(this);
			loadingView.setVisibility(View.GONE);
			}
		titleView = (TitleView) findViewById(R.id.title_view);
		titleView.setTitle("全部视频");
		titleView.addLeftView("取消", this);
		gridView = (GridView) findViewById(R.id.box_video_eidt_gw);
		// The adapter shares the videos list and messageHandler.
		adapter = new VideoSelectAdapter(this, videos, messageHandler);
		gridView.setAdapter(adapter);
		scanner = new LocalVideoScanner();
		// On API 19 and above a single-file scan request is sent for the storage root; older
		// versions use the media-mounted broadcast.
		if (Build.VERSION.SDK_INT >= 19) {
			Intent intent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.fromFile(Environment.getExternalStorageDirectory()));
			sendBroadcast(intent);
		} else {
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
					Uri.fromFile(Environment.getExternalStorageDirectory())));
		}
		// The scan runs on a plain thread, not on the shared executor.
		new Thread(new VideoScanTask(this)).start();
	}

	/**
	 * 界面结束时，播放一个向下移动的效果
	 */
	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so the custom exit animation replaces the default one.
		overridePendingTransition(R.anim.right_in_slow, R.anim.below_out_anim);
	}

	@Override
	protected void onDestroy() {
		EventBus2.unregister(eventListener);
		// Drops every pending message so nothing reaches the handler after destroy.
		messageHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

    @Override
	public void onClick(View v) {
		if (v == titleView.getLeftView())
			finish();
	}

	@Override
	public void onBackPressed() {
		// scanId is set to -1 on every back press; if a scan is running the first press only stops
		// it, and a later press leaves.
		ScanState.scanId = -1L;
		if (scanner.isScanning())
			scanner.stopScan();
		else
			super.onBackPressed();
	}

	/**
	 * 事件接收器
	 */
	EventReceiver eventListener = new EventReceiver() {
		// Event 9 closes this screen.
		@EventBus2.Subscribe(event = 9)
		public void onFinishActivity() {
		    finish();
		}
	};
    /** UI Handler */
    @SuppressLint("HandlerLeak")
	Handler messageHandler = new SelectHandler(this);

    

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
