/*
 * Extends AudienceInfo with honour, display and timing fields, plus two negative text-id
 * constants.
 */
package com.garvato.core.channel.audience;

public class SuperSeatInfo extends AudienceInfo {
    public long honour;
    public int showInChn;

    public String jifen;

    public int showTime; // how long time shows the message.

    public static int SUPER_SEAT_TEXT_ID = -3;
    public static int SUPER_SEAT_AUDIENCE_TEXT_ID = -4;
}
