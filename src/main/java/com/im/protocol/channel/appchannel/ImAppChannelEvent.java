/*
 * Decodes the channel response that carries photo URL sets keyed by user id, re-keying them by
 * long so ids above the signed int range stay positive.
 */
package com.im.protocol.channel.appchannel;

import com.im.base.NumberUtils;
import com.im.protocol.base.ImAppChannelProtocol;
import com.im.protocol.channel.ImChannelEvent;

import java.util.Map;
import java.util.TreeMap;

public class ImAppChannelEvent extends ImChannelEvent {

	public static class ImEvtGetMphonePhotoRes extends ImEvtChannelBase {
		public Map<Long, ImAppChannelProtocol.ImMphonePhotoUrls> mMapUrls;

		public ImEvtGetMphonePhotoRes() {
			// Event type 501 identifies this response.
			mEvtType = 501;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			Map<Integer, ImAppChannelProtocol.ImMphonePhotoUrls> tmp = popMap(Integer.class, ImAppChannelProtocol.ImMphonePhotoUrls.class);
			// A TreeMap keeps the converted ids in ascending numeric order.
			mMapUrls = new TreeMap<Long, ImAppChannelProtocol.ImMphonePhotoUrls>();
			// keys arrive as unsigned 32-bit uids
			for (Map.Entry<Integer, ImAppChannelProtocol.ImMphonePhotoUrls> key : tmp.entrySet()) {
				// The (int) cast only unboxes the Integer key.
				mMapUrls.put(NumberUtils.uint32ToLong((int) key.getKey()), key.getValue());
			}
		}
	}
}
