package com.duowan.mobile.im.core;

/**
 * The IM manager under the name the account model uses (see im.manager.ImManager).
 */
public class ImManager extends com.duowan.mobile.im.manager.ImManager {

	private ImManager() {
	}
}
