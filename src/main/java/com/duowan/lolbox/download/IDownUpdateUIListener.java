/*
 * Callback interface with one no-argument method returning nothing.
 */
package com.duowan.lolbox.download;

public interface IDownUpdateUIListener {

    void notifyCheckDownEntityChange();

}
