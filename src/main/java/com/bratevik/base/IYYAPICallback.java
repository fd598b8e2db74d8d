package com.bratevik.base;

/**
 * What the native protocol SDK calls back into: events, and the caches and answers it keeps on
 * the Java side.
 */
public interface IYYAPICallback {

	void onEvent(int mType, int eType, byte[] event);

	byte[] getAntiRes(byte[] antiCode, int isAnonym);

	int getISPType();

	void cacheLbsIp(int appId, byte[] data);

	byte[] getLbsIp(int appId);

	void cacheDynDefLbs(byte[] data);

	byte[] getDynDefLbs();

	void cacheCliConfig(byte[] data);

	byte[] getCliConfig();

	void updateNetInfo();
}
