/*
 * A channel chat message for sent flowers, whose text holds one REPLACE_IMGE_FLAG marker per
 * flower after a leading "送". getSpannableString turns each marker into an inline image, and
 * isFlowerChinneMessage tells whether a string holds any marker.
 */
package com.garvato.core.flower;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;

import com.yy.mobile.ui.widget.CustomImageSpan;
import com.yy.mobile.util.DontProguardClass;
import com.garvato.core.channel.ChannelMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@DontProguardClass
public class FlowerChinneMessage extends ChannelMessage {

    public boolean isTrueLoveLv = false;
    public FlowerChinneMessage() {
        super();
    }
    /**
     * Copies the base message through super, then the true-love flag.
     */
    public FlowerChinneMessage(FlowerChinneMessage msg) {
        super(msg);
        isTrueLoveLv = msg.isTrueLoveLv;
    }

    public static final String REPLACE_IMGE_FLAG = "REPLACE_IMGE_FLAG";

    /**
     * Each marker match gets its own drawable, sized to its intrinsic bounds, under a span
     * covering exactly that match. So "送" plus three markers shows as three images after the
     * character.
     */
    public SpannableString getSpannableString(Context context, int loadingImgResId) {
        SpannableString sp;
        sp = new SpannableString(text);
        // The marker has only letters and underscores, so as a regex it matches itself literally.
        Pattern p = Pattern.compile(REPLACE_IMGE_FLAG);
        Matcher m = p.matcher(text);
        while (m.find()) {
            Drawable drawable = context.getResources().getDrawable(loadingImgResId);
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            drawable.setBounds(0, 0, width, height);
            CustomImageSpan imageSpan = new CustomImageSpan(drawable, 2.0F);
            sp.setSpan(imageSpan, m.start(), m.end(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }


    /**
     * Returns true as soon as one marker occurs anywhere in msg.
     */
    public static boolean isFlowerChinneMessage(String msg){

        Pattern p = Pattern.compile(REPLACE_IMGE_FLAG);
        Matcher m = p.matcher(msg);
        if( m.find())
            return true;
        return false;
    }
}
