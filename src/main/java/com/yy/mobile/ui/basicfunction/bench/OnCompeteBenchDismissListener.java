package com.yy.mobile.ui.basicfunction.bench;

/**
 * Told when the compete bench popup has been closed.
 */
public interface OnCompeteBenchDismissListener {
    void onCompeteBenchDisMiss();
}
