// Stand-in for the hiido statistics SDK's GeneralProxy: hands out the sending and config tools.
package com.yy.hiidostatis.inner;

import android.content.Context;

public class GeneralProxy {
    private static final GeneralStatisTool sStatisTool = new GeneralStatisTool();
    private static final GeneralConfigTool sConfigTool = new GeneralConfigTool();

    public static GeneralStatisTool getGeneralStatisInstance(Context context, AbstractConfig config) {
        return sStatisTool;
    }

    public static GeneralConfigTool getGeneralConfigInstance(Context context, AbstractConfig config) {
        return sConfigTool;
    }
}
