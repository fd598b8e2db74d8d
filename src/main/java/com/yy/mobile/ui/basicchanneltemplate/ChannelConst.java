/*
 * Holds channel constants; Log.toModuleLog tags each log message with the module name.
 */
package com.yy.mobile.ui.basicchanneltemplate;

/**
 * 常量类；开发者在此定义常量，类名需要有含义
 */
public class ChannelConst {

    /**
     * 定义有关日志的常量
     */
    public static class Log {
        /** 模块名 */
        public static final String MODULE_FORMAT = "channel_template";
        /** 类似 #channel# 这样的字眼，模块名用井号括起来 */
        public final static String sFormat = "#" + MODULE_FORMAT + "# %s";

        /**
         * 把日志信息转化为用模块名封装过的
         */
        public static String toModuleLog(String msg) {
            // For example, "start" becomes "#channel_template# start"; msg is an argument, not the
            // format, so a % in it is printed as is.
            return String.format(sFormat, msg);
        }

    }

}
