/*
 * Request interface of the message center, covering queries, read marking, deletion, server count
 * requests and a new-message flag. Most methods return void, so their results must come back by
 * another path. Classify info, the last server query time, the new-message flag and the version
 * and download strings are returned directly.
 */
package com.garvato.core.messagenotifycenter;

import com.garvato.core.IBaseCore;
import com.garvato.core.messagenotifycenter.templetmessage.ClassifyTemplateMessage;

public interface IMessageNotifyCenterCore extends IBaseCore {

    /**
     * 查询分类和最新的消息
     */
    void queryMessageNotifyCenterClassifyAndThreeMessage();
    /**
     * 删除消息id的消息
     */
    void deleteMessageNotifyCenterByMessageId(long messageId);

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
     * 查询某分类的分类信息
     */
    ClassifyTemplateMessage queryClassifyInfoByClassifyId(int classifyId);
    /**
     * This is the only request that takes its time as a long; the paged query takes its time as a
     * String.
     */
    void requestMessageList(long btime);
    /**
     * 设置所有消息为已读
     */
    void updateAllMessageNotifyCenterStatus();
    /**
     * 分页查询当前分类的消息
     */
    void queryMessageNotifyCenterByClassifyIdStartNum(int classifyId,int startNum,int offsetNums,String time);
    /**
     * 删除指定classifyId的消息
     */
    void deleteMessageNotifyCenterByClassifyId(int classifyId);


    /**
     * 查询服务器消息状态接口
     */
    void pQueryMobileMsgNumReq();

    /**
     * 获取查询服务器时间
     */
    long getpQueryMobileMsgNumReqTime();


    /**
     * 查询所有消息的数量
     */
    void queryAllMessageNotifyCenterStatusNum();

    /**
     * 查询單個ClassifyId 消息的查询
     */
    void querySingleMessageNotifyCenterStatusNum(int classifyId);

    /**
     * 查询是否有新消息
     */
    boolean isNewMessageNotify();

    /**
     * 设置有新消息
     */
    void setNewMessageNotify(boolean isNewMessage);

    /**
     * 拉取YY版本号
     */
    String queryLatestYYVersion();

    /**
     * 下载YY安装包地址
     */
    String queryDownLoadYYUrl();
}
