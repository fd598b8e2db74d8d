/*
 * Exposes com.duowan.utils.CommonData here; the constructor only passes spFileName up.
 */
package com.duowan.yb.utils;

public class CommonData extends com.duowan.utils.CommonData {

	CommonData(String spFileName) {
		super(spFileName);
	}
}
