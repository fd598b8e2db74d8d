/*
 * Delivers a player detail response to whichever of the two tool screens asked for it. The
 * constructor that is called sets only one of the two activity fields. onResponse checks toolMain
 * first and otherwise hands the result to toolMain3.
 */
package com.duowan.lolbox;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.PlayerDetailRequest;

import java.util.Set;

/** The focused player's detail came: the tool screen's player card shows it. */
class PlayerDetailCallback implements ProtocolWrapperCallback {

    /**
     * Only one of this field and toolMain3 is set, depending on which constructor was used.
     */
    private LolBoxToolMainActivity toolMain;
    private LolBoxToolMainActivity3 toolMain3;
    private final PlayerDetailRequest request;

    PlayerDetailCallback(LolBoxToolMainActivity activity, PlayerDetailRequest request) {
        this.toolMain = activity;
        this.request = request;
    }

    PlayerDetailCallback(LolBoxToolMainActivity3 activity, PlayerDetailRequest request) {
        this.toolMain3 = activity;
        this.request = request;
    }

    @Override
    public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
        // A non-success code leaves the player card as it was and shows no error.
        if (responseCode != ResponseCode.SUCCESS) {
            return;
        }
        if (toolMain != null) {
            LolBoxToolMainActivity.showPlayerDetail(toolMain, request.getHandleResult(dataFrom));
        } else {
            LolBoxToolMainActivity3.showPlayerDetail(toolMain3, request.getHandleResult(dataFrom));
        }
    }
}
