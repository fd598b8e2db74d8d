/*
 * Wraps one response: the list of recent game results.
 */
package com.duowan.fanhe.discover.provider;

import java.io.Serializable;
import java.util.ArrayList;

public class GameRecentResponse implements Serializable {
    public ArrayList<GameResult> game_list;
}
