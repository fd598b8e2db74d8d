package com.duowan.box.videosdk.api;

/**
 * The video partner's hooks a play request may carry; the play address itself goes to
 * DwVideoSDK_API's OnLoadPlayURLListener.
 */
public class BDVideoPartner {

	/** Kept with a play request (DwVideoSDK_API.PlayURLListener); nothing is called on it. */
	public interface Callback {
	}
}
