package com.duowan.lolbox.db;

import com.duowan.lolbox.db.entity.BoxMoment;

import java.util.ArrayList;
import java.util.List;

/**
 * A moment list kept under a key in the common cache, where the moment pager
 * (BoxMomentActivity) reads it back.
 */
public class MomentCache {

	private static final MomentCache instance = new MomentCache();

	public static MomentCache getInstance() {
		return instance;
	}

	public int saveMoments(String key, List<BoxMoment> moments) {
		return DBCache.getInstance().set(key, new ArrayList<BoxMoment>(moments));
	}
}
