package com.yy.mobile.ui.gift;

import android.text.TextUtils;

import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.TeamPkFreeGiftNotice;

/**
 * Plays, above the gift icon, the free gifts a team battle gave the user: the gift's picture and
 * "<activity> 获得 N 个 <gift>".
 */
public class PKGiftAnimController extends GiftIconEffectController {

    public void startAnim(TeamPkFreeGiftNotice notice) {
        if (notice == null) {
            return;
        }
        GiftConfigItemBase item = GiftConfigParser.getInstance().getGiftConfigItemByType(notice.giftId);
        String giftName = item != null && item.name != null ? item.name : "礼物";
        String icon = item != null ? item.iconPath : null;
        pop(icon, text(notice.actName, notice.giftNum, giftName));
    }

    static String text(String actName, int giftNum, String giftName) {
        String prefix = TextUtils.isEmpty(actName) ? "团战" : actName;
        return prefix + " 获得 " + Math.max(1, giftNum) + " 个" + giftName;
    }
}
