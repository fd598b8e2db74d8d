/*
 * Bundles a replay player with its program id, loading image URL, title, and tid, sid and
 * startTime values, so they can be passed around as one object.
 */
package com.yy.mobile.ui.mobilelive;

import com.zalsaza.playersdk.YYTexTurePlayer;

public class VideoPlayerInfo {

	public YYTexTurePlayer videoPlayer;
    public String progamId;
    public String loadingBackgroundImgUrl;
    public String replayTitle;
    public long tid, sid, startTime;

	@Override
	public String toString() {
		// The string leaves out tid, sid and startTime.
		return "TapeDataInfo{" +
				"videoPlayer='" + videoPlayer + '\'' +
				", progamId='" + progamId + '\'' +
				", loadingBackgroundImgUrl='" + loadingBackgroundImgUrl + '\'' +
				", replayTitle='" + replayTitle + "'" +
				'}';
	}
}
