package com.yy.mobile.image;

public class RoundConerPressedImageView {
}
