package com.duowan.taf.jce;

/**
 * 字段类型码：每个字段前的头部字节，低4位是类型，高4位是tag（tag大于等于15时另占一个字节）。
 */
final class JceType {
	static final byte BYTE = 0;
	static final byte SHORT = 1;
	static final byte INT = 2;
	static final byte LONG = 3;
	static final byte FLOAT = 4;
	static final byte DOUBLE = 5;
	/** string of up to 255 bytes, length in one byte */
	static final byte STRING1 = 6;
	/** longer string, length in four bytes */
	static final byte STRING4 = 7;
	/** size, then each key at tag 0 and value at tag 1 */
	static final byte MAP = 8;
	/** size, then each element at tag 0 */
	static final byte LIST = 9;
	static final byte STRUCT_BEGIN = 10;
	static final byte STRUCT_END = 11;
	/** a number that is 0: no value bytes follow */
	static final byte ZERO_TAG = 12;
	/** byte array: a BYTE head at tag 0, the size, then the raw bytes */
	static final byte SIMPLE_LIST = 13;

	private JceType() {
	}
}
