/*
 * Names one message to delete by a chat type, a target id and a message id. All three are set once
 * in the constructor and exposed through getters.
 */
package com.duowan.imbox.event;

public class DeleteChatMessageEvent {

    private int chatType;
    private long targetId;
    private long messageId;

    public DeleteChatMessageEvent(int chatType, long targetId, long messageId) {
        this.chatType = chatType;
        this.targetId = targetId;
        this.messageId = messageId;
    }

    public int getChatType() {
        return chatType;
    }

    public long getTargetId() {
        return targetId;
    }

    public long getMessageId() {
        return messageId;
    }
}
