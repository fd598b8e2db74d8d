package com.duowan.lolbox.net;

/**
 * ApiRequest under the name the followed-players screen uses.
 */
public class PlayersApiRequest extends ApiRequest {

	public PlayersApiRequest(String url) {
		super(url);
	}
}
