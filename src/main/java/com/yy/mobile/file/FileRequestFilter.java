package com.yy.mobile.file;

/**
 * Picks the requests that cancelAll cancels.
 */
public interface FileRequestFilter {

    boolean apply(FileRequest<?> request);
}
