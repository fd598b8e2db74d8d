/*
 * Holds a full-screen quad as four vertices in triangle-strip order, in direct native-order
 * buffers a GL draw call can read. The texture coordinates are either upright or flipped top to
 * bottom.
 */
package com.yy.mobile.hardwareencoder.core.gles;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The vertex and texture coordinates of a shape drawn as a triangle strip.
 */
public class Drawable2d {

    public enum Prefab {
        FULL_RECTANGLE,
        FULL_RECTANGLE_FLIP_VERTICAL
    }

    /**
     * Corners run bottom-left, bottom-right, top-left, top-right, so the strip's two triangles
     * cover clip space from -1 to 1.
     */
    private static final float[] FULL_RECTANGLE_COORDS = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };
    private static final float[] FULL_RECTANGLE_TEX_COORDS = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };
    /**
     * The same corners with t swapped, so the bottom of the screen samples the top of the texture.
     */
    private static final float[] FULL_RECTANGLE_TEX_COORDS_FLIP_VERTICAL = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    private final FloatBuffer mVertexArray;
    private final FloatBuffer mTexCoordArray;

    public Drawable2d(Prefab shape) {
        mVertexArray = buffer(FULL_RECTANGLE_COORDS);
        mTexCoordArray = buffer(shape == Prefab.FULL_RECTANGLE_FLIP_VERTICAL
                ? FULL_RECTANGLE_TEX_COORDS_FLIP_VERTICAL : FULL_RECTANGLE_TEX_COORDS);
    }

    private static FloatBuffer buffer(float[] coords) {
        FloatBuffer fb = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Position reset to 0 so a reader starts at the first coordinate.
        fb.put(coords).position(0);
        return fb;
    }

    public FloatBuffer getVertexArray() {
        return mVertexArray;
    }

    public FloatBuffer getTexCoordArray() {
        return mTexCoordArray;
    }

    /** Two floats a vertex. */
    public int getCoordsPerVertex() {
        return 2;
    }

    public int getVertexCount() {
        // Eight floats at two per vertex give four vertices.
        return FULL_RECTANGLE_COORDS.length / 2;
    }
}
