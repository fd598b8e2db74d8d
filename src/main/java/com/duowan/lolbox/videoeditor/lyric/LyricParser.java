/*
 * Turns an LRC lyric file into a list of LyricSentence sorted by start time. Each line's leading
 * time tags are read in a loop, and one sentence is made per tag with the text after the tags.
 * Once the file is read, the list is sorted and each sentence's end is set to the next one's
 * start. A missing file gives an empty list, and a read failure keeps whatever was collected
 * before it.
 */
package com.duowan.lolbox.videoeditor.lyric;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an LRC lyric file ("[mm:ss.xx]text" lines; a line may carry several time tags). Each sentence
 * lasts until the next one starts, the last one until the end of the media (duration, ms).
 */
public class LyricParser {
    /**
     * Minutes and seconds are required, and the fraction after a dot or colon is optional, so
     * [01:02] and [01:02.5] both match.
     */
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");

    public static ArrayList<LyricSentence> parse(String path, long duration) {
        ArrayList<LyricSentence> sentences = new ArrayList<LyricSentence>();
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return sentences;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher m = TIME_TAG.matcher(line);
                ArrayList<Long> times = new ArrayList<Long>();
                int end = 0;
                // Only tags that follow one another from the start of the line count: in
                // "[00:01]hi [00:02]" the second tag ends the loop and stays part of the text.
                while (m.find() && m.start() == end) {
                    long ms = Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000;
                    if (m.group(3) != null) {
                        // The fraction is padded or cut to three digits so it reads as
                        // milliseconds: "5" gives 500, "50" gives 500 and "1234" gives 123, so
                        // [01:02.50] is 60000 + 2000 + 500 = 62500.
                        String f = (m.group(3) + "00").substring(0, 3);
                        ms += Long.parseLong(f);
                    }
                    times.add(ms);
                    end = m.end();
                }
                // A line with no leading tag leaves times empty, so its text is dropped.
                String text = line.substring(end).trim();
                for (Long t : times) {
                    sentences.add(new LyricSentence(t, text));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        // Collections.sort is stable, so sentences with the same time keep their file order;
        // comparing instead of subtracting avoids int overflow on large times.
        Collections.sort(sentences, new Comparator<LyricSentence>() {
            @Override
            public int compare(LyricSentence a, LyricSentence b) {
                return a.fromTime < b.fromTime ? -1 : (a.fromTime == b.fromTime ? 0 : 1);
            }
        });
        for (int i = 0; i < sentences.size(); i++) {
            // The last sentence runs to duration, or ends where it starts if it starts later; e.g.
            // starts 10000 and 15000 with duration 12000 give spans 10000–15000 and 15000–15000.
            sentences.get(i).toTime = i + 1 < sentences.size() ? sentences.get(i + 1).fromTime : Math.max(duration, sentences.get(i).fromTime);
        }
        return sentences;
    }
}
