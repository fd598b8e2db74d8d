// Stand-in for the hiido statistics SDK's Property: the key-value properties of an event.
package com.yy.hiidostatis.defs.obj;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class Property implements Serializable {
    private final LinkedHashMap<String, String> mProps = new LinkedHashMap<String, String>();

    public void putString(String key, String value) {
        mProps.put(key, value);
    }

    public String get(String key) {
        return mProps.get(key);
    }

    public int size() {
        return mProps.size();
    }

    public Set<Map.Entry<String, String>> entrySet() {
        return mProps.entrySet();
    }
}
