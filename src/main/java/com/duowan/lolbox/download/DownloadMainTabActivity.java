/*
 * Hosts two embedded activities, a downloading list and a downloaded list, as tabs on one screen,
 * with a header showing disk usage for the download folder. The radio group drives switching: each
 * check change starts the child activity under a fixed id and swaps its decor view into the frame.
 * The edit and clear-all buttons act on whichever child is current. Background work reports back
 * through mHandler with small integer codes, which other code can also send via notifyUIChange.
 * The activity and each child keep separate edit flags, and this class resets both on every tab
 * switch.
 */
package com.duowan.lolbox.download;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.download.db.DownloadProvider;
import com.duowan.lolbox.download.entity.DownEntity;
import com.duowan.lolbox.download.service.DownloadService;
import com.duowan.lolbox.download.system.SysDownConfig;
import com.duowan.lolbox.download.utils.DebugLog;
import com.duowan.lolbox.download.utils.ExecuteUtils;
import com.duowan.lolbox.download.utils.MemorySpaceCheck;
import com.duowan.lolbox.download.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class DownloadMainTabActivity extends ActivityGroup implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Action of the broadcast sent once the clear-all request has been handed to DownloadService.
	 */
	public static final String ACTION_DELETEALLVIDEO = "com.action.ACTION_DELETEALLVIDEO";

	private static final String TAG = DownloadMainTabActivity.class.getSimpleName();
	
	/**
	 * Intent extra read in onCreate: 0 or absent opens the downloading tab, and any other value
	 * opens the downloaded tab.
	 */
	public static String KEY_CURRENTTAB = "KEY_CURRENTTAB";
	
	private RadioButton mDlingRB, mDledRB;
	private Button mClearAll,mEdit;
	private TextView mDiskAll, mDiskUsed;
	private RadioGroup mainTab;
	private RelativeLayout dlFrame;
	private LocalActivityManager localManager;
	private long[] fileSize;
	private DownloadPreferenceService dPreferenceService;
	private TextView mTitle;
	private View mDiskInfoView;
	/**
	 * Header edit state, kept in step with the current child's own edit state by the edit button
	 * and by onCheckedChanged.
	 */
	private boolean isEditModel = false;

	private void resetEditModel() {
		isEditModel = false;
		mEdit.setText("编辑");
	}
	
	private void setEditModel() {
		isEditModel = true;
		mEdit.setText("取消");
	}

	private int currentTab = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any failure during setup, such as a missing view, prints the trace and closes the
		// activity instead of crashing it.
		try {
			super.onCreate(savedInstanceState);
			DebugLog.e(TAG, "-----onCreate()-----");
			
			if (SysDownConfig.isUseNewUI()) {
				setContentView(R.layout.download_main_newui_layout);
			} else {
				setContentView(R.layout.download_main_layout);
			}
			
			dPreferenceService = new DownloadPreferenceService(this);
	
			mDlingRB = (RadioButton) findViewById(R.id.dlingRB);
			mDledRB = (RadioButton) findViewById(R.id.dledRB);
	
			mClearAll = (Button) findViewById(R.id.title_btn);
			mEdit = (Button) findViewById(R.id.title_edit);
			mTitle = (TextView) findViewById(R.id.title_tv);
			mDiskAll = (TextView) findViewById(R.id.dltab_disk_all_tv);
			mDiskUsed = (TextView) findViewById(R.id.dltab_disk_used_tv);
	
			mainTab = (RadioGroup) findViewById(R.id.dltab);
			mDiskInfoView = findViewById(R.id.dltab_disk_info);
			mDiskInfoView.setOnClickListener(onClickListener);
			mainTab.setOnCheckedChangeListener(this);
	
			mClearAll.setOnClickListener(onClickListener);
			mEdit.setOnClickListener(onClickListener);
			
			dlFrame = (RelativeLayout) findViewById(R.id.dlFrame);
			
			// Children started through this manager are later fetched by the ids "downloading" and
			// "downloaded", so those ids must match everywhere.
			localManager = this.getLocalActivityManager();		
			// Attaches the downloading page before the intent extra is read, so a page is already
			// showing even when the extra selects nothing else.
			mainTab.check(R.id.dlingRB);
	
			currentTab = getIntent().getIntExtra(KEY_CURRENTTAB, 0) ;	
			if(currentTab == 0)
				mainTab.check(R.id.dlingRB);
			else
				mainTab.check(R.id.dledRB);
			
			// Starts the background folder scan whose result fills the disk labels.
			refreshTitleVideoCacheSize();
	
			if (SysDownConfig.isUseNewUI()) {
				findViewById(R.id.back).setBackgroundResource(R.drawable.dl_btn_area_new);
			} else {
				findViewById(R.id.back).setBackgroundResource(R.drawable.dl_btn_area);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			this.finish();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Stays null if checkedId is neither tab, for example after clearCheck() passes -1.
		// The current page is then left attached.
		View v = null;

		changeTabTextColor(checkedId);

		// Editing hides the disk info, so a tab switch shows it again along with leaving edit mode
		// below.
		setDiskInfoViewVisibility(View.VISIBLE);
		if (checkedId == R.id.dlingRB) {
			Intent i = new Intent(this, DownloadingActivity.class);
			// The child is fetched by the same id right after starting, so the cast below relies
			// on that id always holding a DownloadingActivity.
			Window w = localManager.startActivity("downloading", i);
			v = w.getDecorView();
			
			//退出编辑模式，防止出现错乱
			resetEditModel();
			((DownloadingActivity) localManager.getActivity("downloading")).resetEditModelView();

		} else if (checkedId == R.id.dledRB) {
			Intent i = new Intent(this, DownloadedActivity.class);
			Window w = localManager.startActivity("downloaded", i);
			v = w.getDecorView();
			
			//退出编辑模式，防止出现错乱
			resetEditModel();
			((DownloadedActivity) localManager.getActivity("downloaded")).resetEditModelView();
		}

		if (v == null) {
			return;
		}
		// Reuses the frame's own layout params so each page fills it the same way; removing first
		// keeps only one page attached.
		ViewGroup.LayoutParams layoutParams = dlFrame.getLayoutParams();
		dlFrame.removeAllViews();
		dlFrame.addView(v, layoutParams);
	}

	/**
	 * 改变点击后字体颜色
	 * 
	 * @param tabId
	 */
	private void changeTabTextColor(int tabId) {
		// The selected tab gets the accent colour and the other tab the plain one, with a separate
		// pair for each UI style; any other id leaves both colours unchanged.
		if (SysDownConfig.isUseNewUI()) {
			if (tabId == R.id.dlingRB) {
				mDlingRB.setTextColor(getResources().getColor(R.color.dl_actionbar_bg));
				mDledRB.setTextColor(getResources().getColor(R.color.desc_tx_color));
			} else if (tabId == R.id.dledRB) {
				mDlingRB.setTextColor(getResources().getColor(R.color.desc_tx_color));
				mDledRB.setTextColor(getResources().getColor(R.color.dl_actionbar_bg));
			}
		} else {
			if (tabId == R.id.dlingRB) {
				mDlingRB.setTextColor(getResources().getColor(R.color.tab_color));
				mDledRB.setTextColor(getResources().getColor(R.color.black));
			} else if (tabId == R.id.dledRB) {
				mDlingRB.setTextColor(getResources().getColor(R.color.black));
				mDledRB.setTextColor(getResources().getColor(R.color.tab_color));
			}
		}
	}

	public void setCheck(int checkId) {
		// Clearing first makes the following click count as a change even when checkId is already
		// selected, so onCheckedChanged runs again and resets both edit states.
		mainTab.clearCheck();
		findViewById(checkId).performClick();
	}

	@Override
	public void onResume() {
		super.onResume();
		/* 根据是否能获取到任务切换tab到相应页面 */
		DownEntity video = (DownEntity) getIntent().getSerializableExtra("DownEntity");
		if (video != null) {
			// When the screen is opened for a specific entity, the back button is made visible.
			View btnBack = findViewById(R.id.back);
			if (btnBack != null) {
				btnBack.setVisibility(View.VISIBLE);
			}

			if (DownloadProvider.getDLVideoStatus(video) == 4) {
				mainTab.check(R.id.dledRB);
			} else {
				mainTab.check(R.id.dlingRB);
			}
		}
		// Clears the finished-download flag in SysDownConfig each time this screen comes to the
		// front.
		resetAllDownFinishSetting();
	}

	/**
	 * 返回键响应
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void back(View view) {
		this.finish();
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == mClearAll) {
				// Asks for confirmation and names the save folder; the deletion itself runs on the
				// executor, off the main thread.
				final HoloDialog adialog = new HoloAlertDialog.Builder(DownloadMainTabActivity.this).setMessage(
						"确定清空(" + SysDownConfig.getDLSavePath() + File.separator + ")全部视频文件吗(包括下载中和已经下载完成的)？")
						.create();
				adialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						adialog.cancel();

						ExecuteUtils.getExecutor().execute(new Runnable() {

							@Override
							public void run() {
								// Code 4 shows the deleting toast first, since the database reads
								// below run on this worker thread.
								mHandler.sendEmptyMessage(4);
								
								// Unfinished entries and status-4 entries go to the service
								// together in a single request.
								List<DownEntity> listDowning = DownloadProvider.getNotFinishDlVideos();
								List<DownEntity> listDowned = DownloadProvider.getDlVideos(4);
								ArrayList<DownEntity> listDeleteAll = new ArrayList<DownEntity>();
								listDeleteAll.addAll(listDowning);
								listDeleteAll.addAll(listDowned);

								Intent intentDelete = new Intent();
								intentDelete.setClass(DownloadMainTabActivity.this, DownloadService.class);
								intentDelete.putExtra("method", "deleteAllDL");
								intentDelete.putExtra("videoList", listDeleteAll);
								startService(intentDelete);
								// The broadcast and code 2, which shows zero used space, follow
								// straight after the service is started, without waiting for it to
								// finish deleting.
								Intent bcIntent = new Intent(ACTION_DELETEALLVIDEO);
								sendBroadcast(bcIntent);
								mHandler.sendEmptyMessage(2);
							}
						});
					}
				});

				adialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						adialog.cancel();
					}
				});
				adialog.show();
			} else if (v == mEdit) {
				// The header label flips here, and the current child then toggles its own flag;
				// the two agree only because tab switches reset both together.
				if (isEditModel) {
					resetEditModel();
				} else {
					setEditModel();
				}
				if (mainTab.getCheckedRadioButtonId() == R.id.dlingRB) {
					System.err.println("edit downloading");
					DownloadingActivity downAct = (DownloadingActivity) localManager.getActivity("downloading");
					downAct.toggleEditModel();
				} else if (mainTab.getCheckedRadioButtonId() == R.id.dledRB) {
					System.err.println("edit downloaded");
					DownloadedActivity downedAct = (DownloadedActivity) localManager.getActivity("downloaded");
					downedAct.toggleEditModel();
				}
				
				// Disk info is hidden while editing and shown again when editing ends.
				toggleDiskInfoView();
			} else if (v == mDiskInfoView) {
				Intent intent = new Intent();
				intent.setClass(DownloadMainTabActivity.this, DownloadSettingActivity.class);
				startActivity(intent);
			}
		}
	};

	/**
	 * Created with the activity, so it runs on the main thread and worker threads hand it their UI
	 * updates. Codes: 1 shows free space and the summed folder size from msg.obj, 2 shows zero
	 * used after clear-all, 3 rescans the folder, and 4 shows the deleting toast.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				long[] fileSizes = (long[]) msg.obj;

				mDiskAll.setText(getResources().getString(R.string.disk_all)
						+ "(" + StringUtils.getSizeDesc(MemorySpaceCheck.getAvailableSizeRoot(SysDownConfig
								.getStorageRootDir())) + ")");
				// Used space adds both slots from calculateLocalVideoSize, partial .tmp files and
				// finished files alike; for example, {30, 100} is shown as 130 bytes in its
				// formatted form.
				mDiskUsed.setText(getResources().getString(R.string.disk_used)
						+ "(" + StringUtils.getSizeDesc(fileSizes[0] + fileSizes[1]) + ")");
				break;
			case 2:
				mDiskAll.setText(getResources().getString(R.string.disk_all)
						+ "(" + StringUtils.getSizeDesc(MemorySpaceCheck.getAvailableSizeRoot(SysDownConfig
								.getStorageRootDir())) + ")");
				mDiskUsed.setText(getResources().getString(R.string.disk_used)
						+ "(" + StringUtils.getSizeDesc(0L) + ")");
				break;
			case 3:
				refreshTitleVideoCacheSize();
				break;
			case 4:
				Toast.makeText(DownloadMainTabActivity.this, "正在删除,请稍候...",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/*
	 * 计算本地已下载视频文件夹的大小
	 */
	private long[] calculateLocalVideoSize(String fullPath) {
		// Slot 0 sums files ending in .tmp and slot 1 sums all other files; only the top level is
		// read and subfolders are skipped. A folder holding a.mp4 of 100 bytes and b.tmp of 30
		// bytes gives {30, 100}. A missing path or a non-folder gives {0, 0}, and if listing
		// throws, the trace is printed and the sums gathered so far are returned.
		long[] fileSize = new long[2];
		File file = new File(fullPath);
		if (file != null && file.isDirectory()) {
			try {
				File fList[] = file.listFiles();

				for (File aFile : fList) {
					if (!aFile.isDirectory()) {
						if (!aFile.getName().endsWith(".tmp")) {
							fileSize[1] += aFile.length();

						} else {
							fileSize[0] += aFile.length();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return fileSize;
	}

	private void refreshTitleVideoCacheSize() {
		// Each call starts a new thread so the file scan stays off the main thread, then posts
		// code 1 with the size array.
		Thread rThread = new Thread(new Runnable() {

			@Override
			public void run() {
				long size[] = calculateLocalVideoSize(SysDownConfig.getDLSavePath());
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				msg.obj = size;
				mHandler.sendMessage(msg);
			}
		});
		rThread.start();
	}

	/**
	 * Lets other code send any of mHandler's codes, for example 3 to rescan the folder.
	 */
	public void notifyUIChange(int what) {
		mHandler.sendEmptyMessage(what);
	}

	public void toggleDiskInfoView() {
		// Only swaps between VISIBLE and GONE; an INVISIBLE view is left as it is.
		if(mDiskInfoView.getVisibility() == View.VISIBLE) {
			mDiskInfoView.setVisibility(View.GONE);
		} else if (mDiskInfoView.getVisibility() == View.GONE) {
			mDiskInfoView.setVisibility(View.VISIBLE);
		}
	}

	public void setDiskInfoViewVisibility(int isibility) {
		mDiskInfoView.setVisibility(isibility);
	}

	public void resetAllDownFinishSetting() {
		SysDownConfig.resetAllDownFinishSetting(false);
	}
}
