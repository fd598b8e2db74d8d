package com.lorlator.mobile.rs;

/**
 * A frame's sequence number split into its top byte, second byte and low 16 bits.
 */
public class RSFrameSeq {
    public byte topByte;
    public byte secondByte;
    public short lowWord;
}
