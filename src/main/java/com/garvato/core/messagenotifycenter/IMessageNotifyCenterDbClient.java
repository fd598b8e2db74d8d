/*
 * Callback interface for the message-center database layer. It carries readiness events for table
 * setup and for an account change, plus the results of queries and writes as raw records or Uint64
 * id lists, each with a CoreError.
 */
package com.garvato.core.messagenotifycenter;

import com.yy.mobile.yyprotocol.core.Uint64;
import com.garvato.core.CoreError;
import com.garvato.core.ICoreClient;

import java.util.List;

/**
 * Two of these callbacks have the same names and the same erased parameter types as callbacks in
 * IMessageNotifyCenterClient, so one class cannot implement both interfaces.
 */
public interface IMessageNotifyCenterDbClient extends ICoreClient {

    /**
     * 通知数据库清空文件,因为uid变化
     */
    void onLastAccountMessageNotifyCenterDbReady(String event);

    /**
     * 通知数据库表初始化成功
     */
    void onAuthLoginMessageNotifyCenterDbReady(String event);



    /**
     * 查询消息结果
     */
    void onQueryMessageNotifyCenterClassifyAndThreeMessage(List<MessageNotifyCenterClassifyAndMessageInfo> messageInfoList, CoreError coreError);

    /**
     * 查询单个分类的所有消息
     * 初始加载分类列表
     */
    void onQueryMessageNotifyCenterByClassifyId(List<MessageNotifyCenterInfo> messageInfoList, CoreError coreError);

    /**
     * 查询服务器未删除状态的消息
     */
    void onQueryMessageNotifyCenterSeverNotDeleteStatus(List<Uint64> messageUnreadIds, CoreError coreError);


    /**
     * 更新数据库消息返回
     */
    void onUpdateMessageNotifyCenterSeverDeleteStatus(List<Uint64> messageUnreadIds, CoreError coreError);

    /**
     * 数据库插入或更新消息返回
     */
    void onCreateOrUpdateMessageNotifyCenter(List<Uint64> messageUnreadIds, CoreError coreError);
}
