package com.duowan.kiwihelper;

/** The callbacks of the game list's loads. */
public final class LoaderCallbacks {

    /** A load's items (null when it failed) and whether a further page exists. */
    public interface Callback<T> {
        void onResult(T result, boolean hasNext);
    }

    private LoaderCallbacks() {
    }
}
