/*
 * Checks that the login module's onEvent decodes an event of module 0 into a typed kickoff event
 * for its watchers and drops the same bytes under module 1.
 */
package com.bratevik.login;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bratevik.base.IWatcher;
import com.bratevik.base.ProtoEvent;
import com.bratevik.outlet.IProtoMgr;
import com.bratevik.outlet.LoginEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginImplTest {

    @Test
    public void aLoginEventReachesTheWatchersDecodedAndOneOfAnotherModuleDoesNot() {
        LoginImpl login = (LoginImpl) IProtoMgr.instance().getLogin();
        final List<ProtoEvent> got = new ArrayList<ProtoEvent>();
        IWatcher watcher = new IWatcher() {
            @Override
            public void onEvent(ProtoEvent event) {
                got.add(event);
            }
        };
        login.watch(watcher);
        byte[] reason = "signed in elsewhere".getBytes();
        // Little-endian kickoff payload: a 4-byte reason code, a 2-byte text length, then the
        // text; for this 19-byte reason the buffer holds 4 + 2 + 19 = 25 bytes.
        ByteBuffer kickoff = ByteBuffer.allocate(4 + 2 + reason.length).order(ByteOrder.LITTLE_ENDIAN);
        kickoff.putInt(3).putShort((short) reason.length).put(reason);

        login.onEvent(0, 19, kickoff.array());
        // Same type and bytes under module 1, which must not reach the watcher.
        login.onEvent(1, 19, kickoff.array());
        // The login comes from the process-wide manager, so the watcher is removed before
        // asserting.
        login.revoke(watcher);

        assertEquals(1, got.size());
        LoginEvent.ETLoginKickoff evt = (LoginEvent.ETLoginKickoff) got.get(0);
        assertEquals(0, evt.modType());
        assertEquals(19, evt.eventType());
        assertEquals(3, evt.uReason);
        assertEquals("signed in elsewhere", new String(evt.strReason));
    }
}
