/*
 * Holds one bar chart's title, axis title, color, and parallel lists of labels and values. Its
 * getters copy those lists into arrays.
 */
package com.duowan.lolbox.entity;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class HeroWeekDataChart {
	public String title;
	public String yAxesTitle;
	public int barColor = Color.rgb(63, 202, 210);
	public List<String> chartXLabels = new ArrayList<String>();
	public List<Double> chartXValues = new ArrayList<Double>();

	public String[] getChartXLabels() {
		String[] strs = new String[this.chartXLabels.size()];
		for (int i = 0; i < this.chartXLabels.size(); ++i) {
			strs[i] = this.chartXLabels.get(i);
		}
		return strs;
	}

	/**
	 * Null entries in chartXValues come out as 0.0, the array default.
	 */
	public double[] getChartXValues() {
		double[] strs = new double[this.chartXValues.size()];
		for (int i = 0; i < this.chartXValues.size(); ++i) {
			if (this.chartXValues.get(i) != null)
				strs[i] = this.chartXValues.get(i);
		}
		return strs;
	}
}
