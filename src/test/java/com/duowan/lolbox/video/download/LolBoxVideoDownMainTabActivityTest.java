/*
 * Tests the download screens: the tab host LolBoxVideoDownMainTabActivity, its downloading,
 * downloaded and album tabs, the clear-all dialog and the disk settings screen. Most tests build a
 * tab's screen by hand from the tab's intent and set the tabs as its parent before setup. The
 * tests that need the tab host's own LocalActivityManager to start the screens install
 * ShadowNoSandbox, and most of them also install ShadowTabChild so that getParent reads the parent
 * the manager attached. Downloads and albums are stored straight into DownloadProvider or
 * BoxVideoAlbumHelper before a screen opens. The finished-download test drives DownloadService and
 * waits for the finish status on a latch.
 */
package com.duowan.lolbox.video.download;

import static com.duowan.fanhe.MainTabsTest.assertShown;
import static com.duowan.fanhe.MainTabsTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.duowan.http.net.down.DownStatus;
import com.duowan.lolbox.R;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.download.DownloadSettingActivity;
import com.duowan.lolbox.download.aidl.IRemoteService;
import com.duowan.lolbox.download.aidl.IRemoteServiceCallback;
import com.duowan.lolbox.download.db.DownloadProvider;
import com.duowan.lolbox.download.entity.DownEntity;
import com.duowan.lolbox.download.entity.DownFile;
import com.duowan.lolbox.download.service.DownloadService;
import com.duowan.lolbox.downloader.offline.EDownStatus;
import com.duowan.lolbox.entity.serializable.BoxVideoAlbumListItemSeri;
import com.duowan.lolbox.microvideo.newui.BoxVideoAlbumHelper;
import com.duowan.lolbox.moment.BoxMomentActivity;
import com.duowan.lolbox.utils.ActivityNavigationUtil;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The download list as the side menu opens it: its downloading tab binds the download service by
 * its action and the list registers with it; it lists the downloads not finished, and in edit mode
 * offers 全选 and 删除 under the list. Each tab's list fills the room under the tabs. The 集锦 tab lists the
 * downloaded albums, each row's name and description under its cover, and says 暂无数据 when there is none.
 * 清空 asks with 确定 and 取消; the disk bar's settings name each quality and close by their back button.
 */
@RunWith(RobolectricTestRunner.class)
public class LolBoxVideoDownMainTabActivityTest {

    /**
     * The service action used both for the intent the app binds with and for the intents this test
     * hands to DownloadService.
     */
    private static final String ACTION = "com.duowan.lolbox.download.service.downloadService";

    @Test
    public void downloadingTabBindsTheDownloadService() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Application app = host.getApplication();
        // the system's part: the service the action names, as it binds
        Intent bind = new Intent(ACTION);
        // The service is created so that onBind yields the real binder, which Robolectric then
        // hands to whoever binds with this action.
        DownloadService service = Robolectric.buildService(DownloadService.class, bind).create().get();
        IBinder binder = service.onBind(bind);
        // Registers that binder and component for intents matching bind, so a bindService with the
        // download action connects to this service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, DownloadService.class), binder);

        LolBoxVideoDownMainTabActivity tabs = Robolectric.buildActivity(LolBoxVideoDownMainTabActivity.class,
                new Intent(host, LolBoxVideoDownMainTabActivity.class)).setup().get();
        // Robolectric's LocalActivityManager starts no activity inside the tabs: the downloading tab's
        // screen is opened from the tab's intent, inside the tabs
        ActivityController<LolBoxVideoDownloadingActivity> downloading = Robolectric.buildActivity(
                LolBoxVideoDownloadingActivity.class, new Intent(tabs, LolBoxVideoDownloadingActivity.class));
        // The parent is set before setup, so the screen's creation already sees the tabs as its
        // parent.
        shadowOf(downloading.get()).setParent(tabs);
        downloading.setup();
        // Runs the work posted to the main looper, including the connection Robolectric delivers
        // after a bind.
        shadowOf(Looper.getMainLooper()).idle();

        // Earlier started services are skipped until one carries the download action. A null ends
        // the loop and then fails the assert.
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !ACTION.equals(started.getAction())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
        // Exactly one service connection is bound: the one the downloading screen made.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void downloadingTabListsTheDownloadsNotFinished() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the video screens' download entry, first in the app's run
        ActivityNavigationUtil.toDownloadMainTabActivity(host);
        LolBoxVideoDownMainTabActivity tabs = Robolectric.buildActivity(LolBoxVideoDownMainTabActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Each tab button must show its label and be laid out on screen with a width and a height.
        assertTab(tabs, R.id.dlingRB, "正在下载");
        assertTab(tabs, R.id.dledRB, "已下载");
        assertTab(tabs, R.id.dledAlbumRB, "集锦");
        // a download under way, as the download service keeps it
        DownEntity video = new DownEntity();
        video.downId = "v1";
        video.pageUrl = "http://v.example/1";
        video.downTitle = "Mid lane guide";
        // Stored in the provider before the downloading screen is built, so the screen's list
        // loads it on creation.
        DownloadProvider.addDLVideo(video, 1);

        ActivityController<LolBoxVideoDownloadingActivity> downloading = Robolectric.buildActivity(
                LolBoxVideoDownloadingActivity.class, new Intent(tabs, LolBoxVideoDownloadingActivity.class));
        shadowOf(downloading.get()).setParent(tabs);
        downloading.setup();

        ListView list = (ListView) downloading.get().findViewById(R.id.videosLV);
        // One row: the download that was just stored.
        assertEquals(1, list.getAdapter().getCount());
        // getView with no recycled view builds the row directly, so its title can be read without
        // waiting for layout.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Mid lane guide", ((TextView) row.findViewById(R.id.videoTitle)).getText().toString());
        assertTrue(list.isShown() && list.getHeight() > 0);

        // edit mode, as the header's 编辑 toggles it on this tab: 全选 and 删除 show under the list
        assertFalse(downloading.get().findViewById(R.id.edit_check_all).isShown());
        // Edit mode is switched on by calling toggleEditModel directly, then the looper is idled
        // so the change reaches the views.
        downloading.get().toggleEditModel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEditButton(downloading.get(), R.id.edit_check_all, "全选");
        assertEditButton(downloading.get(), R.id.edit_check_ok, "删除");
        // The list must keep visible room after the edit buttons appear below it.
        assertTrue(list.isShown() && list.getHeight() > 0);
    }

    /** Lets the platform's LocalActivityManager start a tab's screen, as a device does. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class ShadowNoSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // Answering false makes the platform treat every intent as an ordinary activity
            // intent, so the tab host can start its tab screens.
            return false;
        }
    }

    /** A tab's screen has the tabs as its parent, as the LocalActivityManager attached it. */
    @Implements(Activity.class)
    public static class ShadowTabChild extends ShadowActivity {
        /**
         * The shadowed activity itself, injected by Robolectric so its framework fields can be
         * read.
         */
        @RealObject
        Activity real;

        @Implementation
        @Override
        protected Activity getParent() {
            // A parent set through Robolectric's setParent is used first.
            Activity parent = super.getParent();
            // Otherwise the framework's mParent field is read by reflection, which is where a
            // parent attached by the LocalActivityManager is kept.
            return parent != null ? parent : (Activity) ReflectionHelpers.getField(real, "mParent");
        }
    }

    @Test
    @Config(shadows = { ShadowNoSandbox.class, ShadowTabChild.class })
    public void eachTabsListFillsTheRoomUnderTheTabs() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toDownloadMainTabActivity(host);
        LolBoxVideoDownMainTabActivity tabs = Robolectric.buildActivity(LolBoxVideoDownMainTabActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Tab button ids paired by index with the names the tab host's LocalActivityManager keeps
        // the screens under: downloaded first, then downloading.
        int[] ids = { R.id.dledRB, R.id.dlingRB };
        String[] screens = { "downloaded", "downloading" };
        for (int i = 0; i < ids.length; i++) {
            // Clicking the tab's radio button switches the tab, and idling lets the switch start
            // and lay out its screen.
            tabs.findViewById(ids[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The tab's screen is fetched from the local activity manager by its name, and its
            // list is checked for a size.
            View list = tabs.getLocalActivityManager().getActivity(screens[i]).findViewById(R.id.videosLV);
            assertTrue(list.isShown() && list.getWidth() > 0 && list.getHeight() > 0);
        }
    }

    @Test
    @Config(shadows = ShadowNoSandbox.class)
    public void theAlbumTabSaysWhenItIsEmptyAndListsADownloadedAlbumUnderItsCover() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With no album stored, the album tab shows 暂无数据.
        assertShown(findText(openAlbumTab(host).getWindow().getDecorView(), "暂无数据"));

        // an album whose download finished, as the downloader keeps it; the downloads opened again
        BoxVideoAlbumListItemSeri album = new BoxVideoAlbumListItemSeri();
        album.id = 9;
        album.name = "五杀合辑";
        album.desc = "本周最佳";
        album.status = EDownStatus.FinishedALL;
        // Stored through the helper the album tab reads from. The tab host is then built again so
        // that the list loads the album.
        BoxVideoAlbumHelper.addBoxVideoListItemSeri(album);
        Activity albums = openAlbumTab(host);
        // the name and description under the cover, which spans the row
        View list = albums.findViewById(R.id.box_video_album_loaded_lv);
        // The description must be shown in the list, not only set.
        assertShown(findText(list, "本周最佳"));
        // Tapping the album's name should open it, which shows up as a BoxMomentActivity start.
        WindowTap.tap(findText(list, "五杀合辑"));
        // the list's item click waits for the pressed state to pass
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(BoxMomentActivity.class.getName(), shadowOf(albums).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens a fresh tab host from the intent the navigation starts from host, taps the album tab
     * and returns that tab's screen from the local activity manager. The screen exists only when
     * the tab host can start its activities, which is what ShadowNoSandbox allows.
     */
    private static Activity openAlbumTab(Activity host) {
        ActivityNavigationUtil.toDownloadMainTabActivity(host);
        LolBoxVideoDownMainTabActivity tabs = Robolectric.buildActivity(LolBoxVideoDownMainTabActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        WindowTap.tap(tabs.findViewById(R.id.dledAlbumRB));
        return tabs.getLocalActivityManager().getActivity("microVideoAlbum");
    }

    /**
     * Checks a button's words and that it is visible with a width and a height, so a user could
     * read and tap it.
     */
    private static void assertEditButton(Activity screen, int id, String word) {
        TextView button = (TextView) screen.findViewById(id);
        assertEquals(word, button.getText().toString());
        assertTrue(button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
    }

    @Test
    public void aFinishedDownloadShowsItsSizeInTheDownloadedTab() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toDownloadMainTabActivity(host, 1);
        LolBoxVideoDownMainTabActivity tabs = Robolectric.buildActivity(LolBoxVideoDownMainTabActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // a one-segment video whose segment came whole before the download stopped
        DownEntity video = new DownEntity();
        video.downId = "v2";
        video.pageUrl = "http://v.example/2";
        video.downTitle = "Top lane guide";
        video.downProvider = "DUOWAN";
        video.downSegTotalNum = 1;
        // One segment in total, described by a single entry with seg_num 1, so the only segment
        // file has index 0.
        video.down_ids = "[{\"seg_num\":1,\"vid\":\"v2\"}]";
        // Stored as paused, so the resume below has a stopped download to pick up.
        DownloadProvider.addDLVideo(video, DownStatus.DOWN_TYPE.DL_PAUSE);
        DownFile segment = new DownFile();
        // Segment 0's final and temporary names come from DownloadService's own naming, so the
        // service finds exactly these files.
        segment.fileName = DownloadService.getMd5FileName(video, 0);
        segment.tempFileName = DownloadService.getMd5TempFileName(video, 0);
        // Expected size and length both 2048, meaning the segment is whole and nothing is left to
        // fetch.
        segment.size = segment.length = 2048;
        File file = new File(DownloadService.getFilePath(segment.fileName));
        file.getParentFile().mkdirs();
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        // The file on disk is sized to the same 2048 bytes that are recorded for the segment.
        out.setLength(2048);
        out.close();
        // Registered for the video in the provider, where the service looks for the segment when
        // it resumes.
        DownloadProvider.addVideoFile(video, segment, true);

        // resumed: the service has nothing left to fetch and finishes it
        Intent resume = new Intent(ACTION);
        resume.putExtra("method", "start");
        resume.putExtra("downEntity", (Parcelable) video);
        // create() only. The start command follows once the callback is registered, so the finish
        // status is not missed.
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, resume).create();
        final CountDownLatch finished = new CountDownLatch(1);
        IRemoteService.Stub.asInterface(service.get().onBind(resume)).registerCallback(new IRemoteServiceCallback.Stub() {
            @Override
            public void notifyProgressChangedUI(int what, DownEntity entity, String title, long length, long size, String speed) {
            }

            @Override
            public void notifyStatusChangedUI(int what, DownEntity entity) {
                if (what == DownStatus.MSG_TYPE.TYPE_DL_FINISH) {
                    finished.countDown();
                }
            }
        });
        // Delivers the resume intent as a start command. The latch then waits up to 5 s for the
        // finish status.
        service.startCommand(0, 1);
        assertTrue(finished.await(5, TimeUnit.SECONDS));

        ActivityController<LolBoxVideoDownloadedActivity> downloaded = Robolectric.buildActivity(
                LolBoxVideoDownloadedActivity.class, new Intent(tabs, LolBoxVideoDownloadedActivity.class));
        shadowOf(downloaded.get()).setParent(tabs);
        // The downloaded tab's screen is built with the tabs as its parent, after the finish, so
        // its list includes this video.
        downloaded.setup();
        ListView list = (ListView) downloaded.get().findViewById(R.id.videosLV);
        // an earlier test's finished download may stand in the list too: the row with this title
        View row = null;
        // Rows are built one at a time with getView until one has this title. The loop ends at the
        // first match or after the last row.
        for (int i = 0; row == null && i < list.getAdapter().getCount(); i++) {
            View shown = list.getAdapter().getView(i, null, list);
            row = "Top lane guide".equals(((TextView) shown.findViewById(R.id.videoTitle)).getText().toString()) ? shown : null;
        }
        assertNotNull(row);
        // 2048 bytes are shown as 2.0K in the row's progress text.
        assertEquals("2.0K", ((TextView) row.findViewById(R.id.dlProgress)).getText().toString());
    }

    /** 清空 asks with its two buttons, 确定 and 取消, and no button without words between them. */
    @Test
    @Config(shadows = { ShadowNoSandbox.class, ShadowTabChild.class })
    public void clearAllAsksWithItsTwoButtons() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toDownloadMainTabActivity(host);
        LolBoxVideoDownMainTabActivity tabs = Robolectric.buildActivity(LolBoxVideoDownMainTabActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The header's title button opens the clear-all dialog, the most recent dialog Robolectric
        // recorded.
        WindowTap.tap(tabs.findViewById(R.id.title_btn));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertDialogButton(ask, R.id.positive_btn, "确定");
        assertDialogButton(ask, R.id.negative_btn, "取消");
        // The neutral button is part of the dialog's layout but must stay hidden.
        assertFalse(ask.findViewById(R.id.neutral_btn).isShown());
    }

    /** The disk bar's settings name each quality by its checkbox, and their back button closes them. */
    @Test
    @Config(shadows = { ShadowNoSandbox.class, ShadowTabChild.class })
    public void diskSettingsNameEachQualityAndTheirBackButtonCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toDownloadMainTabActivity(host);
        LolBoxVideoDownMainTabActivity tabs = Robolectric.buildActivity(LolBoxVideoDownMainTabActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The disk bar's settings icon starts DownloadSettingActivity, which is built from the
        // recorded intent.
        WindowTap.tap(tabs.findViewById(R.id.dltab_disk_setting_iv));
        DownloadSettingActivity settings = Robolectric.buildActivity(DownloadSettingActivity.class,
                shadowOf(tabs).getNextStartedActivity()).setup().get();
        int[] boxes = { R.id.quality_setting_cq_cb, R.id.quality_setting_gq_cb, R.id.quality_setting_bq_cb,
                R.id.play_quality_setting_gq_cb, R.id.play_quality_setting_bq_cb };
        // Download quality offers three levels and play quality two, matched to the checkboxes by
        // index.
        String[] words = { "超清", "高清", "标清", "高清", "标清" };
        for (int i = 0; i < boxes.length; i++) {
            assertEquals(words[i], ((TextView) settings.findViewById(boxes[i])).getText().toString());
        }
        // Tapping the back view must finish the settings screen.
        WindowTap.tap(settings.findViewById(R.id.back));
        assertTrue(settings.isFinishing());
    }

    private static void assertDialogButton(Dialog dialog, int id, String word) {
        TextView button = (TextView) dialog.findViewById(id);
        assertEquals(word, button.getText().toString());
        // A dialog button must be visible and have a size, not only carry the right words.
        assertTrue(button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
    }

    private static void assertTab(Activity tabs, int id, String word) {
        RadioButton tab = (RadioButton) tabs.findViewById(id);
        assertEquals(word, tab.getText().toString());
        // A tab is a RadioButton. It must show its label and be laid out with a width and a
        // height.
        assertTrue(tab.isShown() && tab.getWidth() > 0 && tab.getHeight() > 0);
    }
}
