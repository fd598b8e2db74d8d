package com.garvato.core.commonsubscribe;

import com.garvato.core.IBaseCore;

/**
 * Description: 查询用户订阅的秀场列表
 **/
public interface ICommonsubscribeCore  extends IBaseCore{

    /**
     * 查询用户订阅的秀场列表
     *
     * @param uid 用户的yyuid
     * @param objectid 作为该扩展功能的标识
     * @param offSet 页
     * @param size 每页显示数量
     */
    void queryCommonSubscribeList(long uid, long objectid, int offSet, int size);
}
