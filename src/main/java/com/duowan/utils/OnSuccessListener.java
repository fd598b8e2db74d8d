/*
 * Callback interface that receives a success result as variable arguments.
 */
package com.duowan.utils;

public interface OnSuccessListener {
	void onSuccess(Object...response);
}
