/*
 * Reads and writes the text form of a voice message: an mm:ss duration, then the voice content
 * wrapped in [dyimg][dysnd] and [/dysnd][/dyimg], then trailing text. parseImVoiceRawMsg checks
 * the text with isImVoiceMessage, then splits it into an ImVoiceInfo, using parseTimeStr for the
 * prefix. createVoiceMsg rebuilds the string from an ImVoiceInfo. requestVoiceCache downloads the
 * content to a given file, and ImVoiceSpan draws a drawable with text over it.
 */
package com.yy.mobile.richtext.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.DynamicDrawableSpan;

import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 语音
 */
public class ImVoiceFilter extends MediaFilter {

    private static final String VOICE_BEGIN = "[dyimg][dysnd]";

    private static final String VOICE_END = "[/dysnd][/dyimg]";

    private static final Pattern VOICE_PATTERN = createPattern(VOICE_BEGIN, VOICE_END);

    //00:00 语音时。前面会拼接时间长度
    private static final Pattern TIME_PATTERN = Pattern.compile("\\d{2}:\\d{2}");

    /**
     * Parsed parts of one voice message: the duration in seconds, the text between the tags, the
     * text after the closing tag, and the whole raw message.
     */
    public static class ImVoiceInfo {
        public int timeInS;
        public String content;

        public String suffixStr;
        public String rawText;

        ImVoiceInfo() {
        }

        public ImVoiceInfo(int timeInS, String content, String suffixStr, String rawText) {
            this.timeInS = timeInS;
            this.content = content;
            this.suffixStr = suffixStr;
            this.rawText = rawText;
        }

        public boolean isHttpFormat() {
            return FP.empty(content) ? false : isUrl(content);
        }

        /**
         * Formats seconds as 00:ss, capped at 00:60. For example, 7 gives 00:07, 45 gives 00:45
         * and 65 gives 00:60, so any duration above 60 seconds is written as 00:60.
         */
        public String getTimeLengthStr() {
            String result;
            if (timeInS < 10) {
                result = "00:0" + String.valueOf(timeInS);
            } else if (timeInS <= 60) {
                result = "00:" + String.valueOf(timeInS);
            } else {
                //数据错误
                result = "00:60";
            }
            return result;
        }

    }


    /**
     * 00:00[dyimg][dysnd]000-00204.6656508717[/dysnd][/dyimg]111[dys;;wu]
     *
     * @param rawMsgText 原始文本
     * @return ImVoiceInfo
     */
    public static ImVoiceInfo parseImVoiceRawMsg(String rawMsgText) {
        ImVoiceInfo imVoiceInfo = null;
        if (isImVoiceMessage(rawMsgText)) {
            //匹配出[dysnd]与[/dysnd]
            Matcher m = VOICE_PATTERN.matcher(rawMsgText);
            // Each match overwrites imVoiceInfo, so with several voice segments the last one wins,
            // and its duration is read from all the text before it.
            while (m.find()) {

                imVoiceInfo = new ImVoiceInfo();

                imVoiceInfo.rawText = rawMsgText;

                imVoiceInfo.timeInS = parseTimeStr(rawMsgText.substring(0, m.start()));

                // The inner content is cut by the tag lengths, which relies on the match starting
                // with VOICE_BEGIN and ending with VOICE_END. For example,
                // 00:12[dyimg][dysnd]abc[/dysnd][/dyimg]xyz gives timeInS 12, content abc and
                // suffixStr xyz.
                imVoiceInfo.content = rawMsgText.substring(
                        m.start() + VOICE_BEGIN.length(), m.end() - VOICE_END.length());

                imVoiceInfo.suffixStr = rawMsgText.substring(m.end());

            }
        }
        return imVoiceInfo;
    }

    /**
     * 00:00 获取说话的秒数
     *
     * @param srcStr 不完整的包含时间的字符串
     * @return 秒数
     */
    public static int parseTimeStr(String srcStr) {
        int totalSecond = 0;
        if (FP.empty(srcStr)) {
            return totalSecond;
        }

        // TIME_PATTERN may match anywhere, but the split runs on the whole string. So 01:05 gives
        // 65, while text such as ab01:05 makes parseInt throw, which is logged and yields 0. Text
        // with no match also yields 0.
        if (TIME_PATTERN.matcher(srcStr).find()) {
            try {
                // 00:00
                int minute = Integer.parseInt(srcStr.split(":")[0]);
                int second = Integer.parseInt(srcStr.split(":")[1]);

                totalSecond = minute * 60 + second;
            } catch (Exception e) {
                MLog.error("parseTimeStr", "parseTimeStr e = " + e);
            }
        }
        return totalSecond;
    }

    /**
     * 把ImVoiceInfo组装成消息串
     *
     * @param info
     */
    public static String createVoiceMsg(ImVoiceInfo info) {
        if (info == null) {
            return null;
        }
        return info.getTimeLengthStr() + VOICE_BEGIN + info.content + VOICE_END + info.suffixStr;
    }

    @Override
    public void parseSpannable(Context context, Spannable spannable, int width) {
        //TODO 需要具体实现

    }

    @Override
    public void parseSpannable(Context context, Spannable spannable, int width, Object tag) {

    }

    /**
     * True as soon as VOICE_PATTERN finds one match anywhere in msg; parseImVoiceRawMsg returns
     * null when this is false.
     */
    public static boolean isImVoiceMessage(String msg) {
        if (FP.empty(msg)) {
            return false;
        }
        Matcher m = VOICE_PATTERN.matcher(msg);
        return m.find();
    }

    /**
     * Submits a download of info.content to the file's path; the response, error and progress
     * listeners do nothing, so completion is not reported back here.
     */
    public void requestVoiceCache(ImVoiceInfo info, Context context, Spannable spannable, File file) {
        RequestManager.instance().submitDownloadRequest(info.content, file.getPath(), new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
            }
        }, new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo progressInfo) {
            }
        }, true);
    }


    /**
     * Draws its drawable through the base span, then writes content on the same canvas at x + 10
     * and y / 2 + 20 (integer halving). The font height it computes is only logged, not used for
     * placement.
     */
    class ImVoiceSpan extends DynamicDrawableSpan {
        private Drawable drawable;
        private String content;

        public ImVoiceSpan(Drawable drawable, String content) {
            this.drawable = drawable;
            this.content = content;
        }

        @Override
        public Drawable getDrawable() {
            return drawable;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);

            canvas.save();

            final Paint.FontMetricsInt fm = paint.getFontMetricsInt();

            float height = (float) Math.ceil(fm.descent - fm.ascent);
            float mX = 10;
            mX = x + mX;
            float my = y / 2 + 20;
            MLog.debug("mediafilter", "top = " + top + ";y = " + y + ";bottom = " + bottom + ";height = " + height);
            canvas.translate(mX, my);
            canvas.drawText(content, 0, 0, paint);
            canvas.restore();
        }
    }

}
