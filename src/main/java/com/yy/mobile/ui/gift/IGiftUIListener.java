package com.yy.mobile.ui.gift;

import android.widget.RelativeLayout;
import com.garvato.core.ICoreClient;

/**
 * Clients of the gift panel: shown, hidden, created, its icon and combo clicks.
 */
public interface IGiftUIListener extends ICoreClient {
    void showGiftIconAnim();
    void onGiftIconVisibleChanged(boolean curVisible);
    void onShowGiftIcon();
    void onHideGiftIcon();
    void onGiftUIHide();
    void onHideGiftComponent();
    void onGiftUIShow();
    void onGiftUICreated(RelativeLayout giftRoot);
    void onGiftQuickLayoutVisibilityChanged(boolean showOrHide);
    void onHideImmediately();
    void onClickSmallCombo();
}
