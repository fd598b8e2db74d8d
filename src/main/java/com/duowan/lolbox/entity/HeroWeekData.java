/*
 * Holds a hero's rank, its average win rate and a list of charts.
 */
package com.duowan.lolbox.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 英雄站点返回的json格式
 */
public class HeroWeekData {
	public String heroRank;
	public String averageWinRate;
	public List<HeroWeekDataChart> charts = new ArrayList<HeroWeekDataChart>();
	
}
