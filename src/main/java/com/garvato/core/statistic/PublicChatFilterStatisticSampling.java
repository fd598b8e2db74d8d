/*
 * Counts the logged-in user's own public chat messages and how often each filter category caught
 * them, so they can be reported as one event. A single shared instance is created by getInstance
 * and registered with ICoreManager. updateCurrentChannelMessage takes each SessOnText sent by the
 * current user, cleans its text in a scheduled task, counts it with addPublicchat and passes it to
 * ChannelChatFilter.filterMessage with the shared msgRecvFilter. sendEventStatistic reports all
 * five counters together. The counters keep growing until reset is called, and sendEventStatistic
 * does not clear them.
 */
package com.garvato.core.statistic;

import com.yy.mobile.richtext.VipEmoticonFilter;
import com.yy.mobile.richtext.XmlChannelMessage;
import com.yy.mobile.richtext.XmlFilter;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.ChannelChatFilter;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.SessOnText;
import com.garvato.core.channel.ChannelMsgRecvFilter;
import com.garvato.core.channel.PublicChatMessage;

/**
 * 该类主要用于纪录用户被过滤词的统计
 */
public class PublicChatFilterStatisticSampling {

    private static PublicChatFilterStatisticSampling instance;
    /**
     * 被过滤词
     */
    private long mSensitiveWords = 0;
    /**
     * 禁止航班
     */
    private long mAirTickets = 0;
    /**
     * 字数限制
     */
    private long mTextlengths = 0;
    /**
     * 间隔时间
     */
    private long mSpeakGaps = 0;
    /**
     * Total number of the current user's public chat messages. It is also the gate that decides
     * whether sendEventStatistic sends anything.
     */
    private long mPublicchats = 0;

    /**
     * Double-checked creation of the single instance. ICoreManager.addClient is called once, on
     * the same path that creates the instance, so the object is registered only once.
     */
    public static PublicChatFilterStatisticSampling getInstance(){
        if(instance == null){
            synchronized (PublicChatFilterStatisticSampling.class){
                if(instance == null){
                    instance = new PublicChatFilterStatisticSampling();
                    ICoreManager.addClient(instance);
                }
            }
        }
        return instance;
    }
    /**
     * 发送统计报表
     */
    public void sendEventStatistic(){
        // When no chat has been counted, nothing is sent, even if some filter counters are
        // non-zero.
        if(mPublicchats > 0){
            // Sends the user id and two fixed code strings, then the totals in this order: chats,
            // sensitive words, air tickets, text lengths and speak gaps.
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_publicChat( CoreFactory.getCore(IAuthCore.class).getUserId(),
                    "51802",
                    "0001",
                    mPublicchats,
                    mSensitiveWords,
                    mAirTickets,
                    mTextlengths,
                    mSpeakGaps);
        }
    }
    /**
     * Every add method counts only when the uid equals the logged-in user's id. Calls for any
     * other uid are ignored.
     */
    public void addSensitiveWord(long uid){
        if(uid == ICoreManager.getAuthCore().getUserId()){
            mSensitiveWords++;
        }
    }
    public void addAirTicket(long uid){
        if(uid == ICoreManager.getAuthCore().getUserId()){
            mAirTickets++;
        }
    }
    public void addTextLength(long uid){
        if(uid == ICoreManager.getAuthCore().getUserId()){
            mTextlengths++;
        }
    }
    public void addSpeakGap(long uid){
        if(uid == ICoreManager.getAuthCore().getUserId()){
            mSpeakGaps++;
        }
    }
    public void addPublicchat(long uid){
        if(uid == ICoreManager.getAuthCore().getUserId()){
            mPublicchats++;
        }
    }

    /**
     * 公聊处理
     * @param etSessOnText
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void updateCurrentChannelMessage(SessOnText etSessOnText) {
        // When the user is not logged in, the event is dropped without being counted.
        if (ICoreManager.getAuthCore().isLogined()) {
            if (etSessOnText.uid != ICoreManager.getAuthCore().getUserId()) {
                return;
            }
            // Copies the fields into a new final message so the Runnable works on its own copy
            // rather than on the event object.
            final PublicChatMessage message = new PublicChatMessage();
            message.uid = etSessOnText.uid;
            message.sid = etSessOnText.subSid;
            message.nickname = etSessOnText.nickname;
            message.text = etSessOnText.text;
            // The work is handed to ScheduledTask with a delay of 0 instead of running inline in
            // the event handler.
            ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If the text is null, trim throws. The catch below then logs the error,
                        // and the message is neither counted nor filtered.
                        message.text = message.text.trim();
                        // Text that passes XmlFilter.checkValid is replaced by the text parsed out
                        // of the XML, so the filter sees the plain text.
                        if (XmlFilter.checkValid(message.text)) {
                            XmlChannelMessage xmlMessage = XmlFilter.parseNobleChannelMessage(message.text);
                            message.text = xmlMessage.text;
                        }
                        // VIP emoticons are replaced with the fixed string given here before the
                        // text is filtered.
                        message.text = VipEmoticonFilter
                                .replaceVipEmoticonWithGivenStr(message.text, "[\u4f1a\u5458\u8868\u60c5]");
                        // message.uid already equals the user id, so the check inside
                        // addPublicchat passes unless the login changed in the meantime. Counting
                        // happens before filtering.
                        getInstance().addPublicchat(message.uid);
                        ChannelChatFilter.filterMessage(message,msgRecvFilter);
                    } catch (Throwable ex) {
                        MLog.error(this, ex);
                    }
                }
            }, 0);

        }
    }
    /**
     * One filter instance, shared by every filterMessage call made from this object.
     */
    private ChannelMsgRecvFilter msgRecvFilter = new ChannelMsgRecvFilter();
    /**
     * 清零各项计数
     */
    public void reset(){
        // Sets all five counters back to zero, usually between two reporting periods.
        mSensitiveWords = 0;
        mAirTickets = 0;
        mTextlengths = 0;
        mSpeakGaps = 0;
        mPublicchats = 0;
    }


}
