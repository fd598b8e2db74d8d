/*
 * Plain data for the vote UI: VoteInfo carries one vote's ids, type, counters, group names and
 * option lists as public mutable fields. title and the lists start non-null.
 */
package com.yy.live.module.vote.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 界面用的投票数据
 */
public class Vote {

    /**
     * 一次投票的信息。选项为map：option_id、option_info、option_voted_tickets、option_user_tickets；
     * PK投票（vote_type为1）时第二组的选项在vote_options2。
     */
    public static class VoteInfo {
        public int subchid;
        public int topcid;
        public int group_id;
        public int vote_id;
        /** 0普通投票，1 PK投票 */
        public int vote_type;
        /** 1为首次广播 */
        public int first_broadcast;
        public String title = "";
        /** 1为已下线 */
        public int status;
        public int timeLeft;
        /** 每人可投的总票数 */
        public int total_tickets;
        /** 每个选项每人可投的票数 */
        public int option_tickets;
        /** 剩余可投的票数 */
        public int vote_tickets;
        /**
         * Two slots, one per PK group, matching total_votes_team1 and total_votes_team2; both
         * entries start null.
         */
        public String[] group_names = new String[2];
        public int total_votes_team1;
        public int total_votes_team2;
        /**
         * Lists start empty rather than null, which toString relies on when it calls size.
         */
        public List<HashMap<String, Object>> vote_options = new ArrayList<HashMap<String, Object>>();
        public List<HashMap<String, Object>> vote_options2 = new ArrayList<HashMap<String, Object>>();

        @Override
        public String toString() {
            // Options are logged as counts: three normal options and none in the second group give
            // "options=3+0".
            return "VoteInfo{vote_id=" + vote_id + ", vote_type=" + vote_type + ", status=" + status
                    + ", first_broadcast=" + first_broadcast + ", vote_tickets=" + vote_tickets
                    + ", options=" + vote_options.size() + "+" + vote_options2.size() + "}";
        }
    }
}
