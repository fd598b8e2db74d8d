/*
 * After the base constructor, links the two views. The controller view gets this controller and
 * the player listener. The player view gets this controller and the controller-view listener,
 * which, if non-null, triggers its one-time attachController.
 */
package com.duowan.vhuya.player;

import android.content.Context;

public class PlayerController extends BasePlayerController {

    public PlayerController(Context context, PlayerView playerView, BaseControllerView controllerView, int orientation) {
        super(context, playerView, controllerView, orientation);

        if(controllerView != null) {
            controllerView.setPlayerController(this);
            controllerView.setPlayerListener(mPlayerListener);
        }
        if(playerView != null) {
            playerView.setPlayerController(this);
            playerView.setControllerViewListener(mControllerViewListener);
        }

    }

}
