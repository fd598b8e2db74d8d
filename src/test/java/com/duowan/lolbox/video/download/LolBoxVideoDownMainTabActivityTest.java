package com.duowan.lolbox.video.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.download.db.DownloadProvider;
import com.duowan.lolbox.download.entity.DownEntity;
import com.duowan.lolbox.download.service.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The download list as the side menu opens it: its downloading tab binds the download service by
 * its action and the list registers with it; it lists the downloads not finished.
 */
@RunWith(RobolectricTestRunner.class)
public class LolBoxVideoDownMainTabActivityTest {

    private static final String ACTION = "com.duowan.lolbox.download.service.downloadService";

    @Test
    public void downloadingTabBindsTheDownloadService() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Application app = host.getApplication();
        // the system's part: the service the action names, as it binds
        Intent bind = new Intent(ACTION);
        DownloadService service = Robolectric.buildService(DownloadService.class, bind).create().get();
        IBinder binder = service.onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, DownloadService.class), binder);

        LolBoxVideoDownMainTabActivity tabs = Robolectric.buildActivity(LolBoxVideoDownMainTabActivity.class,
                new Intent(host, LolBoxVideoDownMainTabActivity.class)).setup().get();
        // Robolectric's LocalActivityManager starts no activity inside the tabs: the downloading tab's
        // screen is opened from the tab's intent, inside the tabs
        ActivityController<LolBoxVideoDownloadingActivity> downloading = Robolectric.buildActivity(
                LolBoxVideoDownloadingActivity.class, new Intent(tabs, LolBoxVideoDownloadingActivity.class));
        shadowOf(downloading.get()).setParent(tabs);
        downloading.setup();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !ACTION.equals(started.getAction())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void downloadingTabListsTheDownloadsNotFinished() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the side menu's download entry, first in the app's run
        LolBoxVideoDownMainTabActivity tabs = Robolectric.buildActivity(LolBoxVideoDownMainTabActivity.class,
                new Intent(host, LolBoxVideoDownMainTabActivity.class)).setup().get();
        // a download under way, as the download service keeps it
        DownEntity video = new DownEntity();
        video.downId = "v1";
        video.pageUrl = "http://v.example/1";
        video.downTitle = "Mid lane guide";
        DownloadProvider.addDLVideo(video, 1);

        ActivityController<LolBoxVideoDownloadingActivity> downloading = Robolectric.buildActivity(
                LolBoxVideoDownloadingActivity.class, new Intent(tabs, LolBoxVideoDownloadingActivity.class));
        shadowOf(downloading.get()).setParent(tabs);
        downloading.setup();

        ListView list = (ListView) downloading.get().findViewById(R.id.videosLV);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Mid lane guide", ((TextView) row.findViewById(R.id.videoTitle)).getText().toString());
    }
}
