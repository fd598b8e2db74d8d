package com.yy.mobile.ui.nobleSeat.core;

import com.garvato.core.ICoreClient;
import com.yy.mobile.yyprotocol.core.Uint32;
import java.util.List;
import java.util.Vector;

/**
 * Clients of the noble seats: the seat list and the nobles who left.
 */
public interface INobleSeatClient extends ICoreClient {
    void onNobleSeatInfoRsp(Vector<NobleSeatProtocol.MobileNobleInfo> nobleList);
    void onNobleSeatInfoRemoveRsp(Vector<Uint32> nobleList);
}
