package com.duowan.lolbox.protocolwrapper;

import MDW.CastShowDesc;
import MDW.GetCastShowRsp;

import com.duowan.lolbox.net.DataRequest;

/**
 * The cast-show resources of a type: ProGetCastShowResSet under the name the screens use.
 */
public class CastShowProtocol extends ProGetCastShowResSet implements DataRequest<GetCastShowRsp> {

	/** Longest name a recorder cell shows whole. */
	private static final int MAX_NAME_LENGTH = 5;

	public CastShowProtocol(int typeId, int showType) {
		super(typeId, showType);
	}

	/**
	 * The name as a recorder cell shows it: trimmed, and cut with an ellipsis past MAX_NAME_LENGTH
	 * characters; a missing name gives "".
	 */
	public static String formatName(CastShowDesc desc) {
		String name = desc == null || desc.sName == null ? "" : desc.sName.trim();
		if (name.length() > MAX_NAME_LENGTH) {
			name = name.substring(0, MAX_NAME_LENGTH - 1) + "…";
		}
		return name;
	}
}
