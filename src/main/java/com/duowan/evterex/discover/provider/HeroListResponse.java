/*
 * Serializable holder for a hero list response, carrying the champions in champion_list.
 */
package com.duowan.evterex.discover.provider;

import com.duowan.fanhe.discover.provider.Champion;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取英雄
 */
public class HeroListResponse implements Serializable {

    public ArrayList<Champion> champion_list;
}
