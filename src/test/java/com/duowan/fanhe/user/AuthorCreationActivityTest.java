/*
 * Opens the creator page with a maid extra and waits on texts rather than fixed delays. The first
 * test writes its own replies into a temporary folder that the server reads. The other two restart
 * the server on the checked-in stubs folder. Each test then follows the page's data into its
 * header counts and its pager, and the last one follows a tapped row into the video flow it
 * starts.
 */
package com.duowan.fanhe.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.fanhe.MainTabsTest;
import com.duowan.fanhe.R;
import com.duowan.fanhe.videolist.VideoFlowItemView;
import com.duowan.fanhe.videolist.VideoListActivity_;
import com.duowan.lolbox.WindowTap;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A creator's page, opened for its media account, shows the account from the back-end stand-in
 * and opens on its videos.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorCreationActivityTest {

    /**
     * A fresh folder per test holds the reply files that MainTabsTest.reply writes by request
     * path, so replies never carry over between tests.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0, data.getRoot());
        server.proxyHttp();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void showsTheCreatorAndItsVideos() throws Exception {
        // Each number in this reply has a text to match: articleCount 12 shows as 12个作品, fansCount
        // 300 as 300人关注, and followType 1 as 已关注.
        MainTabsTest.reply(data.getRoot(), "ma/detail.do", "{\"uid\":77,\"name\":\"Mid lane daily\",\"text\":\"Daily plays\","
                + "\"articleCount\":12,\"fansCount\":300,\"followType\":1}");
        MainTabsTest.reply(data.getRoot(), "article/getMaNew.do", MainTabsTest.videos("Creation one"));
        AuthorCreationActivity_ page = Robolectric.buildActivity(AuthorCreationActivity_.class,
                AuthorCreationActivity_.intent(RuntimeEnvironment.getApplication()).maid(7).get()).setup().get();
        View root = page.getWindow().getDecorView();
        // The name only appears once the detail reply has been applied, so the counts read after
        // this point are already filled in.
        MainTabsTest.await(root, "Mid lane daily");
        assertEquals("12个作品", ((TextView) page.findViewById(R.id.creationCnt)).getText().toString());
        assertEquals("300人关注", ((TextView) page.findViewById(R.id.follow)).getText().toString());
        assertEquals("已关注", ((TextView) page.findViewById(R.id.isFollow)).getText().toString());

        // Index 1 is the videos page, so the pager must have left its first page when the screen
        // opened.
        assertEquals(1, ((ViewPager) page.findViewById(R.id.viewpager)).getCurrentItem());
        MainTabsTest.await(page.findViewById(R.id.viewpager), "Creation one");
    }

    /** With the stand-in's own folder, the recommended account 2001 (the search screen's) shows with its published videos. */
    @Test
    public void aRecommendedAccountsPageShowsItWithItsPublishedVideos() throws Exception {
        // The server made in startBackend is stopped before the field is reassigned; stopBackend
        // then stops this replacement after the test.
        server.stop();
        server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
        AuthorCreationActivity_ page = Robolectric.buildActivity(AuthorCreationActivity_.class,
                AuthorCreationActivity_.intent(RuntimeEnvironment.getApplication()).maid(2001).get()).setup().get();
        MainTabsTest.await(page.getWindow().getDecorView(), "A play a day");
        // await returns the matching TextView, and its parent is the row that holds the read count
        // and the state label.
        View video = (View) MainTabsTest.await(page.findViewById(R.id.viewpager), "Tower dive gone right").getParent();
        assertEquals("530", ((TextView) video.findViewById(R.id.read)).getText().toString());
        // INVISIBLE rather than GONE is expected, so the label keeps its space in the row while
        // showing nothing.
        assertEquals(View.INVISIBLE, video.findViewById(R.id.stateTxt).getVisibility());
        // The absence of a network error toast means every request the page made got an answer
        // from the stubs folder.
        assertFalse(ShadowToast.showedToast(page.getString(R.string.network_error)));
    }

    /** With the stand-in's own folder, the account 2001's second video (103) opens its flow with its detail's comment. */
    @Test
    public void aRecommendedAccountsSecondVideoOpensWithItsDetail() throws Exception {
        server.stop();
        server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
        AuthorCreationActivity_ page = Robolectric.buildActivity(AuthorCreationActivity_.class,
                AuthorCreationActivity_.intent(RuntimeEnvironment.getApplication()).maid(2001).get()).setup().get();
        WindowTap.tap(MainTabsTest.await(page.findViewById(R.id.viewpager), "Tower dive gone right"));
        VideoListActivity_ flow = Robolectric.buildActivity(VideoListActivity_.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        View current = MainTabsTest.await(flow.findViewById(R.id.fragmenContent), "Tower dive gone right");
        // Climbs from the title text through its parents to the whole flow card, so the comment
        // count is looked up inside that card only.
        while (!(current instanceof VideoFlowItemView)) {
            current = (View) current.getParent();
        }
        // The count only reaches 1 after the video's detail reply arrives, which is what this
        // waits for.
        MainTabsTest.await(current.findViewById(R.id.commentCountTxt), "1");
        assertFalse(ShadowToast.showedToast(flow.getString(R.string.network_error)));
    }
}
