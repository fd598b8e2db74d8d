/*
 * Checks that both full-screen chat picture viewers come up before their network picture does.
 * Each test builds the viewer from an intent carrying the picture's address under iamge and stops
 * after create, to see the progress shown and no drawable yet. It then runs the rest of the
 * lifecycle and waits for the picture to replace the progress. A local back-end on the stub folder
 * runs around each test; no signed-in application is configured.
 */
package com.duowan.lolbox.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import backend.BackendServer;

import com.duowan.lolbox.moment.MomentPagesTest;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A chat picture opened full screen (BoxImImagesActivity, BoxChatImagesActivity): a picture on the
 * network comes in the background, the screen up with its progress meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxImImagesActivityTest {

    private BackendServer server;

    /**
     * Started before each test and stopped after it; unlike the chat tests, no WUP address is set.
     */
    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void aPictureOnTheNetworkComesAfterTheViewerIsUp() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoxImImagesActivity.class)
                .putExtra("iamge", "http://img.example/im/viewer.png");
        // Kept as a controller so that create can run alone before the rest of the lifecycle.
        ActivityController<BoxImImagesActivity> opening = Robolectric.buildActivity(BoxImImagesActivity.class, intent);
        BoxImImagesActivity viewer = opening.create().get();
        // onCreate has not waited for the network: the progress shows, the picture is still on its way
        assertEquals(View.VISIBLE, viewer.loadingProgress.getVisibility());
        // No drawable yet, so create must not have loaded the picture synchronously.
        assertNull(viewer.photoView.getDrawable());
        opening.start().resume().visible();
        // The drawable arrives only after resume, so waitFor keeps polling until it is set.
        MomentPagesTest.waitFor(() -> viewer.photoView.getDrawable() != null);
        assertNotNull("the picture shows", viewer.photoView.getDrawable());
        // Once the picture is in, the progress must be GONE, not merely INVISIBLE.
        assertEquals(View.GONE, viewer.loadingProgress.getVisibility());
    }

    @Test
    public void theChatViewersPictureOnTheNetworkComesAfterItIsUp() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoxChatImagesActivity.class)
                .putExtra("iamge", "http://img.example/im/chat-viewer.png");
        ActivityController<BoxChatImagesActivity> opening = Robolectric.buildActivity(BoxChatImagesActivity.class, intent);
        BoxChatImagesActivity viewer = opening.create().get();
        // This viewer's progress field is loadingBar, but the same order holds: visible after
        // create, gone once the picture shows.
        assertEquals(View.VISIBLE, viewer.loadingBar.getVisibility());
        assertNull(viewer.photoView.getDrawable());
        opening.start().resume().visible();
        MomentPagesTest.waitFor(() -> viewer.photoView.getDrawable() != null);
        assertNotNull("the picture shows", viewer.photoView.getDrawable());
        assertEquals(View.GONE, viewer.loadingBar.getVisibility());
    }
}
