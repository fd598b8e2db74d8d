package com.yy.live.publicapi;

/**
 * 投票模块对外提供的接口
 */
public interface IVoteApi {
}
