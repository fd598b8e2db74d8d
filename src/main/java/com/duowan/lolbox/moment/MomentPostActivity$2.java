/*
 * Keeps the voice preview's speaker icon in step with audio playback events from the event bus.
 * Each handler acts only when the event's path equals the activity's filePath, so playback of
 * other files leaves the icon alone. Event 605 swaps in the play-audio animation and starts it;
 * events 606 and 608 clear the animation and restore the static play icon.
 */
package com.duowan.lolbox.moment;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.duowan.lolbox.R;
import com.duowan.mobile.service.EventReceiver;
import com.duowan.mobile.service.Subscribe;
import com.duowan.mobile.utils.StringCodec;

class MomentPostActivity$2 extends EventReceiver {
	final MomentPostActivity activity;

	MomentPostActivity$2(MomentPostActivity activity) {
		super();
		this.activity = activity;
	}

	@Subscribe(event = 605)
	public void onStart(String filePath) {
		if (StringCodec.isEqual(activity.filePath, filePath)) {
			ImageView speakImage = (ImageView) activity.findViewById(R.id.speak_image);
			speakImage.setImageResource(R.anim.animation_play_audio);
			// The cast depends on the anim resource set just above producing an AnimationDrawable.
			AnimationDrawable ad = ((AnimationDrawable) speakImage.getDrawable());
			ad.start();
		}
	}

	@Subscribe(event = 606)
	public void onStop(String filePath) {
		if (StringCodec.isEqual(activity.filePath, filePath)) {
			ImageView speakImage = (ImageView) activity.findViewById(R.id.speak_image);
			speakImage.clearAnimation();
			speakImage.setImageResource(R.drawable.icon_audio_play);
		}

	}

	@Subscribe(event = 608)
	public void onError(String filePath, int error) {
		if (StringCodec.isEqual(activity.filePath, filePath)) {
			ImageView speakImage = (ImageView) activity.findViewById(R.id.speak_image);
			speakImage.clearAnimation();
			speakImage.setImageResource(R.drawable.icon_audio_play);
		}
	}
}
