/*
 * Runs album downloads in the background, driven only by start commands whose "method" extra picks
 * an action on the album entity passed with it. One FileDownloaderNew is kept per album id in a
 * map, and commands create, restart, resume, pause, queue or stop it. onCreate registers a
 * receiver for a custom connectivity broadcast and binds ListenNetStateService; onDestroy undoes
 * both. On each broadcast, that service's static flags decide whether every download is stopped.
 * Outcomes are posted on the default EventBus as MicroVideoDownStatusEvent for other components to
 * react to.
 */
package com.duowan.lolbox.downloader.offline;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.LolBoxSettingActivity;
import com.duowan.lolbox.LolboxFileCacheUtil;
import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.BoxLoadingDialog;
import com.duowan.lolbox.download.service.ListenNetStateService;
import com.duowan.lolbox.download.utils.DebugLog;
import com.duowan.lolbox.event.MicroVideoDownStatusEvent;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.utils.DWLogPrint;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BoxMicroVideoAlbumDownService extends Service {

    protected String TAG = BoxMicroVideoAlbumDownService.class.getSimpleName();
    private NotificationManager notificationManager;
    private Notification notification;
    private RemoteViews contentView;
    private Intent updateIntent;
    private PendingIntent pendingIntent;
    /**
     * Every notify call uses this one id, so each progress update replaces the same notification
     * instead of adding another.
     */
    private int notification_id = 1109524;
    private HashMap<String, Object> paramMap;
    private LolBoxApplication application ;
    private ListenNetStateService receiveMsgService ;
    private BoxLoadingDialog boxLoadingDialog ;
    private boolean offlineServiceRunning = false;
    /**
     * Keyed by album id, so there is at most one downloader per album. stopDL removes a single
     * entry, and stopDLAll removes every entry when the network switches to mobile or drops.
     */
    private Map<Long,FileDownloaderNew> fileDownloaderMap = new HashMap<Long,FileDownloaderNew>();
    private String from ;
    public enum DownStatus{
        Success,Fail
    }
    public enum DownType{
        DATAS,IMGS,VIDEO
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service unbindable, so it is driven only through startService
        // intents handled in onStartCommand.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The action string must match the one compared in mNetworkChangeReceiver. Registration
        // here is paired with unregisterReceiver in onDestroy; without it, that call would throw.
        IntentFilter intentFilter = new IntentFilter("com.duowan.lolvideo.CONNECTIVITY_CHANGE_ACTION");  
        registerReceiver(mNetworkChangeReceiver, intentFilter);
        startNetworkCheckService() ;
        createLoadingDialog();
    }
    private void createLoadingDialog(){
        boxLoadingDialog = new BoxLoadingDialog(this);
        boxLoadingDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT) ; //系统级窗口，可在服务中显示于最上层
        boxLoadingDialog.setMessage("获取更新列表中") ;
    }
    private void dimissLoadingDialog(){
        // Dismisses only when offlineServiceRunning is set, the dialog exists and it is currently
        // showing.
        if(offlineServiceRunning && (boxLoadingDialog != null) && boxLoadingDialog.isShowing()){
            boxLoadingDialog.dismiss();
        }
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "----onStartCommand()-----"+startId);
        // Overwritten by every command, so it only reflects the most recent caller.
        from = intent.getStringExtra("from");
        String method = intent.getStringExtra("method");
        // May be absent for "stopService" and "networkChange"; those branches never read it.
        MVAlbumDownEntity downEntity = (MVAlbumDownEntity)intent.getSerializableExtra("downEntity");
        // An unknown or missing method falls through every branch and does nothing.
        if("start".equals(method)){
            startDL(downEntity);
        }else if("pause".equals(method)){
            pauseDL(downEntity);
        }else if("stop".equals(method)){
            stopDL(downEntity);
        }else if("stopService".equals(method)){
            stopService();
        }else if("networkChange".equals(method)){
            //无需处理
        }else if("queue".equals(method)){
            queueDL(downEntity);
        }
        // With START_NOT_STICKY, a killed process is not restarted until a new explicit start
        // arrives, so downloads in progress are not resumed automatically.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "--onDestroy--");
        // Unbinding here pairs with the bindService in onCreate.
        stopNetworkCheckService() ;
        unregisterReceiver(mNetworkChangeReceiver) ;
        super.onDestroy();
    }
    private BroadcastReceiver mNetworkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.duowan.lolvideo.CONNECTIVITY_CHANGE_ACTION")){// 设备连接的网络发生变化
                // The map is assigned at construction, so this check only guards against a later
                // reassignment.
                if(null == fileDownloaderMap){
                    return ;
                }
                // The order matters. A mobile connection wins even if the wifi flag is also set.
                // Wifi only posts an event and restarts nothing. If none of the three flags match,
                // nothing is posted.
                if(ListenNetStateService.is3GConnected){
                    //移动网络下停止所有下载，并post一个事件
                	stopDLAll();
                    EventBus.getDefault().post(new MicroVideoDownStatusEvent(EDownStatus.NetworkMobile));
                }else if(ListenNetStateService.isWifiConnected){                   
                    //post一个事件
                		EventBus.getDefault().post(new MicroVideoDownStatusEvent(EDownStatus.NetworkWifi));
                }else if(!ListenNetStateService.isContected){
                	stopDLAll();
                    //post一个事件
                    EventBus.getDefault().post(new MicroVideoDownStatusEvent(EDownStatus.NetworkFaild));
                }
            }
        }
    };
    /**
     * Removing the entry makes the next start for this album build a fresh downloader. An unknown
     * album id is a no-op.
     */
    private void stopDL(MVAlbumDownEntity downEntity){
        FileDownloaderNew fileDownloaderNew = fileDownloaderMap.get(downEntity.albumId);
        if(fileDownloaderNew != null){
            fileDownloaderNew.stopFileLoadingEngine();
            fileDownloaderMap.remove(downEntity.albumId);
        }
        
    }
    private void stopDLAll(){
        if(fileDownloaderMap != null && fileDownloaderMap.size() > 0){
            Iterator<FileDownloaderNew> iterator = fileDownloaderMap.values().iterator();
            while(iterator.hasNext()){
                FileDownloaderNew newFileDownloaderNew = iterator.next();
                if(newFileDownloaderNew != null){
                    newFileDownloaderNew.stopFileLoadingEngine();
                    // Removal goes through the iterator so the map can be changed while looping
                    // without a ConcurrentModificationException. Null values are skipped and stay
                    // in the map.
                    iterator.remove();
                }
            }
        }
    }
    /**
     * The entry stays in the map. A later start therefore finds a downloader that is not stopped
     * and either resumes it or calls downloadFile again, depending on whether it is still loading.
     */
    private void pauseDL(MVAlbumDownEntity downEntity){
        FileDownloaderNew fileDownloaderNew = fileDownloaderMap.get(downEntity.albumId);
        if(fileDownloaderNew != null){
            fileDownloaderNew.pauseFileLoadingEngine();
        }
        
    }
    private void startDL(MVAlbumDownEntity downEntity){
        startDownloadThread(downEntity);
    }
    private void stopService(){
        // After stopSelf, onDestroy unbinds and unregisters, but it does not call any method on
        // the downloaders in the map.
        try{
            stopSelf();
        }catch(Exception e){
            e.printStackTrace();
        }        
    }
    
    /**
     * queue
     * @param downEntity
     */
    private void queueDL(MVAlbumDownEntity downEntity){
        // Only acts on an existing downloader; without one for this album the command is ignored.
        FileDownloaderNew fileDownloaderNew = fileDownloaderMap.get(downEntity.albumId);
        if(fileDownloaderNew != null){
            fileDownloaderNew.queueTasks();
        }
    }
    /**
     * 显示进度
     * @param count
     * @param taskLen
     */
    public void notificationNotify(int count,int taskLen) {
        // Uses integer division, so for example count 3 and taskLen 8 gives 300 / 8 = 37%.
        // contentView, notification and notificationManager are only assigned in
        // createNotification, which must have run first.
        contentView.setTextViewText(R.id.notificationPercent, count * 100
                / taskLen + "%");
        contentView.setProgressBar(R.id.notificationProgress, 100, count * 100
                / taskLen, false);
        notificationManager.notify(notification_id, notification);
    }
    public void startDownloadThread(MVAlbumDownEntity mvAlbumDownEntity) {
    	// Network is checked before free space. Either failure posts an event carrying the album
    	// id and starts nothing.
    	if(!CommonUtil.isNetWorkOk(this )){
    		EventBus.getDefault().post(new MicroVideoDownStatusEvent(mvAlbumDownEntity.albumId,EDownStatus.NetworkFaild));
    	}else if(!LolboxFileCacheUtil.getInstance().hasEnoughFreeSpace()){
    		EventBus.getDefault().post(new MicroVideoDownStatusEvent(mvAlbumDownEntity.albumId,EDownStatus.FreeSpaceNotEnough));
    	}else{
	        FileDownloaderNew fileDownloaderNew = fileDownloaderMap.get(mvAlbumDownEntity.albumId);
	            // Three cases: no downloader or a stopped one gets a new instance, an idle one is
	            // restarted with downloadFile, and a loading one is resumed.
	            if(fileDownloaderNew == null
	                            || fileDownloaderNew.isStopFileLoadingEngine()){
	                //如果没进行过下载或已停止，开始一个新下载
	                DWLogPrint.debug("BoxMicroVideoAlbumDownService.startDownloadThread() new start");
	                // The entity is set before downloadFile so the new engine has it once the
	                // download begins.
	                FileDownloaderNew newFileDownloaderNew = new FileDownloaderNew();
	                newFileDownloaderNew.setMvAlbumDownEntity(mvAlbumDownEntity);
	                newFileDownloaderNew.downloadFile(mvAlbumDownEntity.albumId,mvAlbumDownEntity.videoAlbumUrls);
	                // put replaces any stopped downloader left under the same album id.
	                fileDownloaderMap.put(mvAlbumDownEntity.albumId, newFileDownloaderNew);
	            }else{ 
	                //已有未停止的下载
	                if(!fileDownloaderNew.isFileLoadingEngineLoading()){
	                    //如果未在加载，开启下载线程
	                    DWLogPrint.debug("BoxMicroVideoAlbumDownService.startDownloadThread() exits start");
	                    fileDownloaderNew.downloadFile(mvAlbumDownEntity.albumId,mvAlbumDownEntity.videoAlbumUrls);
	                }else{
	                    //如果是正在加载的，恢复下载
	                    DWLogPrint.debug("BoxMicroVideoAlbumDownService.startDownloadThread() exits resume");
	                    fileDownloaderNew.resumeFileLoadingEngine();
	                }
	                
	            }
    	}
    }
    /**
     * 创建notification
     */
    private void createNotification(){
        notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);  
        notification = new Notification();  
        notification.icon = R.drawable.app_logo;  
        notification.tickerText = "开始下载";  
        contentView = new RemoteViews(getPackageName(), R.layout.notification_item);   
        contentView.setTextViewText(R.id.notificationTitle, "下载中");  
        contentView.setTextViewText(R.id.notificationPercent, "0%");  
        contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
        notification.contentView = contentView;
        updateIntent = new Intent(this, LolBoxSettingActivity.class);
        // SINGLE_TOP reuses the settings activity if it is already at the top of the stack instead
        // of stacking another copy.
        updateIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
        notification.contentIntent = pendingIntent;
        notificationManager.notify(notification_id, notification); 
    }
    
    private void startNetworkCheckService() {
        // serviceConnection is assigned during construction, so it is already set when onCreate
        // calls this.
        if(serviceConnection != null){
            Intent intent = new Intent() ;
            intent.setClass(this, ListenNetStateService.class) ;
            // BIND_AUTO_CREATE starts ListenNetStateService if it is not already running. The
            // binding lasts until stopNetworkCheckService.
            bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE) ;
        }
    }
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            DebugLog.i(TAG, "---NetStateService onServiceDisconnected----");
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DebugLog.i(TAG, "---NetStateService onServiceConnected----");
            // The cast only works when the binder is the local NetStateServiceBinder, that is,
            // when both services run in the same process.
            receiveMsgService = ((ListenNetStateService.NetStateServiceBinder)service).getService();
            receiveMsgService.setOnNetworkConnectStateCallBack(callBack);
        }
        
        // The callback only logs connection details. Download control reacts to the broadcast
        // receiver instead.
        private ListenNetStateService.NetworkConnectStateCallBack callBack = new ListenNetStateService.NetworkConnectStateCallBack() {
            
            @Override
            public void getNetworkInfoState(boolean isConnected, NetworkInfo networkInfo) {
                DebugLog.i(TAG, "---isConnected----" + isConnected);
                if(networkInfo != null){
                    StringBuffer sb = new StringBuffer();
                    sb.append(networkInfo.getTypeName()).append("\n").append(networkInfo.isAvailable()).append("\n").append(networkInfo.getState()).append("\n").append(networkInfo.getState()).append("\n");
                    DebugLog.i(TAG, "---networkInfo----" + sb.toString());
                }
            }
        };

    };
    
    private void stopNetworkCheckService() {
        if(serviceConnection != null){
            unbindService(serviceConnection) ;
        }
    }
}
