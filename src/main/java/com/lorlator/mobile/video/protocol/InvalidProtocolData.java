/*
 * Checked exception with no state; callers tell it apart only by type.
 */
package com.lorlator.mobile.video.protocol;

public class InvalidProtocolData extends Exception {
}
