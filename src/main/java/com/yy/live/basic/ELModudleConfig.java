/*
 * Holds the module list of a live room: each new Modudles starts with the default names below, and
 * the static elModules stays null until the app assigns one.
 */
package com.yy.live.basic;

/**
 * 模块配置：直播间加载的模块名（相对com.yy.live.module的类路径），按列出的顺序加载。
 */
public class ELModudleConfig {

    /**
     * 主界面初始化时设置的模块配置，LiveComponent不指定配置时用它
     */
    public static Modudles elModules;

    public static class Modudles {
        /**
         * A public array, so a caller can replace or edit the list per instance; modules load in
         * this order, so moving an entry changes which module starts first.
         */
        public String[] names = new String[]{
                "anchorInfoCard.AnchorInfoCardModule",
                "richtop.RichTopModule",
                "treasure.TreasureModule",
                "BigGiftEffectModule.BigGiftEffectModule",
                "webactivity.WebActivityModule",
                "commontip.CommonTipModule",
                "streamlight.GiftStreamLightModule",
                "giftdanmu.GiftDanMu",
                "giftmodule.GiftModule",
                "DiamondBroadcastModule.ui.FullSeviceBoradCastModule",
                "tempbroadcast.AllBroadcastModule",
                "chatmodule.ChatModule",
                "atmosphere.AtmosphereModule",
                "actMedal.ActMedalModule",
                "vote.VoteModule",
                "privilege.PrivilegeModule",
                "whisperModule.WhisperModule",
                "revenue.RevenueModule",
                "weekstar.WeekStarModule",
        };
    }
}
