/*
 * Holds a single static, package-visible flag, isEditState, starting false.
 */
package com.yy.mobile.ui.likelamp.ui;

public class EditStateHolder {
    static boolean isEditState = false;

}
