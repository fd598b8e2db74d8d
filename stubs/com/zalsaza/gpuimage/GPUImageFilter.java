package com.zalsaza.gpuimage;

/**
 * Stand-in for the media SDK's build of gpuimage's filter: the gpuimage 1.x stand-in's filter.
 */
public class GPUImageFilter extends jp.co.cyberagent.android.gpuimage.GPUImageFilter {

    public GPUImageFilter() {
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }
}
