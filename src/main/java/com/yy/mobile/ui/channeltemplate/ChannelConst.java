/*
 * Tags channel template log messages with a module marker.
 */
package com.yy.mobile.ui.channeltemplate;

public class ChannelConst {

    public static class Log{
        public static final String MODULE_FORMAT = "channel_template";
        public static final String sFormat = "#" + MODULE_FORMAT + "# %s";

        /**
         * For example, toModuleLog("open") returns "#channel_template# open". The input is passed
         * as a format argument, so any % signs in it are not treated as format codes.
         */
        public static String toModuleLog(String format) {
            return String.format(sFormat, format);
        }
    }
}
