/*
 * Hand-game message whose content string is the shape's numeric code and whose attachment is one
 * byte that flags whether it was played. decode reverses getContent and getAttachment, and falls
 * back to STONE and not-played on bad input.
 */
package com.duowan.imbox.message;

import android.util.Pair;

public class GameCyclesMessage implements MessageContent {
	
	public HandShape shape = HandShape.STONE;
	public boolean isPlayed = false;
	
	public enum HandShape{
		STONE(0),
		SCISSORS(1),
		CLOTH(2);
		public int value;
		HandShape(int value){
			this.value = value;
		}
		/**
		 * Finds a shape by its code. A code with no match, for example 5, returns STONE.
		 */
		public static HandShape valueOf(int value){
			HandShape[] shapes = HandShape.values();
			for(HandShape shape : shapes){
				if (shape.value == value){
					return shape;
				}
			}
			return STONE;
		}
	}
	
	public GameCyclesMessage(){
		
	}
	
	public GameCyclesMessage(HandShape shape){
		this.shape = shape;
	}

	@Override
	public void decode(String content, byte[] extra, byte[] attachment) {
		try{
			// Null or non-numeric content makes Integer.valueOf throw, and the catch turns that
			// into STONE.
			shape = HandShape.valueOf(Integer.valueOf(content));
		}catch(Exception e){
			shape = HandShape.STONE;
		}
		if (attachment != null && attachment.length > 0){
			// Only a first byte of exactly 1 counts as played. A null or empty attachment means
			// not played.
			isPlayed = (attachment[0] == 1);
		}else{
			isPlayed = false;
		}
	}

	@Override
	public Pair<String, byte[]> getContent() {
		return new Pair<String, byte[]>(String.valueOf(shape.value), null);
	}

	@Override
	public byte[] getAttachment() {
		
		return new byte[]{(byte) (isPlayed ? 1 : 0)};
	}

	@Override
	public int getMessageType() {
		return 28;
	}
}
