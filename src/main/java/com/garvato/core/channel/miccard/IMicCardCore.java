/*
 * Contract for requesting mic card data, reading the cached URL and resetting it.
 */
package com.garvato.core.channel.miccard;

import com.garvato.core.IBaseCore;

/**
 * 麦卡
 * 接口
 */
public interface IMicCardCore extends IBaseCore{

	void reqQueryMicCard(long topCid, long subCid, long selfUid);

	String getMicCardUrl();

	void clear();
}
