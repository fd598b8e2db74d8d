package com.lorlator.mobile.rs;

/**
 * How a frame is cut for Reed-Solomon coding: packets of groupSize make a group, groupCount groups
 * make a block of blockSize packets.
 */
public class RSMode {
    public int groupSize;
    public int blockSize;
    public int groupCount;
}
