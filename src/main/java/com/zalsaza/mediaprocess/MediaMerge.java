/*
 * Mixes audio with an ffmpeg filter_complex graph. Each added track gets an optional adelay, a
 * volume and apad. amix then joins all tracks, and duration=first lets the first input set the
 * length. The audios, volumes and delays lists are read by the same index, so they must be at
 * least as long as audios.
 */
package com.zalsaza.mediaprocess;

import com.zalsaza.mediarecord.MediaBase;

import java.util.List;

public class MediaMerge extends MediaBase {

	public void merge(String inputpath, float inputvolume, List<String> audios, List<Float> volumes,
			List<Integer> audioAdelays, String outputfile) {
		StringBuilder command = new StringBuilder();
		StringBuilder sfilter = new StringBuilder();
		StringBuilder samix = new StringBuilder();

		// 添加输入
		command.append("-i " + inputpath + " ");

		// Input 0 keeps its own volume and feeds amix first. Added track i is ffmpeg input i+1, so
		// two added tracks give inputs=3.
		sfilter.append("[0:a]volume=" + inputvolume + "[out0],");

		samix.append("[out0]");
		for (int i = 0; i < audios.size(); i++) {
			final String audio = audios.get(i);
			command.append(" -i " + audio + " ");

			sfilter.append("[" + (i + 1) + ":a]");
			if (audioAdelays.get(i) > 0) {
				// The same delay in milliseconds goes to two channels; for example, 500 gives
				// adelay=500|500.
				sfilter.append("adelay=" + String.valueOf(audioAdelays.get(i)) + "|" + audioAdelays.get(i) + ",");
			}

			sfilter.append("volume=" + volumes.get(i) + ",");

			sfilter.append("apad" + "[out" + (i + 1) + "]");

			sfilter.append(",");

			samix.append("[out" + (i + 1) + "]");
		}

		samix.append("amix=inputs=" + (audios.size() + 1) + ":duration=first");

		// 生成command
		String cmd = "ffmpeg -y ";
		cmd += command;
		cmd += "-filter_complex '";
		cmd += sfilter;
		cmd += " ";
		cmd += samix;
		// Video is copied unchanged, and only the mixed audio is encoded to AAC.
		cmd += "' -strict -2 -vcodec copy -acodec aac ";
		cmd += outputfile;

		executeCmd(cmd);
	}

	public void mergeAudiosLimitDura(List<String> audios, List<Float> volumes, List<Integer> audioAdelays, String output, AudioMergeOpt opts) {
		StringBuilder command = new StringBuilder();
		StringBuilder filter = new StringBuilder();
		StringBuilder amix = new StringBuilder();

		// 添加输入
		command.append("-i \"" + audios.get(0) + "\" ");

		filter.append("[0:a]volume=" + volumes.get(0) + "[aout0];");
		amix.append("[aout0]");
		for (int i = 1; i < audios.size(); i++) {
			final String audio = audios.get(i);
			command.append(" -i \"" + audio + "\" ");
			filter.append("[" + (i) + ":a]");
			if (audioAdelays.get(i) > 0) {
				filter.append("adelay=" + String.valueOf(audioAdelays.get(i)) + "|" + audioAdelays.get(i) + ",");
			}
			filter.append("volume=" + volumes.get(i));
			filter.append(",apad" + "[aout" + (i) + "];");
			amix.append("[aout" + (i) + "]");
		}

		amix.append("amix=inputs=" + (audios.size()) + ":duration=first");

		// 生成command
		String cmd = "ffmpeg -y ";
		cmd += command;
		cmd += "-filter_complex \"";
		cmd += filter;
		cmd += amix + "\" ";
		// -t cuts the mix to opts.duration seconds, and -vn drops any video.
		cmd += " -t " + opts.duration + " -vn -strict -2 -acodec aac ";
		cmd += output;

		executeCmd(cmd);
	}
}
