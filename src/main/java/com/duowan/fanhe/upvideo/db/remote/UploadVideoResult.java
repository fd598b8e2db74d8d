/*
 * Serializable upload response holding aid; EditDescFragment receives it but does not read aid.
 */
package com.duowan.fanhe.upvideo.db.remote;

import java.io.Serializable;

public class UploadVideoResult implements Serializable {

    public long aid;

}
