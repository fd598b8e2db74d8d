package com.garvato.core.profile;

/**
 * A title row between the groups of the user's channel list.
 */
public class MyChannelTitltInfo extends MyChannelInfo {

    private String showTitle;

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }
}
