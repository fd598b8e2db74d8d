/*
 * Loads an avatar into a RecycleImageView, choosing between a built-in numbered face and a custom
 * url. A positive index other than 999 selects a system face: a group_sys_ resource name for
 * groups, or a formatted friend url for friends. Otherwise the given url is loaded, through the
 * gif parser when it is a gif. getFriendHeadUrl applies the same index rule but only returns the
 * url.
 */
package com.yy.mobile.ui.home;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.image.DrawableParser;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.utils.GifDrawableParser;
import com.yy.mobile.util.log.MLog;
import com.garvato.yylive.R;

public class FaceHelperFactory {

    public enum FaceType {
        FriendFace,
        GroupFace
    }

    /**
     * A single parser instance shared by every gif load in loadFace.
     */
    public static final DrawableParser sDrawableParser = new GifDrawableParser(false);

    public static void loadFace(String url, int index, FaceType type, RecycleImageView faceView, ImageConfig faceConfig, int qunName) {
        int defaultDrawable;

        // The default drawable passed to every load call below: a portrait for friends and a group
        // image for groups.
        if (type == FaceType.FriendFace)
            defaultDrawable = R.drawable.default_portrait_140_140;
        else
            defaultDrawable = R.drawable.quntouxiang;

        // For example, index 5 uses the system face, while 0, -1 or 999 fall through to loading
        // the url.
        if (index != 999 && index > 0) {
            switch (type) {
                case GroupFace:
                    String faceUrl = "group_sys_" + index;
                    ImageManager.instance().loadImageResource(faceUrl, faceView, faceConfig, defaultDrawable);
                    break;
                case FriendFace:
                default:
                    String head_url = BasicConfig.getInstance().getAppContext()
                            .getString(R.string.str_friend_head_index_url_format, index);
                    ImageManager.instance().loadImage(head_url, faceView, faceConfig, qunName, defaultDrawable);
                    break;
            }
        } else {
            if (ImageManager.isGif(url)) {
                MLog.verbose("FaceHelper", "FaceHelper load gif");
                ImageManager.instance().loadDrawable(url, faceView, faceConfig, qunName, defaultDrawable, sDrawableParser);
            } else {
                ImageManager.instance().loadImage(url, faceView, faceConfig, qunName, defaultDrawable);
            }
        }
    }


    /**
     * Returns the formatted friend face url for a positive index other than 999, and otherwise
     * returns the given url unchanged.
     */
    public static String getFriendHeadUrl(String url, int index) {
        if (index != 999 && index > 0) {
            return BasicConfig.getInstance().getAppContext()
                    .getString(R.string.str_friend_head_index_url_format, index);
        } else {
            return url;
        }
    }
}
