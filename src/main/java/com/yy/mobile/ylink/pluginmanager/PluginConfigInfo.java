/*
 * Holds the entry-rule records that pick a plugin for a channel by template, by template plus
 * video style, by a single sid/ssid pair, or by a channel-number range. Each rule subclasses
 * BasePluginConfigInfo for its plugin name and implements Parcelable through a Parcel constructor
 * plus a CREATOR. Each writeToParcel and Parcel constructor must read the fields in exactly the
 * written order. Equality and hashing use only the rule's key fields, so two rules with the same
 * key but different plugins count as equal in sets and maps.
 */
package com.yy.mobile.ylink.pluginmanager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 入口规则定义
 */
public class PluginConfigInfo {

    /**
     * 按模板+视频流类型规则配置信息
     */
    public static class PluginVideoTypeConfigInfo extends BasePluginConfigInfo implements Parcelable {
        /**
         * Template ID stored as a number, unlike the String constants in LinkChannelConstants.
         */
        public long tpl;
        public String videoStyle;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order written is tpl, plugin, videoStyle; the Parcel constructor must read back in
            // this same order or fields shift into each other.
            dest.writeLong(tpl);
            dest.writeString(plugin);
            dest.writeString(videoStyle);
        }

        /**
         * This is the only constructor, so instances come from a Parcel, typically via CREATOR.
         */
        public PluginVideoTypeConfigInfo(Parcel in) {
            tpl = in.readLong();
            plugin = in.readString();
            videoStyle = in.readString();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PluginVideoTypeConfigInfo that = (PluginVideoTypeConfigInfo) o;
            // Only tpl decides equality, so a rule differing only in videoStyle or plugin replaces
            // or matches an existing one.
            return tpl == that.tpl;
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit tpl into 32 bits like Long.hashCode. For example, tpl 4294967299
            // (high word 1, low word 3) gives 3 ^ 1 = 2.
            return (int) (tpl ^ (tpl >>> 32));
        }

        /**
         * Required by Parcelable so the framework can rebuild single objects and typed arrays from
         * a Parcel.
         */
        public static final Creator<PluginVideoTypeConfigInfo> CREATOR = new Creator<PluginVideoTypeConfigInfo>() {
            public PluginVideoTypeConfigInfo createFromParcel(Parcel source) {
                return new PluginVideoTypeConfigInfo(source);
            }

            public PluginVideoTypeConfigInfo[] newArray(int size) {
                return new PluginVideoTypeConfigInfo[size];
            }
        };

        @Override
        public String toString() {
            return "PluginVideoTypeConfigInfo{" +
                    "tpl=" + tpl +
                    ", videoStyle=" + videoStyle +
                    "} " + super.toString();
        }
    }

    /**
     * 按频道（sid/ssid）配置的插件信息
     */
    public static class ChannelPluginConfigInfo extends BasePluginConfigInfo implements Parcelable {
        /**
         * sid and ssid together form the key, and both must match for equals to succeed.
         */
        public long sid;
        public long ssid;
        public String videoStyle;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Both ids come first, then plugin and videoStyle; the Parcel constructor below
            // mirrors this order.
            dest.writeLong(sid);
            dest.writeLong(ssid);
            dest.writeString(plugin);
            dest.writeString(videoStyle);
        }

        public ChannelPluginConfigInfo(Parcel in) {
            sid = in.readLong();
            ssid = in.readLong();
            plugin = in.readString();
            videoStyle = in.readString();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ChannelPluginConfigInfo that = (ChannelPluginConfigInfo) o;
            // videoStyle and plugin are ignored, which keeps equals consistent with hashCode.
            if (sid != that.sid) return false;
            return ssid == that.ssid;

        }

        @Override
        public int hashCode() {
            // Combines both ids with the usual factor 31. For example, sid 1 and ssid 2 give 31 *
            // 1 + 2 = 33.
            int result = (int) (sid ^ (sid >>> 32));
            result = 31 * result + (int) (ssid ^ (ssid >>> 32));
            return result;
        }

        public static final Creator<ChannelPluginConfigInfo> CREATOR = new Creator<ChannelPluginConfigInfo>() {
            public ChannelPluginConfigInfo createFromParcel(Parcel source) {
                return new ChannelPluginConfigInfo(source);
            }

            public ChannelPluginConfigInfo[] newArray(int size) {
                return new ChannelPluginConfigInfo[size];
            }
        };

        @Override
        public String toString() {
            return "ChannelPluginConfigInfo{" +
                    "sid=" + sid +
                    ", ssid=" + ssid +
                    "} " + super.toString();
        }
    }

    /**
     * 按模板配置的插件信息
     */
    public static class PluginMapConfigInfo extends BasePluginConfigInfo implements Parcelable {
        /**
         * Template key; together with preLoad it is also written to the Parcel.
         */
        public long tpl;
        /**
         * Defaults to 0 when built with the two-argument constructor and is only set otherwise by
         * Parcel reading.
         */
        public int preLoad;

        /**
         * Unlike the other rules, this one can also be built directly from a template and plugin
         * name.
         */
        public PluginMapConfigInfo(long tpl, String plugin) {
            this.tpl = tpl;
            this.plugin = plugin;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // preLoad is written last, after plugin, and the Parcel constructor reads it last too.
            dest.writeLong(tpl);
            dest.writeString(plugin);
            dest.writeInt(preLoad);
        }

        public PluginMapConfigInfo(Parcel in) {
            tpl = in.readLong();
            plugin = in.readString();
            preLoad = in.readInt();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PluginMapConfigInfo that = (PluginMapConfigInfo) o;
            // preLoad does not affect equality, so only one rule per template is distinct.
            return tpl == that.tpl;
        }

        @Override
        public int hashCode() {
            return (int) (tpl ^ (tpl >>> 32));
        }

        public static final Creator<PluginMapConfigInfo> CREATOR = new Creator<PluginMapConfigInfo>() {
            public PluginMapConfigInfo createFromParcel(Parcel source) {
                return new PluginMapConfigInfo(source);
            }

            public PluginMapConfigInfo[] newArray(int size) {
                return new PluginMapConfigInfo[size];
            }
        };

        @Override
        public String toString() {
            return "PluginConfigInfo{" +
                    "tpl=" + tpl +
                    ", preLoad=" + preLoad +
                    "} " + super.toString();
        }
    }

    /**
     * 按频道号区间配置的插件信息
     */
    public static class PluginChannelRangeConfigInfo extends BasePluginConfigInfo implements Parcelable {
        /**
         * Channel-number bounds of the range; the shown code does not check that begin is not
         * greater than end.
         */
        public long begin;
        public long end;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // plugin is written between begin and end, and the Parcel constructor reads back in
            // exactly that interleaved order.
            dest.writeLong(begin);
            dest.writeString(plugin);
            dest.writeLong(end);
        }

        public PluginChannelRangeConfigInfo(Parcel in) {
            begin = in.readLong();
            plugin = in.readString();
            end = in.readLong();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PluginChannelRangeConfigInfo that = (PluginChannelRangeConfigInfo) o;
            // Ranges are identified by their start alone, so two ranges with the same begin but
            // different end are equal.
            return begin == that.begin;
        }

        @Override
        public int hashCode() {
            return (int) (begin ^ (begin >>> 32));
        }

        public static final Creator<PluginChannelRangeConfigInfo> CREATOR = new Creator<PluginChannelRangeConfigInfo>() {
            public PluginChannelRangeConfigInfo createFromParcel(Parcel source) {
                return new PluginChannelRangeConfigInfo(source);
            }

            public PluginChannelRangeConfigInfo[] newArray(int size) {
                return new PluginChannelRangeConfigInfo[size];
            }
        };

        @Override
        public String toString() {
            return "PluginVideoTypeConfigInfo{" +
                    "begin=" + begin +
                    ", end=" + end +
                    "} " + super.toString();
        }
    }

    /**
     * Shared parent holding the plugin name; its toString is appended by each subclass through
     * super.toString().
     */
    public static class BasePluginConfigInfo {
        public String plugin;

        @Override
        public String toString() {
            return "BasePluginConfigInfo{" +
                    "plugin='" + plugin + '\'' +
                    '}';
        }
    }
}
