/*
 * Declares start, stop and release control plus the presentation time written so far.
 */
package com.zalsaza.mediaedit;

/**
 * 硬件编解码控制类
 */
public interface IController{

	public abstract void release();

	public abstract void stop();

	public abstract void start();

	public abstract long getWrittenPresentationTimeUs();

}
