package com.yy.mobile.util.valid;

public interface Validateable {
}
