/*
 * Holds the mobile live beauty settings: the filter type, the selected beauty style and its 0 to
 * 100 intensity. Each setter stores its value in CommonPref, so settings carry over to the next
 * instance. The constructor restores the filter type (STBeauty by default), registers
 * STBeautyStyle, switches to the saved style class by reflection, and reapplies the saved
 * intensity to whatever style is then current. useNewBeautyFilter switches between the BeautyFace
 * and STBeauty filter types and adds or removes the SDKBeautyParams entry in the current style's
 * filter params.
 */
package com.garvato.core.mobilelive;

import com.yy.mobile.hardwareencoder.beautystyle.DefaultBeautyStyleManager;
import com.yy.mobile.hardwareencoder.beautystyle.IBeautyStyle;
import com.yy.mobile.hardwareencoder.beautystyle.IBeautyStyleManager;
import com.yy.mobile.hardwareencoder.beautystyle.STBeautyStyle;
import com.yy.mobile.hardwareencoder.gpuimage.FilterType;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.AbstractBaseCore;

public class MobileLiveFilterCoreImpl extends AbstractBaseCore implements IMobileLiveFilterCore {

    private static final FilterType DEFAULT_BEAUTY_FILTER_TYPE = FilterType.STBeauty;

    private static final FilterType NEW_BEAUTY_FILTER_TYPE = FilterType.BeautyFace;

    private FilterType mBeautyFilterType;

    private IBeautyStyleManager mBeautyStyleManager = new DefaultBeautyStyleManager();

    public static final String PREF_MOBILE_LIVE_BEAUTY_FILTER_TYPE = "PREF_MOBILE_LIVE_BEAUTY_FILTER_TYPE_V2";//美颜滤镜type
    public static final String PREF_MOBILE_LIVE_FILTER_STYLE_CHECKED = "PREF_MOBILE_LIVE_FILTER_STYLE_CHECKED_V2";//当前的美颜风格
    public static final String PREF_MOBILE_LIVE_FILTER_STYLE_PROGRESS = "PREF_MOBILE_LIVE_FILTER_STYLE_PROGRESS_V2";//美颜的滤镜的值

    public MobileLiveFilterCoreImpl() {
        // Enum.valueOf needs the stored string to match a FilterType constant name exactly.
        mBeautyFilterType = FilterType.valueOf(CommonPref.instance().getString(PREF_MOBILE_LIVE_BEAUTY_FILTER_TYPE, DEFAULT_BEAUTY_FILTER_TYPE.name()));
        mBeautyStyleManager.registerStyle(new STBeautyStyle());

        String styleClazz;
        // Any failure while loading the saved class or changing the style is caught and only
        // logged.
        try {
            styleClazz = CommonPref.instance().getString(PREF_MOBILE_LIVE_FILTER_STYLE_CHECKED, STBeautyStyle.class.getName());
            Class cls = Class.forName(styleClazz);
            mBeautyStyleManager.changeStyle(cls);
        } catch (Throwable e) {
            MLog.error(this, "get checked style error! " + e);
        }
        // The saved progress (50 if none is stored) is pushed into the style chosen above, and the
        // setter also writes it back to preferences.
        setBeautyStyleProgress(getBeautyStyleProgress());

        MLog.info(this, "init mBeautyFilterType:" + mBeautyFilterType + ", mBeautyStyle:" + getCurrentBeautyStyle());
    }

    @Override
    public FilterType getCurrentBeautyFilterType() {
        return mBeautyFilterType;
    }

    @Override
    public void setBeautyFilterType(FilterType filterType) {
        if (filterType != null) {
            mBeautyFilterType = filterType;
            CommonPref.instance().putString(PREF_MOBILE_LIVE_BEAUTY_FILTER_TYPE, filterType.name());
        }
    }

    /**
     * 获取当前美颜风格
     */
    @Override
    public IBeautyStyle getCurrentBeautyStyle() {
        return mBeautyStyleManager.getCurrentStyle();
    }

    @Override
    public int getCurrentBeautyStyleHiidoStatisticId() {
        // This returns 1 when the current style is an STBeautyStyle, and 0 otherwise.
        int event = 0;
        IBeautyStyle currentStyle = getCurrentBeautyStyle();
        if (currentStyle instanceof STBeautyStyle) {
            event = 1;
        }
        return event;
    }

    @Override
    public void setBeautyStyle(Class<? extends IBeautyStyle> styleClz) {
        IBeautyStyle changeStyle = mBeautyStyleManager.changeStyle(styleClz);
        // The class name is saved only when the manager returned a style and the class is
        // non-null, so a failed switch leaves the saved choice untouched.
        if (changeStyle != null && styleClz != null) {
            CommonPref.instance().putString(PREF_MOBILE_LIVE_FILTER_STYLE_CHECKED, styleClz.getName());
        }
    }

    @Override
    public int getBeautyStyleProgress() {
        return CommonPref.instance().getInt(PREF_MOBILE_LIVE_FILTER_STYLE_PROGRESS, 50);
    }

    @Override
    public void setBeautyStyleProgress(int progress) {
        // Values outside 0 to 100 are ignored, so 120 changes neither the style nor the saved
        // preference.
        if (progress < 0 || progress > 100) {
            return;
        }

        mBeautyStyleManager.getCurrentStyle().updateProgress(progress);
        CommonPref.instance().putInt(PREF_MOBILE_LIVE_FILTER_STYLE_PROGRESS, progress);
    }

    @Override
    public void useNewBeautyFilter(boolean useNewBeauty, String beautyParam) {
        MLog.info(this, "useNewBeautyFilter, useNewBeauty:" + useNewBeauty + ", beautyParam:" + beautyParam);
        if (useNewBeauty) {
            setBeautyFilterType(NEW_BEAUTY_FILTER_TYPE);
            // The parameter string is stored under the SDKBeautyParams key in the current style's
            // filter params map. The else branch removes the same key.
            getCurrentBeautyStyle().getFilterParams().put("SDKBeautyParams", beautyParam);
        } else {
            setBeautyFilterType(DEFAULT_BEAUTY_FILTER_TYPE);
            getCurrentBeautyStyle().getFilterParams().remove("SDKBeautyParams");
        }
    }
}
