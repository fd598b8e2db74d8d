/*
 * Mutable holder for one attention friend's portrait, name and uid.
 */
package com.garvato.core.subscribe;

public class AttentionFriendInfo {
    public String portraitUrl;
    public int portraitIndex;
    public String name;
    public long uid;

    @Override
    public String toString() {
        return "AttentionFriendInfo{" +
                "portraitUrl='" + portraitUrl + '\'' +
                ", portraitIndex=" + portraitIndex +
                "', name='" + name + '\'' +
                ", uid=" + uid +
                '}';
    }

    /**
     * Equality and hash use only uid, so entries with the same uid but different names or
     * portraits are equal, and a HashSet keeps just one of them.
     */
    @Override
    public int hashCode() {
        return Long.valueOf(uid).hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AttentionFriendInfo audienceInfo = (AttentionFriendInfo) o;

        if (uid != audienceInfo.uid) return false;

        return true;
    }
}
