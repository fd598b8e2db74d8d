package com.yy.mobile.hardwareencoder.beautystyle;

import java.util.Map;

/**
 * A beauty style: the parameters it gives the beauty filter.
 */
public interface IBeautyStyle {

    /** The live parameters; callers may add to them. */
    Map<String, String> getFilterParams();

    /** Sets the style's strength, 0 to 100. */
    void updateProgress(int progress);
}
