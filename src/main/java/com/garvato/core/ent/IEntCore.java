package com.garvato.core.ent;

import com.yy.mobile.yyprotocol.core.Uint16;
import com.garvato.core.IBaseCore;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.Map;

/**
 * Sends go through a retry policy; the string each send returns is the handle later passed to
 * cancel.
 */
public interface IEntCore extends IBaseCore {

    /**
     * 无重发策略的 发送消息 通道
     * @param entProtocol 待发消息 对象
     * @return 通道标识
     */
    String send(IEntProtocol entProtocol);

    /**
     * 指定 消息发送策略的 发送消息
     * @param entProtocol 待发消息 对象
     * @param entRetryPolicy 消息发送策略
     *                       如果， 不需要 自动重发，可使用 EntNoRetryPolicy
     *                       如果， 需要 默认的 重发策略，可使用 DefaultEntRetryPolicy
     * @return 通道标识
     */
    String send(IEntProtocol entProtocol, EntRetryPolicy entRetryPolicy);

    /**
     * 为达到特定的发送 消息通道，自定义 重发策略 和 公共 header扩展
     */
    String send(IEntProtocol entProtocol, EntRetryPolicy entRetryPolicy, Map<Uint16, String> headerExtend);

    /**
     * 获取 当前 服务连接状态
     */
    IEntClient.SvcConnectState getSvcConnectState();

    /**
     * 取消 消息发送 和 重发
     * @param context appData
     */
    void cancel(String context);
}
