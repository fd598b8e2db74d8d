/*
 * Holds one category entry with an id, a name, an int image value and an unread count. It declares
 * no constructor, so only the no-argument TemplateMessage constructor runs, and init and
 * xmlParseMessage are empty.
 */
package com.garvato.core.messagenotifycenter.templetmessage;

import com.garvato.core.messagenotifycenter.MessageNotifyCenterInfo;

import java.io.Serializable;

/**
 * 分类对应的模板消息
 */
public class ClassifyTemplateMessage extends TemplateMessage implements Serializable {

    public int classifyId;

    public String classifyName;

    public int classifyImage;

    public int noReadNum;
    public int templateId = -1000;


    @Override
    public void init(MessageNotifyCenterInfo messageNotifyCenterInfo) {
    }

    @Override
    public void xmlParseMessage(String message) {
    }

    @Override
    public String toString() {
        return "ClassifyTempletMessage{ classifyId= " + classifyId + " classifyName = " + classifyName
                + " classifyImge = " + classifyImage + " noReadNum = " + noReadNum+ "}";
    }
}
