/*
 * Contract for the chat input core, whose state UI parts read and write. That state covers input
 * text, send state, last send time, IME height and forbidden checks, the HanHua check box and
 * button, emotion and noble icon hooks, moral-quality queries and rich-text filters. Outgoing text
 * travels as a ChatMsgInfo. checkChatMsg and a registered ChatMsgCheckCallBack each return a
 * ChatMsgInfo for a given one. Sent messages can be added to a cache and are removed through a
 * SessOnText.
 */
package com.yy.mobile.ui.chatemotion.uicore;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CompoundButton;

import com.yy.mobile.richtext.RichTextManager;
import com.garvato.core.IBaseCore;
import com.garvato.core.basechannel.SessOnText;

import java.util.List;

public interface IChatEmotionCore extends IBaseCore {
    String getTextFromInput();

    void setTextToInput(String text);

    void appendTextToInput(String text);

    /**
     * Takes the whole ChatMsgInfo, so the send and keep-in-input flags travel with the text.
     */
    void sendMessage(ChatMsgInfo info);

    /* 输入聊天信息相关 */
    String getCurrentInputMsg();

    void setCurrentInputMsg(String msg);

    int getMsgSendState();

    void setMsgSendState(int value);

    void setInputMsgCache(String msg);

    long getLastSendTime();

    void setSendCurrentTime(long lastSendTime);

    int getIMEHeight();

    void setIMEHeight(int value);

    boolean isImeForbidden();

    boolean getChatInputState();

    /**
     * 能否输入文字
     */
    void setChatInputState(boolean state);

    void deleteInputMsg();

    /**
     * 设置发送信息检测接口回调
     *
     * @param callBack
     */
    void setChatMsgCheckCallBack(ChatMsgCheckCallBack callBack);

    /**
     * ime显示原则检测接口回调
     *
     * @param callBack
     */
    void setImeForbiddenCheckCallBack(ImeForbiddenCheckCallBack callBack);

    /**
     * 发送其他途径的消息
     *
     * @param text 发送的消息内容
     */
    void sendOwnMessage(String text);

    void clearSengMsgInfoCacheList();

    void addSendMsgToCacheList(ChatMsgInfo chatMsgInfo);

    /**
     * Takes a SessOnText, unlike addSendMsgToCacheList, which takes a ChatMsgInfo. Implementations
     * therefore have to relate a channel text to a cached entry.
     */
    boolean removeMsgFromCacheList(SessOnText onText);

    /**
     * 显示广播
     *
     * @param isshow
     */
    void showChatInputBroadcast(boolean isshow);

    void setNormalEmotionIconChecked(boolean checked);

    /**
     * This getter and the setter below let one part register the normal emotion icon listener and
     * another part fetch it.
     */
    CompoundButton.OnCheckedChangeListener getNormalEmoIconCheckedChangeListener();

    void setOnNormalEmoIconCheckedChangeListener(CompoundButton.OnCheckedChangeListener normalEmoIconChange);

    /**
     * HanHua状态共享
     */

    boolean getHanHuaChkState();

    void setHanHuaChkState(boolean state);

    boolean getHanHuaBtnEnable();

    void setHanHuaBtnEnable(boolean value);

    /**
     * Same getter and setter pattern as the normal emotion icon listener, here for the HanHua
     * check box.
     */
    CompoundButton.OnCheckedChangeListener getHanHuaChkStateChangeListener();

    void setHanHuaChkStateChangedListener(CompoundButton.OnCheckedChangeListener listener);

    /**
     * 是否需要显示道德值提示
     */
    boolean shouldShowMoralQualityToastTime();

    /**
     * 道德值过低查询
     */
    void requestQueryUserMoral();

    /**
     * 道德值相关
     * 查询状态
     */
    void requestMoralQualityState();

    void updateLastMoralQualityToastTime();

    /**
     * Returns a ChatMsgInfo rather than a flag, so callers use the returned object, whose
     * shouldSend and msgToSend carry the outcome.
     */
    ChatMsgInfo checkChatMsg(ChatMsgInfo info);

    //获取快捷回复文案
    void getQuickSpeech();


    /**
     * 贵族图标相关
     */
    void setNobleIconTipCallBack(NobleIconTipCallBack nobleIconTipCallBack);

    NobleIconTipCallBack getNobleIconTipCallBack();

    NobleIconEntraceCallBack getNobleIconEntraceCallBack();

    void setNobleIconEntraceCallBack(NobleIconEntraceCallBack nobleIconEntraceCallBack);

    NobleEmotionFragmentCallBack getNobleEmotionFragmentCallBack();

    void setNobleEmotionFragmentCallBack(NobleEmotionFragmentCallBack nobleEmotionFragmentCallBack);

    void sendNoticeToFair(String message);

    List<RichTextManager.Feature> getRichTextFilterFeature();

    /**
     * Features are added one at a time and read back as a List; the interface has no matching
     * remove.
     */
    void addRichTextFilterFeature(RichTextManager.Feature feature);

    void initData();


    /**
     * Registered through setChatMsgCheckCallBack; maps one ChatMsgInfo to the one to use.
     */
    interface ChatMsgCheckCallBack {
        ChatMsgInfo getCheckedMsg(ChatMsgInfo info);
    }

    /**
     * Registered through setImeForbiddenCheckCallBack; its boolean answers whether the IME may be
     * shown.
     */
    interface ImeForbiddenCheckCallBack {
        boolean isAllowImeShow();
    }

    // 缓存的消息信息
    public static class ChatMsgInfo {
        public int msgLength; //发送文字的长度
        public String originMsg;// 原始发送字符
        public String msgToSend;// 编辑之后的文字
        /**
         * Read together with msgToSend: the text counts only when this is true.
         */
        public boolean shouldSend;//是否能够发送信息
        public boolean shouldKeepMsg;//发送完成之后：是否需要保存msg在input
    }

    /**
     * The three noble hooks each supply one UI piece on demand: two supply a Fragment and one
     * supplies a View.
     */
    interface NobleIconTipCallBack {
        Fragment getNobleIconTipFragment();
    }

    interface NobleIconEntraceCallBack {
        View getNobleIconEntraceCallBack();
    }

    interface NobleEmotionFragmentCallBack {
        Fragment getNobleEmotionFragment();
    }
}
