/*
 * Callback interface for message-center results. Each query, read-status update and delete outcome
 * arrives with a CoreError alongside the data, and there are also a red-dot toggle and a notice
 * listing the message ids that were created or updated.
 */
package com.garvato.core.messagenotifycenter;

import com.yy.mobile.yyprotocol.core.Uint64;
import com.garvato.core.CoreError;
import com.garvato.core.ICoreClient;
import com.garvato.core.messagenotifycenter.templetmessage.BaseTemplateMessage;
import com.garvato.core.messagenotifycenter.templetmessage.TemplateMessage;

import java.util.List;

/**
 * Results arrive as template message types, unlike the database callbacks, which return raw
 * records.
 */
public interface IMessageNotifyCenterClient extends ICoreClient {

    /**
     * 查询消息结果
     */
    void onQueryMessageNotifyCenterClassifyAndThreeMessage(List<TemplateMessage> messageInfoList, CoreError coreError);

    /**
     * 查询单个分类的所有消息
     * 初始加载分类列表
     */
    void onQueryMessageNotifyCenterByClassifyId(List<BaseTemplateMessage> messageInfoList, CoreError coreError);




    /**
     * 更新数据库消息返回
     * @param status 是否更新成功
     */
    void onUpdateAllMessageNotifyCenterStatusByMessageId(long messageId,int status, CoreError coreError);

    /**
     * 删除数据库消息返回
     */
    void onDeleteMessageNotifyCenterByMessageId(long messageId,int status, CoreError coreError);

    /**
     * 删除数据库消息返回
     */
    void onDeleteMessageNotifyCenterByClassifyId(long messageId, int status, CoreError coreError);

    /**
     * 查询消息未读用户数量返回
     */
    void onQueryMessageNotifyCenterStatus(int mesCounts, CoreError coreError);


    /**
     * The flag is an int, and nothing here restricts its values.
     */
    void showMessageCenterRedDot(int isShow);



    /**
     * Message ids arrive as Uint64 values rather than long.
     */
    void onCreateOrUpdateMessageNotifyCenterComplete(List<Uint64> messageIds, CoreError coreError);
}
