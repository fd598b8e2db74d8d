/*
 * Shows the video downloads that are not yet finished, keeps each row in step with a download
 * service, and offers an edit mode for deleting several downloads at once. Progress and status
 * callbacks from the service arrive through mCallback. Most are turned into Messages for
 * updateUIHandler, which changes videoList and the adapter on the main thread. The service is
 * connected in onResume and disconnected in onPause, and mCallback is registered once the
 * connection completes. Row taps all go to MyListener, which forwards them to the download-toggle
 * listener or the delete-selection listener depending on edit mode.
 */
package com.duowan.lolbox.video.download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.duowan.http.net.down.IOnServiceConnectComplete;
import com.duowan.lolbox.R;
import com.duowan.lolbox.download.ConnectionDetector;
import com.duowan.lolbox.download.HoloAlertDialog;
import com.duowan.lolbox.download.HoloDialog;
import com.duowan.lolbox.download.IDownUpdateUIListener;
import com.duowan.lolbox.download.VideoDLingAdapter;
import com.duowan.lolbox.download.VideoHandler;
import com.duowan.lolbox.download.VideoPlayHandler;
import com.duowan.lolbox.download.aidl.IRemoteServiceCallback;
import com.duowan.lolbox.download.db.DownloadProvider;
import com.duowan.lolbox.download.entity.DownEntity;
import com.duowan.lolbox.download.service.ListenNetStateService;
import com.duowan.lolbox.download.service.ServiceManager;
import com.duowan.lolbox.download.utils.DebugLog;
import com.duowan.lolbox.download.utils.ExecuteUtils;
import com.duowan.lolbox.download.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class LolBoxVideoDownloadingActivity extends Activity{
	private static final String TAG = LolBoxVideoDownloadingActivity.class.getSimpleName();
	private VideoDLingAdapter adapter;
	private ListView videoListView;
	/**
	 * This same list instance is given to the adapter in initWidget, so clearing or removing
	 * entries here changes what the list shows after the next notifyDataSetChanged; assigning a
	 * new list would detach it from the adapter.
	 */
	private ArrayList<DownEntity> videoList = new ArrayList<DownEntity>();
	private LolBoxVideoDownMainTabActivity parentActivity;
	private VideoPlayHandler playHandler;
	private ServiceManager serviceManager;

	/**
	 * Each constant is a distinct msg.what code that handleMessage dispatches on.
	 */
	private static int UPDATE_NORMAL = 1; //普通更新
	private static int UPDATE_PROINFO_CHANGE = 2; //下载进度信息改变
	private static int UPDATE_CHECK_CHANGE = 3; //选中内容改变
	private static int UPDATE_FINISH = 4; //下载完成
	private static int UPDATE_DELETE = 5; //删除下载任务
	private static int UPDATE_ITEM_CHANGE = 6; //更新下载项
	private static int UPDATE_START = 7; //更新启动下载项
	
	/**
	 * Built in a field initializer while the activity is constructed on the main thread, so every
	 * message is handled there. Any exception in a branch is caught and only printed, so a bad
	 * message never reaches the looper.
	 */
	private Handler updateUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.what == UPDATE_NORMAL) {
					adapter.notifyDataSetChanged();
				} else if (msg.what == UPDATE_START) {
					// Only the entity's status is copied into the adapter, keyed by pageUrl; a
					// null entity is ignored.
					DownEntity downEntity = msg.getData().getParcelable("downEntity");
					if (downEntity != null) {
						adapter.setDLStatus(downEntity.pageUrl, downEntity.dlStatus);
						adapter.notifyDataSetChanged();
					}
				} else if (msg.what == UPDATE_PROINFO_CHANGE) {
					adapter.setDLProgressInfo(msg.getData().getString("pageUrl"), msg.getData()
							.getString("info"));
					adapter.notifyDataSetChanged();
				} else if (msg.what == UPDATE_CHECK_CHANGE) {
					notifyCheckDownEntityChange();
				} else if (msg.what == UPDATE_FINISH) {
					// Removes the first row whose pageUrl matches and stops there, so at most one
					// entry goes per message. A null entity throws here and ends up in the catch
					// below.
					DownEntity entity = (DownEntity) msg.getData().getParcelable("downEntity");
					String pageUrl = entity.pageUrl;
					Iterator<DownEntity> it = videoList.iterator();
					while (it.hasNext()) {
						if (it.next().pageUrl.equals(pageUrl)) {
							it.remove();
							break;
						}
					}
					adapter.notifyDataSetChanged();
				} else if (msg.what == UPDATE_DELETE) {
					// Each list entry is dropped if its pageUrl matches any deleted entity. The
					// inner break matters because calling it.remove twice for one element throws
					// IllegalStateException. Example: list [A,B,C] with deleted [C,A] leaves [B].
					ArrayList<DownEntity> delDownEntities = (ArrayList<DownEntity>) msg.getData()
							.getSerializable("downEntitys");
					Iterator<DownEntity> it = videoList.iterator();
					while (it.hasNext()) {
						DownEntity entity = it.next();
						Iterator<DownEntity> checkit = delDownEntities.iterator();
						while (checkit.hasNext()) {
							if (entity.pageUrl.equals(checkit.next().pageUrl)) {
								it.remove();
								break;
							}
						}
					}
					adapter.notifyDataSetChanged();
				} else if (msg.what == UPDATE_ITEM_CHANGE) {
					DownEntity downEntity = msg.getData().getParcelable("downEntity");
					String info = msg.getData().getString("info");
					// Redraws a single row through the adapter instead of refreshing the whole
					// list.
					adapter.updateView(videoListView, downEntity, info);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		DebugLog.e(TAG, "-----onCreate()-----");
		setContentView(R.layout.download_list);

		// These must exist before initWidget, because it installs myListener, which starts out
		// forwarding to the download-toggle listener.
		dlItemClickListener = new DlItemClickListener();
		delItemClickListener = new DelItemClickListener();
		myListener = new MyListener(dlItemClickListener);
		playHandler = new VideoPlayHandler(getParent());
		// The cast requires this activity to be hosted inside LolBoxVideoDownMainTabActivity;
		// callbacks and the delete flow call notifyUIChange on this reference.
		parentActivity = (LolBoxVideoDownMainTabActivity) getParent();
		initWidget();
		initEditModelUI();
		// The receiver stays registered from here until onDestroy, so it keeps working while
		// paused, unlike the service callback.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.duowan.lolvideo.CONNECTIVITY_CHANGE_ACTION");
		intentFilter.addAction("com.action.ACTION_DELETEALLVIDEO");
		registerReceiver(mNetworkChangeReceiver, intentFilter);
		
		// The completion hook below is what registers mCallback; the actual connect happens in
		// onResume.
		serviceManager = new ServiceManager(getParent());
		serviceManager.setIOnServiceConnectComplete(onServiceConnectComplete);
	}

	/**
	 * Registers mCallback when the service connects and unregisters it on disconnect. Both steps
	 * are skipped if no remote service is available, and RemoteException is only printed.
	 */
	private IOnServiceConnectComplete onServiceConnectComplete = new IOnServiceConnectComplete() {
		
		@Override
		public void OnServiceConnectComplete() {
			try {
				if (serviceManager.getRemoteService() != null) {
					serviceManager.getRemoteService().registerCallback(mCallback);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void OnServiceDisConnectComplete() {
			try {
				if (serviceManager.getRemoteService() != null) {
					serviceManager.getRemoteService().unregisterCallback(mCallback);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};
	
	private IRemoteServiceCallback mCallback = new IRemoteServiceCallback.Stub() {
		
        public void notifyProgressChangedUI(int what, DownEntity downEntity, String title, long length, long size, String speed) throws RemoteException {
        	try {
        		DebugLog.e(TAG, "notifyProgressChangedUI() : " + Thread.currentThread().getId()+"|"+Thread.currentThread().getName());
            	// Only code 0 is handled. Rows change only when the total length is positive; for
            	// example size 300 with length 1000 gives the bar {300, 1000} and an info text of
            	// both sizes joined by "/".
            	if (what == 0) {
    				String pageUrl = downEntity.pageUrl;
    				String info = StringUtils.getSizeDesc(size) + "/" + StringUtils.getSizeDesc(length);
    				if (length > 0) {
    					// The adapter's maps are written directly here; only the redraw of this
    					// one row is passed to the handler.
    					adapter.setDLProgressBar(pageUrl, new long[] { size, length });
    					adapter.setDLTitle(pageUrl, title);
    					adapter.setDLProgressInfo(pageUrl, info);
    					
    					updateDLItemUI(downEntity, info);
    				}
    			}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        
		public void notifyStatusChangedUI(int what, DownEntity entity) throws RemoteException {
			try {
				if (what == 1) {
					// Posted to the handler because checkNetworkForDL shows toasts and dialogs,
					// which must run on the main thread.
					updateUIHandler.post(new Runnable() {
						@Override
						public void run() {
							checkNetworkForDL();
						}
					});
				} else if (what == 3) {
					// Removes the row through UPDATE_FINISH.
					updateFinishUI(entity);
				} else if (what == 4) {
					String pageUrl = entity.pageUrl;
					// Sets status 5 on the adapter right away and queues a full refresh.
					adapter.setDLStatus(pageUrl, 5);
					updateUI();
				} else if (what == 6) {
					// Tells the parent with code 3, then applies the entity's own status through
					// UPDATE_START.
					parentActivity.notifyUIChange(3);
					updateStartUI(entity);
				} else if (what == 11) {
					parentActivity.notifyUIChange(3);
				} else if(what == 12) {
					//未完成分页有更新
					parentActivity.notifyUIChange(5);
				} else if(what == 8) {
					//未完成分页有更新
					parentActivity.notifyUIChange(5);
				} else if(what == 13) {
					// A null entity is skipped; otherwise the row's progress text is replaced by
					// the fixed string through UPDATE_PROINFO_CHANGE.
					if (entity != null) {
						updateDLProgress(entity.pageUrl, "\u7b49\u5f85\u4e0b\u8f7d");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// 更新下载项
	private void updateDLItemUI(DownEntity downEntity, String info) {
		// obtainMessage takes a Message from the pool. The bundle keys written here must match the
		// ones handleMessage reads back.
		Message msg = updateUIHandler.obtainMessage();
		msg.what = UPDATE_ITEM_CHANGE;
		msg.getData().putParcelable("downEntity", downEntity);
		msg.getData().putString("info", info);
		updateUIHandler.sendMessage(msg);
	}

	// 更新下载项的下载进度
	private void updateDLProgress(String pageUrl, String info) {
		Message msg = updateUIHandler.obtainMessage();
		msg.what = UPDATE_PROINFO_CHANGE;
		msg.getData().putString("pageUrl", pageUrl);
		msg.getData().putString("info", info);
		updateUIHandler.sendMessage(msg);
	}

	// 只适用于列表项的更新
	private void updateUI() {
		// Full-list refresh with no data attached.
		Message msg = updateUIHandler.obtainMessage();
		msg.what = UPDATE_NORMAL;
		updateUIHandler.sendMessage(msg);
	}

	// 按指定的消息类型更新
	private void updateUI(int status) {
		Message msg = updateUIHandler.obtainMessage();
		msg.what = status;
		updateUIHandler.sendMessage(msg);
	}

	private void updateFinishUI(DownEntity downEntity) {
		Message msg = updateUIHandler.obtainMessage();
		msg.what = UPDATE_FINISH;
		msg.getData().putParcelable("downEntity", downEntity);
		updateUIHandler.sendMessage(msg);
	}

	private void updateStartUI(DownEntity downEntity) {
		Message msg = updateUIHandler.obtainMessage();
		msg.what = UPDATE_START;
		msg.getData().putParcelable("downEntity", downEntity);
		updateUIHandler.sendMessage(msg);
	}

	private void updateDeleteUI(ArrayList<DownEntity> downEntitys) {
		Message msg = updateUIHandler.obtainMessage();
		msg.what = UPDATE_DELETE;
		// ArrayList is Serializable, which is why this uses putSerializable; handleMessage casts
		// the value back to ArrayList<DownEntity>.
		msg.getData().putSerializable("downEntitys", downEntitys);
		updateUIHandler.sendMessage(msg);
	}

	//初始化
	private void initData() {
		try {
			// Clearing first keeps repeated calls, from onResume or the delete-all broadcast, from
			// duplicating rows. If the provider throws, the list stays empty.
			videoList.clear();
			videoList.addAll(DownloadProvider.getNotFinishDlVideos());
			
			for (DownEntity video : videoList) {
				DebugLog.i(TAG, "video.dlSizeed|dlSize|dlStatus : " + video.dlSizeed + "|" + video.dlSize + "|" + video.dlStatus);
				// Seeds the adapter from stored values; for example dlSizeed 300 and dlSize 1000
				// give the bar {300, 1000} plus the stored dlStatus.
				String info = StringUtils.getSizeDesc(video.dlSizeed) + "/" + StringUtils.getSizeDesc(video.dlSize);
				adapter.setDLProgressInfo(video.pageUrl, info);
				adapter.setDLProgressBar(video.pageUrl, new long[] { video.dlSizeed, video.dlSize });
				adapter.setDLStatus(video.pageUrl, video.dlStatus);
			}
			resetUI();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用于刷新界面时调用
	 */
	public void resetUI() {
		// Puts row taps back on the download-toggle listener before queuing a full refresh.
		myListener.setAdapterListener(dlItemClickListener);
		updateUI();
	}

	private void initWidget() {
		videoListView = (ListView) findViewById(R.id.videosLV);
		adapter = new VideoDLingAdapter(this, R.layout.downloading_listitem_v3, videoList);
		// Lets the adapter report checkbox changes back to notifyCheckDownEntityChange.
		adapter.setDownUpdateUIListener(downUpdateUIListener);
		videoListView.setAdapter(adapter);
		videoListView.setOnItemClickListener(myListener);
	}

	protected void showToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads from the provider on every return to the foreground; connectService pairs with
		// disconnectService in onPause.
		initData();
		if (serviceManager != null) {
			serviceManager.connectService();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (serviceManager != null) {
			serviceManager.disconnectService();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(mNetworkChangeReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver mNetworkChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.duowan.lolvideo.CONNECTIVITY_CHANGE_ACTION")) {
				// When the service's static flags show a mobile network or no connection, every
				// row's adapter status becomes 2. Only the display changes; the provider is not
				// written.
				if (videoList != null && (ListenNetStateService.is3GConnected || !ListenNetStateService.isContected)) {
					DebugLog.d(TAG, "\u65e0\u7f51\u7edc\u8fde\u63a5\u6216\u8005\u57282G/3G\u7f51\u7edc\u4e0b\uff0cContected is " + ListenNetStateService.isContected + "\uff0c\u6682\u505c\u6240\u6709\u4e0b\u8f7d\uff01");
					for (DownEntity video : videoList) {
						adapter.setDLStatus(video.pageUrl, 2);
						adapter.notifyDataSetChanged();
					}
					
				}
			} else if (action.equals("com.action.ACTION_DELETEALLVIDEO")) {
				// 删除所有视频
				DebugLog.d(TAG, "ACTION : com.action.ACTION_DELETEALLVIDEO");
				// Rebuilds the list from the provider after every video is deleted.
				initData();
			}
		}
	};

	class DLInfi {
		public boolean dlStatus = false;
		public String info;

		public int dlsizeed;
		public int dlsize;

		public DLInfi(String info) {
			super();
			this.info = info;
		}

		public DLInfi(String info, boolean dlStatus) {
			super();
			this.dlStatus = dlStatus;
			this.info = info;
		}
	}
	
	// 点击切换下载状态（开始/暂停/停止）
	class DlItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
			DebugLog.d(TAG, "--------onItemClick() downEntity------");
			final CheckBox textStatus = (CheckBox) view.findViewById(R.id.dlStatus);
			ListView list = (ListView) parent;
			final DownEntity video = (DownEntity) list.getItemAtPosition(position);
			
			// The status is read from DownloadProvider rather than the adapter. Values other than
			// 0, 1, 2, 3 and 5 do nothing.
			int status = DownloadProvider.getDLVideoStatus(video);
			if (status == 2
					|| status == 5
					|| status == 3) {
				// Status 2, 5 or 3 is marked 0 in both the adapter and the provider before
				// checkNetworkAndDL is called, and the checkbox gives immediate feedback.
				textStatus.setChecked(true);
				adapter.setDLStatus(video.pageUrl, 0);
				DownloadProvider.setDLVideoStatus(video, 0);
				// This Runnable does the same rollback to status 2 as the !isConn branch below.
				boolean isConn = VideoHandler.checkNetworkAndDL(getParent(), video, null, new Runnable() {
					@Override
					public void run() {
						textStatus.setChecked(false);
						adapter.setDLStatus(video.pageUrl, 2);
						DownloadProvider.setDLVideoStatus(video, 2);
					}
				});
				if (!isConn) {
					textStatus.setChecked(false);
					adapter.setDLStatus(video.pageUrl, 2);
					DownloadProvider.setDLVideoStatus(video, 2);
				}
			} else if (status == 0) {
				// Status 0 becomes 2 in the adapter and the provider, then pauseDL is called.
				textStatus.setChecked(false);
				adapter.setDLStatus(video.pageUrl, 2);
				DownloadProvider.setDLVideoStatus(video, 2);
				VideoHandler.pauseDL(LolBoxVideoDownloadingActivity.this, video);
			} else if (status == 1) {
				// Status 1 becomes 3 in the adapter and the provider, then stopDL is called and
				// the list is refreshed.
				textStatus.setChecked(false);
				adapter.setDLStatus(video.pageUrl, 3);
				DownloadProvider.setDLVideoStatus(video, 3);
				VideoHandler.stopDL(LolBoxVideoDownloadingActivity.this, video);
				updateUI();
			}
		}
	}

	private void checkNetworkForDL() {
		ConnectionDetector detector = new ConnectionDetector(LolBoxVideoDownloadingActivity.this);
		NetworkInfo networkInfo = detector.getActiveNetworkInfo();
		// A missing or disconnected network only produces a toast; on wifi nothing happens.
		if (networkInfo == null || !networkInfo.isConnected()) {
			showToast("\u7f51\u7edc\u72b6\u51b5\u4e0d\u597d\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5");
		} else {
			if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {// 2G/3G
				if (mCallback != null) {
					// The positive button only closes the dialog. The negative button also calls
					// the one-argument stopDL, which takes no entity.
					final HoloDialog adialog = new HoloAlertDialog.Builder(LolBoxVideoDownloadingActivity.this)
							.setMessage("\u786e\u5b9a\u4f7f\u75282G/3G\u624b\u673a\u6d41\u91cf\u4e0b\u8f7d\uff1f")
							.create();
					adialog.setPositiveButton("\u7ee7\u7eed", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							adialog.cancel();
						}
					});
					adialog.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							adialog.cancel();
							VideoHandler.stopDL(LolBoxVideoDownloadingActivity.this);
						}
					});
					adialog.show();
				} else {
					showToast("\u6b63\u5728\u4f7f\u75282G/3G\u624b\u673a\u6d41\u91cf");
				}
			}
		}
	}

	// 删除功能
	private IDownUpdateUIListener downUpdateUIListener = new IDownUpdateUIListener() {

		@Override
		public void notifyCheckDownEntityChange() {
			// Forwards the adapter's checkbox changes so the delete button's count is refreshed.
			LolBoxVideoDownloadingActivity.this.notifyCheckDownEntityChange();
		}
	};

	@Override
	public void onBackPressed() {
		// The parent tab activity handles back if there is one; otherwise the default behaviour
		// applies.
		LolBoxVideoDownMainTabActivity dt = (LolBoxVideoDownMainTabActivity) getParent();
		if (dt != null) {
			DebugLog.d(TAG, "--dt.onBackPressed()--");
			dt.onBackPressed();
		} else {
			DebugLog.d(TAG, "--super.onBackPressed()--");
			super.onBackPressed();
		}
	}

	class DelItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// In edit mode a tap anywhere on the row clicks that row's checkbox, reusing its own
			// click handling.
			view.findViewById(R.id.edit_check_cb).performClick();
		}

	}

	/**
	 * Installed once on the ListView; changing ada switches the tap behaviour without calling
	 * setOnItemClickListener again. ada must not be null, and the constructor always receives the
	 * download listener.
	 */
	class MyListener implements AdapterView.OnItemClickListener {
		AdapterView.OnItemClickListener ada = null;

		public MyListener(AdapterView.OnItemClickListener ada) {
			super();
			this.ada = ada;
		}

		public void setAdapterListener(AdapterView.OnItemClickListener ada) {
			this.ada = ada;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ada.onItemClick(parent, view, position, id);
		}
	}

	private MyListener myListener;
	private DelItemClickListener delItemClickListener;
	private DlItemClickListener dlItemClickListener;

	public void toggleEditModel() {
		toggleEditModelView();
	}

	public void toggleEditModelView() {
		// Edit mode is tracked only by mCheckLayout's visibility; an INVISIBLE layout makes this a
		// no-op.
		if (mCheckLayout.getVisibility() == View.VISIBLE) {
			resetEditModelView();
		} else if (mCheckLayout.getVisibility() == View.GONE) {
			setEditModelView();
		}
	}

	public void resetEditModelView() {
		mCheckLayout.setVisibility(View.GONE);
		editFinish();
	}

	public void setEditModelView() {
		mCheckLayout.setVisibility(View.VISIBLE);
		editBegin();
	}

	/**
	 * 编辑完成之后调用，作恢复默认状态
	 */
	public void editFinish() {
		// Clears every check, sets adapter mode 0, and sends row taps back to the download
		// listener.
		isCheckAll = false;
		mCheckAllBtn.setText("\u5168\u9009");
		mCheckOKBtn.setText("\u5220\u9664");
		adapter.setEditMode(0);
		myListener.setAdapterListener(dlItemClickListener);
		adapter.unCheckAll();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 进入编辑状态时调用
	 */
	public void editBegin() {
		// Mirrors editFinish with adapter mode 1 and the delete-selection listener, and resets
		// isCheckAll so select-all starts from unselected.
		isCheckAll = false;
		mCheckAllBtn.setText("\u5168\u9009");
		mCheckOKBtn.setText("\u5220\u9664");
		adapter.setEditMode(1);
		myListener.setAdapterListener(delItemClickListener);
		showToast("\u8bf7\u70b9\u51fb\u9009\u9879\u5220\u9664\u5185\u5bb9");
		adapter.notifyDataSetChanged();
	}

	// 获取当前选中数目
	public int getCheckDownEntityCount() {
		// Returns 0 when there is no adapter yet, before initWidget has run.
		return adapter != null ? adapter.calculateCheckDownEntityCount() : 0;
	}

	public void notifyCheckDownEntityChange() {
		int checkCount = getCheckDownEntityCount();
		// With for example 3 rows checked, the button turns red and its label gets "(3)" appended;
		// with none checked it turns gray with the plain label.
		if (checkCount > 0) {
			mCheckOKBtn.setBackgroundResource(R.drawable.border_bottom_red);
			mCheckOKBtn.setText("\u5220\u9664(" + checkCount + ")");
		} else {
			mCheckOKBtn.setBackgroundResource(R.drawable.border_bottom_gray);
			mCheckOKBtn.setText("\u5220\u9664");
		}
	}

	private View mCheckLayout; // 按键布局
	private Button mCheckAllBtn; // 选择全部按钮
	private Button mCheckOKBtn; // 确定按钮

	// 下载状态选中按键
	private boolean isCheckAll = false;

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Toggles between checking and unchecking all rows, swaps the button label, and
			// refreshes the count.
			if (v == mCheckAllBtn) {
				if (isCheckAll) {
					isCheckAll = false;
					adapter.unCheckAll();
					mCheckAllBtn.setText("\u5168\u9009");
					notifyCheckDownEntityChange();
				} else {
					isCheckAll = true;
					adapter.checkAll();
					mCheckAllBtn.setText("\u53d6\u6d88\u5168\u9009");
					notifyCheckDownEntityChange();
				}
			} else if (v == mCheckOKBtn) {
				// The checked entities are captured before the dialog opens, and the confirm
				// action deletes exactly that set. If none are checked, only a toast is shown.
				final ArrayList<DownEntity> delDownEntities = adapter.getCheckDownEntities();
				if (delDownEntities.size() > 0) {
					final HoloDialog adialog = new HoloAlertDialog.Builder(getParent()).setMessage("\u786e\u5b9a\u5220\u9664\uff1f").create();
					adialog.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							adialog.cancel();
							// Runs off the main thread. The row removal and the count refresh go
							// through the handler, which handles them in order: UPDATE_DELETE
							// first, then UPDATE_CHECK_CHANGE. Rows are queued for removal before
							// deleteMultiDL runs.
							ExecuteUtils.getExecutor().execute(new Runnable() {
								@Override
								public void run() {
									if (!parentActivity.isFinishing()) {
										parentActivity.notifyUIChange(4);
									}
									updateDeleteUI(delDownEntities);
									VideoHandler.deleteMultiDL(LolBoxVideoDownloadingActivity.this, delDownEntities);
									adapter.clearCheckedMap();
									updateUIHandler.sendEmptyMessage(UPDATE_CHECK_CHANGE);
								}
							});
						}
					});
					adialog.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							adialog.cancel();
						}
					});
					adialog.show();
				} else {
					Toast.makeText(parentActivity, "\u8bf7\u9009\u62e9\u8981\u5220\u9664\u7684\u89c6\u9891", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	private void initEditModelUI() {
		// Must run after setContentView. Both buttons share onClickListener, which tells them
		// apart by view identity.
		mCheckLayout = findViewById(R.id.edit_model_layout);
		mCheckAllBtn = (Button) findViewById(R.id.edit_check_all);
		mCheckOKBtn = (Button) findViewById(R.id.edit_check_ok);
		mCheckAllBtn.setOnClickListener(onClickListener);
		mCheckOKBtn.setOnClickListener(onClickListener);
	}
}
