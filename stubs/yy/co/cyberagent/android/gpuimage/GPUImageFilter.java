package yy.co.cyberagent.android.gpuimage;

/**
 * Stand-in for the media SDK's build of gpuimage's filter: the same filter as the gpuimage 1.x
 * stand-in.
 */
public class GPUImageFilter extends jp.co.cyberagent.android.gpuimage.GPUImageFilter {
}
