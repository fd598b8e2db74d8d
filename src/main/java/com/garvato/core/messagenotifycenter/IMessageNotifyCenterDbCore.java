/*
 * Database-side operations on stored message records. Removal is tracked by two separate status
 * flags on MessageNotifyCenterInfo, set by the native and server update methods, and other methods
 * delete rows outright. Read marking works per message, per category or for all rows. The query
 * methods return nothing, so their results come back by another path.
 */
package com.garvato.core.messagenotifycenter;

import com.yy.mobile.yyprotocol.core.Uint64;
import com.garvato.core.IBaseCore;
import com.garvato.core.messagenotifycenter.templetmessage.ClassifyTemplateMessage;

import java.util.List;

/**
 * Category ids are taken as int in most methods but as long in
 * updateMessageNotifyCenterNativeDeleteStatusByClassifyId, which matches the long classifyId
 * column.
 */
public interface IMessageNotifyCenterDbCore extends IBaseCore {



    /**
     * 查询分类和对应的最新的消息
     */
    void queryMessageNotifyCenterClassifyAndThreeMessage(List<ClassifyTemplateMessage> classifyTemplateMessage, int messsageSize);

    /**
     * 查询XX dbid对应的消息包括这条消息
     */
    void queryMessageNotifyCenterByClassifyIdStartNum(int dbid,int startNum,int offNums,String time);

    /**
     * 设置某条消息已被删除
     */
    void updateMessageNotifyCenterNativeDeleteStatusByMessageId(long messageId);
    /**
     * 设置某分类的消息已被删除
     */
    void updateMessageNotifyCenterNativeDeleteStatusByClassifyId(long classifyId);

    /**
     * 服务器删除日志
     */
    void updateMessageNotifyCenterSeverDeleteStatus(List<Uint64> messageIds);


    /**
     * 设置消息为已读
     */
    void updateMessageNotifyCenterStatusByMessageID(long messageId);
    /**
     * 通过查询某分类下的所有消息
     * 然后设置为已读
     */
    void updateMessageNotifyCenterStatusByClassifyId(int classifyId);
    /**
     * 设置所有消息为已读
     */
    void updateMessageNotifyCenterAllStatus();

    /**
     * NativeDeleted=1 需要查询messageSeverDeteleted=0状况
     * 删除日志
     */
    void deleteMessageNotifyCenterByClassifyId(int classifyId);

    /**
     * 插入日志
     */
    void createOrUpdateMessageNotifyCenter(List<MessageNotifyCenterInfo> infouints);

    /**
     * 通过MessageId删除相关消息
     */
    void deleteMessageNotifyCenterByMessageId(long messageId);

    /**
     * 删除所有native删除的消息
     */
    void deleteMessageNotifyCenterByNativeDeleteMessage();

    /**
     * 查询自己本地的删除日志
     */
    void queryMessageNotifyCenterSeverNotDeleteStatus();

    /**
     * 查询所有分类信息未读消息数量状态信息
     * 并请求
     */
    void queryAllMessageNotifyCenterStatusNum();


    /**
     * 查询相应分类消息未读状态信息
     * 并请求
     */
     void querySingleMessageNotifyCenterStatusNum(int clssifyId);
}
