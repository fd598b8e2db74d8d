/*
 * A notification keeps its text in the content string and an integer notify type, serialized as
 * MsgNotifyType, in the extra bytes; getContent writes back the same two parts that decode reads.
 */
package com.duowan.imbox.message;

import android.util.Pair;

import com.duowan.imbox.gen.Comm.MsgNotifyType;
import com.duowan.taf.jce.JceInputStream;

public class NotifyMessage implements MessageContent{
	
    private String text;
    private int type = 0;
    
    NotifyMessage() {
    }
    
    NotifyMessage(int type, String text) {
        this.text = text;
        this.type = type;
    }
    
    @Override
    public void decode(String content, byte[] extra, byte[] attachment) {
        this.text = content;
        // Without extra the type keeps its current value, 0 for an instance built with the
        // no-argument constructor.
        if(extra != null){
        	MsgNotifyType msgType = new MsgNotifyType();
            msgType.readFrom(new JceInputStream(extra));
            this.type = msgType.iType;
        }
    }

    @Override
    public Pair<String, byte[]> getContent() {
    	MsgNotifyType msgType = new MsgNotifyType();
    	msgType.iType = this.type;
        return new Pair<String, byte[]>(this.text, msgType.toByteArray());
    }

    @Override
    public byte[] getAttachment() {
        return null;
    }
    
    @Override
    public int getMessageType() {
        return 13;
    }
    
    public String getText() {
        return text;
    }
    
    public int getNotifyType(){
    	return type;
    }
}
