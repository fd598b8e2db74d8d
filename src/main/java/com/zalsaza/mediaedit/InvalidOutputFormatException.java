/*
 * Unchecked exception that only passes its detail message to its superclass.
 */
package com.zalsaza.mediaedit;

public class InvalidOutputFormatException extends RuntimeException {

	public InvalidOutputFormatException(String detailMessage) {
		super(detailMessage);
	}

}
