/*
 * Pairs an activity's tag info with its JSON data and URL.
 */
package com.garvato.core.channel.revenue;

public class MobileActData {

    public MobileActTagInfo actInfo;
    public String jsonData;
    public String url;
}
