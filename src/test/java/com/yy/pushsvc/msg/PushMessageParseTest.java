/*
 * Each test writes a message with its own marshall and reads it into a fresh instance chosen by
 * its type code. If the read order of fields differs from the write order, this shows up as wrong
 * values or as leftover bytes. Codes that only go out of the service are expected to give no
 * instance at all.
 */
package com.yy.pushsvc.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.yy.pushsvc.Marshallable;

import java.util.Arrays;
import java.util.TreeMap;

import org.junit.Test;

/**
 * Messages as native code hands them to the service: built from their type code by EventType and
 * read from the bytes.
 */
public class PushMessageParseTest {

	@Test
	public void controlInfoFromServerIsParsed() {
		PushEvtCtlInfo sent = new PushEvtCtlInfo();
		sent.mCliVersion = 7;
		sent.mForce = true;
		sent.mCtlInfos = new TreeMap<String, String>();
		sent.mCtlInfos.put(PushEvtCtlInfo.PUSH_CTL_INFO_REPORT_STATES_INTERVAL, "600");
		sent.mCtlInfos.put(PushEvtCtlInfo.PUSH_CTL_INFO_NOT_RESTART, "1");

		// newMessage returns a plain Marshallable, so the cast below also checks which class
		// EVENT_CTL_INFO maps to.
		Marshallable msg = EventType.newMessage(EventType.EVENT_CTL_INFO);
		msg.unmarshall(sent.marshall());

		PushEvtCtlInfo got = (PushEvtCtlInfo) msg;
		assertEquals(7, got.mCliVersion);
		assertTrue(got.mForce);
		// TreeMap equality compares the entries and not the insertion order, so both control
		// entries must come back with their values.
		assertEquals(sent.mCtlInfos, got.mCtlInfos);
	}

	@Test
	public void regCaredAppResWithoutAuthMapKeepsItEmpty() {
		RegCaredAppRes sent = new RegCaredAppRes();
		sent.appKeys.addAll(Arrays.asList(11, 12));
		sent.resCode = 200;

		RegCaredAppRes got = (RegCaredAppRes) EventType.newMessage(EventType.EVENT_REG_CARED_APP_RES);
		got.unmarshall(sent.marshall());

		assertEquals(Arrays.asList(11, 12), got.appKeys);
		assertEquals(200, got.resCode);
		assertTrue(got.mAppkeyResauthRes.isEmpty());
		// hasRemainingBuffer being false means unmarshall read every byte marshall wrote, even
		// though the auth map was left empty.
		assertFalse(got.hasRemainingBuffer());
	}

	@Test
	public void outgoingOnlyCodeGivesNoMessage() {
		assertNull(EventType.newMessage(EventType.EVENT_PUSH_INIT_ENV));
		assertNull(EventType.newMessage(EventType.INTERNAL_EVENT_APP_REGISTER));
	}
}
