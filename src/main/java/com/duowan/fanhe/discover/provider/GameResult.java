/*
 * Serializable record of one match: its id, whether it was won, the champion used, the game type
 * and the creation timestamp string. GameResultViewProvider reads champion, game_type, created,
 * user_id and game_id.
 */
package com.duowan.fanhe.discover.provider;

import java.io.Serializable;

public class GameResult implements Serializable {
    public long game_id;// 游戏id
    public boolean battle_result;// 输赢
    public boolean collected;
    public long user_id;
    public String flag_mvp_carry;
    public int champion_id;
    public GameType game_type;// 游戏类型
    public String created;
    public int game_type_const;

    public Champion champion;// 使用英雄

    public static class GameType implements Serializable{
        public String name_cn;
    }
}
