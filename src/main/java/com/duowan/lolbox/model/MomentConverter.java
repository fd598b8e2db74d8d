package com.duowan.lolbox.model;

/**
 * VideoLayoutUtils' moment conversions under the name the live replay screen uses.
 */
public class MomentConverter extends VideoLayoutUtils {
}
