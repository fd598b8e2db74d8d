/*
 * Exposes com.duowan.utils.DownloadListener under this package, adding no methods.
 */
package com.duowan.yb.utils;

public interface DownloadListener extends com.duowan.utils.DownloadListener {
}
