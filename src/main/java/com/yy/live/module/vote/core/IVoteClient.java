package com.yy.live.module.vote.core;

import com.garvato.core.ICoreClient;

/**
 * 投票core通知客户端的事件
 */
public interface IVoteClient extends ICoreClient {

    /**
     * 投票信息更新
     */
    void updateVoteInfo(Vote.VoteInfo vif);

    /**
     * 投票关闭
     */
    void closeVote();

    /**
     * 剩余票数更新
     */
    void updateRemainTickets(int remainTickets);

    /**
     * 切换投票显示状态
     */
    void switchVote(int state);

    /**
     * 收到投票广播，参数为是否首次广播（1为首次）
     */
    void BroadcastVote(int firstBroadcast);
}
