/*
 * Serializable response listing the found GamePlayer entries in player_list.
 */
package com.duowan.evterex.discover.provider;

import com.duowan.fanhe.discover.provider.GamePlayer;

import java.io.Serializable;
import java.util.ArrayList;

public class PlayerSearchResponse implements Serializable {

    public ArrayList<GamePlayer> player_list;
}
