/*
 * Carries no data; receiving an instance of this type is the whole signal.
 */
package com.duowan.imbox.event;

public class OpenFillUserInfoEvent {

    public OpenFillUserInfoEvent() {
    }
}
