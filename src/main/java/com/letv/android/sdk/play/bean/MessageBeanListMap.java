package com.letv.android.sdk.play.bean;

import com.letv.http.bean.LetvBaseBean;

import java.util.HashMap;

/**
 * 通用消息Map
 */
public class MessageBeanListMap extends HashMap<String, MessageBean> implements
        LetvBaseBean {

}
