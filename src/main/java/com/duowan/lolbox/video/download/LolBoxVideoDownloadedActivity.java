/*
 * Shows the list of finished video downloads inside a tab host, keeps it in step with the download
 * database and a remote download service, and lets the user check entries and delete them. List
 * changes from service callbacks, the delete task and the clear-all broadcast reach the list
 * through the handler or initData. Item clicks go through MyListener, which forwards to the play
 * handler normally and to DelItemClickListener in edit mode. The service is connected in onResume
 * and disconnected in onPause, and the callback is registered or unregistered when that connection
 * completes or ends.
 */
package com.duowan.lolbox.video.download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.http.net.down.IOnServiceConnectComplete;
import com.duowan.lolbox.R;
import com.duowan.lolbox.download.IDownUpdateUIListener;
import com.duowan.lolbox.download.VideoDLedAdapter;
import com.duowan.lolbox.download.VideoHandler;
import com.duowan.lolbox.download.VideoPlayHandler;
import com.duowan.lolbox.download.aidl.IRemoteServiceCallback;
import com.duowan.lolbox.download.db.DownloadProvider;
import com.duowan.lolbox.download.entity.DownEntity;
import com.duowan.lolbox.download.service.ServiceManager;
import com.duowan.lolbox.download.utils.DebugLog;
import com.duowan.lolbox.download.utils.ExecuteUtils;
import com.duowan.lolbox.download.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class LolBoxVideoDownloadedActivity extends Activity {
	private static final String TAG = LolBoxVideoDownloadedActivity.class
			.getSimpleName();
	/**
	 * Message codes matched against msg.what in the handler below; each must stay distinct.
	 */
	private static int UPDATE_NORMAL = 1; // 刷新ListView
	private static int UPDATE_PROGRESSINFO_CHANGE = 2; // 更新进度条
	private static int UPDATE_CHECK_CHANGE = 3; // 更新已选中下载项的状态变化(更新删除按钮)
	private static int UPDATE_FINISH = 4; // 更新下载完成项
	private static int UPDATE_DELETE = 5; // 删除已选中项
	private VideoDLedAdapter adapter;
	private ListView videoListView;
	/**
	 * The same list instance is handed to the adapter in initWidget, so it is only changed in
	 * place (clear, addAll, remove) and then followed by notifyDataSetChanged, never reassigned.
	 */
	private ArrayList<DownEntity> videoList = new ArrayList<DownEntity>();
	private VideoPlayHandler videoPlayHandler2;
	private MyListener myListener;
	private DelItemClickListener delItemClickListener;
	private LolBoxVideoDownMainTabActivity parentActivity;
	private ServiceManager serviceManager;

	/** 编辑模式按钮 **/
	private View mCheckLayout;
	private Button mCheckAllBtn;
	private Button mCheckOKBtn;

	/**
	 * Service callbacks arrive on binder threads and deletion runs on an executor thread; posting
	 * through this handler, created with the activity's looper, keeps list and button changes on
	 * the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_NORMAL) {
				adapter.notifyDataSetChanged();
			} else if (msg.what == UPDATE_CHECK_CHANGE) {
				notifyCheckDownEntityChange();
			} else if (msg.what == UPDATE_FINISH) {
				// Repeats the reload in initData (videos queried with status 4, size text keyed by
				// pageUrl) but leaves the click listener as it is.
				videoList.clear();
				adapter.notifyDataSetChanged();
				videoList.addAll(DownloadProvider.getDlVideos(4));
				for (DownEntity video : videoList) {
					String info = StringUtils.getSizeDesc(video.fileSize);
					adapter.setDLProgress(video.pageUrl, info);
				}
				adapter.notifyDataSetChanged();
			} else if (msg.what == UPDATE_DELETE) {
				// The key must match the one written in updateDeleteUI.
				ArrayList<DownEntity> delDownEntities = (ArrayList<DownEntity>) msg
						.getData().getSerializable("downEntitys");
				// Each list entry is compared by pageUrl against every entity to delete, so the
				// cost is list size times deletion count.
				Iterator<DownEntity> it = videoList.iterator();
				while (it.hasNext()) {
					DownEntity entity = it.next();
					Iterator<DownEntity> checkit = delDownEntities.iterator();
					while (checkit.hasNext()) {
						if (entity.pageUrl.equals(checkit.next().pageUrl)) {
							// Removing through the outer iterator is the only way to drop items
							// from videoList while walking it; the inner loop stops at the first
							// match, so a pageUrl listed twice removes the entity only once.
							it.remove();
							break;
						}
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
	};

	private IOnServiceConnectComplete onServiceConnectComplete = new IOnServiceConnectComplete() {
		@Override
		public void OnServiceConnectComplete() {
			try {
				// Registration is skipped when no remote service is available; a RemoteException
				// is only logged.
				if (serviceManager.getRemoteService() != null) {
					serviceManager.getRemoteService().registerCallback(
							mCallback);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void OnServiceDisConnectComplete() {
			try {
				if (serviceManager.getRemoteService() != null) {
					serviceManager.getRemoteService().unregisterCallback(
							mCallback);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Status codes handled here: 3 reloads the finished list through the handler; 11 forwards 3 to
	 * the parent; 12 and 8 forward 5 to the parent; 1, 2, 4, 5, 6, 7 and any other value do
	 * nothing.
	 */
	private IRemoteServiceCallback mCallback = new IRemoteServiceCallback.Stub() {

		@Override
		public void notifyProgressChangedUI(int what, DownEntity downEntity,
				String title, long length, long size, String speed)
				throws RemoteException {
			DebugLog.d(TAG, "DownloadedActivity.notifyProgressChangedUI()");
		}

		@Override
		public void notifyStatusChangedUI(int what, DownEntity entity)
				throws RemoteException {
			if (what == 1
					|| what == 2) {
			} else if (what == 3) {
				try {
					// 通知ListView更新
					updateFinishUI();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else if (what == 4
					|| what == 5 || what == 6) {
			} else {
				try {
					if (what == 11) {
						parentActivity.notifyUIChange(3);
					} else if(what == 12){
						parentActivity.notifyUIChange(5);
					}else if(what == 7){
						
					}else if(what == 8){
						parentActivity.notifyUIChange(5);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	};

	/**
	 * The adapter calls this when a row's check state changes, so the delete button count stays
	 * current.
	 */
	private IDownUpdateUIListener downUpdateUIListener = new IDownUpdateUIListener() {
		@Override
		public void notifyCheckDownEntityChange() {
			LolBoxVideoDownloadedActivity.this.notifyCheckDownEntityChange();
		}
	};

	private BroadcastReceiver deleteAllVideoReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 收到删除所有视频的广播时重新加载列表
			if (intent.getAction().equals("com.action.ACTION_DELETEALLVIDEO")) {
				initData();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_list);
		// The host must be a LolBoxVideoDownMainTabActivity or the cast throws; a null parent
		// passes the cast.
		parentActivity = (LolBoxVideoDownMainTabActivity) getParent();

		IntentFilter intentFilter = new IntentFilter(
				"com.action.ACTION_DELETEALLVIDEO");
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(deleteAllVideoReceiver, intentFilter);

		delItemClickListener = new DelItemClickListener();
		videoPlayHandler2 = new VideoPlayHandler(this);

		// The play handler is the initial click target, so items play until edit mode swaps in the
		// delete listener.
		myListener = new MyListener(videoPlayHandler2);
		serviceManager = new ServiceManager(getParent());
		serviceManager.setIOnServiceConnectComplete(onServiceConnectComplete);

		// initWidget creates the adapter that initData, the handler and the edit buttons use, so
		// it must run first; the list itself is first loaded in onResume.
		initWidget();
		initEditModelUI();
	}

	private void initData() {
		videoList.clear();
		videoList.addAll(DownloadProvider.getDlVideos(4));
		for (DownEntity video : videoList) {
			String info = StringUtils.getSizeDesc(video.fileSize);
			adapter.setDLProgress(video.pageUrl, info);
		}
		// resetUI restores the play listener and schedules a refresh through the handler instead
		// of notifying directly.
		resetUI();
	}

	/**
	 * Lets the click behaviour switch between playing and checking without re-registering a
	 * listener on the ListView.
	 */
	class MyListener implements AdapterView.OnItemClickListener {
		AdapterView.OnItemClickListener ada = null;

		public MyListener(AdapterView.OnItemClickListener ada) {
			this.ada = ada;
		}

		public void setAdapterListener(AdapterView.OnItemClickListener ada) {
			this.ada = ada;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ada.onItemClick(parent, view, position, id);
		}
	}

	public void resetUI() {
		myListener.setAdapterListener(videoPlayHandler2);
		handler.sendEmptyMessage(UPDATE_NORMAL);
	}

	private void initWidget() {
		videoListView = (ListView) findViewById(R.id.videosLV);
		adapter = new VideoDLedAdapter(this, R.layout.downloaded_listitem_v3,
				videoList);
		adapter.setDownUpdateUIListener(downUpdateUIListener);

		videoListView.setAdapter(adapter);
		// 点击事件转交给当前设置的监听器(非编辑状态下为videoPlayHandler2)
		videoListView.setOnItemClickListener(myListener);

	}

	// 更新已下完Item
	private void updateFinishUI() {
		Message msg = handler.obtainMessage();
		msg.what = UPDATE_FINISH;
		handler.sendMessage(msg);
	}

	/**
	 * The list travels as a Serializable in the message bundle and is read back by the same key in
	 * the handler.
	 */
	private void updateDeleteUI(ArrayList<DownEntity> downEntitys) {
		Message msg = handler.obtainMessage();
		msg.what = UPDATE_DELETE;
		msg.getData().putSerializable("downEntitys", downEntitys);
		handler.sendMessage(msg);
	}

	protected void showToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Connecting here and disconnecting in onPause limits service callbacks to the time the
		// screen is visible; initData reloads on every resume.
		serviceManager.connectService();
		initData();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		serviceManager.disconnectService();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// 注销删除所有视频的广播接收器
		unregisterReceiver(deleteAllVideoReceiver);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// With no tab host, for example when started alone, the default back behaviour applies.
		LolBoxVideoDownMainTabActivity dt = (LolBoxVideoDownMainTabActivity) getParent();
		if (dt != null) {
			// 交给父Activity处理返回键
			DebugLog.d(TAG, "--dt.onBackPressed()--");
			dt.onBackPressed();
		} else {
			DebugLog.d(TAG, "--super.onBackPressed()--");
			super.onBackPressed();
		}
	}

	/** 是否全选 **/
	private boolean isCheckAll = false;

	/**
	 * One listener serves both edit buttons and tells them apart by view identity.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == mCheckAllBtn) {
				// Each tap flips the flag: the first checks all rows and shows the cancel text,
				// the next unchecks all and restores the select-all text.
				if (isCheckAll) {
					isCheckAll = false;
					adapter.unCheckAll();
					mCheckAllBtn.setText("全选");
					notifyCheckDownEntityChange();
				} else {
					isCheckAll = true;
					adapter.checkAll();
					mCheckAllBtn.setText("取消全选");
					notifyCheckDownEntityChange();
				}
			} else {
				if (v == mCheckOKBtn) {
					final ArrayList<DownEntity> delDownEntities = adapter
							.getCheckDownEntities();
					if (delDownEntities.size() > 0) {
						BoxAlertDialog adialog = new BoxAlertDialog(
								LolBoxVideoDownloadedActivity.this);
						adialog.setMessage("确定删除？");
						adialog.setOnClickListener(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Only which == 0 starts deletion; any other button just closes
								// the dialog.
								if (which == 0) {
									ExecuteUtils.getExecutor().execute(
											new Runnable() {
												@Override
												public void run() {
													// Runs off the UI thread in this order: tell the
													// parent (code 4), queue removal from the list,
													// delete the downloads, clear check marks, queue the
													// button refresh. Because UPDATE_DELETE is queued
													// before UPDATE_CHECK_CHANGE, the list shrinks
													// before the button resets.
													if (!parentActivity
															.isFinishing()) {
														parentActivity
																.notifyUIChange(4);
													}
													updateDeleteUI(delDownEntities);
													VideoHandler
															.deleteMultiDL(
																	LolBoxVideoDownloadedActivity.this,
																	delDownEntities);
													adapter.clearCheckedMap();
													handler.sendEmptyMessage(UPDATE_CHECK_CHANGE);
												}
											});
								}
							}
						});
						adialog.show();
					} else {
						// With nothing checked no dialog appears; the toast uses the parent's
						// context.
						Toast.makeText(parentActivity, "请选择要删除的视频",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	};

	class DelItemClickListener implements AdapterView.OnItemClickListener {
		/** 编辑状态下，点击列表项则勾选/取消勾选该项 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Clicking the row's checkbox lets the adapter's own checkbox handling toggle the
			// item; each row layout must contain edit_check_cb.
			view.findViewById(R.id.edit_check_cb).performClick();
		}
	}

	/**
	 * 切换视频列表编辑模式
	 */
	public void toggleEditModel() {
		toggleEditModelView();
	}

	/**
	 * 切换编辑模式的显示
	 */
	public void toggleEditModelView() {
		// Only VISIBLE and GONE are handled; an INVISIBLE layout leaves the mode unchanged.
		if (mCheckLayout.getVisibility() == View.VISIBLE) {
			resetEditModelView();
		} else if (mCheckLayout.getVisibility() == View.GONE) {
			setEditModelView();
		}
	}

	/**
	 * 退出编辑视频模式
	 */
	public void resetEditModelView() {
		mCheckLayout.setVisibility(View.GONE);
		editFinish();
	}

	/**
	 * 进入视频列表编辑模式
	 */
	public void setEditModelView() {
		mCheckLayout.setVisibility(View.VISIBLE);
		editBegin();
	}

	/**
	 * 退出编辑键
	 */
	public void editFinish() {
		try {
			isCheckAll = false;
			mCheckAllBtn.setText("全选");
			mCheckOKBtn.setText("删除");
			// Mode 0 is normal and mode 1 is edit, as set in editBegin.
			adapter.setEditMode(0);
			myListener.setAdapterListener(videoPlayHandler2);
			adapter.unCheckAll();
			adapter.notifyDataSetChanged();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 开始编辑键
	 */
	public void editBegin() {
		isCheckAll = false;
		mCheckAllBtn.setText("全选");
		mCheckOKBtn.setText("删除");
		adapter.setEditMode(1);
		myListener.setAdapterListener(delItemClickListener);
		showToast("请点击选项删除内容");
		adapter.notifyDataSetChanged();
	}

	/** 得到视频列表中视频的选中状态的个数 **/
	public int getCheckDownEntityCount() {
		// Returns 0 before the adapter exists.
		return adapter != null ? adapter.calculateCheckDownEntityCount() : 0;
	}

	/** 当视频列表中视频的选中状态改变时，删除按钮跟着变化 **/
	public void notifyCheckDownEntityChange() {
		// For example, three checked rows give a red button labelled 删除(3); zero gives the gray
		// plain 删除.
		int checkCount = getCheckDownEntityCount();
		if (checkCount > 0) {
			// 更新删除按钮状态为可用
			mCheckOKBtn.setBackgroundResource(R.drawable.border_bottom_red);
			mCheckOKBtn.setText("删除(" + checkCount + ")");
		} else {
			// 更新删除按钮状态为不可用
			mCheckOKBtn.setBackgroundResource(R.drawable.border_bottom_gray);
			mCheckOKBtn.setText("删除");
		}
	}

	/**
	 * Must run after setContentView; the edit methods and notifyCheckDownEntityChange use these
	 * views without null checks.
	 */
	private void initEditModelUI() {
		mCheckLayout = findViewById(R.id.edit_model_layout);

		mCheckAllBtn = (Button) findViewById(R.id.edit_check_all);
		mCheckOKBtn = (Button) findViewById(R.id.edit_check_ok);

		mCheckAllBtn.setOnClickListener(onClickListener);
		mCheckOKBtn.setOnClickListener(onClickListener);
	}
}
