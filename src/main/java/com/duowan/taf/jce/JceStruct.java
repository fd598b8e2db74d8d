package com.duowan.taf.jce;

import java.io.Serializable;

/**
 * JCE结构体基类：每个字段按tag写入JceOutputStream，并按tag从JceInputStream读回。
 * Structs travel in Intent extras, so they are Serializable.
 */
public abstract class JceStruct implements Serializable {

	/**
	 * Writes each field under its tag; a struct at the top of a stream is written without the
	 * begin and end marks that a nested one gets.
	 */
	public abstract void writeTo(JceOutputStream os);

	/**
	 * Reads each field by its tag; an optional tag that is absent gives the read's default.
	 */
	public abstract void readFrom(JceInputStream is);

	/**
	 * Prints the fields one a line, indented by level; each struct overrides it.
	 */
	public void display(StringBuilder sb, int level) {
	}

	/**
	 * The struct's name in the protocol (e.g. "MDW.UserId"), which version 2 packets carry as the
	 * type of a value; each struct overrides it.
	 */
	public String className() {
		return getClass().getName();
	}

	/** The struct's fields as writeTo writes them, with no begin and end marks around them. */
	public byte[] toByteArray() {
		JceOutputStream os = new JceOutputStream();
		writeTo(os);
		return os.toByteArray();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		display(sb, 0);
		return sb.toString();
	}
}
