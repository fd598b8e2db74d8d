/*
 * Kinds of parameter file, each with a fixed code from value(): IMAGE 1, TXT 2, VIDEO 3.
 */
package com.zalsaza.mediaedit.config;

public enum ParamFileType {
    IMAGE(1),TXT(2),VIDEO(3);

    ParamFileType(int value){
        _value = value;
    }

    private int _value;

    public int value(){
        return _value;
    }
}
