/*
 * Gives each screen three services tied to its lifetime: EventBus registration from onCreate to
 * onDestroy, a lazily created set of Rx subscriptions that onDestroy cancels, and runtime
 * permission requests. requestPermission parks the granted and denied callbacks under the request
 * code, and onRequestPermissionsResult later picks one of the two. The system answer must come
 * back with the same code for that to work. A second request with the same code before the answer
 * replaces the first pair.
 */
package com.duowan.fanhe.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import java.util.ArrayList;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the short-video screens: it asks for permissions, receives the EventBus events its onEvent methods take while
 * it exists, and cancels the calls added with addSubscription when it is destroyed.
 */
public class BaseActivity extends FragmentActivity {
    private CompositeSubscription subscriptions;
    /**
     * Maps a request code to {granted, denied}; an entry lives only between the system prompt and
     * its answer.
     */
    private final SparseArray<Runnable[]> permissionCallbacks = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // no onEvent methods: nothing to receive
        }
    }

    public Activity getActivity() {
        return this;
    }

    public Activity self() {
        return this;
    }

    /**
     * Runs granted once the app holds every permission (asking the user for those it lacks), else
     * denied.
     */
    public void requestPermission(int requestCode, Runnable granted, Runnable denied, String... permissions) {
        // Only the permissions not yet held are asked for; e.g. asking for camera and storage with
        // camera already granted prompts for storage alone.
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // With nothing missing, granted runs at once on the caller's thread and no callback pair
        // is stored.
        if (missing.isEmpty()) {
            granted.run();
        } else {
            // Stored before the request so the answer can find it; a pair still pending under the
            // same code is overwritten.
            permissionCallbacks.put(requestCode, new Runnable[]{granted, denied});
            requestPermissions(missing.toArray(new String[0]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Runnable[] callbacks = permissionCallbacks.get(requestCode);
        // Removed before running, so a repeated or late answer for this code finds nothing and
        // does nothing.
        permissionCallbacks.remove(requestCode);
        if (callbacks != null) {
            // An empty result array (an interrupted request) counts as denied; otherwise a single
            // refusal is enough: results {GRANTED, DENIED} end with all false and run
            // callbacks[1].
            boolean all = grantResults.length > 0;
            for (int result : grantResults) {
                all &= result == PackageManager.PERMISSION_GRANTED;
            }
            callbacks[all ? 0 : 1].run();
        }
    }

    public void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events reaching the screen during its
        // teardown.
        EventBus.getDefault().unregister(this);
        if (subscriptions != null) {
            // Cancels every call still running so its result is not delivered to a destroyed
            // screen; nulling lets a later addSubscription start a fresh set.
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        super.onDestroy();
    }
}
