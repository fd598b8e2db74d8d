/*
 * Defines an outgoing request that carries a user id, a channel id, a reserved string and a map of
 * typed string values, marshalled in that order. setType2ValueMap adds one entry whose value is
 * itself a packed inner map of two icon codes, so one marshalled map is nested inside another.
 * Only the send side is implemented, and unmarshall reads nothing.
 */
package com.garvato.core.channel.icon;

import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Unpack;

import java.util.HashMap;
import java.util.Map;

public class PServiceUInfoExModifyReq implements Marshallable {
	public static final String ICON_UNKNOWN = "";
	public static final String ICON_WPHONE = "4091";
	public static final String ICON_ANDROID = "4092";
	public static final String ICON_SYMBIAN = "4093";
	public static final String ICON_IPHONE = "4094";
	public static final String ICON_MOBILE = "4095";
	public static final String ICON_IPAD = "4096";
	public static final String ICON_ANDROID_PAD = "4097";
	public static final String ICON_ANDROID_SHITING = "4098";
	public static final String ICON_IPHONE_SHITING = "4099";

	/**
	 * Service type that ChannelIconUtil passes to SvcUtils.sendData along with the packed bytes.
	 */
	public static final int SVC_TYPE = 22;

	public static final Uint16 TYPE_WD_GAME = new Uint16(1);
	public static final Uint16 TYPE_WD_HD = new Uint16(2);

	public static final Uint16 TYPE_ID_WD = new Uint16(1);
	
	/**
	 * Protocol id that is handed to the Sender together with this object.
	 */
	public int uri = (0x05e458);
	public Uint32 uid = new Uint32(0);
	public Uint32 sid = new Uint32(0);
	public Map<Uint16, String> type2ValueMap = new HashMap<Uint16, String>();
	public String reserved = "";

	@Override
	public void marshall(Pack pack) {
		pack.push(uid);
		pack.push(sid);
		pack.push(reserved);
		MarshalContainer.marshalMapUint16String(pack, type2ValueMap);
	}

	@Override
	public void unmarshall(Unpack up) {}

	public void setType2ValueMap() {
		Map<Uint16, String> iconType2Value = new HashMap<Uint16, String>();
		iconType2Value.put(TYPE_WD_GAME, ICON_MOBILE);
		iconType2Value.put(TYPE_WD_HD, ICON_ANDROID);
		Pack pack = new Pack();
		MarshalContainer.marshalMapUint16String(pack, iconType2Value);
		// The inner map's packed bytes become the string stored under TYPE_ID_WD; calling this
		// again replaces that single entry rather than adding another one.
		type2ValueMap.put(TYPE_ID_WD, new String(pack.toBytes()));
	}
}
