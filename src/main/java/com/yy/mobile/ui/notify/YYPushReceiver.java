package com.yy.mobile.ui.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.GarvaToApp;
import com.yy.mobile.richtext.ChannelTicketFilter;
import com.yy.mobile.richtext.EmoticonFilter;
import com.yy.mobile.richtext.YGroupTicketFilter;
import com.yy.mobile.richtext.media.ImVoiceFilter;
import com.yy.mobile.richtext.media.ImageFilter;
import com.yy.mobile.ui.home.MainActivity;
import com.yy.mobile.ui.profile.anchor.ParseNicknameFilter;
import com.yy.mobile.util.CountDownTimer;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.TelephonyUtils;
import com.yy.mobile.util.log.LogCompressListener;
import com.yy.mobile.util.log.LogManager;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;
import com.garvato.core.utils.NoticeHelper;
import com.garvato.yylive.R;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;

public class YYPushReceiver extends BroadcastReceiver implements LogCompressListener {
    public static final int INTERVAL_SECOND = 30 * 3 * 1000;
    public static final int COMPRESS_SIZE = 3;
    private String mLoginUid = "";
    private Context mContext;
    private String ifRevertCount = "";
    private String isForeground = "";
    public static String TAG = "YYPushReceiver";

    CountDownTimer timer = new CountDownTimer(INTERVAL_SECOND, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            MLog.debug(TAG, "anwei-startUpload onTick tick = " + millisUntilFinished);
        }

        @Override
        public void onFinish() {
            MLog.info(TAG, "anwei-startUpload Collect log more than 90 seconds");
            LogManager.getInstance().setCompressListener(null);
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        MLog.info(TAG, "------YYPushReceiver onReceive------");
        if (intent == null || FP.empty(intent.getAction())) {
            MLog.info(TAG, "intent null or action null");
            return;
        }
        String action = intent.getAction();
        MLog.info(TAG, "YYPushReceiver onReceive/action:" + action);
        boolean isAbortBroadcast = false;
        boolean isNeedHidoReprot = true;
        if ("com.duowan.mobile.CLEAR_IM_MSG".equals(action)) {
            //im消息应该清除了
            MLog.info(this, "YYPushReceiver clear imcount");
            BaseReceiver.getInstance().imcount = 0;
            BaseReceiver.getInstance().hasPushServieMsg = false;
            return;
        }
        if (!intent.hasExtra("payload")) {
            if (intent.hasExtra("RevertImCount")) {
                BaseReceiver.getInstance().imcount = 0;
                BaseReceiver.getInstance().hasPushServieMsg = false;
            }
            return;
        }
        mContext = context;
        NotifyInfo info = null;
        if (intent.hasExtra("payload")) {
            MLog.info(TAG, "intent contens payload...");
            try {

                info = (NotifyInfo) intent.getSerializableExtra("payload");
                Bundle extras = getResultExtras(true);
                if (extras != null) {//初始为空
                    isForeground = extras.getString("IS_FOREGROUND");
                    ifRevertCount = extras.getString("IF_REVERTCOUNT");
                    isAbortBroadcast = extras.getBoolean("IS_ABORT_BROADCAST", false);
                }
                if (BlankUtil.isBlank(isForeground)) {
                    isForeground = "null";
                }
                if (BlankUtil.isBlank(ifRevertCount)) {
                    ifRevertCount = "null";
                }
                if (ifRevertCount.equals("true")) {
                    BaseReceiver.getInstance().count = 1;
                }
                MLog.info(TAG, "got msg in YYPushReceiver : and msgbody = " + info + " and IS_FOREGROUND:" + isForeground
                        + " IF_REVERTCOUNT:" + ifRevertCount + " IS_ABORT_BROADCAST:" + isAbortBroadcast);
            } catch (Exception ex) {
                info = null;
                MLog.error(TAG, "get intent playload error:" + ex);
            }
            if (info != null) {
                if (BlankUtil.isBlank(info) || BlankUtil.isBlank(info.skiptype) || info.skiptype > 10 || info.type > 4)
                    isAbortBroadcast = true;
                if (!BlankUtil.isBlank(info.imtype) && !info.imtype.equals("yy3_0")) {
                    // abort all messages but yy3 imtype
                    isAbortBroadcast = true;
                }
                if (info.skiptype == 4) {

                    LogManager.getInstance().setCompressListener(YYPushReceiver.this);
                    LogManager.setContext(GarvaToApp.gContext);
                    String url = info.skiplink;
                    MLog.info(TAG, "push msg recv to pull logs");
                    if (!FP.empty(url)) {
                        int index = url.lastIndexOf("/");
                        if (index < 0) {
                            index = 0;
                        }
                        String loginUid = url.substring(index + 1);
                        mLoginUid = loginUid;
                        LogManager.getInstance().collectLogBySize(System.currentTimeMillis(), COMPRESS_SIZE, StringUtils.safeParseLong(loginUid));
                        timer.start();
                    }
                    return;
                }
                if (intent.hasExtra(NotifyCenter.YY_PUSH_FORM_CLIENT)) {
                    if (BaseReceiver.getInstance().hasPushServieMsg) {
                        isAbortBroadcast = true;
                        BaseReceiver.getInstance().imcount--;
                        BaseReceiver.getInstance().hasPushServieMsg = false;
                    }
                    long count = intent.getIntExtra(NotifyCenter.YY_PUSH_FORM_CLIENT, 1);
                    BaseReceiver.getInstance().imcount += count;
                    isNeedHidoReprot = false;
                } else {
                    if (!BlankUtil.isBlank(info.imtype) && info.imtype.equals("yy3_0")) {
                        if (info.count > 0) {
                            BaseReceiver.getInstance().imcount += info.count;

                        } else {
                            BaseReceiver.getInstance().imcount += 1;
                        }
                        BaseReceiver.getInstance().hasPushServieMsg = true;
                    }
                }
                if (!isAbortBroadcast) {
                    try {
                        handleNotify2(info);
                    } catch (Throwable e) {
                        MLog.error(this, "[handleNotify2] send push notification error! ex=" + e);
                    }
                }
            } else {
                MLog.info(TAG, "NotifyInfo null...");
                isAbortBroadcast = true;
            }
        } else {
            MLog.info(TAG, "intent have not YY_PUSH_KEY_PAYLOAD...");
            isAbortBroadcast = true;
        }
        if (isNeedHidoReprot) {
            long uid = 0;
            try {
                if (context != null) {
                    SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                    if (mSharedPrefs != null) {
                        String sUid = mSharedPrefs.getString(YYPushReceiverProxy.PREF_DEFAULT_UID, "0");
                        uid = StringUtils.safeParseInt(sUid);
                    }
                } else {
                    MLog.warn(TAG, " get uid ctx == null");
                }
            } catch (Throwable e) {
                MLog.warn(TAG, "get uid error:" + e);
            }
            String pushType = null;
            try {
                if (!BlankUtil.isBlank(info)) {
                    if (info.type == 0) {
                        pushType = "LiveNotice_" + String.valueOf(info.pushId);//直播通知
                    } else if (!BlankUtil.isBlank(info.imtype)) {
                        pushType = "IM_" + String.valueOf(info.pushId);//私信
                    } else if (info.type == 1) {
                        pushType = "Activities_" + String.valueOf(info.pushId);//运营数据
                    } else {
                        pushType = "Activities_" + String.valueOf(Integer.MAX_VALUE);
                    }
                    if (info.skiptype == 9) {
                        pushType = "LivePreviewAudience_" + String.valueOf(info.pushId);//直播预告
                    }
                } else {
                    pushType = "Activities_" + String.valueOf(Integer.MAX_VALUE);
                }

                MLog.info(TAG, "Hiido report YYPUSH_RECEIVE:" + pushType + " uidLong:" + uid);
                Property pro = new Property();
                pro.putString("key1", pushType);
                HiidoSDK.instance().reportTimesEvent(uid, "51201", "0007", pro);
            } catch (Exception e) {
                MLog.error(TAG, "HiidoSDK EVENT_LABEL_PUSH_YYPUSH_RECEIVE:" + e);
            }

            //统计被aborted的push数 单独收集
            if (isAbortBroadcast) {
                try {
                    Property pro = new Property();
                    pro.putString("key1", pushType);
                    HiidoSDK.instance().reportTimesEvent(uid, "51201", "0005", pro);
                    MLog.info(TAG, "Hiido report PUSH_ABORT:" + pushType + " uidLong:" + uid);
                } catch (Exception e) {
                    MLog.error(TAG, "HiidoSDK isAbortBroadcast:" + e);
                }
            }
            //通知栏开关
            try {
                int isIsOpen = NotificationsUtils.isNotificationEnabled(context);
                Property property = new Property();
                property.putString("key1", String.valueOf(info.pushId));
                property.putString("key2", String.valueOf(isIsOpen));
                HiidoSDK.instance().reportTimesEvent(uid, "51201", "0001", property);
                MLog.info(TAG, "Hiido report PUSH_NOTIFY =" + isIsOpen + " uid=" + uid);
            } catch (Throwable e) {
                MLog.error(TAG, "HiidoSDK isNotificationEnabled:" + e);
            }
            //前台
            try {
                boolean bRet = false;
                if (!BlankUtil.isBlank(isForeground) && isForeground.equals("true")) {
                    bRet = true;
                }
                Property property = new Property();
                property.putString("key1", String.valueOf(info.pushId));
                property.putString("key2", bRet ? "1" : "0");
                HiidoSDK.instance().reportTimesEvent(uid, "51201", "0002", property);
                MLog.info(TAG, "Hiido report isForeground =" + bRet + " uid=" + uid);
            } catch (Throwable e) {
                MLog.error(TAG, "HiidoSDK isForeground", e);
            }
        } else {
            MLog.info(TAG, "HiidoSDK Not need report");
        }
    }


    private void handleNotify2(NotifyInfo info) {
        //如果启动应用，并且处于前台，通知栏类别为直播通知，不显示通知
        MLog.info(TAG, "[handleNotify2] isForeground:" + isForeground + "  ifRevertCount:" + ifRevertCount + "  BaseReceiver.getInstance().count:"
                + BaseReceiver.getInstance().imcount);

        if (isForeground.equals("true") && info.type == 0
                || (isForeground.equals("true") && info.type == 1 && info.skiptype == 8)) {
            return;
        }

        int tempId;
        String newMsg = "";


        // WARNING here is Int so overflow is possible!
        if (info.type == 0) {//直播通知
            tempId = BaseReceiver.getInstance().liveId.getAndAdd(1);
            if (info.pushTitle != null && info.pushTitle.length() > 0)
                newMsg = info.pushTitle;
            else
                newMsg = mContext.getString(R.string.str_notify_combine);

        } else if (!BlankUtil.isBlank(info.imtype)) { // if imtype is present

            tempId = BaseReceiver.getInstance().imId.get();

            if (!StringUtils.isEmpty(info.pushtext)) {
                newMsg = info.pushtext;
            } else {
                String format = mContext.getString(R.string.im_msg_tip);
                newMsg = format.replace("%d", String.valueOf(BaseReceiver.getInstance().imcount));
            }
        } else {//系统消息
            tempId = BaseReceiver.getInstance().systemId.getAndAdd(1);
        }


        Intent resultIntent = new Intent(mContext, MainActivity.class);
        resultIntent.putExtra("info", info);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);


        PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, tempId
                , resultIntent
                , PendingIntent.FLAG_UPDATE_CURRENT);

        int yy_logo = R.drawable.ic_launcher_yy;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            yy_logo = R.drawable.ic_launcher_yy_lollipop;
        }

        final NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(mContext);
        mBuilder.setSmallIcon(yy_logo)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent);


        if (info.type == 1 || info.type == 0)//运营数据
        {
            if (info.type == 0) {
                mBuilder.setContentTitle(newMsg)
                        .setTicker(info.pushtext)
                        .setContentText(info.pushtext);
            } else {
                if (info.pushTitle != null && info.pushTitle.length() > 0)
                    newMsg = info.pushTitle;
                else
                    newMsg = mContext.getString(R.string.str_notify_system);

                mBuilder.setContentTitle(newMsg)
                        .setTicker(info.pushtext)
                        .setContentText(info.pushtext);
            }

            final int id = tempId;

            final String pushtext = info.pushtext;
            final String pushTitle = newMsg;
            try {
                MLog.info(TAG, "layout:" + info.layout + " largeThumbUrl:" + info.largeThumbUrl + " photourl:" + info.photourl + "android.os.Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
                if (info.layout == 1 && info.photourl != null && info.photourl.length() > 0) {
                    new GetBitmapAsyncTask(new ExecuteResultListener() {
                        @Override
                        public void onPostExecute(Bitmap bitmap) {
                            if (mBuilder != null) {
                                if (bitmap != null) {
                                    boolean isMIUI = false;
                                    try {
                                        isMIUI = TelephonyUtils.isMIUI();
                                    } catch (Exception ex) {
                                    }
                                    if (isMIUI) {//MIUI 使用系统的大图样式，不用自定义布局
                                        mBuilder.setStyle(new NotificationCompat.BigPictureStyle().
                                                setSummaryText(pushtext)
                                                .bigPicture(bitmap));
                                        sendNotification(mBuilder, id);
                                    } else {
                                        try {
                                            RemoteViews mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.layout_push_notify);
                                            mRemoteViews.setImageViewBitmap(R.id.playing_thumb, bitmap);
                                            mRemoteViews.setTextViewText(R.id.notify_title, pushTitle);
                                            mRemoteViews.setTextViewText(R.id.notify_content, pushtext);
                                            mBuilder.setContent(mRemoteViews);
                                            Notification notification = mBuilder.build();
                                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                try {
                                                    Class<?> noteClz = notification.getClass();
                                                    Field colorField = noteClz.getDeclaredField("color");
                                                    colorField.setAccessible(true);
                                                    colorField.set(notification, mContext.getResources().getColor(R.color.color_yellow));
                                                } catch (Throwable e) {
                                                    MLog.error(TAG, "set android5.0 notify background color error");
                                                }
                                            }
                                            NotificationManager mNotificationManager =
                                                    (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                                            mNotificationManager.notify(id, notification);

                                        } catch (Throwable e) {
                                            MLog.error(TAG, "send bigContentView error");
                                            mBuilder.setStyle(new NotificationCompat.BigPictureStyle().
                                                    setSummaryText(pushtext)
                                                    .bigPicture(bitmap));
                                            sendNotification(mBuilder, id);
                                        }
                                    }
                                } else {
                                    MLog.warn(TAG, " get bitmap null ");
                                    sendNotification(mBuilder, id);
                                }
                            } else {
                                MLog.error(TAG, " mBuilder null ");
                            }

                        }
                    }).execute(info.photourl);
                } else if (android.os.Build.VERSION.SDK_INT >= 16 && info.largeThumbUrl != null && info.largeThumbUrl.length() > 0 && NetworkUtils.isWifiActive(mContext)) {
                    new GetBitmapAsyncTask(new ExecuteResultListener() {
                        @Override
                        public void onPostExecute(Bitmap bitmap) {
                            if (mBuilder != null) {
                                if (bitmap != null) {
                                    boolean isMIUI = false;
                                    try {
                                        isMIUI = TelephonyUtils.isMIUI();
                                    } catch (Exception ex) {

                                    }
                                    if (isMIUI) {//MIUI 使用系统的大图样式，不用自定义布局
                                        mBuilder.setStyle(new NotificationCompat.BigPictureStyle().
                                                setSummaryText(pushtext)
                                                .bigPicture(bitmap));
                                        sendNotification(mBuilder, id);
                                    } else {
                                        try {
                                            long when = System.currentTimeMillis();
                                            CharSequence whenstr = DateFormat.format("kk:mm", when);
                                            RemoteViews mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.layout_notification);
                                            mRemoteViews.setImageViewBitmap(R.id.player_thumb, bitmap);
                                            mRemoteViews.setTextViewText(R.id.notify_title, pushTitle);
                                            mRemoteViews.setTextViewText(R.id.notify_content, pushtext);
                                            mRemoteViews.setTextViewText(R.id.notify_time, whenstr);
                                            Notification notification = mBuilder.build();
                                            notification.bigContentView = mRemoteViews;
                                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                try {
                                                    Class<?> noteClz = notification.getClass();
                                                    Field colorField = noteClz.getDeclaredField("color");
                                                    colorField.setAccessible(true);
                                                    colorField.set(notification, mContext.getResources().getColor(R.color.color_yellow));
                                                } catch (Throwable e) {
                                                    MLog.error(TAG, "set android5.0 notify background color error");
                                                }
                                            }
                                            NotificationManager mNotificationManager =
                                                    (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                                            mNotificationManager.notify(id, notification);

                                        } catch (Throwable e) {
                                            MLog.error(TAG, "send bigContentView error");
                                            mBuilder.setStyle(new NotificationCompat.BigPictureStyle().
                                                    setSummaryText(pushtext)
                                                    .bigPicture(bitmap));
                                            sendNotification(mBuilder, id);
                                        }
                                    }
                                } else {
                                    sendNotification(mBuilder, id);
                                    MLog.warn(TAG, " get bitmap null ");
                                }
                            } else {
                                MLog.error(TAG, " mBuilder null ");
                            }

                        }
                    }).execute(info.largeThumbUrl);
                } else if (info.photourl != null && info.photourl.length() > 0) {


                    new GetBitmapAsyncTask(new ExecuteResultListener() {
                        @Override
                        public void onPostExecute(Bitmap bitmap) {
                            if (mBuilder != null) {
                                if (bitmap != null) {
                                    try {
                                        int w = bitmap.getWidth();
                                        int h = bitmap.getHeight();
                                        int widthAndHeight = w > h ? w : h;
                                        Bitmap newPhotoBitmap = widthAndHeight > 0 && widthAndHeight < 240 ? scaleBitmap(bitmap, true) : ImageCrop(bitmap, true);
                                        if (newPhotoBitmap != null) {
                                            mBuilder.setLargeIcon(newPhotoBitmap);
                                        } else {
                                            mBuilder.setLargeIcon(bitmap);
                                        }
                                    } catch (Exception ex) {
                                        mBuilder.setLargeIcon(bitmap);
                                    }

                                }

                                sendNotification(mBuilder, id);
                            } else {
                                MLog.error(TAG, " mBuilder null ");
                            }

                        }
                    }).execute(info.photourl);

                } else {
                    sendNotification(mBuilder, tempId);
                }
            } catch (Exception ex) {
                sendNotification(mBuilder, tempId);
            }
            return;
        } else {
            // 非私信的其他消息直接显示推送标题和内容
            if (BlankUtil.isBlank(info.imtype)) {
                mBuilder.setContentTitle(info.pushTitle)
                        .setTicker(info.pushtext)
                        .setContentText(info.pushtext);
                sendNotification(mBuilder, tempId);
                return;
            }

            final String msgNoticeTitle = mContext.getString(R.string.im_tip);


            String sayhelloNotice = "true";
            String chatNotice = "true";
            String showContex = "true";
            try {
                sayhelloNotice = NoticeHelper.getMsgNoticeSetting(mContext, "SAY_HELLO_MSG_NOTICE_SETTING_SWITCH");//获取打招呼私聊设置
                chatNotice = NoticeHelper.getMsgNoticeSetting(mContext, "CHAT_MSG_NOTICE_SETTING_SWITCH");//获取普通私聊设置
                showContex = NoticeHelper.getMsgNoticeSetting(mContext, "NOTICE_SHOW_CONTENT_SETTING_SWITCH");//获取是否显示私聊内容设置
                MLog.info(TAG, "[NoticeHelper.getMsgNoticeSetting] s1=" + sayhelloNotice + "  s2=" + chatNotice + "  s3=" + showContex);
            } catch (Throwable throwable) {
                MLog.error(TAG, "[NoticeHelper.getMsgNoticeSetting] throwable=" + throwable);
            }

            MLog.debug(this, "SAY_HELLO_MSG_NOTICE enable = " + sayhelloNotice);
            //打招呼的
            if (info.type == 2 && !StringUtils.equal(sayhelloNotice, "true")) {
                return;
            }

            MLog.debug(this, "CHAT_MSG_NOTICE enable = " + chatNotice);
            //普通私聊信息
            if (info.type != 2 && info.type != 4 && !StringUtils.equal(chatNotice, "true")) {
                return;
            }

            MLog.debug(this, "NOTICE_SHOW_CONTENT enable = " + showContex);

            //显示私聊内容开关,当开关关闭，且为普通私聊消息时，显示为“你有新的消息“
            if (info.type != 2 && info.type != 4 && StringUtils.equal(chatNotice, "true") && !StringUtils.equal(showContex, "true")) {
                String format = mContext.getString(R.string.im_msg_tip_new);
                newMsg = format.replace("%d", String.valueOf(BaseReceiver.getInstance().imcount));

            }


            if (info.type != 4) { // 聊天信息 type = 4 为纯静默通知
                newMsg = convertRichTextMessage(newMsg);
                mBuilder.setContentTitle(msgNoticeTitle)
                        .setTicker(newMsg)
                        .setContentText(newMsg);
                if (isForeground()) {
                    if (NoticeHelper.getInnerVibrate(mContext)) {
                        mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);//前台只有震动设置
                    }
                } else {
                    boolean is_shark = NoticeHelper.getOuterVibrate(mContext);//震动设置
                    boolean is_voice = NoticeHelper.getOuterVoice(mContext);//声音设置
                    if (is_shark && is_voice) {
                        mBuilder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
                    } else if (!is_shark && is_voice) {
                        mBuilder.setDefaults(Notification.DEFAULT_SOUND);
                    } else if (is_shark && !is_voice) {
                        mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
                    }
                }
                MLog.debug(this, "[handleNotify2] imype=" + info.imtype);
                sendNotification(mBuilder, tempId);
            }
        }
    }

    /**
     * @return 当前是否在前台
     */
    private boolean isForeground() {
        return isForeground.equals("true");
    }


    private void sendNotification(NotificationCompat.Builder mBuilder, int tempId) {
        NotificationManager mNotificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Notification nf = mBuilder.build();

            try {
                Class<?> noteClz = nf.getClass();
                Field colorField = noteClz.getDeclaredField("color");
                colorField.setAccessible(true);
                colorField.set(nf, mContext.getResources().getColor(R.color.color_yellow));
            } catch (Throwable e) {
                MLog.error(TAG, "set android5.0 notify background color error");
            }

            MLog.info(TAG, "set android5.0 notify id:" + tempId);
            mNotificationManager.notify(tempId, nf);
        } else {
            MLog.info(TAG, "set notify id:" + tempId);
            mNotificationManager.notify(tempId, mBuilder.build());
        }
    }

    @Override
    public void onCompressError(int errNo) {
        LogManager.getInstance().setCompressListener(null);
        MLog.info(TAG, "anwei-onCompressError errNo = " + errNo);
        timer.cancel();
    }

    @Override
    public void onCompressFinished(String packPath) {
        LogManager.getInstance().setCompressListener(null);
        timer.cancel();
        MLog.info(TAG, "anwei-onCompressFinished packPath = " + packPath);
        LogPuller.sendNewLogUploadFeedback(mContext, packPath, StringUtils.safeParseLong(mLoginUid), "Push自动拉取用户日志", null);
    }


    public class GetBitmapAsyncTask extends AsyncTask<String, Void, Bitmap> {

        private Bitmap mBitmap = null;
        private ExecuteResultListener mListener = null;

        public GetBitmapAsyncTask(ExecuteResultListener listener) {

            this.mBitmap = null;
            this.mListener = listener;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (null != mListener) {
                mListener.onPostExecute(result);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            String filePath = params[0];
            MLog.info(TAG, "GetBitmapAsyncTask doInBackground get:" + filePath);
            if (filePath != null && filePath.length() > 0) {
                try {
                    URL url = new URL(filePath);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    try {
                        con.setConnectTimeout(5000);
                        con.setReadTimeout(15000);
                        con.setRequestMethod("GET"); //注意重定向问题


                        if (con.getResponseCode() == 200) {
                            mBitmap = BitmapFactory.decodeStream(con.getInputStream());
                        }
                    } finally {
                        con.disconnect();
                    }
                } catch (Exception e) {
                    MLog.error(TAG, e.toString());
                    mBitmap = null;
                }
            }

            return mBitmap;
        }
    }

    public Bitmap ImageCrop(Bitmap bitmap, boolean isRecycled) {

        if (bitmap == null)
            return null;

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int radius = w > h ? h : w; //截取正方形图片

        int retX = w > h ? (w - h) / 2 : 0;
        int retY = w > h ? 0 : (h - w) / 2;

        Bitmap bmp = Bitmap.createBitmap(bitmap, retX, retY, radius, radius, null, false);
        if (isRecycled && bitmap != null && !bitmap.equals(bmp) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return bmp;
    }

    public Bitmap scaleBitmap(Bitmap bitmap, boolean isRecycled) {
        if (bitmap == null)
            return null;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Matrix matrix = new Matrix();
        float scaleWidth = 1;
        float scaleHeight = 1;
        int targetSize = 240;
        int widthAndHeight = w > h ? w : h;
        if (widthAndHeight <= 0 || widthAndHeight >= targetSize)
            return null;
        double scale = (double) targetSize / widthAndHeight;
        scaleWidth *= scale;
        scaleHeight *= scale;
        MLog.info(TAG, "scale=" + scaleWidth);
        matrix.postScale(scaleWidth, scaleHeight); // 长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        if (isRecycled && bitmap != null && !bitmap.equals(resizeBmp) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return resizeBmp;
    }

    public interface ExecuteResultListener {
        public abstract void onPostExecute(Bitmap result);
    }


    private String convertRichTextMessage(String imMessage) {
        String message = imMessage;
        try {
            if (ImVoiceFilter.isImVoiceMessage(message)) {
                message = "[ 语音 ]";
            }
            if (ChannelTicketFilter.isChannelTicketMessage(message)) {
                message = ChannelTicketFilter.replaceChannelTicketWithGivenStr(message, "[ 飞机票 ]");
            }

            if (ImageFilter.isImageMessage(message)) {
                message = ImageFilter.replaceImageWithGivenStr(message, "[ 图片 ]");
            }
            if (YGroupTicketFilter.isYGroupTicketMessage(message)) {
                message = YGroupTicketFilter.replaceGroupTicketWithGivenStr(message, "[ 飞机票 ]");
            }
            if (ParseNicknameFilter.isNickNameMessage(message)) {
                ParseNicknameFilter nicknameFilter = new ParseNicknameFilter();
                SpannableString spannable = new SpannableString(message);
                nicknameFilter.parseSpannable(null, spannable, spannable.length());
                message = nicknameFilter.getMsg();
            }
            message = EmoticonFilter.replaceEmoticonWithGivenStr(message, "[ 表情 ]");

            final StringBuilder imBuilder = new StringBuilder();
            if (ImageFilter.isImageMessage(message)) {
                imBuilder.reverse();
                Matcher matcher = ImageFilter.getImageMatcher(message);
                if (matcher.find()) {
                    String urlOrPath = message.substring(0, matcher.end());
                    String left = message.substring(matcher.end(), message.length());
                    if (TextUtils.isEmpty(left)) {
                        imBuilder.append(urlOrPath);
                    } else {
                        imBuilder.append(urlOrPath).append("\n").append(left);
                    }
                }
            } else {
                imBuilder.append(message);
            }
            message = imBuilder.toString();
        } catch (Throwable th) {
            MLog.error(TAG, "[showMessage] throwable=" + th);
        }

        return message;
    }

}
