package com.duowan.lolbox.protocolwrapper;

import com.duowan.lolbox.net.DataRequest;

/**
 * The count of the account's new message notices: ProGetMsgNum of the "mine" counter under the
 * name the moment list uses.
 */
public class MsgNumRequest extends ProGetMsgNum implements DataRequest<Integer> {

	public MsgNumRequest() {
		super(MsgNumSrc.MAIN);
	}
}
