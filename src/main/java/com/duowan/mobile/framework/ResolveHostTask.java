package com.duowan.mobile.framework;

/**
 * Resolves the host again in the background, which refreshes the cached addresses.
 */
class ResolveHostTask implements Runnable {

	private final ServerAddrManager manager;
	private final String host;

	ResolveHostTask(ServerAddrManager manager, String host) {
		this.manager = manager;
		this.host = host;
	}

	@Override
	public void run() {
		manager.resolveHost(host);
	}
}
