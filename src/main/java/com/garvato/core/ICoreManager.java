/*
 * Fetches the media core from CoreFactory on first use and caches it in the inherited field.
 */
package com.garvato.core;

import com.garvato.core.media.IMediaCore;

public class ICoreManager extends ICoreManagerBase {

	public static IMediaCore getMediaCore() {
		if (mediaCore == null) {
			mediaCore = CoreFactory.getCore(IMediaCore.class);
		}
		return (IMediaCore) mediaCore;
	}
}
