package com.garvato.core.mobilelive;

import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;

/**
 * <p> 客户端消息发送拦截类（防刷屏）
 *
 */
public class MobileLiveMsgSendFilter {

    /**
     * Only the most recent accepted message is kept, so the check compares just against the
     * previous send.
     */
    private Message lastMessage;
    private volatile static MobileLiveMsgSendFilter mInstance;

    public static MobileLiveMsgSendFilter getInstance() {
        if (mInstance == null) {
            synchronized (MobileLiveMsgSendFilter.class) {
                if (mInstance == null) {
                    mInstance = new MobileLiveMsgSendFilter();
                }
            }
        }
        return mInstance;
    }

    /**
     * 指数级惩罚系数最大值
     */
    public static final int MAX_PUNISH_RATIO = 16;

    /**
     * sender repeated send message will be punished, the interval will be punished double
     *
     * @param uid          SenderInfo uid
     * @param msg          msg to send
     * @param intervalSecs input, seconds
     * @return true if the message should be blocked
     */
    public boolean filter(long uid, final String msg, final int intervalSecs) {
        //默认不拦截
        boolean filterFlag = false;
        // A null message or a zero interval is neither blocked nor recorded, so it leaves the
        // stored state unchanged.
        if (msg == null || intervalSecs == 0) {
            return filterFlag;
        }
        // filter only in the same sender
        if (lastMessage != null && lastMessage.uid == uid) {
            // if the msg is the same as last sent msg
            if (FP.eq(msg, lastMessage.text)) {
                // The time is measured from the last accepted send. A blocked attempt does not
                // move the timestamp.
                long timeInterval = System.currentTimeMillis() - lastMessage.timeStamp;
                // if intervel is expired, resend it ok
                if (timeInterval < intervalSecs * 1000 * lastMessage.punishRatio) {
                    // For example, with intervalSecs of 5 and a ratio of 1, a repeat within 5000
                    // ms is blocked and the ratio becomes 2. The next repeat must then wait 10000
                    // ms, and the ratio keeps doubling up to 16, which is an 80 s window.
                    MLog.info(this, "sendMessage filter msg:" + lastMessage + ", interval:" + intervalSecs);
                    lastMessage.punishRatio *= 2;
                    lastMessage.punishRatio = Math.min(lastMessage.punishRatio, MAX_PUNISH_RATIO);
                    return true;
                }
            }
            // A different text, or the same text after its window has passed, is accepted, and the
            // penalty goes back to 1.
            lastMessage.timeStamp = System.currentTimeMillis();
            lastMessage.text = msg;
            lastMessage.punishRatio = 1;
        } else {
            // A new sender, or the first message after reset, replaces the record entirely, so
            // penalties never carry over between uids.
            lastMessage = new Message();
            lastMessage.timeStamp = System.currentTimeMillis();
            lastMessage.uid = uid;
            lastMessage.text = msg;
            lastMessage.punishRatio = 1;
        }
        return false;
    }

    /**
     * After reset, the next message from anyone is accepted.
     */
    public void reset() {
        lastMessage = null;
    }

    public static class Message {
        public long timeStamp; // mills seconds
        public long uid;
        public String text;
        public int punishRatio = 1; // punish ratio, default1, repeated will be punished repeatedly

        @Override
        public String toString() {
            return "Message{" +
                    "timeStamp=" + timeStamp +
                    ", uid=" + uid +
                    ", punishRatio=" + punishRatio +
                    '}';
        }
    }
}
