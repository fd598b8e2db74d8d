package com.garvato.core.ent.v2;

import com.yy.mobile.yyprotocol.core.Uint16;
import com.garvato.core.ent.EntRetryPolicy;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.Map;

/**
 * @Description: 小额业务层协议格式.
 */
public interface IEntCoreV2 {
    /**
     * 发送业务层协议.
     *
     * @param entProtocol 业务层协议.
     * @return context.
     */
    String send(IEntProtocol entProtocol);

    /**
     * 发送业务层协议 带有超时重发&重试策略
     *
     * @param entProtocol    业务层协议.
     * @param entRetryPolicy 超时重发&重试策略.
     * @return context.
     */
    String send(IEntProtocol entProtocol, EntRetryPolicy entRetryPolicy);

    /**
     * 发送业务层协议, 并在包头附带扩展字段.
     *
     * @param entProtocol    业务层协议.
     * @param entRetryPolicy 超时重发&重试策略.
     * @param extend         扩展字段.
     * @return context.
     */
    String send(IEntProtocol entProtocol, EntRetryPolicy entRetryPolicy, Map<Uint16, String> extend);

    /**
     * 获取与svc的连接状态
     *
     * @return 与svc的连接状态 {@link com.garvato.core.ent.IEntClient.SvcConnectState}
     */
    IEntClient.SvcConnectState getSvcConnectState();

    /**
     * 释放实例
     */
    void release();

    /**
     * 取消对一个已发送协议的超时检测
     *
     * @param context send返回的context.
     */
    void cancel(String context);
}
