/*
 * Builds, once per process, a map from face text codes to bitmaps taken from SmilesIconSet, and
 * uses it to turn face codes inside chat text into inline images. getInstance lazily creates the
 * single instance, whose constructor fills the map. filterOnDisplayMessages then scans a message
 * for '/' and replaces any 4- or 5-character slice found in the map with an ImageSpan sized in dp.
 * The grid adapter reads the same map through getDesc2bitmap to draw the picker, and
 * BoxImFacePanel pages through DESCS.
 */
package com.duowan.lolbox.chat;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.TypedValue;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.chat.richtext.SmilesIconSet;

import java.util.HashMap;
import java.util.List;

public class BoxImFaceData {

    public static final int FACE_NUM_COLUMN = 6;

    public static float COLUMN_WIDTH = 0;

    /**
     * Filled once in init and not rebuilt afterwards. getDesc2bitmap hands out this same map, so a
     * change a caller makes to it also changes what filterOnDisplayMessages recognises.
     */
    private    HashMap<String, Bitmap> desc2bitmap;

    /**
     * volatile, so a thread that sees a non-null value in the unlocked first check of getInstance
     * also sees the map that init filled.
     */
    private static volatile BoxImFaceData instance;

    private BoxImFaceData(){
        init();
    }

    private void init(){
        // 初始化HashMap
        desc2bitmap = new HashMap<String, Bitmap>();

        List<SmilesIconSet.SmileItem> smileItems = SmilesIconSet.getInstance().getList();
        for (SmilesIconSet.SmileItem smileItem : smileItems){
            // A repeated text key overwrites the earlier bitmap, so the last item in the list
            // wins. An empty list leaves the map empty, and then no text is ever replaced.
            desc2bitmap.put(smileItem.getText(), smileItem.getBitmap());
        }
    }

    public static BoxImFaceData getInstance(){
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both passed the outer check from each building an
        // instance.
        if(instance == null){
            synchronized(BoxImFaceData.class){
                if(instance == null){
                    instance = new BoxImFaceData();
                }
            }
        }
        return instance;
    }

    /**
     * 过滤聊天消息
     */
    public SpannableString filterOnDisplayMessages(String displayMessages, int imageSize) {
        SpannableString sstr;
        // A null message yields null rather than an empty span string, so callers must handle
        // null.
        if (displayMessages == null) {
            sstr = null;
        } else {
            sstr = new SpannableString(displayMessages);
            sstr = filterOnDisplayMessages2(sstr, imageSize);
        }
        return sstr;
    }

    /**
     * 过滤聊天消息 过滤表情
     */
    private SpannableString filterOnDisplayMessages2(SpannableString sstr, int imageSize) {
        // Only positions holding '/' can start a match. A 4-character key is tried before a
        // 5-character one, so when both start at the same '/', the shorter one wins.
        for (int i = 0; i < sstr.length(); i++) {
            // With fewer than 4 characters left, no key can fit from this index or any later one,
            // so the scan stops.
            if (i + 4 > sstr.length()) {
                break;
            }

            if (sstr.charAt(i) != '/') {
                continue;
            }


            String subStr = sstr.subSequence(i, i + 4).toString();

            //如果是长度为4的表情
            if (desc2bitmap.containsKey(subStr)) {
                ImageSpan span = null;

                Resources res = LolBoxApplication.getInstance().getResources();
                // imageSize is in dp. For example, 20 dp on a screen with density 2.0 gives 40 px,
                // and the cast drops any fraction. The drawable is forced to that square size
                // whatever the bitmap's own size is.
                int valuesPx = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, imageSize, res.getDisplayMetrics());

                BitmapDrawable bd = new BitmapDrawable(res,desc2bitmap.get(subStr));
                bd.setBounds(0, 0, valuesPx, valuesPx);
                span = new ImageSpan(bd);

                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the code outside
                // the image span.
                sstr.setSpan(span, i, i + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //此处加3，因为循环本身还会+1
                i += 3;
            } else {

                // Reached only when the 4-character slice is not a key. With exactly 4 characters
                // left, no 5-character key fits, so the scan ends.
                if (i + 5 > sstr.length()) {
                    break;
                }

                // Example: for "a/{kun", at i = 1 the slice "/{ku" is tried first. If only "/{kun"
                // is a key, characters 1 to 5 get the image and i becomes 5, which the loop's ++
                // moves to 6, past the end.
                subStr = sstr.subSequence(i, i + 5).toString();

                //如果是长度为5的表情
                if (desc2bitmap.containsKey(subStr)) {

                    ImageSpan span = null;

                    Resources res = LolBoxApplication.getInstance().getResources();
                    int valuesPx = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, imageSize, res.getDisplayMetrics());
                    BitmapDrawable bd = new BitmapDrawable(res,desc2bitmap.get(subStr));
                    bd.setBounds(0, 0, valuesPx, valuesPx);
                    span = new ImageSpan(bd);

                    sstr.setSpan(span, i, i + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Skips the rest of the matched code so its inner characters are not scanned
                    // again.
                    i += 4;
                }
            }
        }
        return sstr;
    }


    public HashMap<String, Bitmap> getDesc2bitmap() {
        return desc2bitmap;
    }


    /**
     * Codes of 4 or 5 characters, in the order the picker shows them; the pager splits this array
     * into pages of 21.
     */
    public static final String[] DESCS = {
            "/{wx"
            , "/{dx"
            , "/{tp"
            , "/{jy"
            , "/{pz"
            , "/{fn"
            , "/{ng"
            , "/{hk"
            , "/{kz"
            , "/{ot"
            , "/{se"
            , "/{tx"
            , "/{ka"
            , "/{by"
            , "/{am"
            , "/{kun"
            , "/{hp"
            , "/{lh"
            , "/{kx"
            , "/{cy"
            , "/{ll"
            , "/{fd"
            , "/{yw"
            , "/{xu"
            , "/{yun"
            , "/{zs"
            , "/{kl"
            , "/{qd"
            , "/{88"
            , "/{dy"
            , "/{zt"
            , "/{bz"
            , "/{yb"
            , "/{dai"
            , "/{sj"
            , "/{hx"
            , "/{zan"
            , "/{ruo"
            , "/{ws"
            , "/{sl"
            , "/{mg"
            , "/{kw"
            , "/{wen"
            , "/{xd"
            , "/{xs"
            , "/{lw"
            , "/{sd"
            , "/{zd"
            , "/{dao"
            , "/{cc"
    };

    /**
     * Holds the same number of entries as DESCS (50), so an index that is valid in one array is
     * valid in the other.
     */
    public static final String[] DECODED_TEXT = {
            "[微笑]"
            , "[大笑]"
            , "[调皮]"
            , "[惊讶]"
            , "[撇嘴]"
            , "[发怒]"
            , "[难过]"
            , "[很酷]"
            , "[口罩]"
            , "[呕吐]"
            , "[色]"
            , "[偷笑]"
            , "[可爱]"
            , "[白眼]"
            , "[傲慢]"
            , "[困]"
            , "[害怕]"
            , "[流汗]"
            , "[开心]"
            , "[抽烟]"
            , "[流泪]"
            , "[奋斗]"
            , "[疑问]"
            , "[嘘]"
            , "[晕]"
            , "[衰]"
            , "[骷髅]"
            , "[敲打]"
            , "[拜拜]"
            , "[得意]"
            , "[猪头]"
            , "[闭嘴]"
            , "[拥抱]"
            , "[发呆]"
            , "[睡觉]"
            , "[害羞]"
            , "[赞]"
            , "[弱]"
            , "[握手]"
            , "[胜利]"
            , "[玫瑰]"
            , "[枯萎]"
            , "[吻]"
            , "[心动]"
            , "[心碎]"
            , "[礼物]"
            , "[闪电]"
            , "[炸弹]"
            , "[刀]"
            , "[臭臭]"
    };
}
