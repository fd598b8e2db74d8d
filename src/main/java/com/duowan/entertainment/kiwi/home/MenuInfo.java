/*
 * Describes one menu tab and, through subTabs, its child tabs, forming a tree that can be passed
 * as a Parcelable. Writing and reading use the same field order, and the child list is written and
 * read with MenuInfo's own CREATOR, so nesting works to any depth.
 */
package com.duowan.entertainment.kiwi.home;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MenuInfo implements Parcelable {
    public int id;
    public int tabStyle;

    public String dataCode;
    // Tab 类型的Key
    
    public String subDataCode;
    // 子Tab的key值
    
    public String moduleName;
    // alias 分类名称
    
    public int liveCount;
    //该分类下直播间数目

    public String actionUrl;
    
    public ArrayList<MenuInfo> subTabs = new ArrayList<MenuInfo>();
    //子分类列表
    
    public MenuInfo() {
        subTabs = new ArrayList<MenuInfo>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the order writeToParcel writes: id, tabStyle, dataCode, subDataCode, moduleName,
     * liveCount, actionUrl, then subTabs; both sides must change together.
     */
    public MenuInfo(Parcel in) {
        this();
        id = in.readInt();
        tabStyle = in.readInt();
        dataCode = in.readString();
        subDataCode = in.readString();
        moduleName = in.readString();
        liveCount = in.readInt();
        actionUrl = in.readString();
        in.readTypedList(subTabs, CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(tabStyle);
        dest.writeString(dataCode);
        dest.writeString(subDataCode);
        dest.writeString(moduleName);
        dest.writeInt(liveCount);
        dest.writeString(actionUrl);
        dest.writeTypedList(subTabs);
    }

    public static final Parcelable.Creator<MenuInfo> CREATOR = new MenuInfoCreator();

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MenuInfo))
            return false;
        return (moduleName.equals(((MenuInfo)o).moduleName)) && (id == ((MenuInfo)o).id);
    }

    @Override
    public String toString() {
        return "[id = " + id 
                + ", dataCode = " + dataCode 
                + ", subDataCode = " + subDataCode 
                + ", actionUrl = " + actionUrl 
                + ", moduleName = " + moduleName 
                + ", liveCount = " + liveCount 
                + ", subTabs = " + subTabs + "]";
    }

}
