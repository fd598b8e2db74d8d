package com.yy.mobile.util.valid;

/**
 * Data that can tell whether it holds what it must (e.g. after parsing).
 */
public interface Validateable {

    boolean validate();
}
