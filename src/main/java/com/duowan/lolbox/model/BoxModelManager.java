package com.duowan.lolbox.model;

/**
 * ModelManager under the name the someone screen uses.
 */
public class BoxModelManager extends ModelManager {

	private static final BoxModelManager instance = new BoxModelManager();

	public static BoxModelManager getInstance() {
		return instance;
	}
}
