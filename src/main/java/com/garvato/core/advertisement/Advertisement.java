package com.garvato.core.advertisement;

/**
 * An ad shown in the channel's rich-top place: its icon's url or path.
 */
public class Advertisement {

    public String adIcon;

    public Advertisement(String adIcon) {
        this.adIcon = adIcon;
    }

    @Override
    public String toString() {
        return "Advertisement{adIcon='" + adIcon + "'}";
    }
}
