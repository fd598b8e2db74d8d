/*
 * Component contract for switching the chat and gift barrages on or off, publishing gift barrage
 * entries, and stopping both barrages with a completion callback.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.behavior;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;

public interface ChatMessageComponentBehavior extends IComponentBehavior {
    public void shitchDanmaKu(Boolean isBarrageOpen);

    public void switchGiftDanmaKu(String neckName, int combo, String smallIconUrl, String avatarUrl, long uid);

    public void stopDanmaKu(OnDanmaKuStopCallback listener);

    interface OnDanmaKuStopCallback {
        public void onDanmaKuStop();
    }
}
