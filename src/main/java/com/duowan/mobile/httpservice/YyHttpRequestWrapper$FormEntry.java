/*
 * One named form field of a request, with its kind and a string value.
 */
package com.duowan.mobile.httpservice;

public final class YyHttpRequestWrapper$FormEntry
{
	public YyHttpRequestWrapper$FormEntry$Type type;
	public String value;
	public String name;
	/**
	 * offset, length and totalSize stay zero after construction until a caller sets them.
	 */
	public int offset;
	public int length;
	public int totalSize;

	public YyHttpRequestWrapper$FormEntry(YyHttpRequestWrapper$FormEntry$Type type, String name, String value)
	{
		this.type = type;
		this.name = name;
		this.value = value;
	}
}
