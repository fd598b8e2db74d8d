/*
 * Stand-in for SimpleCropView (com.isseiaoki.simplecropview): an ImageView that loads an image, rotates it, and crops the centred square frame of it to a file.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CropImageView extends ImageView {

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_180D(180), ROTATE_270D(270),
        ROTATE_M90D(-90), ROTATE_M180D(-180), ROTATE_M270D(-270);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Bitmap bitmap;
    private int outputMaxWidth;
    private int outputMaxHeight;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOutputMaxSize(int maxWidth, int maxHeight) {
        this.outputMaxWidth = maxWidth;
        this.outputMaxHeight = maxHeight;
    }

    /** Reads the image at uri off the main thread and shows it. */
    public void startLoad(final Uri uri, final LoadCallback callback) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Bitmap loaded = null;
                try {
                    InputStream in = getContext().getContentResolver().openInputStream(uri);
                    try {
                        loaded = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    loaded = null;
                }
                final Bitmap result = loaded;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            if (callback != null) callback.onError();
                            return;
                        }
                        bitmap = result;
                        setImageBitmap(result);
                        if (callback != null) callback.onSuccess();
                    }
                });
            }
        });
    }

    public void rotateImage(RotateDegrees degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.getValue());
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        setImageBitmap(bitmap);
    }

    /** Crops the centred square, scales it within the output size and writes it as JPEG to saveUri. */
    public void startCrop(final Uri saveUri, final CropCallback cropCallback, final SaveCallback saveCallback) {
        final Bitmap source = bitmap;
        if (source == null) {
            if (cropCallback != null) cropCallback.onError();
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // This stub draws no crop frame for the user to move or resize, so the crop is
                // always the centred square of the whole image. In SimpleCropView, the area comes
                // from that frame.
                int size = Math.min(source.getWidth(), source.getHeight());
                Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                        (source.getHeight() - size) / 2, size, size);
                if (outputMaxWidth > 0 && outputMaxHeight > 0
                        && (size > outputMaxWidth || size > outputMaxHeight)) {
                    // Output above either limit becomes a square of the smaller limit, e.g. a 1000
                    // px square with limits of 800 by 600 is scaled to 600 by 600.
                    int out = Math.min(outputMaxWidth, outputMaxHeight);
                    cropped = Bitmap.createScaledBitmap(cropped, out, out, true);
                }
                final Bitmap result = cropped;
                boolean saved;
                try {
                    OutputStream os = getContext().getContentResolver().openOutputStream(saveUri);
                    try {
                        saved = result.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    } finally {
                        os.close();
                    }
                } catch (Exception e) {
                    saved = false;
                }
                final boolean ok = saved;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cropCallback != null) cropCallback.onSuccess(result);
                        if (saveCallback != null) {
                            if (ok) {
                                saveCallback.onSuccess(saveUri);
                            } else {
                                saveCallback.onError();
                            }
                        }
                    }
                });
            }
        });
    }
}
