package com.duowan.lolbox.microvideo;

import android.content.Context;

import com.duowan.lolbox.event.BoxMomentEvent;

import de.greenrobot.event.EventBus;

/**
 * Hands a micro-video list the changes made to its moments elsewhere (posted, deleted, reported),
 * as the app announces them, until released.
 */
public class VideoLoader {

	interface Callback {
		void onMomentChanged(BoxMomentEvent event);
	}

	private Callback callback;

	VideoLoader(Context context) {
	}

	void setCallback(Callback callback) {
		if (this.callback == null) {
			EventBus.getDefault().register(this);
		}
		this.callback = callback;
	}

	public void onEventMainThread(BoxMomentEvent event) {
		if (callback != null && event != null && event.boxMoment != null) {
			callback.onMomentChanged(event);
		}
	}

	void release() {
		if (callback != null) {
			EventBus.getDefault().unregister(this);
			callback = null;
		}
	}
}
