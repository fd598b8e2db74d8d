package com.duowan.lolbox.protocolwrapper;

/**
 * A user's moments (from beginId, -1 the first, count of them) as the profile screens ask for the
 * user's latest news: MomentListRequest under their name.
 */
public class UserInfoRequest extends MomentListRequest {

	public UserInfoRequest(long beginId, int count, long yyuid) {
		super(beginId, count, yyuid);
	}

	public UserInfoRequest(long yyuid) {
		super(-1L, yyuid);
	}
}
