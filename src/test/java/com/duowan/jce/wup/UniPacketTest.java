/*
 * Round-trips UniPackets through encode and decode with plain JUnit, without the Android runtime.
 * The request is a version 2 packet with a struct and an int under names; the response is a
 * version 3 packet holding a code and a struct. Values are read back both by class, with a
 * prototype instance, and without one.
 */
package com.duowan.jce.wup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import MDW.SplashRsp;
import MDW.UserId;

import org.junit.Test;

public class UniPacketTest {

	/** A request built as ProtocolWrapper.build does it (version 2), then read as the server would. */
	@Test
	public void requestEncodedAndDecoded() {
		UniPacket request = new UniPacket();
		// Both sides set UTF-8, so the Chinese user name in UserId decodes unchanged.
		request.setEncodeName("UTF-8");
		request.setRequestId(1);
		request.setServantName("hezi");
		request.setFuncName("getSplash");
		UserId id = new UserId();
		id.yyuid = 42L;
		id.sDWUserName = "用户";
		request.put("tId", id);
		request.put("iType", 3);

		UniPacket decoded = new UniPacket();
		decoded.setEncodeName("UTF-8");
		decoded.decode(request.encode());

		assertEquals("hezi", decoded.getServantName());
		assertEquals("getSplash", decoded.getFuncName());
		assertEquals(1, decoded.getRequestId());
		// getByClass takes a prototype to decode into; the Integer prototype 0 on the next line
		// gives an Integer back.
		assertEquals(id, decoded.getByClass("tId", new UserId()));
		assertEquals(Integer.valueOf(3), decoded.getByClass("iType", 0));
		assertEquals(id, decoded.get("tId"));
	}

	/** A version 3 response (WupProtocol's): the code under "" and a struct under its name. */
	@Test
	public void version3ResponseGivesCodeAndStruct() {
		UniPacket response = new UniPacket();
		response.useVersion3();
		response.setRequestId(7);
		response.setServantName("group");
		response.setFuncName("joinGroup");
		response.put("", 0);
		SplashRsp rsp = new SplashRsp("a", "b", 1, 2, "c");
		response.put("tRsp", rsp);

		UniPacket decoded = new UniPacket();
		decoded.decode(response.encode());

		assertEquals(7, decoded.getRequestId());
		assertEquals(Integer.valueOf(0), decoded.getByClass("", 0));
		assertEquals(rsp, decoded.get("tRsp", new SplashRsp()));
		// A name absent from the packet gives null, not the prototype passed in.
		assertNull(decoded.getByClass("tMissing", new SplashRsp()));
	}
}
