package com.garvato.core.messagenotifycenter;

import com.garvato.core.messagenotifycenter.templetmessage.ClassifyTemplateMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * One message center classify with its newest messages, newest first.
 */
public class MessageNotifyCenterClassifyAndMessageInfo {

    public ClassifyTemplateMessage classifyInfo;

    public List<MessageNotifyCenterInfo> messageNotifyCenterInfo = new ArrayList<MessageNotifyCenterInfo>();
}
