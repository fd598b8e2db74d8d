/*
 * Receives the single result code of a batch post; each code holds a fixed int, zero for success,
 * negative per failure.
 */
package com.duowan.imbox.wup;

public interface WupCallback {

	public static enum WupCode {

		SUCCESS(0),
		ERR_BUILD(-20000),
		ERR_REQUEST(-20001),
		ERR_PARSE(-20002),
		ERR_INPUT(-20003),
		ERR_UNKNOW(-20004),
		ERR_NOT_NET(-20005);

		public int	value;

		private WupCode(int value) {
			this.value = value;
		}
	}

	public abstract void onResponse(WupCode code);
}
