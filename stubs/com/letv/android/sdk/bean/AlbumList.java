/*
 * Stand-in for the LeTV video SDK (com.letv.android.sdk): the parts of its player screen the
 * project's copy of it lacks; the video plays in the platform VideoView (com.media.VideoView).
 */
package com.letv.android.sdk.bean;

import java.util.ArrayList;

/** A list of albums of the SDK's home page. */
public class AlbumList extends ArrayList<Object> {
}
