package com.duowan.lolbox.model;

/**
 * LoginListener under the name some screens use.
 */
public abstract class ModelObserver extends LoginListener {
}
