package com.duowan.lolbox.protocolwrapper;

/**
 * The follow relation with a moment's author.
 */
public class FollowRelationRequest extends RelationRequest {

	public FollowRelationRequest(long yyuid) {
		super(yyuid);
	}
}
