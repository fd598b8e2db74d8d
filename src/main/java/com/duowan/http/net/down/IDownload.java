package com.duowan.http.net.down;

/**
 * Marker type with no methods.
 */
public interface IDownload {

	

}
