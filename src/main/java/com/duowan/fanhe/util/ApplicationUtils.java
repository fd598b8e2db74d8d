package com.duowan.fanhe.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Handing content to other apps.
 */
public class ApplicationUtils {

    /** Shares a page through the apps that take text: its title, a line about it and its link (the cover is on the page). */
    public static void startShare(Activity activity, String title, String text, String url, String imageUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + text + "\n" + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
