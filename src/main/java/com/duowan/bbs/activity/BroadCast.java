package com.duowan.bbs.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.duowan.bbs.DrawableIds;
import com.duowan.bbs.LayoutIds;

/**
 * 广播接受者，更新未读数量并发出通知
 * 
 */
public class BroadCast extends BroadcastReceiver
{
    private static final int notificationIcon = LayoutIds.notification;

    private static int lastNoticeCount = 0;

    @Override							
    public void onReceive(Context context, Intent intent)
    {
        if ("com.duowan.bbs.action.GET_USER_NOTICE".equals(intent.getAction()))
        {
            int unreadMessageCount = intent.getIntExtra("msgCount", 0);
            int noticeCount = intent.getIntExtra("noticeCount", 0);
            int allCount = unreadMessageCount + noticeCount;

            if (MainBbs.homeBadge != null)
            {
                // 全部未读数量，即未读消息跟新消息的和
                if (allCount > 0)
                {
                    MainBbs.homeBadge.setText(allCount + "");
                    MainBbs.homeBadge.show();
                }
                else
                {
                    MainBbs.homeBadge.setText("");
                    MainBbs.homeBadge.hide();
                }
            }

            if (MainBbs.myBadge != null)
            {
                if (unreadMessageCount > 0)
                {
                    MainBbs.myBadge.setText(unreadMessageCount + "");
                    MainBbs.myBadge.show();
                }
                else
                {
                    MainBbs.myBadge.setText("");
                    MainBbs.myBadge.hide();
                }
            }

            if (MainBbs.moreBadge != null)
            {
                if (noticeCount > 0)
                {
                    MainBbs.moreBadge.setText(noticeCount + "");
                    MainBbs.moreBadge.show();
                }
                else
                {
                    MainBbs.moreBadge.setText("");
                    MainBbs.moreBadge.hide();
                }
            }

            NotificationManager notificationManager = (NotificationManager)context
                .getSystemService(Context.NOTIFICATION_SERVICE);
            String title = "星河社区";
            String detailText = "您有 " + noticeCount + " 条新消息";

            if (noticeCount == 0)
            {
                notificationManager.cancelAll();
                lastNoticeCount = 0;
            }
            else if (noticeCount != lastNoticeCount)
            {
                int oldNoticeCount = lastNoticeCount;
                lastNoticeCount = noticeCount;

                Notification notification;
                if (noticeCount > oldNoticeCount)
                {
                    String ticker = "您有 " + (noticeCount - oldNoticeCount) + " 条最新信息";
                    notification = new Notification(DrawableIds.appIcon, ticker, System.currentTimeMillis());
                }
                else
                {
                    notification = new Notification();
                }

                Intent notificationIntent = new Intent(context, MainActivity.class);
                notificationIntent.putExtra("NOTICE", true);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent contentItent = PendingIntent.getActivity(
                    context, 
                    0, 
                    notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
                notification.setLatestEventInfo(context, title, detailText, contentItent);
                notification.flags = Notification.FLAG_AUTO_CANCEL;

                if (noticeCount > oldNoticeCount)
                {
                    notification.defaults = notification.defaults | Notification.DEFAULT_LIGHTS;
                }
                notificationManager.notify(notificationIcon, notification);
            }
        }
    }
}
