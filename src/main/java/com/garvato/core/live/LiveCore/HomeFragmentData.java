/*
 * Mutable holder of page state that ILiveCore stores per tag: modules by integer id, pageable ids,
 * row data, a send flag, two counters and a string map, all public and created empty.
 */
package com.garvato.core.live.LiveCore;

import com.garvato.core.live.livedata.LineData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragmentData {
    public HashMap<Integer,LiveModuleData> map = new HashMap<>();
    public List<Integer> pageableIds = new ArrayList<>();
    public boolean isSendUids = false;
    public ArrayList<LineData> mData = new ArrayList<>();
    public int posStatic = 0;
    public int countStatic = 0;
    public HashMap<String,String> mapStatic = new HashMap<>();
}
