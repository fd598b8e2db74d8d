package com.duowan.lolbox.protocolwrapper;

import MDW.EGiftType;
import MDW.GiftDesc;

import com.duowan.lolbox.net.DataRequest;

import java.util.ArrayList;

/**
 * The gifts a video moment may be given: ProGetGiftList of the video moment type under the name
 * the screens use.
 */
public class GiftRequest extends ProGetGiftList implements DataRequest<ArrayList<GiftDesc>> {

	public GiftRequest() {
		super(EGiftType.E_GIFT_TYPE_VIDEOMOM.value());
	}
}
