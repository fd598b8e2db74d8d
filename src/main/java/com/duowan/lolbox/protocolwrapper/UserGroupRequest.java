package com.duowan.lolbox.protocolwrapper;

import com.duowan.imbox.db.BoxGroupInfo;
import com.duowan.lolbox.net.DataRequest;

/**
 * A group's profile: ProGetGroupProfile under the name the screens use.
 */
public class UserGroupRequest extends ProGetGroupProfile implements DataRequest<BoxGroupInfo> {

	public UserGroupRequest(long groupId) {
		super(groupId);
	}
}
