/*
 * Runs Android services inside the JVM under Robolectric. The first two tests go through
 * PushMgr.init and then create PushService. The third drives RemoteService with two notify
 * commands and reads the posted notifications back through the shadow NotificationManager. The
 * fourth posts a simple notification through Push2AppMsgSender. notifyCommand builds the extras
 * the remote service is handed.
 */
package com.yy.pushsvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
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
        // Each getNextStartedService call takes one queued intent off, so the loop skips the
        // intents queued ahead of the one for PushService.
        while (!PushService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        // The service is created from the very intent the manager started it with. isStoppedBySelf
        // staying false shows that it did not call stopSelf while coming up.
        PushService service = Robolectric.buildService(PushService.class, start).create().get();
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void restartWithoutItsLibraryEndsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        PushMgr.getInstace().init(app);
        PushService service = Robolectric.buildService(PushService.class).create().get();

        // the system restarts a sticky service with no intent
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(null, 0, 1));
    }

    @Test
    public void eachNotificationOpensItsOwnMessage() {
        Application app = RuntimeEnvironment.getApplication();
        // RemoteService is built directly, without PushMgr.init, and is then given two commands
        // with message IDs 1 and 2.
        RemoteService remote = Robolectric.buildService(RemoteService.class).create().get();
        remote.onStartCommand(notifyCommand(app, 1, "first"), 0, 1);
        remote.onStartCommand(notifyCommand(app, 2, "second"), 0, 2);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotification(1) looks up the notification posted under id 1, which is the first
        // message's ID. Its tapped intent must still carry "first", so posting the second
        // notification did not replace the first one's content intent.
        Intent tapped = shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent();
        assertEquals("first", new String(tapped.getByteArrayExtra("NotificationPayload")));
    }

    @Test
    public void simplePushShowsItsChineseTitle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Here the service is created without the manager; only the notification sent through
        // Push2AppMsgSender is checked.
        PushService service = Robolectric.buildService(PushService.class).create().get();
        // as PushService hands on a simple broadcast message's title and description
        new Push2AppMsgSender(service).sendNotification("新版本".getBytes(), "快来看看".getBytes());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // getBytes() encodes with the platform default charset, so the ticker only reads "新版本"
        // when the bytes are decoded with a matching charset.
        assertEquals("新版本", shadowOf(nm).getNotification(1).tickerText.toString());
    }

    /** The command PushService sends for a push that opens a screen. */
    private static Intent notifyCommand(Application app, long msgID, String payload) {
        // The nested intent carries the message ID again, under the same key as the outer intent.
        Intent extra = new Intent();
        extra.putExtra("PushNotificationMsgID", msgID);
        Intent intent = new Intent(app, RemoteService.class);
        // The command type picks start-activity handling. The extras after it are the
        // notification's title and text and the package and activity to open.
        intent.putExtra("PushNotificationCmdType", "PushNotificationCmdStartActivity");
        intent.putExtra("PushNotificationArgTitle", "title " + msgID);
        intent.putExtra("PushNotificationArgText", "text " + msgID);
        intent.putExtra("PushNotificationArgPkgName", app.getPackageName());
        intent.putExtra("PushNotificationArgActivity", "com.duowan.lolbox.LolBoxStartActivity");
        // msgID is a long, so it is stored as a long extra and can only be read back with
        // getLongExtra.
        intent.putExtra("PushNotificationMsgID", msgID);
        // The payload is stored as raw bytes; the third test expects it back under the
        // NotificationPayload key of the tapped intent.
        intent.putExtra("PushNotificationArgPayload", payload.getBytes());
        intent.putExtra("PushNotificationExtraIntent", extra);
        return intent;
    }
}
