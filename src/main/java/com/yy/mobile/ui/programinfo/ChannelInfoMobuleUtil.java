/*
 * Picks one of four channel info background drawables for a numeric style. The style is either
 * given directly or read from the official program info that the official info core returns for a
 * sub-channel id. Both lookups fall back to the first background, so callers always get one of the
 * four drawable ids.
 */
package com.yy.mobile.ui.programinfo;

import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManager;
import com.garvato.core.channelofficialInfo.IChannelOfficialInfoCore;
import com.garvato.core.channelofficialInfo.enity.OfficialInfo;
import com.garvato.yylive.R;

public class ChannelInfoMobuleUtil {
    private static final String TAG = "ChannelInfoMobuleUtil";

    /**
     * Types 1 to 4 select the matching background. Any other value, such as 0 or 5, keeps
     * channel_info_bg_1.
     */
    public static int getTypeToModuleResource(int type) {
        int mobuleRes = R.drawable.channel_info_bg_1;
        switch (type) {
            case 1:
                mobuleRes = R.drawable.channel_info_bg_1;
                break;
            case 2:
                mobuleRes = R.drawable.channel_info_bg_2;
                break;
            case 3:
                mobuleRes = R.drawable.channel_info_bg_3;
                break;
            case 4:
                mobuleRes = R.drawable.channel_info_bg_4;
                break;
        }
        return mobuleRes;
    }

    /**
     * Returns channel_info_bg_1 when the core has no official info for subSid, or when the logo
     * value is not 2, 3 or 4.
     */
    public static int getSidToModuleResource(long subSid) {
        int mobuleRes = R.drawable.channel_info_bg_1;

        OfficialInfo officialInfo = ICoreManager.getCore(IChannelOfficialInfoCore.class).getOfficialProgramInfo(subSid);
        if(officialInfo != null){
            MLog.info(TAG, "getSidToModuleResource officialInfo = " + officialInfo);
            // The logo is turned into its string form and then parsed, so a logo whose text is "3"
            // selects channel_info_bg_3.
            switch (com.yy.mobile.util.StringUtils.safeParseInt(String.valueOf(officialInfo.getLogo()))) {
                case 1:
                    mobuleRes = R.drawable.channel_info_bg_1;
                    break;
                case 2:
                    mobuleRes = R.drawable.channel_info_bg_2;
                    break;
                case 3:
                    mobuleRes = R.drawable.channel_info_bg_3;
                    break;
                case 4:
                    mobuleRes = R.drawable.channel_info_bg_4;
                    break;
            }
        }

        return mobuleRes;
    }

}
