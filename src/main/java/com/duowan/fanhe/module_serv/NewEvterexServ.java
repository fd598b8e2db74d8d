/*
 * Implements the host API that a shared module calls back into, sending each request to the app's
 * navigation, time-formatting, preference and search helpers. notificationMessage turns a push
 * JSON payload into a system notification that opens LolBoxMainActivity carrying the payload's
 * uri. launchPostVideoActivity checks login and user level before opening one of two upload pages
 * in PageActivity.
 */
package com.duowan.fanhe.module_serv;

import MDW.UserBase;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;

import com.duowan.evterex.LolBoxMainActivity;
import com.duowan.fanhe.base.PageActivity;
import com.duowan.fanhe.bean.HostApi;
import com.duowan.fanhe.search.SearchAllFragment_;
import com.duowan.fanhe.upvideo.fragment.LocalVideosFragment_;
import com.duowan.fanhe.upvideo.fragment.VideoLinkFragment_;
import com.duowan.fanhe.util.ToastUtils;
import com.duowan.imbox.UserClient;
import com.duowan.lolbox.notification.NotificationCenter;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.TimeUtil;
import com.yy.pushsvc.R;

import org.json.JSONObject;

public class NewEvterexServ implements HostApi.IHostApi {

    @Override
    public void toLogin(Context context) {
        ActivityNavigationUtil.toLogin(context);
    }

    @Override
    public String format(long targetTime) {
        return TimeUtil.format(targetTime);
    }

    @Override
    public void toFriendProfile(Context context, long yyuid) {
        ActivityNavigationUtil.toFriendProfile(context, yyuid);
    }

    @Override
    public Fragment newSearchAllFragment() {
        return SearchAllFragment_.builder().build();
    }

    @Override
    public int getMicroVideoPlayType(Context context) {
        return PreferenceService.getInstance().getMicroVideoPlayType();
    }

    @Override
    public void notificationMessage(Context context, JSONObject obj) throws Exception {
        // A missing or zero endTime means no expiry; otherwise the notification is posted only
        // while the current time is at or before endTime, and an endTime in the past drops the
        // message without any output.
        long endTime = obj.optLong("endTime");
        if (endTime == 0 || System.currentTimeMillis() <= endTime) {
            // Without recordId the current time is used, so such messages get distinct ids; the
            // long is cast to int and passed through Math.abs for both request code and
            // notification id.
            long recordId = obj.optLong("recordId", System.currentTimeMillis());
            // Falls back to the app_name string from the push library's R class when the payload
            // has no title.
            String title = obj.optString("title", context.getString(R.string.app_name));
            String text = obj.optString("text");
            String uri = obj.optString("uri");
            NotificationCompat.Builder builder = NotificationCenter.getInstance().buildNotificationCompat(text);
            builder.setContentTitle(title);
            builder.setContentText(text);
            // The uri travels as the extra_action_url extra, for the opened activity to read when
            // the notification is tapped.
            Intent notificationIntent = new Intent(context, LolBoxMainActivity.class);
            notificationIntent.putExtra("extra_action_url", uri);
            // The request code follows the notification id, so FLAG_CANCEL_CURRENT only replaces an
            // earlier pending intent for the same id.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, Math.abs((int) recordId), notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting with the same id as an earlier notification replaces that notification.
            notificationManager.notify(Math.abs((int) recordId), notification);
        }
    }

    @Override
    public void launchPostVideoActivity(Context context, int id) {
        // A null UserBase is treated as not logged in and only shows a toast asking to log in
        // first.
        UserBase userBase = UserClient.getUserBase();
        if (userBase != null) {
            // Users below level 4 get a toast saying level 4 is required to post videos, and
            // nothing is launched.
            if (userBase.iLevel < 4) {
                ToastUtils.showToast("个人等级达到4级才能发视频哦");
            } else {
                // Only the two moment menu ids open a page, local videos or video link, each with
                // an empty Bundle; any other id does nothing.
                if (id == com.duowan.lolbox.R.id.momentVideo) {
                    PageActivity.launchActivity(context, "本地视频",
                            LocalVideosFragment_.class.getName(), new Bundle());
                } else if (id == com.duowan.lolbox.R.id.momentVideoLink) {
                    PageActivity.launchActivity(context, "转发视频",
                            VideoLinkFragment_.class.getName(), new Bundle());
                }
            }
        } else {
            ToastUtils.showToast("请先登录");
        }
    }

    @Override
    public void toWebView(Context context, String url, String title) {
        ActivityNavigationUtil.toWebView(context, url, title);
    }

    @Override
    public void toDestinationByUrl(Activity context, String url) {
        ActivityNavigationUtil.toDestinationByUrl(context, url);
    }

}
