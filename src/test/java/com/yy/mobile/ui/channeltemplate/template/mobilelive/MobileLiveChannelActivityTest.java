package com.yy.mobile.ui.channeltemplate.template.mobilelive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.garvato.yylive.R;
import com.yy.mobile.ui.basicchanneltemplate.Template;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponent;
import com.yy.mobile.ui.utils.NavigationUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The live screen as the app opens it for the anchor's camera preview
 * (NavigationUtils.toCameraPerviewActivity): template 0 (the mobile-live host's) is applied and its
 * preview components, the video and the preview panel, are attached in their places.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileLiveChannelActivityTest {

    @Test
    public void cameraPreviewAttachesItsTemplatesComponents() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toCameraPerviewActivity(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        MobileLiveChannelActivity screen = Robolectric.buildActivity(MobileLiveChannelActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Template template = screen.mCurrentTemplate;
        assertTrue(template.getRoot() instanceof MobileLiveHostComponentRoot);
        assertTrue(template.getRoot().getContent().isAdded());
        Set<Integer> places = new HashSet<Integer>();
        for (IComponent component : template.getRoot().getComponents()) {
            assertTrue(component.getContent().isAdded());
            places.add(component.getContent().getId());
        }
        assertEquals(new HashSet<Integer>(Arrays.asList(R.id.live_video, R.id.watch_mobile_live_loading)), places);
    }
}
