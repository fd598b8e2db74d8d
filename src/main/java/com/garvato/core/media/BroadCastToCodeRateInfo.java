/*
 * Pairs a broadcast id with its code rate as public fields; toString prints both.
 */
package com.garvato.core.media;

public class BroadCastToCodeRateInfo {
    public int broadCastId;
    public int codeRate;
    
    @Override
    public String toString() {
        return "BroadCastToCodeRateInfo{" +
                "broadCastId=" + broadCastId +
                ", codeRate=" + codeRate +
                '}';
    }
}
