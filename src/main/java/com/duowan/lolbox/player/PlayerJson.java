/*
 * Copies a role's fields from a JSON object onto an existing Player in place.
 */
package com.duowan.lolbox.player;

import com.duowan.lolbox.entity.serializable.Player;

import org.json.JSONObject;

/** A role's fields as the player API writes them (apiCheckUser's names). */
final class PlayerJson {

    private PlayerJson() {
    }

    /**
     * Each key that is absent leaves that field's current value, so a partial object updates only
     * the fields it carries.
     */
    static void read(JSONObject obj, Player player) {
        player.serverName = obj.optString("sn", player.serverName);
        player.pn = obj.optString("pn", player.pn);
        player.serverFullName = obj.optString("snFullName", player.serverFullName);
        player.imageIcon = obj.optString("icon", player.imageIcon);
        player.zdl = obj.optString("zdl", player.zdl);
        player.tier = obj.optString("tier", player.tier);
        player.rank = obj.optString("rank", player.rank);
        player.leaguePoints = obj.optString("league_points", player.leaguePoints);
        player.level = obj.optString("level", player.level);
    }
}
