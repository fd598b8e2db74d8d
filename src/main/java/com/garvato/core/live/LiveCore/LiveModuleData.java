/*
 * Holds one module's state for a live list: its type, position, the items to show and the uids
 * gathered for sending.
 */
package com.garvato.core.live.LiveCore;

import com.garvato.core.channel.slipchannel.SlipChannelInfo;
import com.garvato.core.live.livedata.HomeItemInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class LiveModuleData {

    public int moduleType;
    public int posInList;

    public int duplicate;
    public int posCount;
    /**
     * Being a LinkedHashSet, it keeps insertion order and drops a uid added a second time.
     */
    public LinkedHashSet<Long> sendUids;
    public int recommend;

    public List<HomeItemInfo> liveList;
    /*
     * 展示用
     */
    public List<SlipChannelInfo> liveData;

    public LiveModuleData() {
        liveList = new ArrayList<HomeItemInfo>();
        posCount = 0;
        sendUids = new LinkedHashSet<Long>();
        liveData = new ArrayList<SlipChannelInfo>();
    }
}
