/*
 * Serializable response holding an int code and a list of GamePlayer.GameZone entries in data.
 */
package com.duowan.evterex.discover.provider;

import com.duowan.fanhe.discover.provider.GamePlayer;

import java.io.Serializable;
import java.util.ArrayList;

public class LolServerResponse implements Serializable {

    public int code;

    public ArrayList<GamePlayer.GameZone> data;
}
