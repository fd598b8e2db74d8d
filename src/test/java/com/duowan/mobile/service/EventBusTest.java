/*
 * Checks two event buses under Robolectric. EventBus delivers a post only to a listener registered
 * for the same sender class and event id, and only after the main looper idles. EventBus2
 * receivers get events raised through EventNotifyCenter, with each trailing argument passed to a
 * handler parameter.
 */
package com.duowan.mobile.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.duowan.mobile.event.EventBus2;
import com.duowan.mobile.event.EventReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBusTest {

    /**
     * An empty class used only as the sender key.
     */
    static class Sender {
    }

    @Test
    public void postedEventReachesItsListenerUntilItUnregisters() {
        final List<Object> got = new ArrayList<Object>();
        ServiceListener listener = new ServiceListener() {
            @ReceiveMessage(id = 7)
            public void onMoment(String moment) {
                got.add(moment);
            }
        };
        EventBus.register(Sender.class, listener);

        // Of the three posts only this one matches both sender Sender and id 7. The next two
        // differ in id or in sender and must not arrive.
        EventBus.post(Sender.class, 7, "first");
        EventBus.post(Sender.class, 8, "other event");
        EventBus.post(Object.class, 7, "other sender");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.<Object>asList("first"), got);

        // After unregistering, a matching post is dropped, so got still holds only first.
        EventBus.unregister(listener);
        EventBus.post(Sender.class, 7, "after");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.<Object>asList("first"), got);
    }

    @Test
    public void anEventOfTheSdkReachesAReceiverMarkedUnderAnotherNameOfTheBus() {
        final List<Object> got = new ArrayList<Object>();
        EventReceiver receiver = new EventReceiver() {
            @EventBus2.Subscribe(code = 611)
            public void onRecordStop(String file, int duration) {
                // The two trailing arguments fill the two parameters, giving voice.aud:3.
                got.add(file + ":" + duration);
            }
        };
        EventBus2.register(Sender.class, receiver);

        EventNotifyCenter.notifyEvent(Sender.class, 611, "voice.aud", 3);
        // notifyEvent does not call the receiver at once; the handler runs once the main looper
        // idles.
        assertEquals(0, got.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.<Object>asList("voice.aud:3"), got);
        EventBus2.unregister(receiver);
    }
}
