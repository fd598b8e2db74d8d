/*
 * Lists conversation kinds with fixed integer codes 0 to 11. value holds each constant's code.
 */
package com.duowan.imbox.message;

public enum ConversationType {
	NONE(0), SINGLE_CHAT(1), GROUP_CHAT(2), PUBLIC_ACCOUNT_LIST(3), BOX_NEWS(4), NEW_FRIEND(5), GIFT(6), PUBLIC_ACCOUNT(7), 
	GREET_LIST(8), BAR_NOTIFY(9), COMMENT_NOTIFY(10), FAVOR_NOTIFY(11)
	; 
	public int value;
	ConversationType(int value){
		this.value = value;		
	}
}
