// Stand-in for the hiido statistics SDK's EventInfo: the events of one report, joined.
package com.yy.hiidostatis.defs.obj;

import java.util.ArrayList;
import java.util.List;

public class EventInfo {
    private final List<EventElementInfo> mElems = new ArrayList<EventElementInfo>();

    public void addElem(EventElementInfo elem) {
        mElems.add(elem);
    }

    public String getResult() {
        StringBuilder sb = new StringBuilder();
        for (EventElementInfo elem : mElems) {
            if (sb.length() > 0) {
                sb.append('|');
            }
            sb.append(elem.getResult());
        }
        return sb.toString();
    }
}
