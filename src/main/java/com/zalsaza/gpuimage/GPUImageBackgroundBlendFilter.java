/*
 * Composites a foreground texture over a background texture by the foreground's alpha and always
 * produces an opaque result. Pixels with partial alpha are first pulled toward a gray whose
 * luminance is the average of both inputs, so semi-transparent edges take on the background's
 * brightness.
 */
package com.zalsaza.gpuimage;

public class GPUImageBackgroundBlendFilter extends GPUImageTwoInputFilter {
    /**
     * For example, a foreground alpha of 0.25 becomes 75% gray and 25% its own color, and the
     * output is then 75% background and 25% of that grayed color. An alpha of exactly 0 or 1 skips
     * the gray step.
     */
    public static final String BACKGOUND_BLEND_FRAGMENT_SHADER = "" +
            "precision lowp float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 textureCoordinate2;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "vec4 textureColor2 = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "\n" +
            "vec4 finalColor;\n" +
            "if(textureColor.a > 0.0 && textureColor.a < 1.0){\n" +
            "vec3 wight = vec3(0.2125, 0.7154, 0.0721);\n" +
            "float luminance = dot(textureColor.rgb, wight);\n" +
            "float luminance2 = dot(textureColor2.rgb,wight);\n" +
            "luminance = (luminance + luminance2)*0.5;\n" +
            "vec4 grayColor = vec4(vec3(luminance),1.0);\n" +
            "vec4 foreColor = mix(textureColor, grayColor, 1.0-textureColor.a);\n" +
            "\n" +
            "finalColor = mix(textureColor2,foreColor,textureColor.a);\n" +
            "}else{\n" +
            "finalColor = mix(textureColor2, textureColor, textureColor.a);\n" +
            "}\n" +
            "gl_FragColor = vec4(finalColor.rgb,1.0);\n" +
            "}";
    
    public GPUImageBackgroundBlendFilter(){
        super(BACKGOUND_BLEND_FRAGMENT_SHADER);
    }
}
