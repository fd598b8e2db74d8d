package com.garvato.core;

/**
 * An error reported by a core to its clients: the area it comes from, a code and a message.
 */
public class CoreError {

	public enum Domain {
		Auth,
		Channel,
		Im
	}

	public Domain domain;
	public int code;
	public String message;
	public Throwable throwable;

	public CoreError(Domain domain, int code) {
		this(domain, code, null);
	}

	public CoreError(Domain domain, int code, String message) {
		this.domain = domain;
		this.code = code;
		this.message = message;
	}

	@Override
	public String toString() {
		return "CoreError{domain=" + domain + ", code=" + code + ", message=" + message + "}";
	}
}
