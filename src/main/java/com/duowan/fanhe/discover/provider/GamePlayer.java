/*
 * Serializable model of a player profile, with nested zone, rank, per-champion stats, recent games
 * and win/loss stats. The field names match the response keys, and Tier and Rank map the key
 * "const" onto level. GamePlayerViewProvider builds the avatar and tier image URLs from icon and
 * tier.level through the helper methods here.
 */
package com.duowan.fanhe.discover.provider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GamePlayer implements Serializable {
    public int showing;
    public long user_id;
    public int icon;
    public String pn;
    public int level;// 等级
    public GameZone game_zone;
    public int total_game;// 总场次
    public float win_rate;// 总胜率
    public int box_score;// 盒子评分
    public ArrayList<ChampionPerformance> champion_performance_list;// 英雄表现
    public ArrayList<GameResult> game_recent_list;// 最近游戏
    public StatPerf stat_perf;
    public TierRank tier_rank;// 段位

    /**
     * Appends the icon number as the file name, so icon 23 gives "23.jpg".
     */
    public String getAvatar() {
        return "http://static.lolbox.duowan.com/images/profile_icons/" + icon + ".jpg";
    }

    public static class GameZone implements Serializable{
        public String alias;
        public String pinyin;
        public int area_id;
        public String server_name;
    }

    public static class TierRank implements Serializable {
        public Tier tier;
        public Rank rank;
        public int league_points;

        /**
         * Needs tier to be non-null or it throws NullPointerException. A tier level of 3 gives
         * "3_50x50.png".
         */
        public String getTierImage(){
            return "http://static.lolbox.duowan.com/images/rank/" + tier.level + "_50x50.png";
        }
    }

    public static class  Tier implements Serializable{
        public String name;
        public String name_cn;
        /**
         * "const" is a Java keyword, so the JSON key is mapped onto the field level.
         */
        @SerializedName("const")
        @Expose
        public int level;
    }

    public static class Rank implements Serializable {
        public String name;
        public String name_cn;
        /**
         * Same mapping of the JSON key "const" onto level as in Tier.
         */
        @SerializedName("const")
        @Expose
        public int level;
    }

    public static class ChampionPerformance implements Serializable {
        public Champion champion;
        public long id;// 英雄ID
        public int win;// 胜场
        public int times;// 总场数
        public int win_rate;// 胜率，百分数
    }

    public static class StatPerf implements Serializable {
        public StatPositionPerf stat_position_perf;// 各位置表现
    }

    public static class StatPositionPerf implements Serializable {
        public int win;// 胜场
        public int lose;// 败场
    }
}
