/*
 * Stand-in for AChartEngine (org.achartengine): bar charts drawn from their series and renderer settings.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.Map;

/** Draws each series as bars at its x values, with y labels, optional grid and the x text labels. */
public class BarChart {

    public enum Type {
        DEFAULT, STACKED, HEAP
    }

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Type type;

    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        this.dataset = dataset;
        this.renderer = renderer;
        this.type = type;
    }

    /**
     * Draws no legend and no axis lines, and on the x axis it draws only the labels set by
     * addXTextLabel, not numeric ones from getXLabels; the library's chart draws a legend while
     * showLegend is true, as it is by default.
     */
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        int[] margins = renderer.getMargins();
        int left = x + margins[1];
        int top = y + margins[0];
        int right = x + width - margins[3];
        int bottom = y + height - margins[2];
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(renderer.getMarginsColor());
        canvas.drawRect(x, y, x + width, top, paint);
        canvas.drawRect(x, bottom, x + width, y + height, paint);
        canvas.drawRect(x, top, left, bottom, paint);
        canvas.drawRect(right, top, x + width, bottom, paint);
        if (right <= left || bottom <= top) {
            return;
        }

        double minX = renderer.getXAxisMin(), maxX = renderer.getXAxisMax();
        double minY = renderer.getYAxisMin(), maxY = renderer.getYAxisMax();
        if (Double.isNaN(minX) || Double.isNaN(maxX) || Double.isNaN(minY) || Double.isNaN(maxY)) {
            double[] range = dataRange();
            if (Double.isNaN(minX)) minX = range[0] - 0.5;
            if (Double.isNaN(maxX)) maxX = range[1] + 0.5;
            if (Double.isNaN(minY)) minY = Math.min(0, range[2]);
            if (Double.isNaN(maxY)) maxY = range[3];
        }
        if (maxX <= minX) maxX = minX + 1;
        if (maxY <= minY) maxY = minY + 1;
        double xPixels = (right - left) / (maxX - minX);
        double yPixels = (bottom - top) / (maxY - minY);

        paint.setTextSize(renderer.getLabelsTextSize());
        int yLabels = renderer.getYLabels();
        for (int i = 0; i <= yLabels && yLabels > 0; i++) {
            double value = minY + (maxY - minY) * i / yLabels;
            float py = (float) (bottom - (value - minY) * yPixels);
            if (renderer.isShowGrid()) {
                paint.setColor(0x40808080);
                canvas.drawLine(left, py, right, py, paint);
            }
            paint.setColor(renderer.getYLabelsColor());
            paint.setTextAlign(renderer.getYLabelsAlign());
            canvas.drawText(label(value), left - 4 - renderer.getYLabelsPadding(), py + renderer.getLabelsTextSize() / 3, paint);
        }
        paint.setColor(renderer.getXLabelsColor());
        paint.setTextAlign(Paint.Align.CENTER);
        for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
            float px = (float) (left + (label.getKey() - minX) * xPixels);
            canvas.drawText(label.getValue(), px, bottom + renderer.getLabelsTextSize() * 4 / 3, paint);
        }

        int seriesCount = dataset.getSeriesCount();
        double barWidth = xPixels / (1 + renderer.getBarSpacing());
        // STACKED and HEAP both draw every series at the full slot width over the same place, with
        // later series on top; HEAP values are not summed into one column as in the library.
        if (type == Type.DEFAULT && seriesCount > 1) {
            barWidth = barWidth / seriesCount;
        }
        for (int s = 0; s < seriesCount; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            SimpleSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(Math.min(s, renderer.getSeriesRendererCount() - 1));
            for (int i = 0; i < series.getItemCount(); i++) {
                double center = left + (series.getX(i) - minX) * xPixels;
                if (type == Type.DEFAULT && seriesCount > 1) {
                    center += (s - (seriesCount - 1) / 2.0) * barWidth;
                }
                float barLeft = (float) (center - barWidth / 2);
                float barRight = (float) (center + barWidth / 2);
                float barTop = (float) (bottom - (series.getY(i) - minY) * yPixels);
                float barBase = (float) (bottom - (Math.max(0, minY) - minY) * yPixels);
                paint.setColor(seriesRenderer.getColor());
                canvas.drawRect(barLeft, Math.min(barTop, barBase), barRight, Math.max(barTop, barBase), paint);
                if (seriesRenderer.isDisplayChartValues()) {
                    paint.setTextSize(seriesRenderer.getChartValuesTextSize());
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(label(series.getY(i)), (float) center, barTop - 4, paint);
                    paint.setTextSize(renderer.getLabelsTextSize());
                }
            }
        }
    }

    private double[] dataRange() {
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
                minY = Math.min(minY, series.getY(i));
                maxY = Math.max(maxY, series.getY(i));
            }
        }
        if (minX > maxX) {
            return new double[]{0, 1, 0, 1};
        }
        return new double[]{minX, maxX, minY, maxY};
    }

    private static String label(double value) {
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.valueOf(Math.round(value * 100) / 100.0);
    }
}
