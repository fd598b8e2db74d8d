/*
 * Client callback type whose nested enum turns service connection codes 0 to 4 into named states.
 */
package com.garvato.core.ent;

import com.garvato.core.ICoreClient;

public interface IEntClient extends ICoreClient {

    enum SvcConnectState {
        STATE_INIT(0),
        STATE_CONNECTED(1),
        STATE_READY(2),
        STATE_ERROR(3),
        STATE_UNKNOW_ERROR(4);
        SvcConnectState(int state) {
            mState = state;
        }

        public static SvcConnectState toSvcConnectState(int v) {
            // Relies on declaration order matching the codes: 2 gives STATE_READY, and -1 or 7
            // give STATE_UNKNOW_ERROR.
            if (0 <= v && v <=4) {
                return values()[v];
            } else {
                return STATE_UNKNOW_ERROR;
            }
        }
        private int mState;
    }
}
