package com.garvato.core.shenqu;

/**
 * A bullet comment (tanmu) on a shenqu video; IShenquClient hands them on grouped by play second.
 */
public class ShenquTanmuInfo {
}
