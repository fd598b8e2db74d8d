package com.duowan.lolbox.protocolwrapper;

import com.duowan.lolbox.net.DataRequest;

/**
 * The follow relation with a user: ProGetFollowRelation under the name the screens use.
 */
public class RelationRequest extends ProGetFollowRelation implements DataRequest<Integer> {

	public RelationRequest(long yyuid) {
		super(yyuid);
	}
}
