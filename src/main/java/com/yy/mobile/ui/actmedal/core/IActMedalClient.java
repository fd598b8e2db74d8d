package com.yy.mobile.ui.actmedal.core;

import com.garvato.core.ICoreClient;
import java.util.List;
import java.util.Map;

/**
 * Clients of the activity medals: the medal list reply.
 */
public interface IActMedalClient extends ICoreClient {
    void onActMedalInfoRsp(List<Map<String, String>> list);
}
