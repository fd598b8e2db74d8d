/*
 * Four source tags, passed as the first argument of the MUICallback interfaces.
 */
package com.duowan.lolbox.heziui.callback;

public enum DataFrom {
	NET,
	DB,
	MEMORY,
	NONE;
}
