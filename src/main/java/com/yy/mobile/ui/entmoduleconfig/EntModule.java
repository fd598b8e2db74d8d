package com.yy.mobile.ui.entmoduleconfig;

/**
 * A module of the live room (com.yy.live.module): its name, its class and whether it is on.
 */
public class EntModule {
    public String name;
    public String className;
    public boolean enabled;

    public EntModule(String name, String className, boolean enabled) {
        this.name = name;
        this.className = className;
        this.enabled = enabled;
    }
}
