package com.duowan.mobile.media;

/**
 * The observer of a VideoDrawCanvas that has none.
 */
class NoOpObserver implements VideoDrawCanvas.Observer {
}
