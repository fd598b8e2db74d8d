/*
 * Shows one AChartEngine bar chart per HeroWeekDataChart row, together with its title and y-axis
 * title. getView clears the row's chart container and calls execute with the chart's labels and
 * values, an x range of 0.5 to n + 0.5 and a y range from 0 to 1.5 times the largest value.
 * execute builds a renderer and dataset and returns a GraphicalView, or null if anything throws.
 * Text size and left margin are worked out once in the constructor from the display's scaled
 * density. setChartsData replaces the adapter-owned list.
 */
package com.duowan.lolbox.hero.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.R;
import com.duowan.lolbox.entity.HeroWeekDataChart;
import com.duowan.lolbox.hero.LolboxHeroWeekDataNewActivity;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class HeroWeekDataAdapter extends BaseAdapter {
	private LolboxHeroWeekDataNewActivity context;
	private LayoutInflater inflater;

	private List<HeroWeekDataChart> chartsData = new ArrayList<HeroWeekDataChart>();

	/**
	 * Filled from the activity's default display in the constructor, before fontPx and left are
	 * derived.
	 */
	private DisplayMetrics metrics = new DisplayMetrics();
	private int fontPx;
	private int left;

	public HeroWeekDataAdapter(LolboxHeroWeekDataNewActivity context) {
		this.context = context;
		this.context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Rounded pixels from scaled sizes: with scaledDensity 2.0, fontPx is (int)(28 + 0.5) = 28
		// and left is (int)(100 + 0.5) = 100.
		fontPx = (int) (metrics.scaledDensity * 14 + 0.5f);
		left = (int) (metrics.scaledDensity * 50 + 0.5f);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return chartsData.size();
	}

	@Override
	public Object getItem(int position) {
		return chartsData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HeroWeekDataChart heroWeekDataChart = chartsData.get(position);
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hero_week_data_ptrlv_item, null);
			viewHolder = new ViewHolder();

			viewHolder.chartTitleTv = (TextView) convertView.findViewById(R.id.hero_week_data_chart_title_tv);
			viewHolder.heroWeekDataChartYaxesTitleTv = (TextView) convertView.findViewById(R.id.hero_week_data_chart_yaxes_title_tv);
			viewHolder.chartLl = (LinearLayout) convertView.findViewById(R.id.hero_week_data_chart_ll);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.chartTitleTv.setText(heroWeekDataChart.title);
		viewHolder.heroWeekDataChartYaxesTitleTv.setText(heroWeekDataChart.yAxesTitle);

		String[] labels = heroWeekDataChart.getChartXLabels();
		double[] values = heroWeekDataChart.getChartXValues();

		// A recycled row still holds the previous chart, so it is removed before a new chart is
		// built, which happens on every bind.
		viewHolder.chartLl.removeAllViews();
		// Bars sit at x = 1..n, so 7 values give an x range of 0.5 to 7.5, and a largest value of
		// 40 gives a y maximum of 60.
		View chartView = execute(context, heroWeekDataChart.barColor, values, labels, 0.5, values.length + 0.5, 0, findMax(values));
		// A null chart means execute caught an error, and the row is then shown without a chart.
		if (chartView != null) {
			viewHolder.chartLl.addView(chartView);
		}

		return convertView;
	}

	public void setChartsData(List<HeroWeekDataChart> chartsData) {
		this.chartsData.clear();
		if (chartsData != null && chartsData.size() != 0) {
			this.chartsData.addAll(chartsData);
		}
	}

	/**
	 * 根据数据从新画柱状图表
	 * 
	 * @param seriesValues
	 *            柱的值
	 * @param xAxesLabels
	 *            x轴的点的标签
	 * @param xMin
	 *            x轴的最小值
	 * @param xMax
	 *            x轴的最大值
	 * @param yMin
	 *            y轴的最小值
	 * @param yMax
	 *            y轴的最大值
	 */
	public GraphicalView execute(Context mContext, int chartColor, double[] seriesValues, String[] xAxesLabels, double xMin, double xMax, double yMin, double yMax) {

		GraphicalView mChartView = null;

		try {
			// 渲染器，用于设置背景，字体颜色，线的颜色，形状等
			XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
			XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();

			seriesRenderer.setColor(chartColor);
			// Each bar shows its value as text at the same size as the axis labels.
			seriesRenderer.setDisplayChartValues(true);
			seriesRenderer.setChartValuesTextSize(fontPx);

			mRenderer.addSeriesRenderer(seriesRenderer);

			int chartBgColor = Color.rgb(255, 255, 255);
			int xTxtColor = Color.rgb(0, 0, 0);

			// 设置值域
			setChartSettings(mRenderer, xMin, xMax, yMin, yMax);
			// 设置各种属性
			mRenderer.setPanEnabled(false, false);// 设置是否可以横向拖动
			mRenderer.setZoomEnabled(false, false);// 设置是否可以放大缩小
			mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
			// AChartEngine takes margins as top, left, bottom, right; the left margin is sized to
			// leave room for the right-aligned y labels.
			mRenderer.setMargins(new int[] { 20, left, 0, 20 });
			mRenderer.setMarginsColor(chartBgColor);
			// 设置不显示x轴坐标
			mRenderer.setXLabels(0);
			// 设置y轴坐标轴个数
			mRenderer.setYLabels(6);
			// 设置是否是显示网格
			mRenderer.setShowGrid(true);

			// 文字大小
			mRenderer.setLabelsTextSize(fontPx);
			// 设置x轴字体颜色
			mRenderer.setXLabelsColor(xTxtColor);
			// 设置y与label的距离
			mRenderer.setYLabelsPadding(-0.5f);
			// 设置组之间距离
			mRenderer.setBarSpacing(0.5);
			// 这里设置每个数据对应x轴的名称字
			setXAxesLabels(mRenderer, xAxesLabels);

			// 设置提示标签
			mRenderer.setShowLegend(false);

			XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
			// The series title is empty because the legend is hidden; toXYSeries places the k-th
			// value at x = k + 1, which lines up with the text labels.
			CategorySeries series = new CategorySeries("");

			for (int k = 0; k < seriesValues.length; k++)
				series.add(seriesValues[k]);
			mDataset.addSeries(series.toXYSeries());

			// 设置图表类型
			mChartView = ChartFactory.getBarChartView(mContext, mDataset, mRenderer, BarChart.Type.STACKED);

		} catch (Throwable e) {
			// Any Throwable is caught so a failed chart does not break the list; a short toast
			// appears only for NoSuchFieldException or on API level 20 and above, the trace is
			// always printed, and null is returned.
			if (e instanceof NoSuchFieldException || Build.VERSION.SDK_INT >= 20)
				Toast.makeText(mContext, "SDK6.0暂时不支持些功能哦", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

		return mChartView;
	}

	/**
	 * 设置值域
	 * 
	 * @param mRenderer
	 * @param xMin
	 * @param xMax
	 * @param yMin
	 * @param yMax
	 */
	private void setChartSettings(XYMultipleSeriesRenderer mRenderer, double xMin, double xMax, double yMin, double yMax) {
		// Fixes both axis ranges, and with panning and zooming off these are the ranges shown.
		mRenderer.setXAxisMin(xMin);
		mRenderer.setXAxisMax(xMax);
		mRenderer.setYAxisMin(yMin);
		mRenderer.setYAxisMax(yMax);
	}

	/**
	 * 添加文字X坐标
	 * 
	 * @param renderer
	 * @param xAxesLabels
	 */
	private void setXAxesLabels(XYMultipleSeriesRenderer renderer, String[] xAxesLabels) {
		// With no labels, no text labels are added and the x axis shows none, since numeric x
		// labels are turned off.
		if (xAxesLabels == null || xAxesLabels.length == 0)
			return;

		int lng = xAxesLabels.length;
		for (int i = 0; i < lng; i++) {
			// Label i is placed at x = i + 1 to sit under the bar for value i.
			renderer.addXTextLabel(i + 1, xAxesLabels[i]);
		}
	}

	/**
	 * 找出最大的数据，返回其1.5倍
	 * 
	 * @param num
	 * @return
	 */
	public double findMax(double[] num) {
		// An empty or null array gives 0, so the y axis spans 0 to 0.
		if (num == null || num.length == 0)
			return 0;
		// Starting from the first element rather than zero keeps all-negative input correct; {10,
		// 40, 25} gives 40 * 1.5 = 60.
		double maxNum = num[0];
		for (int i = 0; i < num.length; i++) {
			if (num[i] > maxNum) {
				maxNum = num[i];
			}
		}

		return maxNum * 1.5;
	}

	/**
	 * 找出最小的数字
	 * 
	 * @param num
	 * @return
	 */
	public int findMin(double[] num) {
		// An empty or null array gives 0.
		if (num == null || num.length == 0)
			return 0;
		double minNum = num[0];
		for (int i = 0; i < num.length; i++) {
			if (num[i] < minNum) {
				minNum = num[i];
			}
		}

		// Floors before the cast, so {2.7, 3.1} gives 2 and {-1.2} gives -2.
		return (int) Math.floor(minNum);
	}

	/**
	 * Holds the two titles and the container that each bind refills with a fresh chart.
	 */
	private class ViewHolder {
		public TextView chartTitleTv;
		public TextView heroWeekDataChartYaxesTitleTv;
		public LinearLayout chartLl;
	}
}
