package com.zalsaza.mediarecord;

public final class R {
}
