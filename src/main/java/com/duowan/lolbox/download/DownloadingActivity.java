/*
 * Shows the unfinished downloads in a list, keeps that list in step with a remote download
 * service, and lets the user pause, resume or delete entries. onResume reloads videoList from
 * DownloadProvider and connects the service. The connect callback registers mCallback. mCallback's
 * notifications arrive on a binder thread and are mostly turned into Messages for updateUIHandler,
 * which edits videoList and refreshes VideoDLingAdapter on the main thread. A broadcast receiver
 * reacts to connectivity and delete-all actions. An edit mode swaps the list's click handler so
 * that row taps toggle check boxes for bulk deletion.
 */
package com.duowan.lolbox.download;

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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.duowan.http.net.down.IOnServiceConnectComplete;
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

public class DownloadingActivity extends Activity{
	private static final String TAG = DownloadingActivity.class.getSimpleName();
	private VideoDLingAdapter adapter;
	/**
	 * Message codes for updateUIHandler, compared with msg.what; they are a separate numbering
	 * from the what codes passed into mCallback.
	 */
	private static int UPDATE_NORMAL = 1;
	private static int UPDATE_PROINFO_CHANGE = 2;
	private static int UPDATE_CHECK_CHANGE = 3;
	private static int UPDATE_FINISH = 4;
	private static int UPDATE_DELETE = 5;
	private static int UPDATE_ITEM_CHANGE = 6;
	private static int UPDATE_START = 7;
	private ListView videoListView;
	/**
	 * The adapter gets this same list object in initWidget, so the list is only ever edited in
	 * place and a notifyDataSetChanged makes the adapter show the change.
	 */
	private ArrayList<DownEntity> videoList = new ArrayList<DownEntity>();
	private VideoPlayHandler playHandler;
	private DownloadMainTabActivity parentActivity;
	private MyListener myListener;
	private DlItemClickListener dlItemClickListener;
	private DelItemClickListener delItemClickListener;
	/**
	 * Built on the main thread during field initialisation, so it handles messages there; every
	 * change to videoList from service events goes through it. Any exception, such as one from a
	 * message missing its expected extras, is printed and the message is dropped.
	 */
	private Handler updateUIHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			try{
				if(msg.what == UPDATE_NORMAL){
					adapter.notifyDataSetChanged();
				} else if(msg.what == UPDATE_START){
					DownEntity downEntity = msg.getData().getParcelable("downEntity");
					if(downEntity != null){
						adapter.setDLStatus(downEntity.pageUrl, downEntity.dlStatus);
						adapter.notifyDataSetChanged();
					}
				} else if(msg.what == UPDATE_PROINFO_CHANGE){
					adapter.setDLProgressInfo(msg.getData().getString("pageUrl"), msg.getData().getString("info"));
					adapter.notifyDataSetChanged();
				} else if(msg.what == UPDATE_CHECK_CHANGE){
					notifyCheckDownEntityChange();
				} else if(msg.what == UPDATE_FINISH){
					// Removes only the first entry whose pageUrl matches the finished download.
					DownEntity entity = msg.getData().getParcelable("downEntity");
					String pageUrl = entity.pageUrl;
					Iterator<DownEntity> it = videoList.iterator();
					while(it.hasNext()){
						DownEntity _entity = it.next();
						if(_entity.pageUrl.equals(pageUrl)){
							it.remove();
							break;
						}
					}
					adapter.notifyDataSetChanged();
				} else if(msg.what ==  UPDATE_DELETE){
					// Each list entry is checked against every entity to delete, so 10 rows and 3
					// deletions mean up to 30 pageUrl comparisons.
					ArrayList<DownEntity> delDownEntities = (ArrayList<DownEntity>)msg.getData().getSerializable("downEntitys");
					Iterator<DownEntity> it = videoList.iterator();
					while(it.hasNext()){
						DownEntity _entity = it.next();
						Iterator<DownEntity> checkit = delDownEntities.iterator();
						while(checkit.hasNext()){
							if(_entity.pageUrl.equals(checkit.next().pageUrl)){
								// The inner loop stops at the first match, so a pageUrl listed
								// twice in the list to delete removes the element only once.
								it.remove();
								break;
							}
						}
					}
					adapter.notifyDataSetChanged();
				} else if(msg.what ==  UPDATE_ITEM_CHANGE){
					// Unlike the other branches this passes the ListView itself to the adapter's
					// updateView and does not call notifyDataSetChanged.
					DownEntity downEntity = msg.getData().getParcelable("downEntity");
					String info = msg.getData().getString("info");
					adapter.updateView(videoListView, downEntity, info);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private ServiceManager serviceManager;
	/**
	 * Ties callback registration to the ServiceManager connection: mCallback is registered on
	 * connect and unregistered on disconnect, in both cases only when getRemoteService() returns
	 * non-null.
	 */
	private IOnServiceConnectComplete onServiceConnectComplete = new IOnServiceConnectComplete() {
		public void OnServiceConnectComplete() {
			try{
				if(serviceManager.getRemoteService()!=null){
					serviceManager.getRemoteService().registerCallback(mCallback);
				}
			}catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		public void OnServiceDisConnectComplete() {
			try{
				if(serviceManager.getRemoteService()!=null){
					serviceManager.getRemoteService().unregisterCallback(mCallback);
				}
			}catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Runs on a binder thread. Codes 5, 2 and 7 do nothing, several codes only call
	 * parentActivity.notifyUIChange directly from this thread, and the rest reach the main thread
	 * through updateUIHandler.
	 */
	private IRemoteServiceCallback mCallback = new IRemoteServiceCallback.Stub() {
		public void notifyStatusChangedUI(int what, DownEntity entity) throws RemoteException {
			try{
				if(what == 5){
					
				} else if(what == 1){
					// checkNetworkForDL builds and shows a dialog, so it is posted to the
					// handler's thread instead of being run here.
					updateUIHandler.post(new Runnable(){
						@Override
						public void run() {
							try{
								checkNetworkForDL();
							}catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} else if(what == 2){
				} else if(what == 3){
					updateFinishUI(entity);
				} else if(what == 4){
					// Status 5 is written into the adapter here, and the redraw is then queued as
					// an UPDATE_NORMAL message.
					String pageUrl = entity.pageUrl;
					adapter.setDLStatus(pageUrl, 5);
					updateUI();
				} else if(what == 7){
				} else if(what == 6){
					parentActivity.notifyUIChange(3);
					updateStartUI(entity);
				} else if(what == 11){
					parentActivity.notifyUIChange(3);
				} else if(what == 12){
					parentActivity.notifyUIChange(5);
				} else if(what == 8){
					parentActivity.notifyUIChange(5);
				} else if(what == 13){
					if(entity!=null){
						// Shows the text 等待下载 as the row's progress info through an
						// UPDATE_PROINFO_CHANGE message.
						updateDLProgress(entity.pageUrl, "等待下载");
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		public void notifyProgressChangedUI(int what, DownEntity downEntity, String title, long length, long size,
				String speed) throws RemoteException {
			try{
				DebugLog.e(TAG, "notifyProgressChangedUI() : " + Thread.currentThread().getId() + "|" + Thread.currentThread().getName());
				
				if(what == 0){//下载中
					String pageUrl = downEntity.pageUrl;
					// The bar array is {size, length}, for example {512000, 1024000} for a
					// download halfway through. When length is 0 or less the whole update is
					// skipped, so the row keeps its old values.
					String info = StringUtils.getSizeDesc(size) + "/" + StringUtils.getSizeDesc(length);
					if(length > 0){
						// The adapter's per-pageUrl values are set on this binder thread, and only
						// the row redraw is handed to the main thread through updateDLItemUI.
						adapter.setDLProgressBar(pageUrl,new long[]{ size, length});
						adapter.setDLTitle(pageUrl, title);
						adapter.setDLProgressInfo(pageUrl, info);
						updateDLItemUI(downEntity, info);
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	private void updateDLItemUI(DownEntity downEntity, String info) {
		Message msg = updateUIHandler.obtainMessage();
		msg.what = UPDATE_ITEM_CHANGE;
		msg.getData().putParcelable("downEntity", downEntity);
		msg.getData().putString("info", info);
		updateUIHandler.sendMessage(msg);
	}

	/**
	 * Handles the two actions registered in onCreate. On the connectivity action, a mobile
	 * connection or no connection, as reported by ListenNetStateService, sets every row to status
	 * 2 in the adapter only; DownloadProvider is not updated in this branch. The delete-all action
	 * reloads the list from DownloadProvider.
	 */
	private BroadcastReceiver mNetworkChangeReceiver = new BroadcastReceiver() {
	   @Override
	   public void onReceive(Context context, Intent intent) {
		   String action = intent.getAction();  
	       if(action.equals("com.duowan.lolvideo.CONNECTIVITY_CHANGE_ACTION")){
	    	   if(videoList != null){
		    	   if(ListenNetStateService.is3GConnected || !ListenNetStateService.isContected){
		    		   DebugLog.d(TAG, "无网络连接或者在2G/3G网络下，Contected is " + ListenNetStateService.isContected + "，暂停所有下载！");
		    		   for (DownEntity video : videoList) {
		    			   adapter.setDLStatus(video.pageUrl, 2);
		    			   adapter.notifyDataSetChanged();
		    		   }
		    	   }
	    	   }
	       } else if (action.equals("com.action.ACTION_DELETEALLVIDEO")) {
	    	   DebugLog.d(TAG, "ACTION : com.action.ACTION_DELETEALLVIDEO");
	    	   initData();
		   }  
	   }  
	}; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.e(TAG, "-----onCreate()-----");
		setContentView(R.layout.download_list);
		
		dlItemClickListener = new DlItemClickListener();
		delItemClickListener = new DelItemClickListener();
		myListener = new MyListener(dlItemClickListener);
		
		// getParent() is the hosting tab activity; it is the context for the play handler and the
		// service manager, and later code calls notifyUIChange on it.
		playHandler = new VideoPlayHandler(getParent());
		parentActivity = (DownloadMainTabActivity) getParent();
		// initWidget must run before the first initData in onResume, because initData writes into
		// the adapter that initWidget creates.
		initWidget();
		initEditModelUI();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.duowan.lolvideo.CONNECTIVITY_CHANGE_ACTION");
		intentFilter.addAction("com.action.ACTION_DELETEALLVIDEO");
	    // Registered here and unregistered in onDestroy, so the receiver is active from creation
	    // to destruction, including while the activity is paused.
	    registerReceiver(mNetworkChangeReceiver, intentFilter); 
	    serviceManager = new ServiceManager(getParent());
	    // The listener is set before onResume calls connectService, so the first connection
	    // already registers mCallback.
	    serviceManager.setIOnServiceConnectComplete(onServiceConnectComplete);
	}
	private void updateDLProgress(String pageUrl, String info) {
		Message msg = updateUIHandler.obtainMessage();
		msg.what = UPDATE_PROINFO_CHANGE;
		msg.getData().putString("pageUrl", pageUrl);
		msg.getData().putString("info", info);
		updateUIHandler.sendMessage(msg);
	}
	private void updateUI(){
		Message msg = updateUIHandler.obtainMessage();
		msg.what = UPDATE_NORMAL;
		updateUIHandler.sendMessage(msg);
	}
	/**
	 * The value is used directly as msg.what, so the handler acts on it only if it equals one of
	 * the UPDATE_ codes.
	 */
	private void updateUI(int status){
		Message msg = updateUIHandler.obtainMessage();
		msg.what = status;
		updateUIHandler.sendMessage(msg);
	}
	private void updateFinishUI(DownEntity downEntity){
		Message msg = updateUIHandler.obtainMessage();
		msg.what = UPDATE_FINISH;
		msg.getData().putParcelable("downEntity", downEntity);
		updateUIHandler.sendMessage(msg);
	}
	private void updateStartUI(DownEntity downEntity){
		Message msg = updateUIHandler.obtainMessage();
		msg.what = UPDATE_START;
		msg.getData().putParcelable("downEntity", downEntity);
		updateUIHandler.sendMessage(msg);
	}
	private void updateDeleteUI(ArrayList<DownEntity> downEntitys){
		Message msg = updateUIHandler.obtainMessage();
		msg.what = UPDATE_DELETE;
		msg.getData().putSerializable("downEntitys", downEntitys);
		updateUIHandler.sendMessage(msg);
	}
	/**
	 * Replaces the list with the unfinished downloads and seeds each row's progress text, bar and
	 * status from the stored dlSizeed, dlSize and dlStatus; dlSizeed 0 and dlSize 2048 give the
	 * bar array {0, 2048}. Called from onResume and the delete-all broadcast. It then restores the
	 * normal click handler through resetUI.
	 */
	private void initData(){
		try{
			videoList.clear();
			videoList.addAll(DownloadProvider.getNotFinishDlVideos());
		
			for (DownEntity video : videoList) {
				DebugLog.i(TAG, "video.dlSizeed|dlSize|dlStatus : " + video.dlSizeed + "|" + video.dlSize + "|" + video.dlStatus);
				String info = StringUtils.getSizeDesc(video.dlSizeed) + "/" + StringUtils.getSizeDesc(video.dlSize);
				adapter.setDLProgressInfo(video.pageUrl, info);
				adapter.setDLProgressBar(video.pageUrl,new long[]{video.dlSizeed, video.dlSize});
				adapter.setDLStatus(video.pageUrl, video.dlStatus);
			}
			resetUI();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public void resetUI() {
		myListener.setAdapterListener(dlItemClickListener);
		updateUI();
	}
	private void initWidget() {
		videoListView = (ListView) findViewById(R.id.videosLV);
		adapter = new VideoDLingAdapter(this, R.layout.downloading_listitem_v3, videoList);
		videoListView.setAdapter(adapter);
		videoListView.setOnItemClickListener(myListener);
	}
	protected void showToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onResume() {
		super.onResume();
		initData();
		if(serviceManager != null){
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
		if(serviceManager != null){
			serviceManager.disconnectService();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		unregisterReceiver(mNetworkChangeReceiver);
		super.onDestroy();
	}
	class DLInfi{
		public boolean dlStatus = false;
		public String info;
		public int dlsize;
		public int dlsizeed;
		public DLInfi(String info){
			this.info = info;
		}
		public DLInfi(String info, boolean dlStatus){
			this.dlStatus = dlStatus;
			this.info = info;
		}
	}
	/**
	 * Installed on the ListView once in initWidget. setAdapterListener switches the delegate
	 * between the download handler and the edit-mode handler without registering a new listener on
	 * the view.
	 */
	class MyListener implements OnItemClickListener {
		OnItemClickListener ada = null;

		public MyListener(OnItemClickListener ada) {
			this.ada = ada;
		}
		public void setAdapterListener(OnItemClickListener ada) {
			this.ada = ada;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ada.onItemClick(parent, view, position, id);
		}
	}
	/**
	 * Decides from the status stored in DownloadProvider, not the adapter's copy. Status 2, 5 or 3
	 * sets 0 and calls checkNetworkAndDL, 0 sets 2 and calls pauseDL, and 1 sets 3 and calls
	 * stopDL. Each branch keeps the check box, the adapter and the stored status in agreement.
	 */
	class DlItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			DebugLog.d(TAG, "--------onItemClick() downEntity------");
			final CheckBox textStatus = (CheckBox) view.findViewById(R.id.dlStatus);
			ListView list = (ListView) parent;
			final DownEntity video = (DownEntity) list.getItemAtPosition(position);
			int status = DownloadProvider.getDLVideoStatus(video);
			if (status == 2 || status == 5 || status == 3) {
				textStatus.setChecked(true);
				adapter.setDLStatus(video.pageUrl, 0);
				DownloadProvider.setDLVideoStatus(video, 0);
				
				// Status 0 is written before the network check. Both the Runnable passed in and a
				// false return value put the row back to status 2 and unchecked.
				boolean isConn = VideoHandler.checkNetworkAndDL(getParent(), video, null, new Runnable(){
					@Override
					public void run() {
						textStatus.setChecked(false);
						adapter.setDLStatus(video.pageUrl, 2);
						DownloadProvider.setDLVideoStatus(video, 2);
					}
				});
				if(!isConn){
					textStatus.setChecked(false);
					adapter.setDLStatus(video.pageUrl, 2);
					DownloadProvider.setDLVideoStatus(video, 2);
				}
			} else if (status == 0) {
				textStatus.setChecked(false);
				adapter.setDLStatus(video.pageUrl, 2);
				DownloadProvider.setDLVideoStatus(video, 2);
				
				VideoHandler.pauseDL(DownloadingActivity.this, video);
				
			} else if(status == 1){
				textStatus.setChecked(false);
				adapter.setDLStatus(video.pageUrl, 3);
				DownloadProvider.setDLVideoStatus(video, 3);
				VideoHandler.stopDL(DownloadingActivity.this, video);
				updateUI();
			}
		}
	}
	/**
	 * Shows a dialog only on a connected network that is not Wi-Fi. Continue just closes it, and
	 * cancel closes it and calls stopDL without an entity. With no active or connected network a
	 * toast is shown instead. The mobile-data toast branch runs only when mCallback is null.
	 */
	private void checkNetworkForDL(){
		NetworkInfo networkInfo = new ConnectionDetector(this).getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
        	if(networkInfo.getType() != ConnectivityManager.TYPE_WIFI){
    			if(mCallback != null){
    				final HoloDialog adialog = new HoloAlertDialog.Builder(this).setMessage("确定使用2G/3G手机流量下载？").create();
    				adialog.setPositiveButton("继续", new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int which) {
    						adialog.cancel();
    					}
    				});
    				adialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int which) {
    						adialog.cancel();
    						VideoHandler.stopDL(DownloadingActivity.this);
    					}
    				});
    				adialog.show();
    			} else {
    				showToast("正在使用2G/3G手机流量");
    			}
        	}
        } else {
        	showToast("网络状况不好，请检查网络连接");
        }
	}
	class DelItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Tapping anywhere on a row in edit mode acts like tapping that row's check box.
			view.findViewById(R.id.edit_check_cb).performClick();
		}
	}
	@Override
	public void onBackPressed() {
		DownloadMainTabActivity dt =  (DownloadMainTabActivity)getParent();
		if(dt != null){
			DebugLog.d(TAG, "--dt.onBackPressed()--");
			dt.onBackPressed();
		} else {
			DebugLog.d(TAG, "--super.onBackPressed()--");
			super.onBackPressed();
		}
		
	}
	/**
	 * Bar holding the select-all and delete buttons; its visibility is the only record of whether
	 * edit mode is on.
	 */
	private View mCheckLayout;
	private Button mCheckAllBtn;
	private Button mCheckOKBtn;
	public void toggleEditModel() {
		toggleEditModelView();
	}
	public void toggleEditModelView(){
		// VISIBLE leaves edit mode and GONE enters it; INVISIBLE matches neither branch, so
		// nothing happens.
		if(mCheckLayout.getVisibility() == View.VISIBLE){
			resetEditModelView();
		} else if(mCheckLayout.getVisibility() == View.GONE){
			setEditModelView();
		}
	}
	public void resetEditModelView(){
		mCheckLayout.setVisibility(View.GONE);
		editFinish();
	}
	public void setEditModelView(){
		mCheckLayout.setVisibility(View.VISIBLE);
		editBegin();
	}
	/**
	 * Tracks the select-all button's state. Entering and leaving edit mode both reset it, so the
	 * button always starts as 全选.
	 */
	private boolean isCheckAll = false;
	/**
	 * Leaves edit mode: the adapter goes to edit mode 0, taps go back to DlItemClickListener, and
	 * all checks are cleared.
	 */
	public void editFinish(){
		isCheckAll = false;
		mCheckAllBtn.setText("全选");
		mCheckOKBtn.setText("删除");
		adapter.setEditMode(0);
		myListener.setAdapterListener(dlItemClickListener);
		adapter.unCheckAll();
		adapter.notifyDataSetChanged();
	}
	/**
	 * Enters edit mode 1 and routes row taps to DelItemClickListener; checks left from an earlier
	 * session are not cleared here.
	 */
	public void editBegin(){
		isCheckAll = false;
		mCheckAllBtn.setText("全选");
		mCheckOKBtn.setText("删除");
		adapter.setEditMode(1);
		myListener.setAdapterListener(delItemClickListener);
		showToast("请点击选项删除内容");
		adapter.notifyDataSetChanged();
	}
	public int getCheckDownEntityCount(){
		// Returns 0 before initWidget has created the adapter.
		return adapter!=null?adapter.calculateCheckDownEntityCount():0;
	}
	public void notifyCheckDownEntityChange(){
		int checkCount = getCheckDownEntityCount();
		if(checkCount >0){
			// Three checked rows give the label 删除(3); with none checked the plain label is
			// restored.
			mCheckOKBtn.setText("删除(" + checkCount + ")");
		} else {
			mCheckOKBtn.setText("删除");
		}
	}
	private void initEditModelUI() {
		mCheckLayout = findViewById(R.id.edit_model_layout);
		mCheckAllBtn = (Button) findViewById(R.id.edit_check_all);
		mCheckOKBtn = (Button) findViewById(R.id.edit_check_ok);
		mCheckAllBtn.setOnClickListener(onClickListener);
		mCheckOKBtn.setOnClickListener(onClickListener);
	}
	/**
	 * Select-all flips isCheckAll and checks or unchecks every row, then refreshes the count
	 * label. Delete asks for confirmation when at least one row is checked and shows a toast
	 * otherwise.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v == mCheckAllBtn) {
				if(isCheckAll){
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
			} else if (v == mCheckOKBtn) {
				final ArrayList<DownEntity> delDownEntities = adapter.getCheckDownEntities();
				if(delDownEntities.size()>0){
					final HoloDialog adialog = new HoloAlertDialog.Builder(getParent()).setMessage("确定删除？").create();
					adialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							adialog.cancel();
							// The deletion runs on an ExecuteUtils pool thread. The row removal is
							// queued to the handler before deleteMultiDL runs, so the rows leave
							// the list without waiting for the deletion. UPDATE_CHECK_CHANGE is
							// sent after clearCheckedMap, so the count it recalculates reflects
							// the cleared checks. notifyUIChange(4) is skipped once the parent is
							// finishing.
							ExecuteUtils.getExecutor().execute(new Runnable(){
								@Override
								public void run() {
									if(!parentActivity.isFinishing()){
										parentActivity.notifyUIChange(4);
									}
									updateDeleteUI(delDownEntities);
									VideoHandler.deleteMultiDL(DownloadingActivity.this, delDownEntities);
									adapter.clearCheckedMap();
									updateUIHandler.sendEmptyMessage(UPDATE_CHECK_CHANGE);
								}
							});
						}
					});
					adialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							adialog.cancel();
						}
					});
					adialog.show();
				} else {
					Toast.makeText(parentActivity, "请选择要删除的视频", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
}
