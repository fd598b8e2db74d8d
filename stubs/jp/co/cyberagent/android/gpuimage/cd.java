/*
 * Stand-in for GPUImage for Android 1.x (jp.co.cyberagent.android.gpuimage): names of the obfuscated
 * build some callers were written against.
 */
package jp.co.cyberagent.android.gpuimage;

/** Told each frame GPUImage drew, with the texture drawn. */
public interface cd {
    void onDrawFrame(int textureId);
}
