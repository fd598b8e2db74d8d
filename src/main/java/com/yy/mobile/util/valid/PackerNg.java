package com.yy.mobile.util.valid;

public class PackerNg {
}
