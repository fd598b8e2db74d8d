/*
 * A serializable lamp config entry. Its string fields default to "" rather than null. The LampType
 * enum holds the wire strings for the type field. Identity rests on id alone.
 */
package com.yy.mobile.ui.likelamp.core;

import com.yy.mobile.util.DontProguardClass;

import java.io.Serializable;

/**
 * 点灯配置类
 */
@DontProguardClass
public class LampConfigInfo implements Serializable{
    /**
     * The type field is a plain String, so compare it with LampType.getType(), for example
     * PAY.getType() returns "pay".
     */
    public enum LampType{
        FREE_ME("free_me"),
        FREE_OTHER("free_other"),
        PAY("pay")
        ;

        private String type;
        LampType(String type){
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    public String id="";
    public String imgurl="";
    public String name="";
    public String type="";
    public String isHot="";
    public boolean selected;
    public String reportId="";
    public String isDefault="";
    public boolean isEditable;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LampConfigInfo that = (LampConfigInfo) o;

        // Only id is compared: two entries with id "a", one selected and one not, are equal, and
        // both hash to "a".hashCode().
        return id != null ? id.equals(that.id) : that.id == null;

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        // reportId and isDefault are left out of this text.
        return "LampConfigInfo{" +
                "id='" + id + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", isHot='" + isHot + '\'' +
                ", selected=" + selected +
                ", isEditable=" + isEditable +
                '}';
    }
}
