// Stand-in for the barcode scanner screen (the camera capture of a QR-code scanning library) that
// LolBoxAddFocusActivity opens for a result: there is no camera here, so the scan ends cancelled
// and no "data" result (RESULT_CAPTURE_OK) ever comes back.
package com.duowan.lolbox;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
