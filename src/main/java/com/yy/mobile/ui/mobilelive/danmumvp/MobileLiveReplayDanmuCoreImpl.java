/*
 * Receives replay chat messages as core events and passes them to the shared ReplayDanMuUtil
 * renderer. Once addClient registers it with ICoreManager, each batch arrives through
 * updateReplayCurrentMessage, but it is dropped unless onReceiveStatus(true) has set the receive
 * flag. Each message is cleaned on a scheduled task and then appended using the weakly held
 * context, or the app context if that is gone.
 */
package com.yy.mobile.ui.mobilelive.danmumvp;

import android.content.Context;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.richtext.VipEmoticonFilter;
import com.yy.mobile.richtext.XmlChannelMessage;
import com.yy.mobile.richtext.XmlFilter;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.mobilelive.IMobileLiveReplayClient;
import com.garvato.core.mobilelive.IMobileLiveReplayDanmuCore;

import java.lang.ref.WeakReference;
import java.util.List;

public class MobileLiveReplayDanmuCoreImpl extends AbstractBaseCore implements IMobileLiveReplayDanmuCore{

    private static final String TAG = "MobileLiveReplayDanmuCoreImpl";
    /**
     * Held weakly so this core does not keep the context alive; setContext(null) clears it, which
     * switches appends to the application context.
     */
    private WeakReference<Context> mContext;
    /**
     * Starts false, so nothing is shown until onReceiveStatus(true) is called.
     */
    private boolean isReceive = false;

    @Override
    public void addClient() {
        MLog.info(TAG, "addClient");
        ICoreManager.addClient(this);
    }

    @Override
    public void removeClient() {
        MLog.info(TAG, "removeClient");
        ICoreManager.removeClient(this);
    }

    @Override
    public void setContext(Context context) {
        this.mContext = new WeakReference<>(context);
    }

    /**
     * Only the list is used, not videoCurrentTime; a null or empty list does nothing.
     */
    @CoreEvent(coreClientClass = IMobileLiveReplayClient.class)
    public void updateReplayCurrentMessage(int videoCurrentTime, List<ChannelMessage> list){
        if(!isReceive){
            return;
        }
        if(list != null && list.size() >0){
            for(ChannelMessage channelMessage : list){
                appendChannelMessage(channelMessage);
            }
        }
    }

    public void appendChannelMessage(final ChannelMessage message) {
        // Skipping null text here also keeps the trim inside the task from throwing.
        if (message == null || message.text ==  null) {
            return;
        }
        MLog.debug(TAG,"[appendChannelMessage] : message.nickname = " + message.nickname
                + " length = " + message.text.length()
                + " message.text = " + message.text + ";uid = "+ message.uid + " ");
        // Runs with zero delay through ScheduledTask rather than in the caller. The task changes
        // the message object in place: it trims, parses XML noble data, and replaces VIP emoticons
        // with placeholder text.
        ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
            @Override
            public void run() {

                try {

                    message.text = message.text.trim();
                    if (XmlFilter.checkValid(message.text)) {
                        XmlChannelMessage xmlChannelMessage = XmlFilter.parseNobleChannelMessage(message.text);
                        message.text = xmlChannelMessage.text;
                        // A positive noble level already on the message wins; the parsed level
                        // only fills a zero or negative one.
                        if (message.nobleLevel <= 0) {
                            message.nobleLevel = xmlChannelMessage.nobleLevel;
                        }
                        message.trueloveMedal = xmlChannelMessage.trueloveMedal;
                        message.knightLevel = xmlChannelMessage.knightLevel;
                        message.trueLoveLevel = xmlChannelMessage.trueLoveLevel;
                    }
                    message.text = VipEmoticonFilter
                            .replaceVipEmoticonWithGivenStr(message.text,
                                    "[会员表情]");
                    if (mContext != null && mContext.get() != null) {
                        ReplayDanMuUtil.getInstance().appendDanmu(message,mContext.get());
                    } else {
                        ReplayDanMuUtil.getInstance().appendDanmu(message,BasicConfig.getInstance().getAppContext());
                    }
                } catch (Throwable e) {
                    // A failure in parsing or appending is logged and that message is dropped.
                    MLog.error(TAG, e);
                }


            }
        }, 0);
    }

    @Override
    public void onReceiveStatus(boolean isOpean) {
        this.isReceive = isOpean;
    }

    @Override
    public boolean getReceiveStatus() {
        return isReceive;
    }
}
