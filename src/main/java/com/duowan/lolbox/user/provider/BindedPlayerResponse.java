/*
 * Response model that adds a data list of GamePlayer entries to the fields inherited from
 * BaseResponse.
 */
package com.duowan.lolbox.user.provider;

import com.duowan.fanhe.base.model.BaseResponse;
import com.duowan.fanhe.discover.provider.GamePlayer;

import java.util.ArrayList;

public class BindedPlayerResponse extends BaseResponse {
    public ArrayList<GamePlayer> data;
}
