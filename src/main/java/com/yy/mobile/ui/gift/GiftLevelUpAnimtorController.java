package com.yy.mobile.ui.gift;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garvato.core.noble.EntIdentity;

/**
 * Plays, above the gift icon, that the user's noble rank has gone up: the upgrade picture and
 * "贵族升级为<rank>爵". It plays once it is made, and again on anim.
 */
public class GiftLevelUpAnimtorController extends GiftIconEffectController {

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        anim();
    }

    public void anim() {
        EntIdentity.NobleGrowthInfo info = EntIdentity.currentNobleGrowthInfo;
        String rank = EntIdentity.getCurrentUserNobleSimpleLevelName();
        pop(info == null ? null : info.upgradePngUri, TextUtils.isEmpty(rank) ? "贵族升级" : "贵族升级为" + rank + "爵");
    }
}
