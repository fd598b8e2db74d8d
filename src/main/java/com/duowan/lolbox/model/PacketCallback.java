package com.duowan.lolbox.model;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.net.ResponseCode;

/**
 * Gets the reply to a WupRequest: the packet, or null with the failure's code.
 */
public interface PacketCallback {

	void onResponse(ResponseCode responseCode, UniPacket response);
}
