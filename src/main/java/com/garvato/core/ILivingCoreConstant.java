package com.garvato.core;

/**
 * Marker of the live-list constants holder LivingCoreConstant.
 */
public interface ILivingCoreConstant {
}
