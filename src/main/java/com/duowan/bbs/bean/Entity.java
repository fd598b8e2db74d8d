package com.duowan.bbs.bean;

/**
 * entity relate to JSON unserialize
 * 
 */
public abstract class Entity
        extends Base
{

    protected String content;

    /**
     * Default id returned by getId. Subclasses such as Comment override getId to use their own
     * field.
     */
    protected int entityId;

    /**
     * Returns the entity id; subclasses may override it.
     */
    public int getId() {
        return this.entityId;
    }

    public final void setContent(String content) {
        this.content = content;
    }

}
