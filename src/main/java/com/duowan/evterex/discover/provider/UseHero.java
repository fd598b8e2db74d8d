/*
 * Serializable pair of an int id and the Champion it refers to.
 */
package com.duowan.evterex.discover.provider;

import com.duowan.fanhe.discover.provider.Champion;

import java.io.Serializable;

public class UseHero implements Serializable {

    public int id;
    public Champion champion;
}
