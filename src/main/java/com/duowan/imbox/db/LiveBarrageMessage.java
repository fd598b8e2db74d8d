/*
 * Plain holder for one live-stream barrage message: its sender, channel, text and a BarrageType
 * tag.
 */
package com.duowan.imbox.db;

public class LiveBarrageMessage implements ChatMessage {
	public enum BarrageType {
		NORMAL(17),
		ENTRY(18),
		GIFT(19),
		FOLLOW(20),
		FAVOR(21),
		LIVE_INFO(22);
		public int value;
	
		BarrageType(int v) {
			value = v;
		}
		
		/**
		 * Scans the constants for a matching code, so 19 gives GIFT and any code outside 17 to 22
		 * gives null.
		 */
		public static BarrageType getType(int value) {
			for (BarrageType type : BarrageType.values()) {
				if (type.value == value) {
					return type;
				}
			}
			return null;
		}
	};
	
    public long msgId;
    public long time;
    public long senderUid;

    public String senderIconUrl;
    public byte[] icon;
    
    public long channelId;
    public String content;
    public Object extra;

    public BarrageType type;
}
