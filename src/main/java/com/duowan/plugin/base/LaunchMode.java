/*
 * Four launch modes, named like Android's standard activity launch modes.
 */
package com.duowan.plugin.base;

public enum LaunchMode {
    STANDARD, SINGLETOP, SINGLETASK, SINGLEINSTANCE;
}
