/*
 * Holds the rich-text blocks restored from a serialized MsgRichTextType in a message's extra
 * bytes, the form that MessageUtils.toPublicMessage stores for rich-text public messages; only
 * reading is supported, as getContent returns null.
 */
package com.duowan.imbox.message;

import android.util.Pair;

import com.duowan.imbox.gen.Comm.MsgRichTextBlock;
import com.duowan.imbox.gen.Comm.MsgRichTextType;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.taf.jce.JceInputStream;

import java.util.ArrayList;
import java.util.List;

public class MultiRichTextMessage implements MessageContent {

    private ArrayList<MsgRichTextBlock> richTexts = new ArrayList<MsgRichTextBlock>();

    public MultiRichTextMessage() {
    }

    @Override
    public void decode(String content, byte[] extra, byte[] attachment) {
        // Only extra is read; if decoding throws, the error is logged and the previous list is
        // kept.
        if (extra != null) {
            try {
                MsgRichTextType msg = new MsgRichTextType();
                msg.readFrom(new JceInputStream(extra));
                richTexts = msg.vMsgRichTextBlock;
            } catch (Throwable e) {
                BoxLog.e(this, "解析多行富文本消息失败", e);
            }
        }
    }

    @Override
    public Pair<String, byte[]> getContent() {
        return null;
    }

    @Override
    public byte[] getAttachment() {
        return null;
    }

    @Override
    public int getMessageType() {
        return 9;
    }

    /**
     * Returns an empty list when the decoded vector was null, so callers can iterate without a
     * null check.
     */
    public List<MsgRichTextBlock> getRichTexts() {
        return richTexts == null ? new ArrayList<MsgRichTextBlock>() : richTexts;
    }
}
