/*
 * Tracks a stream's playing code rate, a pending target rate and the change state, and derives
 * list positions for both rates from codeRateList.
 */
package com.garvato.core.media;

import java.util.List;

/**
 * 视频流码率信息
 */
 public class YYVideoCodeRateInfo {
    // 当前直播间码率 appId
     public int appId;
    /** 当前播放码率 */
     public int codeRate;
    /** 正在切换目标码率 */
     public int changingCodeRate = -1;
    /** 码率切换状态 */
     public State codeRateChangeState = State.Default;
    /** 码率列表 */
     public List<Integer> codeRateList;

    /** 是否为多码率 */
     public boolean isMultiCodeRate() {
        // A list needs at least two entries to count as multi-rate; a null list or a single entry
        // does not.
        return codeRateList != null && codeRateList.size() > 1;
    }

    // 码率索引,非多码率模式下为-1
     public int getCodeRateIndex() {
        // indexOf compares boxed values, so a rate missing from the list also gives -1: for
        // example, list [500,1000] with codeRate 800.
        return isMultiCodeRate() ? codeRateList.indexOf(codeRate) : -1;
    }

    // 正在切换码率索引,非多码率模式下为-1
     public int getChangingCodeRateIndex() {
        // While changingCodeRate still has its default of -1, this returns -1 unless the list
        // contains -1.
        return isMultiCodeRate() ? codeRateList.indexOf(changingCodeRate) : -1;
    }

     /**
      * These are the change lifecycle values kept in codeRateChangeState, which starts at Default.
      */
     public enum State {
        Default, // 初始化
        Changing, // 正在切换码率
        ChangeSuccess, // 切换成功
        ChangeFail, // 切换失败
        StreamArrive, //流到达时候使用的状态
        StreamStart, //流开始起来的状态
    }

    @Override
    public String toString() {
        return "YYVideoCodeRateInfo{" +
                "appId=" + appId +
                ", codeRate=" + codeRate +
                ", changingCodeRate=" + changingCodeRate +
                ", codeRateChangeState=" + codeRateChangeState +
                ", codeRateList=" + codeRateList +
                '}';
    }
}
