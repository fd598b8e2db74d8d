/*
 * Serializable record of one player search: the server names, the pinyin server key, and the
 * player's name and id.
 */
package com.duowan.evterex.discover.provider;

import java.io.Serializable;

public class PlayerSearchHistory implements Serializable {

    public String serverName;
    public String serverPinYin;
    public String serverFullName;
    public String playerName;
    public long playerId;

}
