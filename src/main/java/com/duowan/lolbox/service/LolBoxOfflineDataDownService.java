/*
 * Runs one batch of offline resource downloads in the background and reports progress in the
 * status bar. onStartCommand finds a list URL, loadNeedUpdateDataUrlsByVersion fetches a JSON
 * object naming data and image URLs, and startDownloadThread submits one task per URL to a
 * three-thread pool. Each task retries, reports to the shared callback, which advances the
 * progress notification and records failures, and then counts down a latch. A separate thread
 * waits on that latch and messages mHandler, which posts the final notification and stops the
 * service, while offlineServiceRunning keeps a second batch from starting meanwhile.
 */
package com.duowan.lolbox.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.duowan.lolbox.BoxCommonSettingActivity;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.LolBoxSettingActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.BoxLoadingDialog;
import com.duowan.lolbox.net.IRequstListenser;
import com.duowan.lolbox.net.JsonUiRequest;
import com.duowan.lolbox.net.Request;
import com.duowan.lolbox.utils.CheckDataUpdateUtils;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.mobile.service.EventNotifyCenter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 离线数据下载任务
 */
public class LolBoxOfflineDataDownService extends Service {
    // 离线下载类型数据,从检测数据更新服务进行下载
    private static final String FROM_DATAUPDATE_DL = "dataUpdate";
    // 离线下载类型数据,根据已有版本号
    private static final String FROM_OFFLINE_DL = "offlineDownLoad";
    // 图片地址获取KEY
    private static final String IMGURL_KEY = "imgs_urls";
    /**
     * Key of the data-file URL array in the list response; IMGURL_KEY names the image array. Both
     * are read with getJSONArray, so a response lacking either key throws and ends in the -1 path.
     */
    private static final String DATAURL_KEY = "datas_urls";
    // DATAVER
    private static final String newDataVersionId = "newDataVersionId";
    /**
     * Key in the downParams map whose value is the list URL for the dataUpdate start mode.
     */
    private static final String dataSrc = "dataSrc";
    private static final String size = "size";
    private static final String pubTime = "pubTime";
    private static final String info = "info";
    private static final String sk = "sk";

    protected String TAG = LolBoxOfflineDataDownService.class.getSimpleName();
    /**
     * Fixed id shared by the progress notification and the final one, so each notify replaces the
     * previous entry instead of adding a new one.
     */
    private int notification_id = 1109524;

    /**
     * 通知
     */
    private NotificationManager notificationManager;
    /**
     * 通知栏跳转Intent
     */
    private PendingIntent pendingIntent;
    /**
     * 通知栏显示内容
     */
    private Notification notification;
    /**
     * 更新内容与图标
     */
    private RemoteViews contentView;
    /**
     * 跳转通知栏显示的Activity
     */
    private Intent updateIntent;

    private LolBoxApplication application;
    private BoxLoadingDialog boxLoadingDialog;
    private NotificationCompat.Builder builder;

    private File cache;
    private String from;
    private HashMap<String, Object> paramMap;

    private PreferenceService preferenceService;

    /**
     * Set while a batch is in progress, from onStartCommand until mHandler handles its message.
     * While it is set, further start commands only show a toast, and onDestroy leaves the pool
     * alone.
     */
    private boolean offlineServiceRunning = false;

    // 所欲离线下载的任务队列
    private ArrayList<String> dataUrls = new ArrayList<String>();
    private ArrayList<String> imgUrls = new ArrayList<String>();

    /**
     * URLs whose tasks failed after all retries, filled from worker threads by iDownloadCallback
     * and counted by getFailCountDown for the final toast.
     */
    private ArrayList<String> dataUrls_fail = new ArrayList<String>();
    private ArrayList<String> imgUrls_fail = new ArrayList<String>();

    // newFixedThreadPool
    private ExecutorService threadPool = Executors.newFixedThreadPool(3);
    // 存放任务返回值的future
    private List<Future<String>> futureList = new ArrayList<Future<String>>();
    // 存放通知消息啊的Handler
    private final Handler mHandler = new Handler() {

        // Runs on the looper of the thread that created the service. Message 1 means every task
        // has counted down: it posts an auto-cancelling completion notification that opens the
        // settings screen, toasts the fail and success counts and notifies
        // BoxCommonSettingActivity listeners. Message -1 means the batch ended without downloading
        // (no network, request error, empty or unreadable list) and only posts the notification.
        // Either way the running flag is cleared before stopSelf, so the next start is accepted.
        @Override
        public void handleMessage(Message msg) {
            // A fresh builder drops the custom progress layout, so the same notification id now
            // shows plain text instead of the bar.
            builder = new NotificationCompat.Builder(getApplicationContext());
            builder.setSmallIcon(R.drawable.app_logo);
            if (msg.what == 1) {
                // 设置上下文内容
                builder.setContentTitle(getResources().getString(R.string.app_name));
                builder.setContentText("数据下载完成");
                builder.setContentIntent(pendingIntent);
                notification = builder.build();
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(notification_id, notification);
                // Success is derived as total minus failures: with 10 data URLs, 5 image URLs and
                // 2 failures, the toast reports 2 failed and 13 succeeded.
                String toastMsg = "下载失败资源：" + getFailCountDown() + "个，下载成功资源：" + (getCountDown() - getFailCountDown()) + "个";
                DuoWanToast.makeDuoWanSuccessToast(LolBoxOfflineDataDownService.this, toastMsg, Toast.LENGTH_LONG).show();
                // 下载完成,所有数据需要重新加载处理
                EventNotifyCenter.notifyEvent(BoxCommonSettingActivity.class, 1);
            } else if (msg.what == -1) {
                builder.setContentTitle(getResources().getString(R.string.app_name));
                builder.setContentText("数据下载完成");
                builder.setContentIntent(pendingIntent);
                notification = builder.build();
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(notification_id, notification);
            }
            offlineServiceRunning = false;
            stopSelf();
        }
    };

    /**
     * Count of finished tasks across both types, advanced by iDownloadCallback and used as the
     * numerator for progress.
     */
    private int current = 0;
    /**
     * Progress step: the notification is refreshed each time current reaches a multiple of this
     * value.
     */
    private int notifyPonit = 0;

    // 每个下载任务结束后更新进度并记录失败的地址
    private IDownloadCallback iDownloadCallback = new IDownloadCallback() {

        @Override
        public void onCallback(String url, DownStatus stauts, DownType downType) {
            try {
                int totalSize = getCountDown();
                current++;
                // The step is one percent of the total, rounded up. 250 tasks give a step of 3, so
                // the bar updates at 3, 6, 9 and so on, while 50 tasks give a step of 1 and update
                // after every task.
                notifyPonit = (int) Math.ceil(totalSize / 100.0);
                if (current % notifyPonit == 0) {
                    notificationNotify(current, totalSize);
                }
                // Failures are kept by type for the toast; successes are only counted through
                // current.
                if (stauts == DownStatus.Fail) {
                    if (downType == DownType.DATAS) {
                        dataUrls_fail.add(url);
                    } else if (downType == DownType.IMGS) {
                        imgUrls_fail.add(url);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // Callable<V> 与Future<V> 结合使用，类似Runnable 与Thread;
    /**
     * 下载类型信息
     */
    public enum DownType {
        DATAS, IMGS
    };

    /**
     * 下载状态信息
     */
    public enum DownStatus {
        Success, Fail
    };

    /**
     * One download job per URL, submitted to the pool. call returns the string loadURL gives for
     * data URLs or the saved file path for images, or an empty or null string when every attempt
     * failed.
     */
    class DownloadThreadCallableAndFuture implements Callable<String> {

        private String mDownUrl;
        private DownType mDownType;
        private String mThreadName;
        private IDownloadCallback iDownloadCallback;

        public DownloadThreadCallableAndFuture(String url, DownType downType, String threadname,
                IDownloadCallback callback) {
            this.mDownUrl = url;
            this.mDownType = downType;
            this.mThreadName = threadname;
            this.iDownloadCallback = callback;
        }

        @Override
        public String call() throws Exception {

            long start = System.currentTimeMillis();

            // 下载文件使用重试3次机制
            String returnStr = "";
            // Up to three attempts, stopping at the first non-empty result; for images, a result
            // only counts if the returned file exists on disk.
            for (int retryCount = 0; retryCount < 3; retryCount++) {
                if (mDownType == DownType.DATAS) {
                    returnStr = CommonUtil.loadURL(mDownUrl, 0, cache);

                } else if (mDownType == DownType.IMGS) {
                    File file = CommonUtil.getImage(mDownUrl, 0, cache);
                    if (file != null && file.exists()) {
                        returnStr = file.getAbsolutePath();
                    }

                }
                if (returnStr != null && !"".equals(returnStr)) {
                    break;
                }
            }
            DownStatus downStatus;
            if (returnStr != null && !"".equals(returnStr)) {
                downStatus = DownStatus.Success;
            } else {
                downStatus = DownStatus.Fail;
            }
            // 下载必须回调下载回调接口
            if (iDownloadCallback != null) {
                iDownloadCallback.onCallback(mDownUrl, downStatus, mDownType);
            }
            long end = System.currentTimeMillis();
            // Each task counts the batch latch down once, so the waiting thread in
            // startDownloadThread wakes only after one count per URL.
            mDownLatch.countDown();
            return returnStr;
        }

    };

    /**
     * 下载信息监听接口;
     */
    public interface IDownloadCallback {

        /**
         * @param url
         *            下载url
         * @param stauts
         *            下载状态
         * @param downType
         *            下载类型
         */
        public void onCallback(String url, DownStatus stauts, DownType downType);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Cache directory passed to every download, so both data files and images are stored
        // there.
        cache = CommonUtil.getCacheFile(this);
        preferenceService = new PreferenceService(this);
        createLoadingDialog();
    }

    /**
     * create the loading dialog
     */
    private void createLoadingDialog() {
        boxLoadingDialog = new BoxLoadingDialog(this);
        // TYPE_SYSTEM_ALERT lets the dialog show from a Service, which has no activity window to
        // attach it to.
        boxLoadingDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        boxLoadingDialog.setMessage("获取更新列表中");
    }

    /** dismiss the loading */
    private void dimissLoadingDialog() {
        // Only dismisses during a running batch; once the flag is cleared, the dialog is left as
        // it is.
        if (offlineServiceRunning && boxLoadingDialog != null && boxLoadingDialog.isShowing()) {
            boxLoadingDialog.dismiss();
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {

        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // From selects how the list URL is found: offlineDownLoad reads it from the downUrl extra,
        // and dataUpdate reads the dataSrc entry of the downParams map. Any other value, or a
        // missing or empty URL, leaves downUrl empty and the service stops at once.
        from = intent.getStringExtra("From");
        Log.d(TAG, "----onStartCommand()-----" + startId);
        if (!offlineServiceRunning) {
            offlineServiceRunning = true;

            String downUrl = null;
            if (FROM_OFFLINE_DL.equals(from)) {
                downUrl = intent.getStringExtra("downUrl");
                if (downUrl != null && !"".equals(downUrl))
                    loadNeedUpdateDataUrlsByVersion(downUrl);
            } else if (FROM_DATAUPDATE_DL.equals(from)) {
                paramMap = (HashMap<String, Object>) intent.getSerializableExtra("downParams");
                if (paramMap != null) {
                    downUrl = (String) paramMap.get(dataSrc);
                    if (downUrl != null && !"".equals(downUrl))
                        loadNeedUpdateDataUrlsByVersion(downUrl);
                }
            }
            // With no usable URL no request was sent and no handler message will come, so the flag
            // is cleared and the service stopped here.
            if (downUrl == null || "".equals(downUrl)) {
                offlineServiceRunning = false;
                stopSelf();
            }
        } else {
            DuoWanToast.makeDuoWanToast(LolBoxOfflineDataDownService.this, "正在下载中,请稍等...", Toast.LENGTH_LONG).show();
        }
        // START_NOT_STICKY: if the process is killed, the system does not restart the service, so
        // an interrupted batch is not resumed.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On a normal run the waiting thread shuts the pool down itself; here shutdownNow, which
        // interrupts running tasks, is used only when no batch is flagged as running.
        if (!offlineServiceRunning) {
            threadPool.shutdownNow();
        }
    }

    /**
     * 更新通知提示
     * 
     * @param current
     *            已完成的任务数
     * @param totalSize
     *            任务总数
     */
    public void notificationNotify(int current, int totalSize) {
        // Percent uses integer division: 37 of 250 done gives 3700 / 250 = 14%. This is called
        // from pool threads through iDownloadCallback and edits the RemoteViews and notification
        // built by createNotification, which must have run first.
        contentView.setTextViewText(R.id.notificationPercent, current * 100 / totalSize + "%");
        contentView.setProgressBar(R.id.notificationProgress, 100, current * 100 / totalSize, false);
        notificationManager.notify(notification_id, notification);

    }

    /**
     * 更新数据
     * 
     * @param dataUrl
     *            数据拼URL
     * @param dataVerCode
     *            客户端数据版本号
     * @param appVerCode
     *            应用程序版本号
     * @param appVerName
     *            应用程序版本名称
     */
    public void loadNeedUpdateDataUrlsByVersion(String dataUrl, int dataVerCode, int appVerCode, String appVerName) {
        // The joined string is used as the format pattern, so the three values fill its
        // placeholders in the order data version, app version code, app version name.
        String reqUrl = String.format(dataUrl + CheckDataUpdateUtils.staticParameters, dataVerCode, appVerCode,
                appVerName);
        loadNeedUpdateDataUrlsByVersion(reqUrl);
    }

    /**
     * 
     * 检测需要更新的数据资源
     * 
     * @param dataUrl
     */
    public void loadNeedUpdateDataUrlsByVersion(String dataUrl) {

        // Shows the loading dialog and posts the progress notification before the request;
        // createNotification also sets notificationManager and pendingIntent, which mHandler and
        // notificationNotify use later.
        if (offlineServiceRunning) {
            boxLoadingDialog.show();
            createNotification();
        }
        String reqUrl = dataUrl;
        JsonUiRequest request = new JsonUiRequest(reqUrl);
        request.setCacheType(1);
        // Callbacks arrive on the UI thread, where the toasts and dialog calls below run.
        request.setIsCallBackInUiThread(true);
        request.setRequestCallBack(new IRequstListenser() {
            @Override
            public boolean isRecycle() {
                return false;
            }

            @Override
            public void notNetConnection(Request request) {
                Log.e(TAG, "---notNetConnection()---");
                DuoWanToast.makeDuoWanErrorToast(LolBoxOfflineDataDownService.this, R.string.label_checking_network_faild,
                        Toast.LENGTH_LONG).show();
                dimissLoadingDialog();
                // Failure paths send -1 so mHandler clears the running flag and stops the service;
                // otherwise the service would stay marked as running.
                mHandler.sendEmptyMessage(-1);
            }

            @Override
            public void error(Request request) {
                Log.e(TAG, "----error()---");
                DuoWanToast.makeDuoWanErrorToast(LolBoxOfflineDataDownService.this, "获取更新列表失败", Toast.LENGTH_LONG).show();
                dimissLoadingDialog();
                mHandler.sendEmptyMessage(-1);
            }

            @Override
            public void handleData(Request request, Object obj, boolean isCache) {
                try {
                    dimissLoadingDialog();
                    try {

                        JSONObject jsonData = (JSONObject) obj;
                        // An empty or null response ends through -1. Otherwise each URL list is
                        // replaced only when its array is non-empty, and downloads start even when
                        // both arrays are empty.
                        if (jsonData != null && jsonData.length() > 0) {
                            // 数据资源ULR
                            JSONArray jsonArray1 = jsonData.getJSONArray(DATAURL_KEY);
                            if (jsonArray1 != null && jsonArray1.length() > 0) {
                                dataUrls.clear();
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    String url = jsonArray1.getString(i);
                                    dataUrls.add(url);
                                }
                            }
                            // 图片资源URL
                            JSONArray jsonArray2 = jsonData.getJSONArray(IMGURL_KEY);
                            if (jsonArray2 != null && jsonArray2.length() > 0) {
                                imgUrls.clear();
                                for (int i = 0; i < jsonArray2.length(); i++) {
                                    String url = jsonArray2.getString(i);
                                    imgUrls.add(url);
                                }
                            }
                            startDownloadThread();

                        } else {
                            mHandler.sendEmptyMessage(-1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parse failure, including a missing key or a response that is not a
                        // JSON object, ends the batch through -1.
                        mHandler.sendEmptyMessage(-1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void finish(Request request) {
                Log.d(TAG, "----finish()---");
            }
        }, true);
        request.postItSelf();
    }

    /**
     * Total URL count over both lists. It sizes the latch, is the denominator for the progress
     * step and percent, and gives the success count as total minus failures.
     */
    private int getCountDown() {
        if (dataUrls == null || imgUrls == null)
            return 0;
        else
            return dataUrls.size() + imgUrls.size();
    }

    private int getFailCountDown() {
        if (dataUrls_fail == null || imgUrls_fail == null)
            return 0;
        else
            return dataUrls_fail.size() + imgUrls_fail.size();
    }

    private CountDownLatch mDownLatch;

    public void startDownloadThread() {
        // One count per URL. With no URLs the count is zero, await returns at once and the
        // completion message is posted straight away.
        mDownLatch = new CountDownLatch(getCountDown());
        // The network is checked once up front; with no connection no task is submitted and the
        // batch ends through -1.
        if (!CommonUtil.isNetWorkOk(this)) {
            DuoWanToast.makeDuoWanErrorToast(this, R.string.label_checking_network_faild, Toast.LENGTH_LONG).show();
            mHandler.sendEmptyMessage(-1);
        } else {
            // Submitting and waiting run on a plain thread because await blocks until every task
            // has counted down.
            new Thread() {
                public void run() {
                    try {

                        int i;
                        for (i = 0; i < dataUrls.size(); i++) {
                            DownloadThreadCallableAndFuture task = new DownloadThreadCallableAndFuture(dataUrls.get(i),
                                    DownType.DATAS, "data_thread_" + i, iDownloadCallback);
                            Future<String> future = threadPool.submit(task);
                            futureList.add(future);
                        }
                        for (i = 0; i < imgUrls.size(); i++) {
                            DownloadThreadCallableAndFuture task = new DownloadThreadCallableAndFuture(imgUrls.get(i),
                                    DownType.IMGS, "img_thread_" + i, iDownloadCallback);
                            Future<String> future = threadPool.submit(task);
                            futureList.add(future);
                        }
                    } catch (RejectedExecutionException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 等待所有任务完成会阻塞当前线程,所以放在单独的线程中等待
                    try {
                        Log.e(TAG, "开始BEGIN WAIT DOWNLOAD!!!" + System.currentTimeMillis());
                        mDownLatch.await();
                        mHandler.sendEmptyMessage(1);
                        Log.e(TAG, "结束END WAIT DOWNLOAD!!!" + System.currentTimeMillis());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs even if the wait is interrupted; shutdown lets tasks already
                        // submitted finish but accepts no new ones.
                        threadPool.shutdown();
                    }
                };
            }.start();
        }
    }

    /**
     * 创建notification
     */
    private void createNotification() {
        // Builds the progress notification: a custom layout with title, percent text and a 0–100
        // bar, whose tap opens the settings screen with SINGLE_TOP so an instance already on top
        // is reused. contentView and notification are kept in fields so notificationNotify can
        // update them in place.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(getApplicationContext());
        // 设置状态栏的通知图标
        builder.setSmallIcon(R.drawable.app_logo);
        // 设置在status bar上显示的提示文字
        builder.setTicker("开始离线数据下载");
        contentView = new RemoteViews(getPackageName(), R.layout.notification_item);
        contentView.setTextViewText(R.id.notificationTitle, "下载中");
        contentView.setTextViewText(R.id.notificationPercent, "0%");
        contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
        builder.setContent(contentView);
        // 跳转Intent，点击后跳转到设置页
        updateIntent = new Intent(this, LolBoxSettingActivity.class);
        updateIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
        notification = builder.build();
        notification.contentIntent = pendingIntent;
        // 通知Notification
        notificationManager.notify(notification_id, notification);

    }
}
