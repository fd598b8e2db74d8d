package com.duowan.lolbox.event;

/**
 * 监听到用户 充值 动移 提现 绑定（微信等）成功后，立即同步获取余额，或推荐人
 *
 */
public class BoxUpdateAccountEvent {
}
