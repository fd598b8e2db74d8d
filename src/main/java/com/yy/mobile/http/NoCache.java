/*
 * Implements Cache with no storage: every get misses with null, and each write, invalidation,
 * removal, clear or shrink does nothing.
 */
package com.yy.mobile.http;

/**
 * A cache that keeps nothing.
 */
public class NoCache implements Cache {

    @Override
    public Entry get(String key) {
        return null;
    }

    @Override
    public void put(String key, Entry entry) {
    }

    @Override
    public void initialize() {
    }

    @Override
    public void invalidate(String key, boolean fullExpire) {
    }

    @Override
    public void remove(String key) {
    }

    @Override
    public void clear() {
    }

    @Override
    public void shrink() {
    }
}
