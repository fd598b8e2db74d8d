package com.yy.mobile.image;

public interface DrawableParser {
}
