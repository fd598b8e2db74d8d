package com.garvato.core.im;

public class ImMessage {
    public long id;
    public long globalSeq;
    public long localSeq;
    public long sendTime;
    public long senderId;

    /**
     * Describes where a message stands; only Received messages come from other users, the rest
     * track sending of our own.
     */
    public enum Status {
        /**
         * This message is received from others
         */
        Received,
        /**
         * This message is sending.
         */
        Sending,
        /**
         * This message has been sent to server
         */
        SendSucceeded,
        /**
         * This message failed to sent to server
         */
        SendFailed;
    }

    /**
     * 消息的状态
     */
    public Status status;

    public String text;

    public int bubbleType;
}
