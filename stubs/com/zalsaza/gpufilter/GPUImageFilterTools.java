package com.zalsaza.gpufilter;

import android.content.Context;

import com.zalsaza.gpuimage.GPUImageFilter;

/**
 * Stand-in for the media SDK's table of gpuimage filters by name (their shaders are not here):
 * every name gives the plain filter, which nothing adjusts.
 */
public class GPUImageFilterTools {

    /** Adjusts a filter's strength by a percentage. */
    public static class FilterAdjuster {
        public FilterAdjuster(GPUImageFilter filter) {
        }

        public void adjust(int percentage) {
        }
    }

    public GPUImageFilter createFilterForName(Context context, String name, String param) {
        return new GPUImageFilter();
    }
}
