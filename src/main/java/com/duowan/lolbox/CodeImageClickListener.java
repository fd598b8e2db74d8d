package com.duowan.lolbox;

/** A tap on the code image asks for a new one, as the refresh button does. */
class CodeImageClickListener extends RefreshCodeClickListener {

	CodeImageClickListener(LolBoxIdentifyCodeActivity activity) {
		super(activity);
	}
}
