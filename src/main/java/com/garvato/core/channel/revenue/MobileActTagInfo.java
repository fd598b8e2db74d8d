/*
 * Names an activity by tag and id, with two key constants; equality and hashing use actTag only.
 */
package com.garvato.core.channel.revenue;

public class MobileActTagInfo {

    public static final String TAG_ID = "tag_ActId";
    public static final String TAG_MOBILE_ACT = "tag_ActName";
    public String actTag;
    public String tagId;

    public MobileActTagInfo() {
    }

    public MobileActTagInfo(String actTag, String tagId) {
        this.actTag = actTag;
        this.tagId = tagId;
    }


    @Override
    public String toString() {
        return "MobileActTagInfo{" +
                "actTag='" + actTag + '\'' +
                ", tagId='" + tagId + '\'' +
                '}';
    }



    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MobileActTagInfo that = (MobileActTagInfo) o;

        // tagId is ignored, so two objects with the same actTag but different tagId are equal, and
        // two with a null actTag are equal too.
        return actTag != null ? actTag.equals(that.actTag) : that.actTag == null;
    }

    @Override
    public int hashCode() {
        // The hash uses only actTag, matching equals. A null actTag gives 0.
        return actTag != null ? actTag.hashCode() : 0;
    }
}
