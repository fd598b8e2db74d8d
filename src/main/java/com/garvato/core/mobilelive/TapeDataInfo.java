/*
 * One page of replay side data for a recorded broadcast. Utils.handlerData keeps pages in a buffer
 * keyed by begin_time and, when a page is dirty, replays its discuss_map entries by second through
 * handlerTanmu, along with ballot_count.
 */
package com.garvato.core.mobilelive;

import java.util.List;
import java.util.Map;

public class TapeDataInfo {

    public String tape_key;               //录屏磁带 key
    /**
     * Not printed by toString.
     */
    public boolean isCache = false;
    /**
     * Only the value 1 makes Utils.handlerData dispatch the page's comments and ballot count.
     */
    public int is_dirty;                  //是否有字段更新（弹幕，得票数，在线观众数）
    public int begin_time;                //录屏开始时间
    public int duration_time;             //录屏时长
    public int ballot_count;              //得票数
    public int fans_count;   // YY用户数
    public Map<Integer, List<MobileLiveTanmuInfo>> discuss_map; //弹幕列表

    @Override
    public String toString() {
        return "TapeDataInfo{" + "tape_key='" + tape_key + '\'' + ", is_dirty='" + is_dirty + '\''
                + ", begin_time='" + begin_time + '\'' + ", duration_time='" + duration_time + '\''
                + ", ballot_count='" + ballot_count + '\'' + ", fans_count='" + fans_count + '\''
                + ", discuss_map='" + discuss_map + '\'' + '}';
    }

}
