/*
 * A photo record with name, cover, objectId and integer w and h fields.
 */
package com.duowan.fanhe.model;

import com.duowan.fanhe.base.BaseEntity;

public class Photo extends BaseEntity {
    public String name;
    public String cover;
    public String objectId;
    public int w;
    public int h;
}
