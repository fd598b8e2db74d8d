/*
 * A MainVideoItem that is also Serializable and allows dislike by returning true from canDislike.
 */
package com.duowan.fanhe.video.db.remote;

import java.io.Serializable;

public class VRecommendVideo extends MainVideoItem implements Serializable{

    @Override
    public boolean canDislike() {
        return true;
    }

}
