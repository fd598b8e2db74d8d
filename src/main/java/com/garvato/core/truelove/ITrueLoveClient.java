/*
 * Callbacks for true-love results: default medal, anchor room ID, point-add notices, push ranges
 * and the treasure first sign-in result.
 */
package com.garvato.core.truelove;

import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.ICoreClient;

import java.util.Map;

public interface ITrueLoveClient extends ICoreClient {
    void onQueryGetMedalDefault(String resDefault, String resSign, Map<String, String> ext);


    void onQueryAnchorRoomId(long roomId, Map<String, String> ext);



    void onQueryLoveAddPointNotify(String medalId);




    void onQueryMobPushRsp(long start, long end, Map<String, String> tsHeader);

    /**
     * start arrives as a Uint32 while end and srcUid are longs, so implementations must convert
     * start before comparing it with end.
     */
    void onQueryLumMaiPushRsp(Uint32 start, long end, long srcUid, Map<String, String> tsHeader);

    void onQueryTreasureFirstSignIn(long resCode, long resultCode, Map<String,String> today);

}
