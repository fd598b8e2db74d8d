/*
 * Stand-in for AChartEngine (org.achartengine): bar charts drawn from their series and renderer settings.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {
    private final String title;
    private final List<Double> values = new ArrayList<>();

    public CategorySeries(String title) {
        this.title = title;
    }

    public synchronized void add(double value) {
        values.add(value);
    }

    /** The values as points at x = 1, 2, 3 ... */
    public XYSeries toXYSeries() {
        XYSeries xySeries = new XYSeries(title);
        int k = 0;
        for (double value : values) {
            xySeries.add(++k, value);
        }
        return xySeries;
    }
}
