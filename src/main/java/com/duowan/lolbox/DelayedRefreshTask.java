package com.duowan.lolbox;

/** After the player's page opened, the card is fetched again from the network. */
class DelayedRefreshTask implements Runnable {

    private final LolBoxToolMainActivity activity;

    DelayedRefreshTask(LolBoxToolMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.destroyed) {
            activity.onRefresh(activity.toolGrid);
        }
    }
}
