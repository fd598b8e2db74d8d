/*
 * Drives the video list, category and search screens against a BackendServer that answers from
 * files in a folder and receives the app's HTTP through the proxy setting. Each test either writes
 * reply files into its temporary folder or restarts the server on the stubs/backend/data folder.
 * It then opens a screen the way the app does through ActivityNavigationUtil, replays the intent
 * that was started and polls the main looper until the answer has reached the views. The download
 * test follows a row's button into DownloadService, registers a callback on its binder and waits
 * on a latch for the finished status.
 */
package com.duowan.lolbox.video;

import static com.duowan.fanhe.MainTabsTest.assertShown;
import static com.duowan.fanhe.MainTabsTest.await;
import static com.duowan.fanhe.MainTabsTest.awaitReply;
import static com.duowan.fanhe.MainTabsTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.http.net.down.DownStatus;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.LolBoxVideoSearchActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.download.aidl.IRemoteService;
import com.duowan.lolbox.download.aidl.IRemoteServiceCallback;
import com.duowan.lolbox.download.db.DownloadProvider;
import com.duowan.lolbox.download.entity.DownEntity;
import com.duowan.lolbox.download.service.DownloadService;
import com.duowan.lolbox.entity.Video;
import com.duowan.lolbox.moment.community.BoxLargeVideoMomentActivity;
import com.duowan.lolbox.moment.entity.BoxLargeVideoMomentNavigationParam;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.video.fragment.LolBoxVideoListFragmentActivity;
import com.duowan.lolbox.video.fragment.LolBoxVideoMainFragmentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A video tag's list as the app opens it (ActivityNavigationUtil.toVideoListByTag): it asks the
 * static host (the back-end stand-in on 127.0.0.1) for the tag's first page and lists its videos, or
 * says 暂无数据 over its 点击刷新 when the tag has none.
 * A row's download button downloads its video: the download service looks up the video's address
 * (the comment host's video/onetest, then each segment's last address) and fetches its segment.
 * With the stand-in's own folder, the category screen's Faker tile lists its videos and a row opens
 * the video's page, and the category screen's search (its action bar's left icon) lists the videos
 * found, a result's tap opening its video's page.
 */
@RunWith(RobolectricTestRunner.class)
public class LolBoxVideoListTest {

    /**
     * A new folder for each test: the replies written by one test are served only to that test.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /**
     * Reassigned by the tests that restart on the stubs folder, so stopBackend always stops the
     * server that is current when the test ends.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Started with port 0. The port actually in use is read back through getPort where a test
        // needs it.
        server = BackendServer.start(0, data.getRoot());
        // the static host is 127.0.0.1:8080 by the settings: through the proxy setting to this server
        server.proxyHttp();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Builds one video entry of the list reply as JSON text. vid and title are pasted in as they
     * are, so they must hold no quote or backslash. video_length 125 is the value the screen is
     * expected to show as 2:05, and the cover URL ends in the vid with .png.
     */
    private static String video(String vid, String title) {
        return "{\"vid\":\"" + vid + "\",\"title\":\"" + title + "\",\"cover_url\":\"http://img.example/" + vid + ".png\","
                + "\"upload_time\":\"2016-03-01 10:00:00\",\"video_length\":\"125\",\"totalPage\":\"1\"}";
    }

    @Test
    public void listsTheVideosTheServerAnswersForTheTag() throws Exception {
        // The file the server answers the tag's list request with: a path of the form
        // http/<host>/<path> under the served folder.
        File reply = new File(data.getRoot(), "http/static/apiVideoesNormalDuowan.php");
        reply.getParentFile().mkdirs();
        Files.write(reply.toPath(), ("{\"data\":[" + video("3001", "五杀集锦") + "," + video("3002", "新手教学") + "]}")
                .getBytes(StandardCharsets.UTF_8));

        // A bare activity serves only as the starting context. The intent the navigation starts
        // from it is picked up next.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toVideoListByTag(host, "jijin", "集锦");
        // The intent toVideoListByTag started is replayed to build the real screen, so the screen
        // gets exactly the extras the app passes.
        Intent intent = shadowOf(host).getNextStartedActivity();
        LolBoxVideoListFragmentActivity screen = Robolectric.buildActivity(LolBoxVideoListFragmentActivity.class, intent).setup().get();

        // The pull-to-refresh wrapper holds the real ListView. Its adapter also counts the header
        // rows ahead of the videos.
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.videoListView)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        // row 0 is the list's refresh header, row 1 the tag's
        for (int i = 0; i < 200 && adapter.getCount() < 4; i++) {
            // The reply arrives on another thread. Each pass sleeps 20 ms and then runs what was
            // posted to the main looper, for at most 200 passes, about 4 s. The loop stops as soon
            // as 4 rows exist.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 2 videos plus 2 header rows, which puts the videos at positions 2 and 3.
        assertEquals(4, adapter.getCount());
        assertEquals("五杀集锦", ((Video) adapter.getItem(2)).videoTitle);
        assertEquals("新手教学", ((Video) adapter.getItem(3)).videoTitle);
        // 125 s is 2 min 5 s, so the seconds are padded to two digits: 2:05, not 2:5.
        assertEquals("2:05", ((Video) adapter.getItem(2)).videoDuration);
        // the list fills the screen under the tag's title: both rows are laid out on it
        assertTrue(list.isShown() && list.getHeight() > 0);
        // Position 3 is the last video. Seeing it as the last visible position means both videos
        // are on screen, not only in the adapter.
        assertEquals(3, list.getLastVisiblePosition());
        // getChildAt takes an index among the visible children, so position 3 is shifted by the
        // first visible position.
        assertTrue(list.getChildAt(3 - list.getFirstVisiblePosition()).getHeight() > 0);
    }

    @Test
    public void theFakerTilesListShowsItsVideosAndARowOpensTheVideo() throws Exception {
        // The tile test needs the stubs folder's replies, so the per-test server is replaced.
        // proxyHttp must be called again so the app's HTTP reaches the new server.
        server.stop();
        server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // as the category screen's tile (stubs/backend/data's categories) opens it
        ActivityNavigationUtil.toVideoListByTag(host, "faker", "Faker");
        LolBoxVideoListFragmentActivity screen = Robolectric.buildActivity(LolBoxVideoListFragmentActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The first wait only makes sure the list has arrived with the row's title.
        await(screen.getWindow().getDecorView(), "Faker 五杀集锦");
        // the rows' covers are asked for and the list has settled before the user's tap
        awaitReply(server, "video/3002.png");
        // The row is fetched again after the covers were requested, so the tap and the checks act
        // on the view shown now.
        View row = await(screen.getWindow().getDecorView(), "Faker 五杀集锦");
        assertShown(row);
        // the row's length: 125 s as minutes and two-digit seconds
        TextView length = (TextView) ((View) row.getParent()).findViewById(R.id.videoOther);
        assertEquals("2:05", length.getText().toString());
        assertShown(length);
        WindowTap.tap(row);
        // the list hands the tap on once its pressed state has shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The tap on the row shows up as the next activity the list screen started, which is the
        // video's page.
        assertEquals(BoxLargeVideoMomentActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSearchResultsTapOpensItsVideo() throws Exception {
        server.stop();
        server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
        // Points the WUP address type, for the network type currently reported, at this server
        // alone, so the search's request is answered from the stubs folder.
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The category screen is reached through a box link whose lolboxAction names it, the way a
        // link in a page would open it.
        ActivityNavigationUtil.toDestinationByUrl(host, "http://box.example/page?lolboxAction=toVideoMainCategory");
        LolBoxVideoMainFragmentActivity screen = Robolectric.buildActivity(LolBoxVideoMainFragmentActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The action bar's left view is the search entry. Its tap should start
        // LolBoxVideoSearchActivity, which is then built from that intent.
        WindowTap.tap(((BoxActionBar) screen.findViewById(R.id.title_ac)).getLeftView());
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(LolBoxVideoSearchActivity.class.getName(), intent.getComponent().getClassName());
        LolBoxVideoSearchActivity search = Robolectric.buildActivity(LolBoxVideoSearchActivity.class, intent).setup().get();

        // the moment servant's searchVideo answer
        WindowTap.tap(await(search.getWindow().getDecorView(), "Mid lane roam"));
        // Tapping a result starts the video's page, and the started intent is checked for its
        // target and its parameter.
        Intent video = shadowOf(search).getNextStartedActivity();
        assertEquals(BoxLargeVideoMomentActivity.class.getName(), video.getComponent().getClassName());
        // 103 is the id of the result titled Mid lane roam in the search answer. It travels inside
        // the serializable navigation parameter under EXTRA_PARAM.
        assertEquals(103, ((BoxLargeVideoMomentNavigationParam) video.getSerializableExtra(BoxLargeVideoMomentActivity.EXTRA_PARAM)).mVidId);
    }

    @Test
    public void saysSoWhenTheTagHasNoVideo() throws Exception {
        File reply = new File(data.getRoot(), "http/static/apiVideoesNormalDuowan.php");
        reply.getParentFile().mkdirs();
        // An empty data array: the request succeeds but the tag has no video.
        Files.write(reply.toPath(), "{\"data\":[]}".getBytes(StandardCharsets.UTF_8));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toVideoListByTag(host, "jijin", "集锦");
        Intent intent = shadowOf(host).getNextStartedActivity();
        LolBoxVideoListFragmentActivity screen = Robolectric.buildActivity(LolBoxVideoListFragmentActivity.class, intent).setup().get();
        // Polls every 20 ms, at most 200 times, until the server has recorded a request, so the
        // screen has at least asked for the list.
        for (int i = 0; i < 200 && server.requests().isEmpty(); i++) {
            Thread.sleep(20);
        }
        // A short margin after the request for the answer to be handled before the page is
        // inspected.
        Thread.sleep(100);
        View page = screen.getWindow().getDecorView();
        // Both texts must be visible, not only present somewhere in the view tree.
        assertShown(findText(page, "暂无数据"));
        assertShown(findText(page, "点击刷新"));
    }

    @Test
    public void rowsDownloadButtonDownloadsTheVideoFromItsLookedUpAddress() throws Exception {
        File reply = new File(data.getRoot(), "http/static/apiVideoesNormalDuowan.php");
        reply.getParentFile().mkdirs();
        // One video, vid 3001, so the list has a single row with a download button.
        Files.write(reply.toPath(), ("{\"data\":[" + video("3001", "五杀集锦") + "]}").getBytes(StandardCharsets.UTF_8));
        // The address lookup's reply for vid 3001. The file path carries the request's query,
        // matching the request the server is later expected to have seen.
        File lookup = new File(data.getRoot(), "http/comment3.duowan.com/?r=video/onetest&vid=3001");
        lookup.getParentFile().mkdirs();
        // One address and one segment list under key 1 naming 3001-0.mp4. The segment is served
        // from the address's host under that name.
        Files.write(lookup.toPath(), "{\"data\": {\"address\": \"http://video.example/\", \"segs\": {\"1\": [{\"url\": \"3001-0.mp4\"}]}}}"
                .getBytes(StandardCharsets.UTF_8));
        File segment = new File(data.getRoot(), "http/video.example/3001-0.mp4");
        segment.getParentFile().mkdirs();
        // 3000 zero bytes. The downloaded file's length is later checked against this count.
        Files.write(segment.toPath(), new byte[3000]);
        // a phone with its storage card in, on wifi
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The storage directory is created so the download has a place under external storage to
        // write to.
        Environment.getExternalStorageDirectory().mkdirs();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toVideoListByTag(host, "jijin", "集锦");
        LolBoxVideoListFragmentActivity screen = Robolectric.buildActivity(LolBoxVideoListFragmentActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Wifi is made the active network on the screen's connectivity service before the button
        // is found and clicked, so the click sees a wifi connection.
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.videoListView)).getRefreshableView();
        View download = null;
        // Polls until a row's download button exists, which means the list reply has filled the
        // list.
        for (int i = 0; i < 200 && download == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            download = list.findViewById(R.id.video_down);
        }
        // The button must be visible and have a size, as a user could tap it.
        assertTrue(download.isShown() && download.getWidth() > 0 && download.getHeight() > 0);
        // The click asks for DownloadService to be started. Robolectric records the intent instead
        // of running the service.
        download.performClick();
        Intent start = shadowOf(screen).getNextStartedService();
        // the services the application's start asked for come first
        while (!DownloadService.class.getName().equals(start.getComponent().getClassName())) {
            // Other started services are skipped until the intent names DownloadService.
            start = shadowOf(screen).getNextStartedService();
        }
        // The recorded intent builds the service by hand. create runs only onCreate, so the
        // command is delivered further down, after the callback is in place.
        DownloadService service = Robolectric.buildService(DownloadService.class, start).create().get();
        // heard as the download list hears it, through the service's callbacks
        final CountDownLatch finished = new CountDownLatch(1);
        // onBind is called directly and its binder is wrapped in the AIDL interface, which gives
        // the same callback registration the download list uses.
        IRemoteService.Stub.asInterface(service.onBind(start)).registerCallback(new IRemoteServiceCallback.Stub() {
            @Override
            public void notifyProgressChangedUI(int what, DownEntity entity, String url, long current, long total, String speed) {
            }

            @Override
            public void notifyStatusChangedUI(int what, DownEntity entity) {
                // Only the finish status counts the latch down. Progress reports and other
                // statuses are ignored.
                if (what == DownStatus.MSG_TYPE.TYPE_DL_FINISH) {
                    finished.countDown();
                }
            }
        });
        // The command is delivered after registration, so the finish status cannot arrive before
        // anyone is listening.
        service.onStartCommand(start, 0, 1);

        // Waits up to 10 s. On a timeout, the failure message lists every request the server saw.
        assertTrue(server.requests().toString(), finished.await(10, TimeUnit.SECONDS));
        // The entity the click put into the intent identifies the video, both in the provider and
        // in the file names.
        DownEntity video = start.getParcelableExtra("downEntity");
        assertEquals(DownStatus.DOWN_TYPE.DL_FINISH, DownloadProvider.getDLVideoStatus(video));
        // The lookup request is expected in the server's log with its host and query, as it went
        // through the proxy.
        assertTrue(server.requests().contains("GET http://comment3.duowan.com/?r=video/onetest&vid=3001"));
        // Segment 0's file, named by DownloadService's MD5 naming for this entity, must hold all
        // 3000 bytes served.
        assertEquals(3000, new File(DownloadService.getFilePath(DownloadService.getMd5FileName(video, 0))).length());
    }
}
