/*
 * Request priority levels mapped to the integers Low 1, Default 2 and High 3, which getValue
 * returns.
 */
package com.duowan.mobile.httpservice;

public enum YyHttpRequestWrapper$YyHttpRequestPriority {
	Low(1), 
	Default(2),
	High(3);

	private int value;
	private YyHttpRequestWrapper$YyHttpRequestPriority(int priority) {
		this.value = priority;
	}

	public final int getValue() {
		return this.value;
	}
}
