/*
 * Describes a menu tab that can hold its own list of sub-tabs. It is carried through a Parcel
 * recursively, because subTabs is read with this class's own CREATOR. Special negative ids mark
 * fixed pages, and -1 marks the home page.
 */
package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MenuInfo implements Parcelable {

    /**
     * id=-1 表示首页
     */
    public int id;
    public int templateId;
    public String dataCode;
    public String subDataCode;
    /**
     * 模块名称
     */
    public String tabName;
    public int liveCount;
    public String actionUrl;
    public ArrayList<MenuInfo> subTabs;

    /**热门页的固定id**/
    public static final int HOTPAGEID = -2;
    /**移动直播独立页面**/
    public static final int MOBLIVEPAGEID = -3;

    /**文化节页面**/
    public static final int FESTIVAL = -5;

    public static final String tag = "key_menu_info";

    public MenuInfo() {
        subTabs = new ArrayList<MenuInfo>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public MenuInfo(Parcel source) {
        // this() runs first so subTabs exists before readTypedList fills it.
        this();

        this.id = source.readInt();
        this.templateId = source.readInt();
        this.dataCode = source.readString();
        this.subDataCode = source.readString();
        this.tabName = source.readString();
        this.liveCount = source.readInt();
        this.actionUrl = source.readString();
        // Each sub-tab is rebuilt through this same constructor, so nested tabs at any depth come
        // back in the order they were written.
        source.readTypedList(subTabs, CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the reads in the Parcel constructor, with the sub-tab list last.
        dest.writeInt(id);
        dest.writeInt(templateId);
        dest.writeString(dataCode);
        dest.writeString(subDataCode);
        dest.writeString(tabName);
        dest.writeInt(liveCount);
        dest.writeString(actionUrl);
        dest.writeTypedList(subTabs);
    }

    public static final Parcelable.Creator<MenuInfo> CREATOR = new Parcelable.Creator<MenuInfo>() {

        @Override
        public MenuInfo createFromParcel(Parcel source) {
            return new MenuInfo(source);
        }

        @Override
        public MenuInfo[] newArray(int size) {
            return new MenuInfo[size];
        }
    };

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof MenuInfo))
            return false;
        // Two menus are equal when both tabName and id match; templateId, data codes and sub-tabs
        // are ignored.
        if (this.tabName.equals(((MenuInfo) object).tabName) && id == ((MenuInfo) object).id)
            return true;
        else
            return false;

    }

    public boolean isHomePage() {
        // -1 is the home-page id described on the id field, separate from the other fixed ids -2,
        // -3 and -5.
        return id == -1;
    }

    @Override
    public String toString() {
        return "[id = " + id + ", dataCode = " + dataCode + ", subDataCode = " + subDataCode + ", actionUrl = " + actionUrl + ", moduleName = " + tabName
                + ", liveCount = " + liveCount + ", subTabs = " + subTabs + "]";
    }
}
