package com.garvato.core.auth.bind;

import com.garvato.core.ICoreClient;

/**
 * Notify client of bind state updates.
 */
public interface IBindStateClient extends ICoreClient {

    /**
     * errorcode 0 means the query succeeded.
     */
    void onQueryBindState(int errorcode, boolean isbind);
}
