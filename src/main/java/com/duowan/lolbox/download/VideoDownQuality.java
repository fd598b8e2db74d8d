/*
 * Declares four constants, hd1 to hd4, with no fields or methods.
 */
package com.duowan.lolbox.download;

public enum VideoDownQuality {

	hd1,
	hd2, hd3, hd4;

}
