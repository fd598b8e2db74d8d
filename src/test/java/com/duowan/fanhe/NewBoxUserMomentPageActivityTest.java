/*
 * Drives the user page that ActivityNavigationUtil.toSomeoneMomentList launches, against a local
 * backend whose answers come from a data folder. Each test builds a bare host activity, lets it
 * start the page, then builds the page from the captured intent and checks each tap by the next
 * intent the page starts. The backend is started before and stopped after each test, and the WUP
 * address is pointed at its port so the app's requests reach it. Some tests wait for late replies
 * before ending so they do not spill into the next test's set-up. Two tests change the answers by
 * restarting the backend on a copied or an empty folder.
 */
package com.duowan.fanhe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.R;
import com.duowan.lolbox.SignedInLolBoxApplication;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.chat.BoxImSingleChatActivity;
import com.duowan.lolbox.commom.LolboxGalleryActivity;
import com.duowan.lolbox.friend.BoxReportSomeoneActivity;
import com.duowan.lolbox.moment.BoxMomentActivity;
import com.duowan.lolbox.moment.MomentPagesTest;
import com.duowan.lolbox.user.BoxProfileEditActivity;
import com.duowan.lolbox.user.BoxProfileEditNameActivity;
import com.duowan.lolbox.utils.ActivityNavigationUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Another user's page as a moment's author opens it (ActivityNavigationUtil.toSomeoneMomentList),
 * for a signed-in user: its buttons for others (打招呼, 送礼物) show and open the chat with that user,
 * and its 饭盒号 has no 修改;
 * the user's moments (moment getMomentList) show their share, favour and comment entries, and a moment's
 * pictures have a size and open the gallery at the tapped one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
public class NewBoxUserMomentPageActivityTest {

    /**
     * Holds per-test copies of the data folder and the picture files chosen for the avatar; JUnit
     * deletes it after each test.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /**
     * The running test's backend; startBackendOn replaces it, so stopBackend stops only the latest
     * one started.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        startBackendOn(new File("stubs/backend/data"));
    }

    /**
     * Starts a backend serving the given folder on the port the server reports (0 is passed and
     * getPort is read back), routes HTTP through it, and sets it as the WUP address; calling this
     * again is how a test changes the answers mid-test.
     */
    private void startBackendOn(File folder) throws Exception {
        server = BackendServer.start(0, folder);
        server.proxyHttp();
        // The address is set for the network type HttpCore reports at this moment, with a single
        // loopback entry as the only WUP host.
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
    }

    @After
    public void stopBackend() {
        // Stops whichever backend startBackendOn started last; a test that stopped its first one
        // mid-test leaves only the replacement running here.
        server.stop();
    }

    @Test
    public void othersButtonsOpenTheChatWithThatUser() throws Exception {
        // A plain activity serves only to launch the page, so the intent toSomeoneMomentList
        // builds (user 1000002, a nick, an empty last argument) can be captured and replayed.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toSomeoneMomentList(host, 1000002L, "Mid laner", "");
        // Building the page from the host's started intent gives it exactly the extras the
        // navigation helper set.
        NewBoxUserMomentPageActivity_ page = Robolectric.buildActivity(NewBoxUserMomentPageActivity_.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Runs the posted main-looper work so layout gives the buttons their sizes before they are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        int[] buttons = { R.id.sayHelloTv, R.id.sendGiftTv };
        // Index 1 is the gift button, so the loop expects extra_is_send_gift only there: i=0 (say
        // hello) expects false, i=1 expects true.
        for (int i = 0; i < buttons.length; i++) {
            View button = page.findViewById(buttons[i]);
            assertTrue(button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
            button.performClick();
            // getNextStartedActivity consumes the intent it returns, so the second pass reads the
            // gift button's intent and not the first button's.
            Intent chat = shadowOf(page).getNextStartedActivity();
            assertEquals(BoxImSingleChatActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals(1000002L, chat.getLongExtra("extra_userid", 0));
            // the gift button opens the chat with its gift panel
            assertEquals(i == 1, chat.getBooleanExtra("extra_is_send_gift", false));
        }

        // its 饭盒号 offers no 修改 on another user's page
        MainTabsTest.await(page.findViewById(R.id.viewpager), "饭盒号");
        // Looked up only after 饭盒号 appears, because the profile views are filled from the
        // backend's reply.
        View alter = page.findViewById(R.id.profile_btn_alter_heziid);
        assertEquals(View.GONE, alter.getVisibility());

        // the moments tab's row holds its praise button around its word, with room to tap
        View praise = (View) MainTabsTest.await(page.findViewById(R.id.viewpager), "赞").getParent();
        // The word's parent must be the favour row itself, so a tap anywhere on that row reaches
        // the praise action.
        assertEquals(R.id.box_moment_oui_favor_rl, praise.getId());
        assertTrue(praise.isShown() && praise.getWidth() > 0 && praise.getHeight() > 0);
        // half a second after its moments the tab asks for its ad (ad/moment.do): none, without 网络异常
        MomentPagesTest.waitFor(() -> server.requests().toString().contains("ad/moment.do"));
        // The ad request may be logged before its reply is handled; the sleep and idle let that
        // reply's callback run, so any toast it raised would be recorded.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowToast.showedToast(page.getString(R.string.network_error)));
    }

    @Test
    public void momentRowsShowTheirEntriesAndCommentOpensTheMoment() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toSomeoneMomentList(host, 1000002L, "Mid laner", "");
        NewBoxUserMomentPageActivity_ page = Robolectric.buildActivity(NewBoxUserMomentPageActivity_.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Waits until a moment row is bound (its 评论 label shows), since the rows come from the
        // getMomentList reply.
        MainTabsTest.await(page.findViewById(R.id.viewpager), "评论");
        View comment = page.findViewById(R.id.box_moment_oui_comment_rl);
        // Advances the main looper by 20 ms so delayed layout work settles before the sizes are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        for (View entry : new View[] { comment, page.findViewById(R.id.box_moment_oui_share_rl),
                page.findViewById(R.id.box_moment_oui_favor_rl) }) {
            assertTrue(entry.isShown() && entry.getWidth() > 0 && entry.getHeight() > 0);
        }
        // no share record: the sharer's line and its delete icon stay hidden
        assertFalse(page.findViewById(R.id.box_moment_oui_delete_share_iv).isShown());
        // The comment entry must open the moment with extra_tocomm set to true; the body tap below
        // must not set it.
        comment.performClick();
        Intent moment = shadowOf(page).getNextStartedActivity();
        assertTrue(moment.getBooleanExtra("extra_tocomm", false));
        // a tap on the row's body (author, text, pictures) opens the moment itself
        View body = page.findViewById(R.id.box_moment_oui_main_rl);
        assertTrue(body.isShown() && body.getWidth() > 0 && body.getHeight() > 0);
        WindowTap.tap(body);
        moment = shadowOf(page).getNextStartedActivity();
        assertEquals(BoxMomentActivity.class.getName(), moment.getComponent().getClassName());
        // The default here is true, so an intent that lacks the extra fails instead of passing.
        assertFalse(moment.getBooleanExtra("extra_tocomm", true));
    }

    @Test
    public void anotherUsersRemarkOpensTheRemarkEditor() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toSomeoneMomentList(host, 2002L, "Top laner", "");
        NewBoxUserMomentPageActivity_ page = Robolectric.buildActivity(NewBoxUserMomentPageActivity_.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // a media account's page opens on its videos, whose reply would otherwise land in the next
        // test's set-up (its moments load only once their tab is shown)
        MainTabsTest.await(page.findViewById(R.id.viewpager), "Five-man ace in the jungle");
        // its profile's reply, for a signed-in viewer, offers the remark (the arrow beside it)
        MomentPagesTest.waitFor(() -> page.findViewById(R.id.profile_nameremark_arrow) != null
                && page.findViewById(R.id.profile_nameremark_arrow).isShown());
        // Switches to the 个人 tab by tapping its label in the tab strip; the remark arrow was
        // awaited first, so the profile reply has already arrived.
        WindowTap.tap(MainTabsTest.findText(page.findViewById(R.id.tabLayout), "个人"));
        View remark = page.findViewById(R.id.profile_nameremark_layout);
        // the pager scrolls the page in
        MomentPagesTest.waitFor(() -> {
            // The row counts as scrolled in once both its edges lie within the decor view's width:
            // in a 480 px window, a 480 px row at x 0 passes, and the same row at x 480 does not.
            int[] at = new int[2];
            remark.getLocationInWindow(at);
            return at[0] >= 0 && at[0] + remark.getWidth() <= page.getWindow().getDecorView().getWidth();
        });
        assertTrue(remark.isShown() && remark.getWidth() > 0 && remark.getHeight() > 0);
        WindowTap.tap(remark);
        Intent editor = shadowOf(page).getNextStartedActivity();
        assertEquals(BoxProfileEditNameActivity.class.getName(), editor.getComponent().getClassName());
        // -1 as the default makes a missing modify_type fail rather than match.
        assertEquals(BoxProfileEditNameActivity.MODIFY_TYPE_REMARK_NAME, editor.getIntExtra("modify_type", -1));
        assertEquals(2002L, editor.getLongExtra("yyuid", 0));
    }

    @Test
    public void moreMenuOffersReportBlockAndCancel() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toSomeoneMomentList(host, 1000002L, "Mid laner", "");
        NewBoxUserMomentPageActivity_ page = Robolectric.buildActivity(NewBoxUserMomentPageActivity_.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The overflow button sits in the toolbar's ActionMenuView; the first child of each such
        // view is clicked, which opens the more-menu dialog.
        ViewGroup toolbar = (ViewGroup) page.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ActionMenuView) {
                ((ViewGroup) toolbar.getChildAt(i)).getChildAt(0).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The menu is the newest dialog Robolectric recorded, read after the click's looper work
        // has run.
        Dialog menu = ShadowDialog.getLatestDialog();
        String[] words = { "举报", "拉黑TA", "取消" };
        // words and entries are paired by index: each entry id must show the word at the same
        // position.
        int[] entries = { R.id.jubaoTv, R.id.laheiTv, R.id.cancelTv };
        for (int i = 0; i < entries.length; i++) {
            TextView entry = (TextView) menu.findViewById(entries[i]);
            assertTrue(entry.isShown() && entry.getWidth() > 0 && entry.getHeight() > 0);
            assertEquals(words[i], entry.getText().toString());
        }
        menu.findViewById(R.id.jubaoTv).performClick();
        // The report screen must receive the viewed user's id as report_yyuid.
        Intent report = shadowOf(page).getNextStartedActivity();
        assertEquals(BoxReportSomeoneActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(1000002L, report.getLongExtra("report_yyuid", 0));
        // the page's profile and moments, whose replies would otherwise land in the next test's set-up
        MainTabsTest.await(page.findViewById(R.id.viewpager), "评论");
    }

    @Test
    public void aMomentsPicturesShowAndATapOpensTheGalleryAtThatPicture() throws Exception {
        // the user's moments are one with three pictures
        server.stop();
        // The whole data folder is copied so every other endpoint still answers, then only
        // getMomentList is overwritten with one moment that has three pictures.
        FileUtils.copyDirectory(new File("stubs/backend/data"), data.getRoot());
        File list = new File(data.getRoot(), "wup/moment/getMomentList.json");
        Files.write(list.toPath(), ("{\"tRsp\": {\"class\": \"MDW.MomentListRsp\", \"lNextEndId\": -2, \"vMoments\": [{\"lMomId\": 47,"
                + " \"lYyuid\": 1000002, \"tPersonal\": {}, \"tShareUser\": {}, \"iType\": 1, \"sNickName\": \"Mid laner\", \"sContent\": \"three shots\","
                + " \"vPics\": [\"http://img.example/a.jpg\", \"http://img.example/b.jpg\", \"http://img.example/c.jpg\"]}]}}")
                .getBytes(StandardCharsets.UTF_8));
        // Restarted on the copy, after the stop above, so the page's requests read the edited
        // list.
        startBackendOn(data.getRoot());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toSomeoneMomentList(host, 1000002L, "Mid laner", "");
        NewBoxUserMomentPageActivity_ page = Robolectric.buildActivity(NewBoxUserMomentPageActivity_.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Waits until the row's picture grid holds all three children, so getChildAt(1) below is
        // the second picture.
        MomentPagesTest.waitFor(() -> page.findViewById(R.id.piclayout) != null
                && ((ViewGroup) page.findViewById(R.id.piclayout).findViewById(R.id.recyclerView)).getChildCount() == 3);
        // the second picture has a size, and a tap on it opens the gallery at it
        View second = ((ViewGroup) page.findViewById(R.id.piclayout).findViewById(R.id.recyclerView)).getChildAt(1);
        // The failure message carries the measured size, for example 0x0, so it shows how far
        // layout got; each side must exceed 40 px.
        assertTrue(second.getWidth() + "x" + second.getHeight(), second.getWidth() > 40 && second.getHeight() > 40);
        // the user scrolls the moments up by a picture's height, and taps it
        page.findViewById(R.id.viewpager).findViewById(R.id.recyclerView).scrollBy(0, second.getHeight());
        // Lets the scroll's layout pass run before the picture is looked up again.
        shadowOf(Looper.getMainLooper()).idle();
        // a signed-in user's later replies may bind the row again, so the picture is found where it now stands
        WindowTap.tap(((ViewGroup) page.findViewById(R.id.piclayout).findViewById(R.id.recyclerView)).getChildAt(1));
        Intent gallery = shadowOf(page).getNextStartedActivity();
        assertEquals(LolboxGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // curr_index is zero-based: a tap on the second of three pictures expects 1.
        assertEquals(1, gallery.getIntExtra("curr_index", -1));
    }

    /**
     * The own page's 编辑资料 opens the editor with its rows, without the failed upload's retry bar;
     * a nickname saved there reads on its row, without 网络异常.
     */
    @Test
    public void ownPagesEditOpensTheEditorWithoutTheRetryBarAndSavesANickname() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // 1000001 is the signed-in user's own id, so the page offers 编辑资料 instead of the buttons
        // shown for others.
        ActivityNavigationUtil.toSomeoneMomentList(host, 1000001L, "Local user", "");
        NewBoxUserMomentPageActivity_ page = Robolectric.buildActivity(NewBoxUserMomentPageActivity_.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        WindowTap.tap(page.findViewById(R.id.editTv));
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(BoxProfileEditActivity.class.getName(), edit.getComponent().getClassName());
        // Builds the editor from the captured intent, then idles so its profile rows load.
        BoxProfileEditActivity editor = Robolectric.buildActivity(BoxProfileEditActivity.class, edit).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(editor.findViewById(R.id.show_ll).isShown());
        // show_ll must be visible, while reupload_layout (the retry bar) must stay hidden because
        // nothing has failed.
        assertFalse(editor.findViewById(R.id.reupload_layout).isShown());

        WindowTap.tap(editor.findViewById(R.id.name_ll));
        // The name row starts its editor for a result; the request intent is kept so receiveResult
        // can answer it.
        Intent rename = shadowOf(editor).getNextStartedActivityForResult().intent;
        BoxProfileEditNameActivity nameEditor = Robolectric.buildActivity(BoxProfileEditNameActivity.class, rename).setup().get();
        ((EditText) nameEditor.findViewById(R.id.name_et)).setText("New nick");
        WindowTap.tap(((BoxActionBar) nameEditor.findViewById(R.id.action_bar)).getRightView());
        // The action bar's right view saves; its result code and intent are then handed back to
        // the editor by hand, because the two activities were built separately.
        shadowOf(editor).receiveResult(rename, shadowOf(nameEditor).getResultCode(), shadowOf(nameEditor).getResultIntent());
        MainTabsTest.await(editor.findViewById(R.id.name_tv), "New nick");
        // the saved profile is told to the short video part (ma/notifyMe.do), whose answer has come
        MainTabsTest.awaitReply(server, "ma/notifyMe.do");
        // The toast is checked only after the notifyMe.do reply has been handled, so any error
        // toast it raised has been posted.
        assertFalse(ShadowToast.showedToast(editor.getString(R.string.network_error)));
    }

    /** A picture chosen from the album for the editor's avatar (头像) goes on to its crop. */
    @Test
    public void anAlbumPictureForTheAvatarGoesOnToItsCrop() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toSomeoneMomentList(host, 1000001L, "Local user", "");
        NewBoxUserMomentPageActivity_ page = Robolectric.buildActivity(NewBoxUserMomentPageActivity_.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        WindowTap.tap(page.findViewById(R.id.editTv));
        BoxProfileEditActivity editor = Robolectric.buildActivity(BoxProfileEditActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The avatar row opens a choice dialog; clicking item 1 is expected to start the album
        // picker for a result.
        WindowTap.tap(editor.findViewById(R.id.head_rl));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent album = shadowOf(editor).getNextStartedActivityForResult().intent;
        // A one-byte file is enough for the returned Uri to point at a file that exists.
        File picture = data.newFile("avatar.jpg");
        Files.write(picture.toPath(), new byte[] { 1 });
        // Answers the album request with RESULT_OK and the file's Uri, as a picker would.
        shadowOf(editor).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();

        Intent crop = shadowOf(editor).getNextStartedActivity();
        // The crop intent must carry the camera crop action and the chosen file's Uri as its data.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(picture), crop.getData());
    }

    /** An avatar whose upload fails shows the editor's retry bar with no loading dialog left over it. */
    @Test
    public void anAvatarWhoseUploadFailsLeavesTheRetryBarUncovered() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toSomeoneMomentList(host, 1000001L, "Local user", "");
        NewBoxUserMomentPageActivity_ page = Robolectric.buildActivity(NewBoxUserMomentPageActivity_.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        WindowTap.tap(page.findViewById(R.id.editTv));
        BoxProfileEditActivity editor = Robolectric.buildActivity(BoxProfileEditActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WindowTap.tap(editor.findViewById(R.id.head_rl));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent album = shadowOf(editor).getNextStartedActivityForResult().intent;
        File picture = data.newFile("avatar.jpg");
        Files.write(picture.toPath(), new byte[] { 1 });
        shadowOf(editor).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
        // Here the crop is taken as a request for a result, so its EXTRA_OUTPUT Uri can be read
        // and a file written there before the result is returned.
        Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        Uri cropped = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The parent folders are created first, because the output path may point into a folder
        // that does not exist yet.
        new File(cropped.getPath()).getParentFile().mkdirs();
        Files.write(new File(cropped.getPath()).toPath(), new byte[] { 1 });
        // the upload server answers nothing from here on (its folder is empty)
        server.stop();
        // A fresh empty folder under data gives the restarted backend nothing to answer, so the
        // upload after the crop result fails.
        startBackendOn(data.newFolder("down"));

        // Returning the output Uri under "output" is what starts the upload.
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("output", cropped));
        View retryBar = editor.findViewById(R.id.reupload_layout);
        MomentPagesTest.waitFor(retryBar::isShown);
        assertTrue(retryBar.isShown());
        // Once the retry bar shows, no dialog may still be showing: either none was recorded or
        // the latest one has been dismissed.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
