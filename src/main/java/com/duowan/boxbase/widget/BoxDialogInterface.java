/*
 * Common contract for the dialog wrappers and their underlying Dialog.
 */
package com.duowan.boxbase.widget;

import android.app.Dialog;

public interface BoxDialogInterface {
    public void show();
    public void dismiss();
    public boolean isShowing();
    public Dialog getDialog();

}
