package com.duowan.mobile.im;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;

/**
 * Told of a text message's send report, and of a text message received while waiting for one
 * (its extras give the sender under "SendTo").
 */
interface SmsReceiver {

	void onSendReport(BroadcastReceiver receiver, Intent intent);

	void onReceived(String content, Bundle bundle);
}
