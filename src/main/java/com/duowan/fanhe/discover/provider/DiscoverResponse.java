/*
 * Wraps one response: a cache-hit flag and the list of players.
 */
package com.duowan.fanhe.discover.provider;

import java.io.Serializable;
import java.util.ArrayList;

public class DiscoverResponse implements Serializable {
    public boolean _cache_hit;
    public ArrayList<GamePlayer> player_list;
}
