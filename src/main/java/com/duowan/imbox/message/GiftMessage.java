/*
 * Gift message whose details travel as a serialized RSGiftRecord in the extra bytes, not in the
 * text content or the attachment. getContent builds a record from the fields and returns it with a
 * null string. decode reads a record back from extra and copies its fields in. The seven-argument
 * constructor leaves anim and giftId at their defaults, so only decode sets those two.
 */
package com.duowan.imbox.message;

import MDW.RSGiftRecord;

import android.util.Pair;

import com.duowan.imbox.utils.BoxLog;
import com.duowan.taf.jce.JceInputStream;

public class GiftMessage implements MessageContent {
	
	private String giftName = "";
	/**
	 * Defaults to 1. It stays 1 when decode gets null extra and no count was passed in.
	 */
	private int giftCount = 1;
	private int addCharm = 0;
	private int addHeziTicket = 0;
	private int addCloseness = 0;
	private String giftIcon = "";
	private String postscript = "";
	private String anim = "";
	private long giftId;

	GiftMessage(){
		
	}
	
	GiftMessage(String giftName, int giftCount, int addCharm, int addHeziTicket,
			int addCloseness, String giftIcon, String postscript){
		this.giftName = giftName;
		this.giftCount = giftCount;
		this.addCharm = addCharm;
		this.addHeziTicket = addHeziTicket;
		this.addCloseness = addCloseness;
		this.giftIcon = giftIcon;
		this.postscript = postscript;
	}

	@Override
	public void decode(String content, byte[] extra, byte[] attachment) {
		// With null extra, every field keeps its default or constructor value.
		if (extra != null){
			try{
				RSGiftRecord msgContent = new RSGiftRecord();
				msgContent.readFrom(new JceInputStream(extra));
				giftName = msgContent.sGiftName;
				giftCount = msgContent.iGiftCount;
				addCharm = msgContent.iAddCharm;
				addHeziTicket = msgContent.iAddHeziTicket;
				addCloseness = msgContent.iAddCloseness;
				giftIcon = msgContent.sGiftIcon;
				postscript = msgContent.sPostscript;
				anim = msgContent.sFlashUrl;
				giftId = msgContent.lGiftId;
			}catch(Exception e){
				BoxLog.d(this, e.toString());
			}
		}
	}

	@Override
	public Pair<String, byte[]> getContent() {
		RSGiftRecord msgContent = new RSGiftRecord();
		msgContent.sGiftName =  giftName;
		msgContent.iGiftCount = giftCount;
		msgContent.iAddCharm = addCharm;
		msgContent.iAddHeziTicket = addHeziTicket;
		msgContent.iAddCloseness = addCloseness;
		msgContent.sGiftIcon = giftIcon;
		msgContent.sPostscript = postscript;
		msgContent.sFlashUrl = anim;
		msgContent.lGiftId = giftId;
		// The string half is null. decode expects these record bytes in its extra argument.
		return new Pair<String, byte[]>(null, msgContent.toByteArray());
	}

	@Override
	public byte[] getAttachment() {
		return null;
	}

	@Override
	public int getMessageType() {
		return 14;
	}
	
	public String getGiftName(){
		return giftName;
	}
	
	public int getGiftCount(){
		return giftCount;
	}
	
	public int getAddCharm(){
		return addCharm;
	}
	
	public int getAddHeziTicket(){
		return addHeziTicket;
	}
	
	public int getAddCloseness(){
		return addCloseness;
	}
	
	public String getGiftIcon(){
		return giftIcon;
	}
	
	public String getPostscript(){
		return postscript;
	}
	
	public String getAnim(){
		return anim;
	}
	
	public long getGiftId(){
		return giftId;
	}
}
