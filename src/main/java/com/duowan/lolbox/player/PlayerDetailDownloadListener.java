/*
 * Sends a web view's download to whatever app views its URL, started from the fragment's current
 * activity.
 */
package com.duowan.lolbox.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download started in the player page opens in the browser, while the page's screen is alive.
 */
class PlayerDetailDownloadListener implements DownloadListener {
    private final PlayerDetailFragment fragment;

    PlayerDetailDownloadListener(PlayerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Activity activity = fragment.getActivity();
        // Nothing starts when the fragment has no activity or its activity is finishing.
        if (activity != null && !activity.isFinishing()) {
            try {
                // startActivity throws when no app handles the URL; the catch only logs it.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
