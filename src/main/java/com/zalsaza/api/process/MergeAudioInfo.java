package com.zalsaza.api.process;

import java.util.List;

/**
 * The music mixed into a video: the files, each one's volume and start time (ms), and whether the
 * video's own sound is replaced.
 */
public class MergeAudioInfo {
    public List<String> inputFiles;
    public List<Float> volumes;
    public List<Integer> startTimes;
    public boolean replaceAudio = false;
}
