package com.duowan.lolbox.bar;

import com.duowan.lolbox.db.DBCache;
import com.duowan.lolbox.db.DBCacheCategory;

/**
 * After a post, drops the cached first page of the shown feed (the getMomentList packet cached for
 * its kind and no user), so the next load takes it from the server.
 */
class DeleteMomentCacheTask implements Runnable {
	private final BoxMomentMainFragment fragment;

	DeleteMomentCacheTask(BoxMomentMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		DBCache.getInstance(DBCacheCategory.WUP_PACKET_CACHE).delete("moment_getMomentList_cond_" + fragment.pageType + "_yyuid_-1");
	}
}
