// Stand-in for the hiido statistics SDK's EventElementInfo: one event with its value, label and properties.
package com.yy.hiidostatis.defs.obj;

import java.util.ArrayList;
import java.util.List;

public class EventElementInfo {
    private final String mEventId;
    private final String mValue;
    private final List<String> mParams = new ArrayList<String>();
    private Property mProperty;

    public EventElementInfo(String eventId, int times) {
        this(eventId, String.valueOf(times));
    }

    public EventElementInfo(String eventId, String value) {
        mEventId = eventId;
        mValue = value;
    }

    public void addParam(String param) {
        if (param != null) {
            mParams.add(param);
        }
    }

    public void setProperty(Property property) {
        mProperty = property;
    }

    public String getResult() {
        StringBuilder sb = new StringBuilder();
        sb.append(mEventId).append(':').append(mValue);
        for (String param : mParams) {
            sb.append(':').append(param);
        }
        if (mProperty != null) {
            sb.append(':').append(mProperty.entrySet());
        }
        return sb.toString();
    }
}
