package com.duowan.lolbox.photoview;

/**
 * A tap on a PhotoView, under the short name some screens use (PhotoView.a(h) registers it):
 * a() hears each single tap.
 */
public interface h {
	void a();
}
