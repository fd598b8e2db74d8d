/*
 * Abstract base whose record-taking constructor calls init on the subclass and then, only for a
 * non-empty messageXml, xmlParseMessage. Both calls run before the subclass's field initialisers.
 * A null record skips both calls.
 */
package com.garvato.core.messagenotifycenter.templetmessage;

import android.text.TextUtils;

import com.garvato.core.messagenotifycenter.MessageNotifyCenterInfo;

/**
 * 模板消息的抽象基类
 */
public abstract class TemplateMessage {

    public TemplateMessage(){}

    public TemplateMessage(MessageNotifyCenterInfo messageNotifyCenterInfo) {
        if (messageNotifyCenterInfo != null) {
            init(messageNotifyCenterInfo);
            if (!TextUtils.isEmpty(messageNotifyCenterInfo.messageXml)) {
                xmlParseMessage(messageNotifyCenterInfo.messageXml);
            }
        }
    }

    /**
     * 初始化信息，把一些基础的信息添加进去
     * @param messageNotifyCenterInfo 信息载体
     */
    public abstract void init(MessageNotifyCenterInfo messageNotifyCenterInfo);

    /**
     * 解析XML数据
     * @param xml 需要被解析的XML内容
     */
    public abstract void xmlParseMessage(String xml);
}
