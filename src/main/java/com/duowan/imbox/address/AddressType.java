/*
 * Kinds of address, each with one switcher in AddressManager.
 */
package com.duowan.imbox.address;

/**
 * 地址类型
 */
public enum AddressType {
    IM, WUP, RES
}
