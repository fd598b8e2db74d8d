package com.yy.mobile.richtext;

/**
 * Channel tickets ("yy://pd-..." or "yy://12345") in a text.
 */
public class ChannelTicketFilter {

    public static boolean isChannelTicketMessage(CharSequence msg) {
        return msg != null && ChannelAirTicketParser.isChannelTicketMessage(msg);
    }

    /** message with each channel ticket replaced by givenStr. */
    public static String replaceChannelTicketWithGivenStr(String message, String givenStr) {
        if (message == null) {
            return null;
        }
        String complete = ChannelAirTicketParser.parseCompleteFormatMsg(message).toString();
        return ChannelAirTicketParser.AIR_TICKET_PATTERN.matcher(complete).replaceAll(givenStr).trim();
    }
}
