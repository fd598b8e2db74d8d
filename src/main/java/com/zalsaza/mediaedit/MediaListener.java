package com.zalsaza.mediaedit;

public interface MediaListener {
	/**
	 * Receives a text description of the failure.
	 */
	public void onError(String msg);

	public void onProgress(float progress);

}
