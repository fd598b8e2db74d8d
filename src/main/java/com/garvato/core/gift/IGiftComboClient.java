/*
 * Client callbacks for combo gifts: each send with its combo count, the combo's end, and
 * combo-view clicks.
 */
package com.garvato.core.gift;

import android.graphics.Rect;

import com.garvato.core.ICoreClient;

/**
 * 连击礼物
 */
public interface IGiftComboClient extends ICoreClient {
    void onSend(GiftConfigItemBase giftItem, int comboCount);
    void onComboFinish();
    void onComboGoneClick(final Rect viewRect);
}
