/*
 * Formatting, file-path, text and image helpers shared by the short-video code, all static and
 * stateless apart from the preference value and the folders on disk. Count, byte, time and
 * duration helpers turn raw numbers into short display strings with Chinese unit suffixes. The
 * directory getters all build on getShenquRootDir, which creates the root folder under the app
 * cache on every call, so the other paths can be built from it. Text helpers detect or strip
 * emoji, count characters and colour #topic# runs. View helpers run alpha and rotation animations,
 * and the Bitmap helpers shrink images by sample size or JPEG quality.
 */
package com.garvato.core.shenqu;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.DiskCache;
import com.yy.mobile.util.CommonUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.yy.mobile.util.valid.BlankUtil;
import com.garvato.yylive.BuildConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShenquUtils {

    public static final String SHENQU_ROOT_DIR_NAME = "shenqu";
    public static final String LABEL_SNAPSHOT = "labelsnapshot";
    public static final String SHENQU_RELATIVE_ROOT_DIR = "garvato" + File.separator + SHENQU_ROOT_DIR_NAME;

    /**
     * Values returned by getVideoType, which decides between them from the top byte of the video
     * id.
     */
    public static final int TYPE_SHENQU = 1;
    public static final int TYPE_DUANPAI = 2;

    /**
     * Preference key whose stored version name isNewVersion compares with the running version;
     * this class only reads it.
     */
    private static String SPLASH_FIRST_USE_VERSION = "splash_first_use_version";

    // count display for ui
    public static String convertDigit(long digit, int multiple) {

        // Truncates toward zero to one decimal place, so 123456 with multiple 10000 gives "12.3";
        // a multiple of 0 makes BigDecimal.divide throw ArithmeticException.
        BigDecimal big = new BigDecimal(digit);
        return big.divide(new BigDecimal(multiple), 1, BigDecimal.ROUND_DOWN).toString();
    }

    // count display for ui
    public static StringBuffer wrapCount(long count) {

        StringBuffer sb = new StringBuffer();
        // Thresholds run from largest to smallest so the first match picks the unit: 123456 gives
        // "12.3万", and counts below 10000 are appended unchanged.
        if (count >= 100000000) {
            sb.append(convertDigit(count, 100000000));
            sb.append("亿");
        } else if (count >= 10000) {
            sb.append(convertDigit(count, 10000));
            sb.append("万");
        } else {
            sb.append(count);
        }

        return sb;
    }

    public static StringBuffer wrapMusicPlayCount(long count) {

        StringBuffer sb = new StringBuffer();
        if (count >= 100000000) {
            sb.append(convertDigit(count, 100000000));
            sb.append("亿");
        } else if (count >= 10000000) {
            sb.append(convertDigit(count, 10000));
            sb.append("万");
        } else {
            sb.append(count);
        }

        return sb;
    }

    public static String getShenquRootDir() {
        // Creates the folder if it is missing, so the getters built on it can rely on the root
        // existing; the result of mkdirs is not checked.
        File cacheDir = DiskCache.getCacheDir(BasicConfig.getInstance().getAppContext(), "garvato");
        String shenquDir = cacheDir.getAbsolutePath() + File.separator + SHENQU_ROOT_DIR_NAME;
        File f = new File(shenquDir);
        if (!f.exists()) {
            f.mkdirs();
        }
        return shenquDir;
    }

    public static String getShenquRecordDir() {
        // Unlike the video-screen, pics2video, audio and resources getters, this one and
        // getLabelSnapshotDir also create their own sub-folder.
        File f = new File(getShenquRootDir() + File.separator + "camera");
        if (!f.exists()) {
            f.mkdirs();
        }
        return f.getAbsolutePath();
    }

    public static String getVideoScreenDir() {
        return getShenquRootDir() + File.separator + "videoscreen";
    }

    public static String getLabelSnapshotDir() {
        String shenquDir = getShenquRootDir() + File.separator + LABEL_SNAPSHOT;
        File f = new File(shenquDir);
        if (!f.exists()) {
            f.mkdirs();
        }
        return shenquDir;
    }

    public static String getShenquPicsIntoVideoDir() {
        return getShenquRootDir() + File.separator + "camera" + File.separator + "pics2video";
    }

    public static String getShenquMusicRecordDir() {
        return getShenquRootDir() + File.separator + "audio";
    }

    public static String getShenquOfficialResourceDir() {
        return getShenquRootDir() + File.separator + "resources";
    }

    public static <T> T cast(Object obj, Class<T> clazz) {

        // isInstance is false for null, so a null obj and an obj of another type both return null
        // instead of throwing.
        if (!clazz.isInstance(obj)) {
            return null;
        } else {
            return clazz.cast(obj);
        }
    }

    public static boolean Assert(boolean condition) {
        // Throws only in debug builds; release builds just hand the condition back, so callers can
        // still branch on it.
        if (!condition && BuildConfig.DEBUG) {
            throw new RuntimeException();
        }
        return condition;
    }

    public static boolean isExistsFile(String path) {

        File f = new File(path);
        return f.exists();
    }

    public static void printMethodCallStack(String tag) {

        // Takes a snapshot of every thread's stack and logs only the current thread's frames, one
        // debug line per frame.
        Map<Thread, StackTraceElement[]> ts = Thread.getAllStackTraces();
        StackTraceElement ste[] = ts.get(Thread.currentThread());
        for (StackTraceElement s : ste) {
            MLog.debug(tag, s.toString());
        }
    }

    public static boolean isContainEmoji(String content) {

        return hasEmoji(content);
    }

    public static boolean isNotEmojiCharacter(char codePoint) {

        // A char is at most 0xFFFF, so this is false for surrogate halves (0xD800–0xDFFF), for
        // 0xFFFE and 0xFFFF, and for control characters other than NUL, tab, LF and CR.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
            || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
            || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    public static boolean hasEmoji(String content) {

        boolean hasEmojiChar = false;
        // Stops at the first char that fails isNotEmojiCharacter, so any character outside the
        // Basic Multilingual Plane, which is stored as a surrogate pair, counts as emoji.
        int len = content.length();
        for (int i = 0; i < len; i++) {
            char c = content.charAt(i);
            if (!isNotEmojiCharacter(c)) {
                hasEmojiChar = true;
                return hasEmojiChar;
            }
        }
        return hasEmojiChar;
    }

    public static String wrapShareCount(int hotDegree) {

        String resultStr = hotDegree + "";
        // Below 10,000 the plain number is returned; otherwise it is rounded to one decimal in
        // units of 万, for example 123,456 gives 12.3456, then 123, then "12.3万".
        double temp = hotDegree / 10000.0;
        if (temp >= 1.0) {
            temp = Math.round(temp * 10) / 10.0;
            resultStr = temp + "";
            if (resultStr.indexOf(".") > 0) {
                // Strips one trailing '0' and then a dangling '.': 20,000 gives "2.0" then
                // "2".
                resultStr = resultStr.replaceAll("0$", "").replaceAll("[.]$", "");
            }

            resultStr = resultStr + "万";
        }
        return resultStr;
    }

    public static String filterEmoji(String content) {
        // Removes code points U+1F000–U+1F7FF, written as surrogate pairs, and U+2600–U+27FF.
        String patternString =
            "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]";

        Pattern pattern = Pattern.compile(patternString, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        Matcher matcher = pattern.matcher(content);

        return matcher.replaceAll("");
    }

    public static String getDurationAppend(int durationMinutes) {
        String durationStr = "";
        // Each step uses integer division: 1500 minutes is 25 hours and gives "1天前", 720 hours
        // still counts as days (30), 721 hours gives one month, and zero or negative minutes give
        // "刚刚".
        if (durationMinutes > 59) {
            int duratinHour = durationMinutes / 60;
            if (duratinHour > 8760) {
                durationStr = duratinHour / 8760 + "年前";
            } else if (duratinHour > 720) {
                durationStr = duratinHour / 720 + "个月前";
            } else if (duratinHour > 23) {
                durationStr = duratinHour / 24 + "天前";
            } else {
                durationStr = duratinHour + "小时前";
            }
        } else if (durationMinutes > 0) {
            durationStr = durationMinutes + "分钟前";
        } else {
            durationStr = "刚刚";
        }
        return durationStr;
    }

    public static float getRatio(String dpi) {

        float ratio = 0.75f;
        try {
            // Expects "width*height" and returns height/width clamped to [0.5, 2.0]: "720*1280"
            // gives about 1.78, and a missing part or a bad number keeps the 0.75 default.
            String[] strings = dpi.split("\\*");
            float w = Float.parseFloat(strings[0]);
            float h = Float.parseFloat(strings[1]);
            ratio = h / w;
            if (ratio > 2.0f) {
                ratio = 2.0f;
            } else if (ratio < 0.5f) {
                ratio = 0.5f;
            }
        } catch (Throwable e) {
        }
        return ratio;
    }

    public static boolean isNewVersion() {
        String newVersion = VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameFor3GReq();
        String oldVersion = CommonPref.instance().getString(SPLASH_FIRST_USE_VERSION);
        // Also true when nothing is stored yet, because equalsIgnoreCase(null) is false.
        return !newVersion.equalsIgnoreCase(oldVersion);
    }

    public static ObjectAnimator animateRotation(View view) {
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", 0F, 360F);
        rotateAnimator.setDuration(1500);
        // Repeats 100 times after the first run, so the view turns 101 times over about 151.5
        // seconds unless the caller cancels the returned animator.
        rotateAnimator.setRepeatCount(100);
        rotateAnimator.start();
        return rotateAnimator;
    }

    public static void animateAlphaHide(final View view, final List<ObjectAnimator> mStarAnimates) {

        // Does nothing for a view that is already hidden; otherwise it fades from 0.8 to 0 in 400
        // ms.
        if (view.getVisibility() == View.VISIBLE) {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0.8f, 0f);
            alpha.setDuration(400);
            alpha.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Runs only when the fade ends: it cancels every animator in the caller's
                    // list, empties that list, and then removes the view from layout.
                    for (int i = 0; i < mStarAnimates.size(); i++) {
                        mStarAnimates.get(i).cancel();
                    }
                    mStarAnimates.clear();
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            alpha.start();
        }
    }

    public static void animateAlphaShow(final View view) {
        if (view.getVisibility() != View.VISIBLE) {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 0.8f);
            alpha.setDuration(400);
            alpha.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // The view is made visible only when the fade starts, so it is at alpha 0 when
                    // it appears and ends at 0.8, not fully opaque.
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            alpha.start();
        }
    }

    public static int string2int(String num, int defaultValue) {
        try {
            // A null, blank or out-of-range string, or any other parse failure, returns
            // defaultValue.
            return Integer.parseInt(num);
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    /**
     * 计算文本字符长度，单字节、三字节和四字节的字符各计为一个字符
     */
    public static int calTextCharLength(String src) {

        int length = 0;

        if (StringUtils.isEmpty(src)) {

            return 0;
        } else {

            // Splits into single chars, and each piece is then counted by how many bytes the
            // default charset encodes it to.
            String[] list = src.split("");

            for (int i = 0; i < list.length; i++) {
                String s = list[i];
                // Pieces that encode to 1, 3 or 4 bytes add one each and any other length adds
                // nothing, so "a中" (1 + 3 bytes) counts 2.
                int len = s.getBytes().length;

                if (len == 1) {

                    length++;
                } else if (len == 3) {

                    length++;
                } else if (len == 4) {
                    length++;
                }
            }
            return length;
        }
    }

    public static String subStringTextChar(String str, int len) {

        int length = calTextCharLength(str);
        if (length > len) {
            StringBuilder result = new StringBuilder();
            String[] list = str.split("");
            // The limit is checked with calTextCharLength, but copying runs over indices 0 through
            // len of the split array, including len.
            for (int i = 0; i <= len; i++) {
                result.append(list[i]);
            }
            return result.toString();
        }
        return str;
    }

    public static String createRecordFileName() {
        String name = "";
        // 创建文件名称
        String dateString = createTimeStr();
        name = dateString + ".mp4";
        return name;
    }

    public static String createTimeStr() {
        // 创建日期格式
        Date currentTime = new Date();
        // Second-level timestamp, so two recordings named within the same second get the same file
        // name.
        SimpleDateFormat formatter = CommonUtils.getSimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    public static Spannable parseTopicSpanable(CharSequence s) {

        // An empty sequence returns null rather than an empty Spannable.
        if (s.length() <= 0) {
            return null;
        }

        Spannable spannable;

        // A Spannable passed in is coloured in place, so the caller's own object gains the spans.
        if (s instanceof Spannable) {
            spannable = (Spannable) s;
        } else {
            spannable = new SpannableString(s);
        }

        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#DD000000")), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Non-greedy match of at least one non-# char between two #, so "#a# x #b#" gives the
        // topics "#a#" and "#b#".
        String regex = "#[^#]+?#";

        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(s);

        while (m.find()) {
            String topic = m.group(0);
            //包含左右的#
            String text = s.toString();

            int index = 0;
            while (true) {
                index = text.indexOf(topic, index);
                if (index > -1) {
                    int end = index + topic.length();
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#5AA3E8")), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Every other occurrence of the same topic text is coloured as well; the next
                    // search starts one char past the end of the current one.
                    index = end + 1;
                } else {
                    break;
                }
            }
        }
        return spannable;
    }

    public static int getViewWidth(View view, int defaultValue) {

        int w = view.getWidth();
        // A width of 0 usually means the view has not been laid out yet, so it is measured against
        // the screen size instead.
        if (w == 0) {

            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);

            // The EXACTLY width spec normally makes the measured width equal the screen width;
            // this call also changes the view's measured size.
            view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
            w = view.getMeasuredWidth();

            if (w == 0) {
                w = defaultValue;
            }
        }
        return w;
    }

    public static int getVideoType(long videoId) {
        int type = 1;
        // Only the top byte is checked: an id such as 0x7F00000000000001 gives TYPE_DUANPAI and
        // every other id gives 1, the value of TYPE_SHENQU.
        if ((videoId & 0xFF00000000000000L) >> 56 == 0x7F) {
            type = TYPE_DUANPAI;
        }
        return type;
    }

    public static String toTimeHHmmss(long time) {
        SimpleDateFormat formatter = CommonUtils.getSimpleDateFormat("HH:mm:ss");
        // GMT keeps a duration from being shifted by the device time zone: 3,723,000 ms gives
        // "01:02:03", and values of 24 hours or more wrap around.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        String hms = formatter.format(time);
        return hms;
    }

    public static long toMilliSecondTime(String time) {
        long startMilliSecond = 0;
        SimpleDateFormat dateFormat = CommonUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // A string that does not fit the pattern is logged and gives 0.
            startMilliSecond = dateFormat.parse(time).getTime();
        } catch (ParseException e) {
            MLog.error("ShenquUtils", "toMilliSecondTime ParseException e =" + e);
        }
        return startMilliSecond;
    }


    public static String getFormatTimeString(long mTimeMillis, String timeformat) {

        String str = null;

        // A null or empty format gives null, not an empty string.
        if (null == timeformat || 0 == timeformat.length()) return str;

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(mTimeMillis);

        int year = c.get(Calendar.YEAR);
        int month = 1 + (c.get(Calendar.MONTH));
        int day = c.get(Calendar.DATE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        try {
            timeformat = timeformat.replaceAll("year", String.valueOf(year));
            // Each placeholder is treated as a regex and replaced wherever it appears, with month,
            // day and hour padded to two digits, so month 3 becomes "03".
            timeformat = timeformat.replaceAll("mon", month < 10 ? ("0" + month) : "" + month);
            timeformat = timeformat.replaceAll("day", day < 10 ? ("0" + day) : "" + day);
            timeformat = timeformat.replaceAll("hour", hour < 10 ? ("0" + hour) : "" + hour);

            // Minutes and seconds are always written as "00", whatever the time.
            timeformat = timeformat.replaceAll("min", "00");
            timeformat = timeformat.replaceAll("sec", "00");
            str = timeformat;
        } catch (Exception e) {
            MLog.error("ShenquUtils", "getFormatTimeString error! " + e.toString());
        }
        return str;
    }


    public static long formatTimeOutPut(final String time) {
        long startMilliSecond = 0;
        if (!BlankUtil.isBlank(time)) {
            String[] startPart = time.split(" ");
            String startDatePart = "";
            String startTimePart = "";
            String startHourPart = "";
            if (!BlankUtil.isBlank(startPart)) {
                startDatePart = startPart[0];
                // A time with no space leaves only one part and no time part, so it returns 0.
                // Blank input returns 0.
                startTimePart = startPart.length > 1 ? startPart[1] : "";
            }
            if (!BlankUtil.isBlank(startTimePart) && startTimePart.indexOf(":") != -1) {
                startHourPart = startTimePart.split(":")[0];
            }
            if (!BlankUtil.isBlank(startDatePart) && !BlankUtil.isBlank(startHourPart)) {
                // Keeps only the date and the hour, so a time part of "14:35:20" gives the epoch
                // millis for 14:00:00 on the same date.
                startMilliSecond = ShenquUtils.toMilliSecondTime(startDatePart + " " + startHourPart + ":00:00");
            }
        }
        return startMilliSecond;
    }

    /**
     * byte(字节)根据长度转成kb(千字节)和mb(兆字节)
     */
    public static String bytes2kb(long bytes) {
        BigDecimal filesize = new BigDecimal(bytes);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        // Rounds up to one decimal: 1,572,864 bytes is exactly 1.5 MB and gives "1.5M".
        float returnValue = filesize.divide(megabyte, 1, BigDecimal.ROUND_UP).floatValue();
        // Exactly 1 MB gives 1.0, which is not above 1, so it falls through to "1024.0K"; 500
        // bytes gives "0.5K".
        if (returnValue > 1)
            return (returnValue + "M");
        BigDecimal kilobyte = new BigDecimal(1024);
        returnValue = filesize.divide(kilobyte, 1, BigDecimal.ROUND_UP).floatValue();
        return (returnValue + "K");
    }

    /**
     * 通过系统自带的方法进行等比例缩放(通过设置宽高)
     */
    public static Bitmap compressBySize(Bitmap image, int desWidth, int desHeight) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        // 1、得到原始图像的大小
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels are
        // decoded.
        Bitmap bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length, options);
        int width = options.outWidth;
        int height = options.outHeight;
        // 2、按照设置的宽高进行等比例缩放
        int tWidth = (int) Math.ceil((float) width / desWidth);
        int tHeight = (int) Math.ceil((float) height / desHeight);
        // Uses the larger ratio so that both sides fit the target: 1920x1080 into 480x480 gives
        // ratios 4 and 3, so the sample size is 4.
        if (tWidth > 1 || tHeight > 1) {
            if (tWidth > tHeight) {
                options.inSampleSize = tWidth;
            } else {
                options.inSampleSize = tHeight;
            }
        }
        // 3、原始图像按照计算后的结果进行位图生成
        options.inJustDecodeBounds = false;
        // The input image is not recycled here, so the caller still owns it.
        Bitmap compressedBitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length, options);

        recycleBitmap(bitmap);
        return compressedBitmap;
    }

    public static void recycleBitmap(Bitmap bmp) {
        if (bmp == null || bmp.isRecycled()) {

        } else {
            bmp.recycle();
        }
    }

    /**
     * 通过设置图像质量进行压缩
     */
    public static Bitmap compressByQuality(Bitmap image, int desLength) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 质量压缩方法，最低为0，这里100表示不压缩，把压缩后的数据存放到baos中
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        boolean hasCompress = false;
        // Kilobytes come from integer division, so 1,500 bytes counts as 1; quality steps down by
        // 10 and stops at 0, giving at most ten re-encodes.
        while (baos.toByteArray().length / 1024 > desLength && quality > 0) {
            // 循环判断压缩后图片大小(kb)是否大于目标大小，大于则继续压缩
            // 每次减少10
            quality -= 10;
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            hasCompress = true;
        }
        Bitmap bitmap = null;
        if (hasCompress) {
            bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length);
            // When a smaller copy was decoded, the input is recycled, so callers must use only the
            // returned bitmap afterwards.
            recycleBitmap(image);
        } else {
            bitmap = image;
        }
        return bitmap;
    }
}
