/*
 * Android Parcelable holder for two lists of tabs and a navigation id, with value equality. Each
 * SharpItemInfo tab can hold child tabs of the same type, so parceling, equals, hashCode and
 * toString all recurse down the tab tree. The order on the wire is navId, then tabs, then
 * specTabs, and each tab writes its own fields before its children.
 */
package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SharpTabsInfo  implements Parcelable {
    /**
     * Both lists start empty and are created again in the constructor, so reads never see null
     * unless a caller assigns null.
     */
    public List<SharpItemInfo> tabs = new ArrayList<SharpItemInfo>(); // 写真tab
    public List<SharpItemInfo> specTabs = new ArrayList<SharpItemInfo>(); // 专榜tab
    public int navId;

    public SharpTabsInfo(){
        tabs = new ArrayList<SharpItemInfo>();
        specTabs = new ArrayList<SharpItemInfo>();
    }
    /**
     * this() supplies the empty lists that readTypedList fills; the reads follow write order:
     * navId, tabs, specTabs.
     */
    public SharpTabsInfo(Parcel source) {
        this();

        navId = source.readInt();
        source.readTypedList(tabs, SharpItemInfo.CREATOR);
        source.readTypedList(specTabs,SharpItemInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(navId);
        dest.writeTypedList(tabs);
        dest.writeTypedList(specTabs);
    }

    public static final Parcelable.Creator<SharpTabsInfo> CREATOR
            = new Parcelable.Creator<SharpTabsInfo>() {
        @Override
        public SharpTabsInfo createFromParcel(Parcel source) {
            return new SharpTabsInfo(source);
        }

        @Override
        public SharpTabsInfo[] newArray(int size) {
            return new SharpTabsInfo[size];
        }
    };

    @Override
    public String toString() {
        return "[ navId = " + navId + ", tabs = " + tabs + ",specTabs = "+specTabs +" ]";
    }
    /**
     * Two objects are equal when navId matches and both lists hold equal tabs in the same order,
     * which List.equals checks with SharpItemInfo.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SharpTabsInfo that = (SharpTabsInfo) o;

        if (navId != that.navId) return false;
        if (specTabs != null ? !specTabs.equals(that.specTabs) : that.specTabs != null)
            return false;
        if (tabs != null ? !tabs.equals(that.tabs) : that.tabs != null) return false;

        return true;
    }
    @Override
    public int hashCode() {
        // Built from the same three fields as equals, so equal objects always get the same hash; a
        // null list adds 0.
        int result = navId;
        result = 31 * result + (tabs != null ? tabs.hashCode() : 0);
        result = 31 * result + (specTabs != null ? specTabs.hashCode() : 0);
        return result;
    }

    /**
     * One tab node. subTabs holds child nodes of the same type, so a tab tree of any depth is
     * parceled by each node writing itself and then its children.
     */
    public static class SharpItemInfo implements Parcelable{

        public int tabId;
        public String tabName; //tab名字
        public String actionUrl; //action跳转地址
        public boolean defaultOpen; //默认打开
        /**
         * Created here and again in the constructor, so a leaf tab has an empty list, not null.
         */
        public List<SharpItemInfo> subTabs = new ArrayList<SharpItemInfo>();
        public SharpItemInfo(){
            subTabs = new ArrayList<SharpItemInfo>();
        }

        public SharpItemInfo(Parcel source) {
            this();
            tabId = source.readInt();
            tabName = source.readString();
            actionUrl = source.readString();
            // Any nonzero int reads as true, matching the 1 or 0 written by writeToParcel.
            defaultOpen = source.readInt() != 0;
            // Inside this class CREATOR is SharpItemInfo.CREATOR, so each child is read by this
            // constructor and grandchildren are read the same way.
            source.readTypedList(subTabs, CREATOR);
        }



        public static final Parcelable.Creator<SharpItemInfo> CREATOR
                = new Parcelable.Creator<SharpItemInfo>() {
            @Override
            public SharpItemInfo createFromParcel(Parcel source) {
                return new SharpItemInfo(source);
            }

            @Override
            public SharpItemInfo[] newArray(int size) {
                return new SharpItemInfo[size];
            }
        };

        @Override
        public String toString() {
            // Prints subTabs through List.toString, which calls this method on each child, so the
            // text nests as deep as the tree does.
            return   "[ tabId = " + tabId + ", tabName = " + tabName + ", actionUrl = " + actionUrl+", subTabs = " + subTabs+"]";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(tabId);
            dest.writeString(tabName);
            dest.writeString(actionUrl);
            dest.writeInt(defaultOpen ? 1 : 0);
            // The children go last, after defaultOpen, matching the read order; each child writes
            // its own subtree.
            dest.writeTypedList(subTabs);
        }

        /**
         * Compares tabId, actionUrl, subTabs and tabName, with subTabs compared recursively.
         * defaultOpen is not compared, so two tabs that differ only in that flag are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SharpItemInfo that = (SharpItemInfo) o;

            if (tabId != that.tabId) return false;
            if (actionUrl != null ? !actionUrl.equals(that.actionUrl) : that.actionUrl != null)
                return false;
            if (subTabs != null ? !subTabs.equals(that.subTabs) : that.subTabs != null)
                return false;
            if (tabName != null ? !tabName.equals(that.tabName) : that.tabName != null)
                return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Uses the same fields as equals, with defaultOpen left out too. For example, tabId 1
            // with a null name, a null url and a null list gives 1*31*31*31 = 29791.
            int result = tabId;
            result = 31 * result + (tabName != null ? tabName.hashCode() : 0);
            result = 31 * result + (actionUrl != null ? actionUrl.hashCode() : 0);
            result = 31 * result + (subTabs != null ? subTabs.hashCode() : 0);
            return result;
        }
    }
}
