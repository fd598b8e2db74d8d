package com.yy.mobile.ui.gift;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garvato.core.noble.EntIdentity;

/**
 * Plays, above the gift icon, that the user has just become a noble: the noble's card picture and
 * "开通<rank>爵贵族". It plays once it is made, and again on playAnim.
 */
public class GiftBuyNobleAnimtorController extends GiftIconEffectController {

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        playAnim();
    }

    public void playAnim() {
        EntIdentity.NobleGrowthInfo info = EntIdentity.currentNobleGrowthInfo;
        String rank = EntIdentity.getCurrentUserNobleSimpleLevelName();
        pop(info == null ? null : info.cardImgUri, text(rank));
    }

    static String text(String rank) {
        return TextUtils.isEmpty(rank) ? "开通贵族成功" : "开通" + rank + "爵贵族";
    }
}
