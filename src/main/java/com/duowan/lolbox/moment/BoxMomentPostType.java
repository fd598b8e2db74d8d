package com.duowan.lolbox.moment;

/**
 * One kind of moment offered by the post-type dialog: its name, its icon and its type code.
 */
public class BoxMomentPostType {
    public String name;
    public int drawId;
    public int type;

    public BoxMomentPostType(String name, int drawId, int type) {
        this.name = name;
        this.drawId = drawId;
        this.type = type;
    }
}
