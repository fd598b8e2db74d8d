package com.yy.yyplayersdk_lib;

public final class R {
}
