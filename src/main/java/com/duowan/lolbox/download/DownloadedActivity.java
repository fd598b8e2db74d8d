/*
 * Shows the list of finished downloads inside a tab host and lets the user delete chosen entries.
 * The list is loaded from DownloadProvider into videoList, which the adapter shares, and every
 * change to it is funnelled through the main-thread handler so binder and worker threads never
 * touch the view directly. While the activity is resumed it is bound to the download service and
 * receives status callbacks, and a completion callback triggers a reload. An edit mode swaps the
 * row click behaviour from playback to ticking a checkbox, and a confirmed delete removes the
 * ticked rows from the list before the files are deleted on a background executor.
 */
package com.duowan.lolbox.download;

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

import com.duowan.http.net.down.IOnServiceConnectComplete;
import com.duowan.lolbox.download.aidl.IRemoteServiceCallback;
import com.duowan.lolbox.download.db.DownloadProvider;
import com.duowan.lolbox.download.entity.DownEntity;
import com.duowan.lolbox.download.service.ServiceManager;
import com.duowan.lolbox.download.utils.DebugLog;
import com.duowan.lolbox.download.utils.ExecuteUtils;
import com.duowan.lolbox.download.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * Description: 已下载Activity
 * 
 */
public class DownloadedActivity extends Activity{
	private ListView videoListView;
	private VideoDLedAdapter adapter;
	/**
	 * Backing list handed to the adapter in initWidget, so it is mutated in place
	 * (clear/addAll/remove) and never reassigned, otherwise the adapter would keep showing the old
	 * list.
	 */
	private ArrayList<DownEntity> videoList=new ArrayList<DownEntity>();
	private VideoPlayHandler videoPlayHandler2;
	private MyListener myListener;
	private DelItemClickListener delItemClickListener;
	private DownloadMainTabActivity parentActivity;
	private ServiceManager serviceManager;
	private static final String TAG = DownloadedActivity.class.getSimpleName();

	/**
	 * Message codes read by the handler below; they only need to be distinct from one another.
	 */
	static private int UPDATE_NORMAL = 1;
	static private int UPDATE_PROGRESSINFO_CHANGE = 2;
	static private int UPDATE_CHECK_CHANGE = 3;
	static private int UPDATE_FINISH = 4;
	static private int UPDATE_DELETE = 5;
	
	private Button mCheckAllBtn;
	private View mCheckLayout;
	private Button mCheckOKBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_list);
		// Cast assumes this activity is always hosted by DownloadMainTabActivity; the service
		// manager and dialogs below also use that parent as their context.
		parentActivity = (DownloadMainTabActivity)getParent();
		IntentFilter intentFilter = new IntentFilter("com.action.ACTION_DELETEALLVIDEO");
		this.registerReceiver(deleteAllVideoReceiver, intentFilter);
		delItemClickListener = new DelItemClickListener();
		videoPlayHandler2 = new VideoPlayHandler(this);
		myListener = new MyListener(videoPlayHandler2);
		serviceManager = new ServiceManager(this.getParent());
		serviceManager.setIOnServiceConnectComplete(onServiceConnectComplete);
		// initWidget must run before anything that touches adapter, including initData, which
		// first runs from onResume after this method.
		initWidget();
		initEditModelUI();
	}

	private void initData(){
		videoList.clear();
		// Replaces the whole list from the provider, then records each entry's formatted file size
		// in the adapter, keyed by pageUrl.
		videoList.addAll(DownloadProvider.getDlVideos(4));
		for (DownEntity video : videoList) {
			String info=StringUtils.getSizeDesc(video.fileSize);
			adapter.setDLProgress(video.pageUrl, info);
		}
		resetUI();
	}
	
	
	public void resetUI(){
		// Points row clicks back at playback, so a reload also leaves delete-selection clicks
		// behind.
		myListener.setAdapterListener(videoPlayHandler2);
		handler.sendEmptyMessage(UPDATE_NORMAL);
	}
	
	/**
	 * Created while the activity is constructed, so it runs on that thread's looper; binder
	 * callbacks and the executor post here instead of updating the list themselves.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_NORMAL){
				adapter.notifyDataSetChanged();
			} else if (msg.what == UPDATE_CHECK_CHANGE){
				notifyCheckDownEntityChange();
			} else if (msg.what == UPDATE_FINISH){
				// Same reload as initData, but without touching the click listener.
				videoList.clear();
				adapter.notifyDataSetChanged();
				videoList.addAll(DownloadProvider.getDlVideos(4));
				for (DownEntity video : videoList) {
					String info=StringUtils.getSizeDesc(video.fileSize);
					adapter.setDLProgress(video.pageUrl, info);
				}
				adapter.notifyDataSetChanged();
			} else if (msg.what == UPDATE_DELETE){
				// Drops every list entry whose pageUrl matches any entry in the posted selection;
				// for example list [a, b, c] with selection [b] becomes [a, c].
				ArrayList<DownEntity> delDownEntities = (ArrayList<DownEntity>) msg.getData().getSerializable("downEntitys");
				Iterator<DownEntity> it = videoList.iterator();
				while(it.hasNext()){
					DownEntity entity = it.next();
					Iterator<DownEntity> checkit = delDownEntities.iterator();
					while(checkit.hasNext()){
						// The inner loop stops at the first match, so two selected entries that
						// share a pageUrl remove the element only once.
						if (entity.pageUrl.equals(checkit.next().pageUrl)){
							it.remove();
							break;
						}
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
	};

	private void initWidget(){
		videoListView=(ListView) findViewById(R.id.videosLV);
		adapter=new VideoDLedAdapter(this, R.layout.downloaded_listitem_v3, videoList);
		videoListView.setAdapter(adapter);
		// Row clicks always go through myListener, whose delegate is switched between playback and
		// checkbox toggling.
		videoListView.setOnItemClickListener(myListener);
	}
	
	private IOnServiceConnectComplete onServiceConnectComplete = new IOnServiceConnectComplete(){

		@Override
		public void OnServiceConnectComplete() {
			try {
				// The remote service may not be available yet, in which case no callback is
				// registered and no status updates arrive.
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
	
	/**
	 * Binder stub whose methods run on a binder thread, so list updates are posted to handler and
	 * each parent call is wrapped so an exception cannot escape back into the service. Status
	 * codes other than the four handled ones are ignored.
	 */
	private IRemoteServiceCallback mCallback = new IRemoteServiceCallback.Stub() {
		
		@Override
		public void notifyProgressChangedUI(int what,DownEntity downEntity, String statusStr,
				long currentSize, long totalSize, String speed)
				throws RemoteException {
			DebugLog.d(TAG, "DownloadedActivity.notifyProgressChangedUI()");
		}
		
		@Override
		public void notifyStatusChangedUI(int what, DownEntity downEntity)
				throws RemoteException {
			if (what == 3) {
				try {
					updateFinishUI();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (what == 8) {
				try {
					parentActivity.notifyUIChange(5);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (what == 11) {
				try {
					parentActivity.notifyUIChange(3);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (what == 12) {
				try {
					parentActivity.notifyUIChange(5);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	};
	
	private void updateFinishUI() {
		Message msg = handler.obtainMessage();
		msg.what = UPDATE_FINISH;
		handler.sendMessage(msg);
	}
	
	private void updateDeleteUI(ArrayList<DownEntity> downEntitys) {
		Message msg = handler.obtainMessage();
		msg.what = UPDATE_DELETE;
		msg.getData().putSerializable("downEntitys", downEntitys);
		handler.sendMessage(msg);
	}
	

	/**
	 * Forwarding click listener that lets the list keep one registered listener while the real
	 * handler is replaced; ada must be non-null before the first click.
	 */
	class MyListener implements AdapterView.OnItemClickListener{
		AdapterView.OnItemClickListener ada=null;
		public MyListener(AdapterView.OnItemClickListener ada){
			this.ada=ada;
		}
		
		public void setAdapterListener(AdapterView.OnItemClickListener ada){
			this.ada=ada;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ada.onItemClick(parent, view, position, id);
		}
		
	}
	
	/*
	 * 删除数据到时候监听其item点击事件，使其多选check点击事件联动
	 */
	class DelItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Turns a tap anywhere on the row into a tap on its edit checkbox, so selection
			// follows the checkbox's own listener.
			view.findViewById(R.id.edit_check_cb).performClick();
		}
	}
	
	
	protected void showToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();	
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The service is bound only between onResume and onPause, and the list is reloaded on each
		// resume to pick up downloads finished while paused.
		serviceManager.connectService();
		initData();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public void onPause(){
		super.onPause();
		serviceManager.disconnectService();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		this.unregisterReceiver(deleteAllVideoReceiver);
		super.onDestroy();
	}
	
	private BroadcastReceiver deleteAllVideoReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.action.ACTION_DELETEALLVIDEO")) {
				// Reloads from the provider rather than clearing, so the list shows whatever the
				// provider still returns.
				initData();
			}
		}
	};
	
	@Override
	public void onBackPressed() {
		DownloadMainTabActivity dt = (DownloadMainTabActivity) this.getParent();
		if (dt != null){
			DebugLog.d(TAG, "--dt.onBackPressed()--");
			// Back is handled by the hosting tab activity when there is one.
			dt.onBackPressed();
		} else {
			DebugLog.d(TAG, "--super.onBackPressed()--");
			super.onBackPressed();
		}
	}
	
	
	public void toggleEditModel() {
		toggleEditModelView();
	}

	public void toggleEditModelView() {
		// Only VISIBLE and GONE switch modes; an INVISIBLE bar leaves the mode unchanged.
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

	public void editFinish() {
		try{
			// Leaving edit mode resets the check-all flag, button labels, adapter mode, click
			// delegate and all ticks together so the next editBegin starts from a clean state.
			isCheckAll = false;
			mCheckAllBtn.setText("全选");
			mCheckOKBtn.setText("删除");
			adapter.setEditMode(0);
			myListener.setAdapterListener(videoPlayHandler2);
			adapter.unCheckAll();
			adapter.notifyDataSetChanged();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public void editBegin() {
		isCheckAll = false;
		mCheckAllBtn.setText("全选");
		mCheckOKBtn.setText("删除");
		adapter.setEditMode(1);
		// In edit mode row taps toggle the checkbox instead of playing.
		myListener.setAdapterListener(delItemClickListener);
		showToast("请点击选项删除内容");
		adapter.notifyDataSetChanged();
	}
	
	public int getCheckDownEntityCount() {
		// Returns 0 before initWidget has created the adapter.
		return adapter == null ? 0 : adapter.calculateCheckDownEntityCount();
	}

	public void notifyCheckDownEntityChange() {
		int checkCount = getCheckDownEntityCount();
		if (checkCount > 0) {
			// Shows the selection size on the delete button, for example 3 ticked rows give
			// "删除(3)"; with none it falls back to the plain label.
			mCheckOKBtn.setText("删除(" + checkCount + ")");
		} else {
			mCheckOKBtn.setText("删除");
		}
	}
	
	
	/**
	 * Tracks whether the check-all button last checked everything; it drives the button's label
	 * and what the next press does.
	 */
	private boolean isCheckAll = false;
	private void initEditModelUI(){
		mCheckLayout = findViewById(R.id.edit_model_layout);
		mCheckAllBtn = (Button) findViewById(R.id.edit_check_all);
		mCheckOKBtn = (Button) findViewById(R.id.edit_check_ok);
		mCheckAllBtn.setOnClickListener(onClickListener);
		mCheckOKBtn.setOnClickListener(onClickListener);
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if (v == mCheckAllBtn){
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
			} else if (v == mCheckOKBtn){
				// Snapshot of the ticked entries; it is captured by the confirm handler and is
				// also the list posted to the delete message.
				final ArrayList<DownEntity> delDownEntities = adapter.getCheckDownEntities();
				if (delDownEntities.size() > 0){
					// The dialog is built on the parent activity rather than this embedded one.
					final HoloDialog adialog = new HoloAlertDialog.Builder(DownloadedActivity.this.getParent()).setMessage("确定删除？").create();
					adialog.setPositiveButton("确定", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							adialog.cancel();
							ExecuteUtils.getExecutor().execute(new Runnable(){
								@Override
								public void run() {
									// The parent is notified only while it is not finishing.
									if (!parentActivity.isFinishing()){
										parentActivity.notifyUIChange(4);
									}
									// The removal is posted before the files are deleted, so rows
									// disappear from the list without waiting for deleteMultiDL.
									updateDeleteUI(delDownEntities);
									VideoHandler.deleteMultiDL(DownloadedActivity.this, delDownEntities);
									// Ticks are cleared after the delete, and the check-change
									// message then resets the delete button label to its plain
									// form.
									adapter.clearCheckedMap();
									handler.sendEmptyMessage(UPDATE_CHECK_CHANGE);
								}
							});
						}
					});
					adialog.setNegativeButton("取消", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							adialog.cancel();
						}
					});
					adialog.show();
				} else {
					// Pressing delete with nothing ticked only shows a toast; no dialog opens.
					Toast.makeText(parentActivity, "请选择要删除的视频", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
}
