package com.zalsaza.bs2;

/**
 * Outcome of a task: 0 when it went through, else an error code and the exception that stopped it.
 */
public class Result {
	public static final int ERROR_EXCEPTION = -1;

	private int errorCode;
	private Exception exception;

	public Result(int errorCode) {
		this.errorCode = errorCode;
	}

	public Result(Exception e) {
		this.errorCode = ERROR_EXCEPTION;
		this.exception = e;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public Exception getException() {
		return exception;
	}

	@Override
	public String toString() {
		return "Result(" + errorCode + (exception != null ? ", " + exception : "") + ")";
	}
}
