/*
 * Defines one app-channel packet whose unmarshall runs the base ProtoPacket unmarshall, then pops
 * a String collection into mUrls as an ArrayList.
 */
package com.im.protocol.base;

import com.im.protobase.ProtoPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class ImAppChannelProtocol {
	public static class ImMphonePhotoUrls extends ProtoPacket {
		public ArrayList<String> mUrls;

		@SuppressWarnings("unchecked")
		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			mUrls = (ArrayList<String>) popCollection(ArrayList.class,
					String.class);
		};
	}

}
