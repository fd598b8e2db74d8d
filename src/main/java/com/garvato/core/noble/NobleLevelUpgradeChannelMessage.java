/*
 * Channel message whose text may hold the literal marker REPLACE_IMGE_FLAG. getSpannableString
 * wraps the text in a SpannableString and covers each marker occurrence with an image span that
 * shows a loading drawable. imageUri and sex are extra fields that the copy constructor copies
 * after the parent copy.
 */
package com.garvato.core.noble;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;

import com.yy.mobile.ui.widget.CustomImageSpan;
import com.yy.mobile.util.DontProguardClass;
import com.yy.mobile.util.ResolutionUtils;
import com.garvato.core.channel.ChannelMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@DontProguardClass
public class NobleLevelUpgradeChannelMessage extends ChannelMessage {
    public static final String REPLACE_IMGE_FLAG = "REPLACE_IMGE_FLAG";  //  图片替换标签

    public String imageUri;
    public int sex;

    public NobleLevelUpgradeChannelMessage() {
    }

    public NobleLevelUpgradeChannelMessage(NobleLevelUpgradeChannelMessage other) {
        super(other);
        imageUri = other.imageUri;
        sex = other.sex;
    }

    /**
     * The characters of text are kept and only spans are added: with no marker the result has no
     * spans, and for "A REPLACE_IMGE_FLAG B" one span covers the 17 marker characters.
     */
    public SpannableString getSpannableString(Context context, int loadingImgResId) {
        SpannableString sp = new SpannableString(text);
        // The marker has no regex metacharacters, so the pattern matches it literally; it is
        // compiled again on each call.
        Pattern p = Pattern.compile(REPLACE_IMGE_FLAG);
        Matcher m = p.matcher(text);
        while (m.find()) {
            // A drawable is fetched for each match, so every span gets its own Drawable object,
            // and its bounds are set to its intrinsic size.
            final Drawable loadingDrawable = context.getResources().getDrawable(loadingImgResId);
            loadingDrawable.setBounds(0, 0, loadingDrawable.getIntrinsicWidth(), loadingDrawable.getIntrinsicHeight());

            // 5 dp is converted to pixels for the current screen density before it is passed to
            // CustomImageSpan together with the fixed 2.
            CustomImageSpan imageSpan = new CustomImageSpan(loadingDrawable, 2, ResolutionUtils.convertDpToPixel(5.0f, context));
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted right at
            // either end of the marker.
            sp.setSpan(imageSpan, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    @Override
    public String toString() {
        return "ChannelMessage{" +
                " nickname='" + nickname + '\'' +
                ", text='" + text + '\'' +
                ", uid=" + uid +
                ", sid=" + sid +
                ", nobleLevel=" + nobleLevel +
                ", imageUri=" + imageUri +
                ", sex=" + sex +
                '}';
    }
}
