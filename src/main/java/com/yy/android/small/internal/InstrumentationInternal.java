/*
 * Declares the two execStartActivity overloads of Instrumentation, one without and one with an
 * options Bundle, so an implementing class can expose them for direct calls.
 */
package com.yy.android.small.internal;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * 内见 Instrumentation 部分接口
 */
public interface InstrumentationInternal {
    Instrumentation.ActivityResult execStartActivity(
            Context who, IBinder contextThread, IBinder token, Activity target,
            Intent intent, int requestCode);

    /**
     * Same as the overload above, plus the options Bundle.
     */
    Instrumentation.ActivityResult execStartActivity(
            Context who, IBinder contextThread, IBinder token, Activity target,
            Intent intent, int requestCode, Bundle options);
}
