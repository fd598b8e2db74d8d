/*
 * URI environment choices. Ordinals are persisted, so the order of the constants matters.
 */
package com.garvato.core;

public enum EnvUriSetting {
    Dev,
    Product,
    Test
}
