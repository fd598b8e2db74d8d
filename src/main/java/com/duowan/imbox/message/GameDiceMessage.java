/*
 * Dice message that carries a number taken modulo 6 in its content string and a one-byte played
 * flag in its attachment.
 */
package com.duowan.imbox.message;

import android.util.Pair;

public class GameDiceMessage implements MessageContent {
	
	public int number;
	public boolean isPlayed = false;
	
	public GameDiceMessage(){
		
	}
	
	public GameDiceMessage(int number){
		this.number = number;
	}

	@Override
	public void decode(String content, byte[] extra, byte[] attachment) {
		try{
			// Content "6" decodes to 0 and "13" to 1. Content that does not parse gives 0.
			number = (Integer.valueOf(content) % 6);
		}catch(Exception e){
			number = 0;
		}
		// As in the hand-game message, only a first byte equal to 1 marks the message as played.
		if (attachment != null && attachment.length > 0){
			isPlayed = (attachment[0] == 1);
		}else{
			isPlayed = false;
		}
	}

	@Override
	public Pair<String, byte[]> getContent() {
		return new Pair<String, byte[]>(String.valueOf(number % 6), null);
	}

	@Override
	public byte[] getAttachment() {
		
		return new byte[]{(byte) (isPlayed ? 1 : 0)};
	}

	@Override
	public int getMessageType() {
		return 27;
	}
}
