/*
 * Unsigned 16-bit value kept in an int between 0 and 65535, so comparison, equality and text all
 * use the unsigned value.
 */
package com.yy.mobile.yyprotocol.core;

/**
 * An unsigned 16-bit value of the protocol.
 */
public class Uint16 extends Number implements Comparable<Uint16> {

    private final int mValue;

    /**
     * Masking keeps the low 16 bits: -1 becomes 65535 and 70000 becomes 4464, which lets Unpack
     * pass a signed short straight in.
     */
    public Uint16(int value) {
        mValue = value & 0xFFFF;
    }

    /**
     * Parses as an int, then masks like the int constructor.
     */
    public Uint16(String value) {
        this(Integer.parseInt(value));
    }

    public static Uint16 toUInt(int value) {
        return new Uint16(value);
    }

    @Override
    public int intValue() {
        return mValue;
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
    public int compareTo(Uint16 o) {
        return Integer.compare(mValue, o.mValue);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Uint16 && ((Uint16) o).mValue == mValue;
    }

    @Override
    public int hashCode() {
        return mValue;
    }

    @Override
    public String toString() {
        return String.valueOf(mValue);
    }
}
