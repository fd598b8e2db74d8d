package com.duowan.gmplugin.utils;

public interface OnSuccessListener {

	/**
	 * Called when an operation has completed successfully.
	 */
	void onSuccess(final Object... values);

}
