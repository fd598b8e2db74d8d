/*
 * Receives initialization results; BasePlayerController.initialize reports failure only for an
 * empty appId.
 */
package com.duowan.vhuya.listener;

public interface OnInitializedListener {
    public void onInitializationSuccess();

    public void onInitializationFailure(String error);
}
