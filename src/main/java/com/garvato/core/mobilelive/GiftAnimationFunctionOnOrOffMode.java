package com.garvato.core.mobilelive;

/**
 * Whether the live room shows gift animations, as its configuration says.
 */
public enum GiftAnimationFunctionOnOrOffMode {
    GIFT_ANIMATION_FUNCTION_MODE_UNKNOW,
    GIFT_ANIMATION_FUNCTION_MODE_ON,
    GIFT_ANIMATION_FUNCTION_MODE_OFF
}
