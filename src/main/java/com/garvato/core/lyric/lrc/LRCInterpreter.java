/*
 * Reads an LRC lyric file line by line into the time list and line map inherited from
 * LineLyricInterpreter, and reports the outcome through the inherited mLyricCallback. load checks
 * the file and passes each line to parse. It then sorts mTimeList ascending and calls
 * onParseComplete; a missing file or any exception calls onParseError instead. parse stores ti,
 * ar, al and by header values in an LRCOptions. It also turns each [mm:ss.xx] tag into an LRCLine
 * keyed by the millisecond time from strToInt. parse writes into mLrcOptions, so load relies on
 * init having created it, and destroy drops it.
 */
package com.garvato.core.lyric.lrc;

import com.yy.mobile.util.log.MLog;
import com.garvato.core.lyric.LineLyricInterpreter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LRCInterpreter extends LineLyricInterpreter {

    private LRCOptions mLrcOptions;

    @Override
    protected void init() {
        super.init();
        mLrcOptions = new LRCOptions();
    }

    @Override
    public void load(String musicUrl, String lrcUrl) {
        super.load(musicUrl, lrcUrl);

        File file = new File(lrcUrl);
        // A missing path or a directory ends here with onParseError, and no line is parsed.
        if (!file.exists() || !file.isFile()) {
            MLog.error(this, "16842794 is not exist");
            if (mLyricCallback != null) {
                mLyricCallback.onParseError();
            }
            return;
        }
        try {
            FileInputStream is = new FileInputStream(file);
            // The file is decoded as UTF-8 whatever the platform default is.
            InputStreamReader fileReader = new InputStreamReader(is, "utf8");
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String tmpString = null;
            while (true) {
                tmpString = bufferedReader.readLine();
                if (tmpString == null) {
                    break;
                }
                // Lines reach parse in file order, so the line numbers set there follow file
                // order.
                parse(tmpString);
            }
            bufferedReader.close();
            // Sorting happens once after every line is read, because tags need not be in time
            // order within a line or across lines. The LRCLine line numbers are not renumbered, so
            // they still give file order.
            Collections.sort(mTimeList, new Comparator<Integer>() {
                @Override
                public int compare(Integer lhs, Integer rhs) {
                    return lhs.compareTo(rhs);
                }
            });
            if (mLyricCallback != null) {
                mLyricCallback.onParseComplete();
            }
        } catch (Exception ex) {
            // Any exception while reading or parsing lands here and reports onParseError,
            // including a bad number in strToInt. Entries added before the failure stay in the
            // list, unsorted.
            MLog.error(this, ex);
            if (mLyricCallback != null) {
                mLyricCallback.onParseError();
            }
        }
    }

    /**
     * A line matches at most one header prefix. A header value is the text between the
     * four-character prefix and the last character, so "[ar:Name]" stores "Name". A header line
     * shorter than five characters, such as "[ti:", makes substring throw, which load turns into
     * onParseError.
     */
    private void parse(String lineContent) {
        if (lineContent.startsWith("[ti:")) {// 标题
            mLrcOptions.ti = lineContent.substring(4, lineContent.length() - 1);
        } else if (lineContent.startsWith("[ar:")) {// 歌手
            mLrcOptions.ar = lineContent.substring(4, lineContent.length() - 1);
        } else if (lineContent.startsWith("[al:")) {// 专辑
            mLrcOptions.al = lineContent.substring(4, lineContent.length() - 1);
        } else if (lineContent.startsWith("[by:")) {
            mLrcOptions.by = lineContent.substring(4, lineContent.length() - 1);
        } else {
            // Only tags with exactly two digits each for minutes, seconds and hundredths match, so
            // [1:02.34] and [01:02.345] are skipped. A line with no match adds nothing.
            String reg = "\\[(\\d{2}:\\d{2}\\.\\d{2})\\]";
            // 编译正则表达式
            Pattern pattern = Pattern.compile(reg);
            // 创建匹配器
            Matcher matcher = pattern.matcher(lineContent);
            // 起始值
            int start = 0;
            int time = 0;

            // Each timestamp tag on a line adds its own entry with the same text, so
            // "[00:01.00][00:05.00]Hi" adds times 1000 and 5000, both with text Hi.
            while (matcher.find()) {
                LRCLine line = new LRCLine();

                String timeStr = "";
                String group = matcher.group(); // 组0
                start = matcher.start();
                int end = matcher.end();
                // groupCount is 1 here, so the loop ends with timeStr holding group 1, the time
                // without brackets, and time set from it.
                for (int i = 0, len = matcher.groupCount(); i <= len; i++) {
                    timeStr = matcher.group(i);
                    if (i == 1) {
                        time = strToInt(timeStr);// 把解析到的当前这组时间赋值给time
                    }
                }
                // Splitting on every tag leaves the lyric as the last piece: "[00:12.34]Hello"
                // gives ["", "Hello"]. A tag-only line gives only empty pieces, which split drops,
                // so the array is empty and the text becomes "".
                String[] content = pattern.split(lineContent);
                if (content.length == 0) {

                    // 没有歌词内容的情况
                    line.setText("");
                }
                for (int i = 0; i < content.length; i++) {

                    // 如果for循环到现在只有最后一组符合item = len-1,
                    // 与我们的数组偏移量一致，说明最后一组就是歌词内容

                    if (i == content.length - 1) {
                        line.setText(content[i]);

                    }
                }

                // The line number is the list size before the add, which is the 0-based count of
                // entries parsed so far.
                line.setLineNumber(mTimeList.size());

                mTimeList.add(time);
                // 添加对应Map关系
                mLyricLineMap.put(time, line);

                MLog.info(this, timeStr + " " + time + " " + line.toString());
            }

        }
    }

    // 根据时间转换成毫秒值
    private int strToInt(String timeStr) {
        // Expects "mm:ss.xx" as captured by the pattern, so "01:02.34" gives 1*60000 + 2*1000 +
        // 34*10 = 62340 ms.
        int timeInt = 0;

        String[] s = timeStr.split(":");

        int min = Integer.parseInt(s[0]);// 分钟
        String[] ss = s[1].split("\\.");
        int sec = Integer.parseInt(ss[0]);// 秒
        int mill = Integer.parseInt(ss[1]);// 百分之一秒

        // 乘以10原因，在提取时已经缩小了10倍
        timeInt = min * 60 * 1000 + sec * 1000 + mill * 10;

        return timeInt;

    }

    @Override
    public void destroy() {
        // After base cleanup the options object is released, so header lines can only be stored
        // again once init has recreated it.
        super.destroy();
        if (mLrcOptions != null) {
            mLrcOptions = null;
        }
    }
}
