/*
 * Serializable ad item holding an image address, a title and a target url.
 */
package com.duowan.fanhe.ad;

import java.io.Serializable;

public class AdEntity implements Serializable {
    public String image;
    public String title;
    public String url;
}
