/*
 * Chat message that groups several users' entries under one chat item, such as recent room entries
 * or repeated likes. Every instance gets a fresh random id when constructed, and the copy
 * constructor makes a new id instead of copying the source's. Entries build up through
 * addMergeMessageInfo, while index, mergeType and isTurnShow are public fields that the code here
 * only sets and copies.
 */
package com.yy.mobile.ui.publicchat;

import com.yy.mobile.util.DontProguardClass;
import com.garvato.core.channel.ChannelMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 系统公聊合并消息
 * 近期入场的 用户msgList显示： 某用户等4名同时热了本场直播
 * 近期起飞的礼物，msgList显示若干用户昵称，同时起飞礼物msgList显示：额外显示 4位土豪 同时 起飞了礼物：***
 */
@DontProguardClass
public class MergeChannelMessage extends ChannelMessage
{
    /** 聊天Item的唯一标志，用于在adapter中更新当前信息*/
    public String uniqueId;
    /** 合并信息列表*/
    public List<MergeMessageInfo> mergeMsgList;
    /** 缓存当前合并信息 播放的索引*/
    public int index = 0;
    /** 合并信息文案播放时的方式*/
    public MergeMessageType mergeType = MergeMessageType.NONE;
    /** 此消息是否在聊天区 或是显示在房间头部，false在聊天区 true在房间头部*/
    public boolean isTurnShow;

    public MergeChannelMessage(){
        super();
        uniqueId = getUniqueId();
    }

    /**
     * Copies into a new list, so later adds on either message do not touch the other, but both
     * lists share the same MergeMessageInfo objects. A null source list stays null here.
     */
    public MergeChannelMessage(MergeChannelMessage msg)
    {
        super(msg);
        if(msg.mergeMsgList != null)
        {
            this.mergeMsgList = new ArrayList<>();
            this.mergeMsgList.addAll(msg.mergeMsgList);
        }
        this.index = msg.index;
        this.mergeType = msg.mergeType;
        this.isTurnShow = msg.isTurnShow;
        // The copy gets its own id, so it shows as a separate chat item from the source.
        uniqueId = getUniqueId();
    }

    /**
     * Null input is ignored. The list is only created on the first real add, so mergeMsgList stays
     * null until then.
     */
    public void addMergeMessageInfo(MergeMessageInfo info)
    {
        if(info != null)
        {
            if(mergeMsgList == null)
            {
                mergeMsgList = new ArrayList<>();
            }
            mergeMsgList.add(info);
        }
    }

    /**
     * 显示合并消息
     */
    public enum MergeMessageType{
        FREE_LIKE(0),//连送点赞
        ENTER(1),//近期入场
        NONE(100);

        int value;
        MergeMessageType(int value)
        {
            this.value = value;
        }
        public int value()
        {
            return value;
        }
        /**
         * Overloads the built-in valueOf(String) with a lookup by code: 0 gives FREE_LIKE, 1 gives
         * ENTER, and any other value, including 100, gives NONE.
         */
        public static MergeMessageType valueOf(int value)
        {
            MergeMessageType type;
            switch (value)
            {
                case 0:
                    type = FREE_LIKE;
                    break;
                case 1:
                    type = ENTER;
                    break;
                default:
                    type = NONE;
                    break;
            }
            return type;
        }
    }

    /** 生成去掉连字符的uuid */
    private String getUniqueId()
    {
        // A random UUID with its four hyphens removed, leaving 32 hex characters.
        return UUID.randomUUID().toString().replace("-","");
    }
}
