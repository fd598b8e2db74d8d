/*
 * Stand-in for GPUImage for Android 1.x (jp.co.cyberagent.android.gpuimage): names of the obfuscated
 * build some callers were written against.
 */
package jp.co.cyberagent.android.gpuimage;

/** GPUImageFilter: draws the image as it is. */
public class ac extends GPUImageFilter {

    public ac() {
    }

    public ac(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }
}
