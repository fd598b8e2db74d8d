package com.yy.pushsvc;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The push service as its manager starts it (PushMgr.init): it reads its settings from the
 * manifest and comes up; its native library is not here, which it reports to its server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    @Test
    public void managerStartsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        PushMgr.getInstace().init(app);

        // the app's own start has started its other services before
        Intent start = shadowOf(app).getNextStartedService();
        while (!PushService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        PushService service = Robolectric.buildService(PushService.class, start).create().get();
        assertFalse(shadowOf(service).isStoppedBySelf());
    }
}
