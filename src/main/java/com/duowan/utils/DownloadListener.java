/*
 * Callbacks for download completion, for failure with the URL and file name, and for progress.
 */
package com.duowan.utils;

public interface DownloadListener
{
    public void onComplete(String filePath);
    public void onError(Exception e, String url, String fileName);
    public void onUpdate(long totalLen, long currentLen, int speed);
}
