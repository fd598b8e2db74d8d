/*
 * Keeps the raw 32 bits in an int, which Pack writes and Unpack reads directly, while ordering and
 * text use the unsigned long view.
 */
package com.yy.mobile.yyprotocol.core;

/**
 * An unsigned 32-bit value of the protocol, held in an int: longValue() gives it unsigned.
 */
public class Uint32 extends Number implements Comparable<Uint32> {

    private final int mValue;

    public Uint32(int value) {
        mValue = value;
    }

    /**
     * Keeps the low 32 bits: 4294967296 gives 0, and 4294967295 gives the same bits as -1.
     */
    public Uint32(long value) {
        mValue = (int) value;
    }

    public Uint32(String value) {
        mValue = (int) Long.parseLong(value);
    }

    public static Uint32 toUInt(int value) {
        return new Uint32(value);
    }

    public static Uint32 toUInt(long value) {
        return new Uint32(value);
    }

    @Override
    public int intValue() {
        return mValue;
    }

    @Override
    public long longValue() {
        // Masking zero-extends the bits: an int of -1 gives 4294967295.
        return mValue & 0xFFFFFFFFL;
    }

    @Override
    public float floatValue() {
        return longValue();
    }

    @Override
    public double doubleValue() {
        return longValue();
    }

    @Override
    public int compareTo(Uint32 o) {
        return Long.compare(longValue(), o.longValue());
    }

    @Override
    public boolean equals(Object o) {
        // Compares raw bits, so new Uint32(-1) equals new Uint32(4294967295L).
        return o instanceof Uint32 && ((Uint32) o).mValue == mValue;
    }

    @Override
    public int hashCode() {
        return mValue;
    }

    @Override
    public String toString() {
        return String.valueOf(longValue());
    }
}
