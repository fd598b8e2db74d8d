/*
 * Holds a subscription list response with a result code, end flag, paging fields, uid, message and
 * extra info, all Serializable as one object.
 */
package com.duowan.fanhe.video.db.remote;

import com.duowan.fanhe.video.support.provider.LiveNotification;

import java.io.Serializable;
import java.util.ArrayList;

public class YYLiveNotificationResponse implements Serializable {

    public int result;
    public int endflag;
    public int pagenum;//页码
    public int pagesize;//单页数据个数
    public long uid;//用户uid
    public String msg;//结果描述
    public Object extendinfo;
    public ArrayList<LiveNotification> subscribeanchorlist;//订阅主播列表信息
}
