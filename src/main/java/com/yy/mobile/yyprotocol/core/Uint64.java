/*
 * Keeps 64 raw bits in a long; comparison, text and floating views treat them as unsigned, so -1
 * reads as 18446744073709551615.
 */
package com.yy.mobile.yyprotocol.core;

import java.math.BigInteger;

/**
 * An unsigned 64-bit value of the protocol, held in a long.
 */
public class Uint64 extends Number implements Comparable<Uint64> {

    private final long mValue;

    public Uint64(long value) {
        mValue = value;
    }

    /**
     * Zero-extends an int: -1 becomes 4294967295, unlike the long constructor, where -1 stays all
     * ones.
     */
    public Uint64(int value) {
        mValue = value & 0xFFFFFFFFL;
    }

    /**
     * BigInteger.longValue keeps the low 64 bits, so the text 18446744073709551615 is stored as -1
     * and toString gives it back.
     */
    public Uint64(String value) {
        mValue = new BigInteger(value).longValue();
    }

    public static Uint64 toUInt(long value) {
        return new Uint64(value);
    }

    public static Uint64 toUInt(Long value) {
        return new Uint64(value.longValue());
    }

    @Override
    public int intValue() {
        return (int) mValue;
    }

    @Override
    public long longValue() {
        return mValue;
    }

    @Override
    public float floatValue() {
        return toBigInteger().floatValue();
    }

    @Override
    public double doubleValue() {
        return toBigInteger().doubleValue();
    }

    public BigInteger toBigInteger() {
        // Clears the sign bit, then sets bit 63 again as a plain magnitude bit, giving the
        // unsigned value.
        BigInteger b = BigInteger.valueOf(mValue & Long.MAX_VALUE);
        return mValue < 0 ? b.setBit(63) : b;
    }

    @Override
    public int compareTo(Uint64 o) {
        return Long.compareUnsigned(mValue, o.mValue);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Uint64 && ((Uint64) o).mValue == mValue;
    }

    @Override
    public int hashCode() {
        return (int) (mValue ^ (mValue >>> 32));
    }

    @Override
    public String toString() {
        return Long.toUnsignedString(mValue);
    }
}
