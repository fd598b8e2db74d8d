/*
 * Drives the link-forwarding flow end to end against a local BackendServer that reads the
 * checked-in stubs/backend/data folder. A plain host activity launches the fragment page, the link
 * page's submit starts the post page, and that page's submit finishes it. Each page is built from
 * the intent the previous one recorded, because Robolectric records started activities instead of
 * running them.
 */
package com.duowan.fanhe.upvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import backend.BackendServer;

import com.duowan.fanhe.R;
import com.duowan.fanhe.SignedInDuoboApplication;
import com.duowan.fanhe.base.PageActivity;
import com.duowan.fanhe.base.PageActivity_;
import com.duowan.fanhe.upvideo.fragment.VideoLinkFragment_;
import com.duowan.lolbox.SignedInLolBoxApplication;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.moment.MomentPagesTest;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Forwarding a video by its link (转发视频, as the post menu opens it): the back-end stand-in explains
 * the link, whose title fills the description, and takes the post.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInDuoboApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
public class VideoLinkFragmentTest {

    /**
     * Replaced by startBackend before every test and stopped by stopBackend after it, so no server
     * outlives a test.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Answers come from the checked-in stubs folder rather than a per-test one, so this test
        // writes no replies of its own.
        server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void aLinksTitleFillsThePostWhichIsSubmitted() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // This call only records the start on the host; the next line builds the page from that
        // recorded intent.
        PageActivity.launchActivity(host, "转发视频", VideoLinkFragment_.class.getName(), new Bundle());
        PageActivity_ link = Robolectric.buildActivity(PageActivity_.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) link.findViewById(R.id.videoLink)).setText("http://v.example/video/12345");
        WindowTap.tap(link.findViewById(R.id.submit));

        // A one-element array lets the lambda below store the intent it found, since a lambda can
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        // Submitting does not start the post page at once, so this polls until the link page has
        // started it.
        MomentPagesTest.waitFor(() -> (next[0] = shadowOf(link).getNextStartedActivity()) != null);
        PageActivity_ post = Robolectric.buildActivity(PageActivity_.class, next[0]).setup().get();
        // The description holds the title the server returned for the link, not the link text
        // itself.
        assertEquals("Pentakill in ranked", ((EditText) post.findViewById(R.id.desc)).getText().toString());
        WindowTap.tap(post.findViewById(R.id.submit));
        // The toast is only checked after the post page has finished, which happens once its
        // submit completes.
        MomentPagesTest.waitFor(post::isFinishing);
        assertTrue(ShadowToast.showedToast("视频已提交，待审核中.."));
    }
}
