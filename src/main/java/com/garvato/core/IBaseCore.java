package com.garvato.core;

/**
 * Marker of every core interface that CoreFactory hands out.
 */
public interface IBaseCore {
}
