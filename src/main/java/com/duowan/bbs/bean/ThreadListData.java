package com.duowan.bbs.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * What the home list shows: the forums of the index, each group heading followed by its forums.
 */
public class ThreadListData {

	private final List forums = new ArrayList();

	public final List getForums() {
		return forums;
	}

	/** Takes the index's groups and, under each, its forums. */
	public final void fill(BbsIndex index) {
		forums.clear();
		for (Object group : index.getGroups()) {
			forums.add(group);
			List groupForums = (List) index.getForumsByGroup().get(((Forum) group).getFid());
			if (groupForums != null) {
				forums.addAll(groupForums);
			}
		}
	}
}
