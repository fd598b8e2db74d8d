/*
 * Unsigned 8-bit value kept in an int between 0 and 255; Pack writes it as one byte and Unpack
 * rebuilds it from a signed byte.
 */
package com.yy.mobile.yyprotocol.core;

/**
 * An unsigned 8-bit value of the protocol.
 */
public class Uint8 extends Number implements Comparable<Uint8> {

    private final int mValue;

    /**
     * Masking keeps the low 8 bits: -1 becomes 255 and 300 becomes 44.
     */
    public Uint8(int value) {
        mValue = value & 0xFF;
    }

    public static Uint8 toUInt(int value) {
        return new Uint8(value);
    }

    /**
     * Gives the signed byte of the same bits: 255 gives -1.
     */
    public byte byteValue() {
        return (byte) mValue;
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
    public int compareTo(Uint8 o) {
        return Integer.compare(mValue, o.mValue);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Uint8 && ((Uint8) o).mValue == mValue;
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
