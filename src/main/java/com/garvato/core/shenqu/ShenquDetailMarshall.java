/*
 * Packs and unpacks one shenqu record in the yyprotocol binary format. marshall pushes resId as a
 * Uint64, then the five strings, then the extendInfo map, and unmarshall pops them in the same
 * order, so the two methods must change together. The count and text getters read fixed extendInfo
 * keys and return null when a key is missing.
 */
package com.garvato.core.shenqu;

import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One shenqu (short video) record: its id, song and owner names, page, cover and video urls; the
 * counts, the one-line text and the cover's height ratio come in extendInfo.
 */
public class ShenquDetailMarshall implements Marshallable, Serializable {

    /**
     * Starts at 0 rather than null, so a record that was never unmarshalled still has an id to
     * push.
     */
    public Long resId = 0L;
    public String songname;
    public String ownername;
    public String resurl;
    public String snapshoturl;
    public String videoUrl;
    /**
     * Starts empty; unmarshall fills this same map from the packet.
     */
    public Map<String, String> extendInfo = new HashMap<String, String>();

    public String getWatchCount() {
        return extendInfo.get("watchCount");
    }

    public String getShareCount() {
        return extendInfo.get("shareCount");
    }

    public String getVideoOneWord() {
        return extendInfo.get("videoOneWord");
    }

    /** The cover's height / width, 0 when not given. */
    public float getHeightRatio() {
        // Float.parseFloat throws NullPointerException on a missing key and NumberFormatException
        // on bad text. Catching RuntimeException turns both into 0, so "1.5" gives 1.5f and "abc"
        // gives 0.
        try {
            return Float.parseFloat(extendInfo.get("heightRatio"));
        } catch (RuntimeException e) {
            return 0f;
        }
    }

    @Override
    public void marshall(Pack pack) {
        pack.push(new Uint64(resId));
        pack.push(songname);
        pack.push(ownername);
        pack.push(resurl);
        pack.push(snapshoturl);
        pack.push(videoUrl);
        MarshalContainer.marshalMapStringString(pack, extendInfo);
    }

    @Override
    public void unmarshall(Unpack up) {
        // Reads the unsigned 64-bit id into a signed long, so values above Long.MAX_VALUE come out
        // negative.
        resId = up.popUint64().longValue();
        songname = up.popString();
        ownername = up.popString();
        resurl = up.popString();
        snapshoturl = up.popString();
        videoUrl = up.popString();
        UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
    }

    @Override
    public String toString() {
        return "ShenquDetailMarshall{resId=" + resId + ", songname='" + songname + "', ownername='" + ownername
                + "', extendInfo=" + extendInfo + '}';
    }
}
