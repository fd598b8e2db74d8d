/*
 * Stand-in for GPUImage for Android 1.x (jp.co.cyberagent.android.gpuimage): names of the obfuscated
 * build some callers were written against.
 */
package jp.co.cyberagent.android.gpuimage;

/** Told each camera preview frame (NV21) GPUImage gets. */
public interface ce {
    void onPreviewFrame(byte[] data, int width, int height);
}
