package com.zalsaza.mediaedit.algorithm;

/**
 * Background colour of an effect's text layer: red, green, blue and alpha, each 0-255. A new
 * colour is 0,0,0,0.
 */
public class BackgroundColor {
    private int r;
    private int g;
    private int b;
    private int a;

    public BackgroundColor() {
    }

    public BackgroundColor(int r, int g, int b, int a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    public int getR() {
        return r;
    }

    public void setR(int r) {
        this.r = r;
    }

    public int getG() {
        return g;
    }

    public void setG(int g) {
        this.g = g;
    }

    public int getB() {
        return b;
    }

    public void setB(int b) {
        this.b = b;
    }
}
