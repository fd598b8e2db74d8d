package com.yy.mobile.ui.weekstar.core;

import com.garvato.core.ICoreClient;
import java.util.Map;

/**
 * Clients of the week-star rank: the rank reply and its broadcast, and the badge to show (gift
 * icon, rank 1-50, gift type).
 */
public interface IWeekStarClient extends ICoreClient {
    void onWeekStarRankRsp(int resCode,long topMicId,long reqUid,Map<String, String> extMap);
    void onWeekStarRankNotify(int resCode,long reqUid,Map<String, String> extMap);
    void onShowWeekStar(String weekIcon, String rankNo, String type);
}
