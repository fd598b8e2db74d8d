package com.duowan.lolbox.model;

/**
 * VideoLayoutUtils under the name some screens use.
 */
public class MomentHelper extends VideoLayoutUtils {
}
