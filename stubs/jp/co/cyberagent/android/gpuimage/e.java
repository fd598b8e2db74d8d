/*
 * Stand-in for GPUImage for Android 1.x (jp.co.cyberagent.android.gpuimage): names of the obfuscated
 * build some callers were written against.
 */
package jp.co.cyberagent.android.gpuimage;

/** A beauty filter: lightens the image by level (0 to 1), as skin-smoothing filters do. */
public class e extends ac {
    private static final String FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp float level;\n"
            + "void main() {\n"
            + "  lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "  gl_FragColor = vec4(mix(color.rgb, vec3(1.0) - (vec3(1.0) - color.rgb) * (vec3(1.0) - color.rgb), level * 0.3), color.a);\n"
            + "}";

    private final float level;

    public e(float level) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        this.level = level;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        android.opengl.GLES20.glUseProgram(mGLProgId);
        android.opengl.GLES20.glUniform1f(android.opengl.GLES20.glGetUniformLocation(mGLProgId, "level"), level);
    }
}
