/*
 * Makes pixels transparent when they match a chosen key color, comparing them in an HSV form
 * computed in the fragment shader. The Java side holds the key color and a tolerance, and pushes
 * both as uniforms whenever either changes and once after initialization. A key alpha of zero
 * turns removal off, so every pixel stays opaque.
 */
package com.zalsaza.gpuimage;

import android.opengl.GLES20;

public class GPUImageBackgroundColorFilter extends GPUImageFilter {
    /**
     * In converthsv, H is a fraction of a full turn in [0,1), and S is max minus min without
     * division by V. When the key and the pixel both have S below 0.1372, they count as gray and
     * are matched on brightness alone. Otherwise a pixel is removed only if its hue lies within
     * 0.042 of the key's hue, measured around the circle, and its S and V reach thresholds that
     * move away from the key's values as the tolerance rises.
     */
    public static final String BACKGROUND_COLOR_FRAGMENT_SHADER = "" +
            "precision lowp float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            
            "uniform sampler2D inputImageTexture;\n" +
            "\n" +

            "uniform float shadowOfWight;\n" +
            "uniform vec4 colorToRemove;\n" +
            "\n" +

            "vec3 converthsv(vec3 color){\n" +
            "float H;\n" +
            "float V = max(max(color.r,color.g),color.b);\n" +
            "float mini = min(min(color.r,color.g),color.b);\n" +
            "float S = V - mini;\n"+
            "\n" +
            
            "if(V == color.r){\n" +
            "H = 0.1667 * (color.g - color.b)/(V - mini);\n" +
            "}else if(V == color.g){\n" +
            "H = 0.3333 + 0.1667 * (color.b - color.r)/(V - mini);\n" +
            "}else{\n" +
            "H = 0.6667 + 0.1667 * (color.r - color.g)/(V - mini);\n" +
            "}\n" +
            "\n" +
            
            "if(H < 0.0){\n" +
            " H = H + 1.0;\n" +
            "}\n"+
            " return vec3(H,S,V);\n"+
            "}\n"+


            "\n" +
            "void main()\n" +
            "{\n" +
            "vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "float alpha = 1.0;\n" +//初值不透明
            "if(colorToRemove.a > 0.0){\n" +//去除背景色有效
            "vec3 removehsv = converthsv(colorToRemove.rgb);\n" +
            "vec3 texturehsv = converthsv(textureColor.rgb);\n" +
            "\n" +

            "float wights = 0.1372;\n" +
            "if(removehsv.y < wights && texturehsv.y < wights){\n" +//灰色照片滤镜，直接计算亮度距离
            "if(removehsv.z > 0.7059){\n" +//亮度大于180的灰色色
            "float whitew = removehsv.z - (removehsv.z - 0.1961) * (shadowOfWight * 0.5 + 0.5);\n" +
            "alpha= 1.0 - step(whitew,texturehsv.z);\n" +
            "}else if(removehsv.z < 0.1961){\n" +//亮度小于50的黑灰色
            "float blackw = 0.1961 + shadowOfWight*0.3922;\n" +
            "alpha = step(blackw,texturehsv.z);\n" +
            "}else{\n" +//亮度在50-180之间的灰色
            "float blackw = removehsv.z - 0.1961 - 0.1961 * shadowOfWight;\n" +
            "float whitew = removehsv.z + 0.1961 + 0.1961 * shadowOfWight;\n" +
            "float a1 = step(blackw, texturehsv.z);\n" +
            "float a2 = 1.0 - step(whitew, texturehsv.z);\n" +
            "alpha = 1.0 - a1 * a2;\n" +
            "}\n" +
            "}else{\n" +
            "float wigths2 = removehsv.y - (removehsv.y - wights) * (shadowOfWight * 0.8 + 0.2);\n" +
            "float wightv2 = removehsv.z - (removehsv.z - 0.1961) * (shadowOfWight * 0.8 + 0.2);\n" +
            "if(min(abs(texturehsv.x - removehsv.x), 1.0 - abs(texturehsv.x - removehsv.x)) < 0.042){\n" +//在色相空间内，彩色物体需计算色相范围
            "float a3 = step(wigths2,texturehsv.y);\n" +
            "float a4 = step(wightv2,texturehsv.z);\n" +
            "alpha = 1.0 - a3*a4;\n" +
            "}\n" +
            "}\n" +
            "}\n" +
            "gl_FragColor = vec4(textureColor.rgb,alpha);\n" +
            "}" + 
            "";

    /**
     * Tolerance sent as shadowOfWight. The initial 0.5 is used as is, while setMixWight stores
     * values from 0.3 to 1.0.
     */
    private float shadowWight = 0.5f;
    private int shadowWightUniform;
    
    private float[] colorRemove = {0.0f,0.0f,0.0f,0.0f};
    private int colorRemoveUniform;
    public GPUImageBackgroundColorFilter(){
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",BACKGROUND_COLOR_FRAGMENT_SHADER);
    }
    
    @Override
    public void onInit() {
        super.onInit();
        shadowWightUniform = GLES20.glGetUniformLocation(getProgram(),"shadowOfWight");
        colorRemoveUniform = GLES20.glGetUniformLocation(getProgram(),"colorToRemove");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Values set before the program existed reach the shader here, through the locations that
        // onInit stored.
        updateUniforms();
    }
    
    public void updateUniforms(){
        setFloat(shadowWightUniform,shadowWight);
        setFloatVec4(colorRemoveUniform,colorRemove);
    }

    /**
     * Example for the bright-gray branch: a mix of 0.5 gives a tolerance of 0.65. For a key with V
     * 0.9, the cutoff is 0.9 - 0.7039 * 0.825 ≈ 0.319, so every gray pixel at or above that
     * brightness turns transparent. A larger mix lowers the cutoff and removes more.
     */
    public void setMixWight(float mix){
        //把0.0~1.0的mix映射到0.3~1.0之间
        shadowWight = (mix/1.0f)*0.7f + 0.3f;
        updateUniforms();
    }

    /**
     * The components are compared against shader colors in the 0 to 1 range, and setting the
     * fourth entry to 1 turns removal on.
     */
    public void setColorRemove(float red,float green,float blue){
        colorRemove[0] = red;
        colorRemove[1] = green;
        colorRemove[2] = blue;
        colorRemove[3] = 1.0f;
        updateUniforms();
    }
    
    public void clearColorRemove(){
        colorRemove[0] = 0.0f;
        colorRemove[1] = 0.0f;
        colorRemove[2] = 0.0f;
        colorRemove[3] = 0.0f;
        updateUniforms();
    }
    
    /**
     * Returns the mapped tolerance, not the last argument given to setMixWight, so after
     * setMixWight(0.5) this returns 0.65.
     */
    public float getMixWight() {
        return shadowWight;
    }
}
