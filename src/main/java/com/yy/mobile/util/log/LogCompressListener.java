/*
 * Receives LogManager's result: the packed zip's path, or one of its ERR_ codes.
 */
package com.yy.mobile.util.log;

public interface LogCompressListener {

    void onCompressError(int errNo);

    void onCompressFinished(String packPath);
}
