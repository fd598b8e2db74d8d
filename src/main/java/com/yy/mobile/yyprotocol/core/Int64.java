/*
 * Wraps a signed long as a Number with value equality and ordering, the form Pack.push(Int64) and
 * Unpack.popInt64 move as eight little-endian bytes.
 */
package com.yy.mobile.yyprotocol.core;

/**
 * A signed 64-bit value of the protocol.
 */
public class Int64 extends Number implements Comparable<Int64> {

    private final long mValue;

    public Int64(long value) {
        mValue = value;
    }

    /**
     * Parses decimal text; text that is not a number or is outside the long range throws
     * NumberFormatException.
     */
    public Int64(String value) {
        mValue = Long.parseLong(value);
    }

    @Override
    public int intValue() {
        // Keeps only the low 32 bits: 4294967297 gives 1.
        return (int) mValue;
    }

    @Override
    public long longValue() {
        return mValue;
    }

    @Override
    public float floatValue() {
        return mValue;
    }

    @Override
    public double doubleValue() {
        return mValue;
    }

    @Override
    public int compareTo(Int64 o) {
        return Long.compare(mValue, o.mValue);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Int64 && ((Int64) o).mValue == mValue;
    }

    @Override
    public int hashCode() {
        return (int) (mValue ^ (mValue >>> 32));
    }

    @Override
    public String toString() {
        return String.valueOf(mValue);
    }
}
