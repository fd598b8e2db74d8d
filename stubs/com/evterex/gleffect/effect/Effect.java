package com.evterex.gleffect.effect;

/**
 * Stand-in for a filter of the GL effect library (its shaders are not here).
 */
public class Effect {
}
