/*
 * Holds one thread category, its numeric type id and display name, set and read through plain
 * accessors.
 */
package com.duowan.bbs.bean;

public class ThreadType extends Entity {
    private int typeId;
    private String name;

    public final int getTypeId() {
        return typeId;
    }

    public final void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

}
