/*
 * Stand-in for the app's pull-to-refresh fork (com.handmark.pulltorefresh): the refresh listener as
 * another obfuscated build names it (the same as j).
 */
package com.handmark.pulltorefresh.library;

/** Told when the list is pulled down (a) or up (b). */
public interface g extends j {
}
