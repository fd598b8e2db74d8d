/*
 * Serializable response holding a list of UseHero entries in champion_performance_list.
 */
package com.duowan.evterex.discover.provider;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 使用英雄
 */
public class UseHeroResponse implements Serializable {

    public ArrayList<UseHero> champion_performance_list;
}
