package com.yy.live.module.vote.core;

import com.garvato.core.IBaseCore;

/**
 * Desc: 投票 Core
 */
public interface IVoteCore extends IBaseCore {

    /**
     * 投票
     * @param opt_id 选项id
     * @param ticket 票数
     *
     * @return 选项剩余票数足够时返回true
     */
    Boolean sendVote(int opt_id, int ticket);

    /**
     * 设置可以接收第一次BroadCast的标识
     */
    void setFirstVoteBroadCast();

    /**
     * 切换投票显示状态
     * @param state 显示状态
     */
    void switchVoteState(int state);

}
