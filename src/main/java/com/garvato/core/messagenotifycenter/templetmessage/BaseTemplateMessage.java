/*
 * Turns one notify-center record into a display model: basic fields are copied from the record,
 * and the rest are read from its XML payload. The TemplateMessage constructor calls init first and
 * then, when the record has XML, xmlParseMessage. init is therefore where the two image lists are
 * created before parsing appends to them. xmlParseMessage reads single attribute values through
 * nodeListParse and repeated child texts through nodeListParseList, each limited to nodes whose
 * parent has a given name, and URL-decodes most of the text before storing it.
 */
package com.garvato.core.messagenotifycenter.templetmessage;

import com.yy.mobile.richtext.XmlFilter;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.messagenotifycenter.MessageNotifyCenterInfo;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 模板的基类，主要是定义模板的基本变量
 */
public class BaseTemplateMessage extends TemplateMessage {

    public long messageId;

    public long classifyId;

    public String title;

    public int templateId;

    public int messageStatus;

    public long messageTime;

    public int isMerge;

    public String mergeTitle;

    public String messageTitle;

    public String messageContent;

    public String messageSubContent;

    /**
     * Filled from the url children of messageImage elements under message, stored as read without
     * URL decoding.
     */
    public ArrayList<String> messageImage;

    /**
     * Filled from the url children of img elements under messageSubContent; these entries are not
     * URL-decoded either.
     */
    public ArrayList<String> messageSubContentImage;

    /**
     * Raw data attribute of messageAction; unlike title and content it is stored without URL
     * decoding, and it becomes null when the node or attribute is missing.
     */
    public String messageAction;

    public String messageDetailAction;

    public String iconUrl;

    /**
     * iconAction 对应XML文件中messageIcon 节点 action = "";
     */
    public String iconAction;

    /**
     * iconUid 对应XML文件中 messageIcon 节点 uid = "";
     */
    public String iconUid;


    /**
     * Runs inside the superclass constructor, before this class's own field initialisers; the
     * values set here survive only because these fields have no initialisers, and adding one would
     * overwrite what init stored.
     */
    @Override
    public void init(MessageNotifyCenterInfo messageNotifyCenterInfo) {
        messageId = messageNotifyCenterInfo.messageId;
        classifyId = messageNotifyCenterInfo.classifyId;
        templateId = messageNotifyCenterInfo.templateId;
        messageStatus = messageNotifyCenterInfo.messageStatus;
        messageTime = messageNotifyCenterInfo.messageTime;
        isMerge = messageNotifyCenterInfo.ismerger;
        mergeTitle = messageNotifyCenterInfo.mergertext;
        title = messageNotifyCenterInfo.title;
        messageImage = new ArrayList<>();
        messageSubContentImage = new ArrayList<>();
    }

    /**
     * All the work happens in the superclass constructor; with a null record neither init nor
     * parsing runs, so every field, including both image lists, stays null or zero.
     */
    public BaseTemplateMessage(MessageNotifyCenterInfo messageNotifyCenterInfo) {
        super(messageNotifyCenterInfo);
    }

    @Override
    public void xmlParseMessage(String message) {
        if (XmlFilter.checkValid(message)) {
            try {
                String fixedMsg = message.replaceFirst("\\u2029", "");
                Document doc = XmlFilter.parserXml(fixedMsg);
                // A null document or root element ends parsing quietly and keeps the fields set by
                // init.
                if (doc == null) {
                    return;
                }
                Element element = doc.getDocumentElement();
                if (element == null) {
                    return;
                }

                // Each text field comes from a data attribute on an element whose parent is
                // message, e.g. <message><messageTitle data="Hi%20there"/></message> gives
                // messageTitle "Hi there"; an absent or empty value leaves the field untouched.
                String  url = nodeListParse(element, "messageTitle",
                        "data", "message");
                if (!FP.empty(url)) {
                    messageTitle = URLDecoder.decode(url, "utf-8");
                }

                String message_strnode = nodeListParse(element, "messageContent",
                        "data", "message");
                if (!FP.empty(message_strnode)) {
                    messageContent = URLDecoder.decode(message_strnode, "utf-8");
                }

                String message_subnode = nodeListParse(element, "messageSubContent",
                        "data", "message");
                if (!FP.empty(message_subnode)) {
                    messageSubContent = URLDecoder.decode(message_subnode, "utf-8");
                }

                // img elements count only under messageSubContent, and each url child adds one
                // entry.
                List<String> message_imagestr = nodeListParseList(element, "img",
                        "url", "messageSubContent");
                if (!FP.empty(message_imagestr)) {
                    messageSubContentImage.addAll(message_imagestr);
                }

                String messageAction_str = nodeListParse(element, "messageAction",
                        "data", "message");
                messageAction = messageAction_str;

                String messageDetailAction_str= nodeListParse(element, "messageDetailAction",
                        "data", "message");
                messageDetailAction = messageDetailAction_str;

                List<String> messageImage_str = nodeListParseList(element, "messageImage",
                        "url", "message");
                if (!FP.empty(messageImage_str)) {
                    messageImage.addAll(messageImage_str);
                }


                // The same messageIcon element is queried three times, once each for its url,
                // action and uid attributes.
                String messageIcon_str = nodeListParse(element, "messageIcon",
                        "url", "message");
                if (!FP.empty(messageIcon_str)) {
                    iconUrl = URLDecoder.decode(messageIcon_str, "utf-8");
                }

                messageIcon_str = nodeListParse(element, "messageIcon",
                        "action", "message");
                if (!FP.empty(messageIcon_str)) {
                    iconAction = URLDecoder.decode(messageIcon_str, "utf-8");
                }

                messageIcon_str = nodeListParse(element, "messageIcon",
                        "uid", "message");
                if (!FP.empty(messageIcon_str)) {
                    iconUid = URLDecoder.decode(messageIcon_str, "utf-8");
                }

            } catch (Throwable e) {
                // Any failure lands here, including a malformed % escape that URLDecoder rejects;
                // fields filled before the failure keep their values, and the raw message is
                // logged.
                MLog.error(this, "[MessageNotifyCenter].[xmlParseMessage] MSG=" + message + ",Error=" + e);
            }
        }

    }
    /**
     * 获取节点的标签的值
     *
     * @param element       根节点
     * @param tag           要查找的标签名
     * @param attribute     该标签的属性名
     * @param parantName    父节点名称
     * @return 节点的标签的值 即 <tag attribute = "返回值"> </tag>
     */
    public String nodeListParse(Element element, String tag, String attribute , String parantName) {
        // getElementsByTagName searches all descendants in document order, so the first tag whose
        // parent name matches and which has the attribute wins; a match without the attribute is
        // skipped, and null is returned when none qualifies.
        NodeList nobleNodeList = element.getElementsByTagName(tag);
        if (nobleNodeList != null) {
            for (int i = 0; i < nobleNodeList.getLength(); i++) {
                Node node = nobleNodeList.item(i);
                if (node != null && node.getParentNode() != null && parantName.equals(node.getParentNode().getNodeName())) {
                    NamedNodeMap attrs = node.getAttributes();
                    node = attrs.getNamedItem(attribute);
                    if (node == null) {
                        continue;
                    }
                    return node.getNodeValue();
                }
            }
        }
        return null;
    }

    /**
     * 获取多个相同节点的标签的值
     *
     * @param element       根节点
     * @param tag           要查找的子节点名
     * @param childTag      要查找的子节点中的字节名
     * @param parantName    父节点名称
     * @return 节点的标签的值
     */
    public List<String> nodeListParseList(Element element, String tag, String childTag, String parantName) {
        // For each tag element under a parent named parantName, collects the first-child value of
        // every direct child named childTag, e.g.
        // <message><messageImage><url>a</url><url>b</url></messageImage></message> gives [a, b];
        // the result is never null and is empty when nothing matches.
        NodeList nobleNodeList = element.getElementsByTagName(tag);
        List<String> stringList = new ArrayList<String>();
        if (nobleNodeList != null) {
            for (int i = 0; i < nobleNodeList.getLength(); i++) {
                Node node = nobleNodeList.item(i);
                if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
                    if (node.getParentNode() != null && parantName.equals(node.getParentNode().getNodeName())) {
                        NodeList childList = node.getChildNodes();
                        if (childList != null) {
                            for (int j = 0; j < childList.getLength(); j++) {
                                Node childNode = childList.item(j);
                                if (childNode != null && node.getNodeType() == Node.ELEMENT_NODE && childNode.getNodeName() != null) {
                                    if (childNode.getNodeName().equals(childTag) && childNode.getFirstChild() != null) {
                                        // For plain text content the first child is a text node,
                                        // so its value is the text; a child element with no child
                                        // nodes is skipped by the null check.
                                        stringList.add(childNode.getFirstChild().getNodeValue());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return stringList;
    }

    @Override
    public String toString() {
        // Title, merge and icon fields are not included in this output.
        return "BaseTemplateMessage{" +
                " messageId = " + messageId +
                " classifyId = " + classifyId +
                " templateId =" + templateId +
                " messageStatus = " + messageStatus +
                " messageTime = " + messageTime +
                " messageTitle = " + messageTitle +
                " messageContent = " + messageContent +
                " messageSubContent = " + messageSubContent +
                " messageImage = " + messageImage +
                " messageSubContentImage = " + messageSubContentImage +
                " messageAction = " + messageAction +
                " messageDetailAction = " + messageDetailAction +
                "}";
    }
}
