/*
 * Callbacks that deliver an update result with its notify flag, and progress measured against a
 * total.
 */
package com.garvato.core.update;

import com.garvato.core.ICoreClient;

public interface IUpdateClient extends ICoreClient {
    void onUpdateResult(UpdateResult result, boolean notify);

    void onUpdateProgress(long progress, long total);
}
