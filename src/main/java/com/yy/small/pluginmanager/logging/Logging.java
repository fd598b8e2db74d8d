package com.yy.small.pluginmanager.logging;

/**
 * Logging of the plugin manager: messages with String.format arguments, handed to the logger that
 * the manager sets up (nothing is logged before).
 */
public class Logging {

    public interface Logger {
        void debug(String tag, String msg);

        void info(String tag, String msg);

        void warn(String tag, String msg);

        void error(String tag, String msg);
    }

    private static volatile Logger sLogger;

    public static void setLogger(Logger logger) {
        sLogger = logger;
    }

    public static void debug(String tag, String format, Object... args) {
        Logger logger = sLogger;
        if (logger != null) {
            logger.debug(tag, format(format, args));
        }
    }

    public static void info(String tag, String format, Object... args) {
        Logger logger = sLogger;
        if (logger != null) {
            logger.info(tag, format(format, args));
        }
    }

    public static void warn(String tag, String format, Object... args) {
        Logger logger = sLogger;
        if (logger != null) {
            logger.warn(tag, format(format, args));
        }
    }

    public static void error(String tag, String format, Object... args) {
        Logger logger = sLogger;
        if (logger != null) {
            logger.error(tag, format(format, args));
        }
    }

    /**
     * Arguments without a matching %s (e.g. an exception passed after a plain message) are
     * appended, and a message that does not format is kept as it is.
     */
    private static String format(String format, Object... args) {
        if (format == null) {
            return "";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            if (!format.contains("%")) {
                StringBuilder sb = new StringBuilder(format);
                for (Object arg : args) {
                    sb.append(' ').append(arg);
                }
                return sb.toString();
            }
            return String.format(format, args);
        } catch (Exception e) {
            return format;
        }
    }
}
