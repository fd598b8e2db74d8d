/*
 * One-to-one chat text, with the sender's id and nickname and the inherited channel ids.
 */
package com.garvato.core.basechannel;

/**
 * 频道内单人聊天文本
 */
public class OneChatText extends MessageBase {

    public String text;

    public long from;

    public String nick;
}
