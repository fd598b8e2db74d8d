/*
 * Renders audio moments on top of the shared moment row, adding a duration label. It also hooks
 * each row's attach and detach into EventBus and the audio engine. Base binding runs first, then
 * onBindChildViewHolder sets the label. Detaching a row from the window unregisters its holder
 * from the default EventBus and stops the AudioManager instance.
 */
package com.duowan.evterex.vh;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.db.entity.moment.MomentAudio;
import com.duowan.lolbox.event.BoxMomentAudioEvent;
import com.ixtebex.audioengine.AudioManager;

import de.greenrobot.event.EventBus;

public class MomentAudioViewProvider extends BoxMomentViewProvider<MomentAudio, MomentAudioViewProvider.ViewHolder> {

    /**
     * Each constructor passes the click listener, plus the optional author and isMA flags, to
     * BoxMomentViewProvider unchanged.
     */
    public MomentAudioViewProvider(OnClickListener onClickListener) {
        super(onClickListener);
    }

    public MomentAudioViewProvider(OnClickListener onClickListener, boolean author) {
        super(onClickListener, author);
    }

    public MomentAudioViewProvider(OnClickListener onClickListener, boolean author, boolean isMA) {
        super(onClickListener, author, isMA);
    }

    class ViewHolder extends BoxMomentViewProvider.ViewHolder {
        TextView audio;
        View.OnAttachStateChangeListener onAttachStateChangeListener;

        ViewHolder(View itemView) {
            super(itemView);
            audio = (TextView) itemView.findViewById(R.id.audio);
            if (onAttachStateChangeListener != null) {
                itemView.removeOnAttachStateChangeListener(onAttachStateChangeListener);
            }
            // On attach, the holder itself is posted as an event on the default bus. On detach, it
            // is unregistered from that bus and the shared AudioManager instance is stopped, so a
            // row leaving the window ends audio through that manager.
            onAttachStateChangeListener = new View.OnAttachStateChangeListener() {

                @Override
                public void onViewAttachedToWindow(View v) {
                    EventBus.getDefault().post(MomentAudioViewProvider.ViewHolder.this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    EventBus.getDefault().unregister(MomentAudioViewProvider.ViewHolder.this);
                    AudioManager.getInstance().stop();
                }
            };
            itemView.addOnAttachStateChangeListener(onAttachStateChangeListener);
        }

        /**
         * Ignores msg and posts a new, empty BoxMomentAudioEvent on the default bus.
         */
        private void play(String msg) {
            EventBus.getDefault().post(new BoxMomentAudioEvent());
        }

        public void onEventMainThread(BoxMomentAudioEvent event) {
        }

        public void play(BoxMoment obj) {

        }

    }

    @NonNull
    @Override
    protected MomentAudioViewProvider.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.evterex_item_moment_audio, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindChildViewHolder(ViewHolder holder, MomentAudio info) {
        // The duration is printed followed by a double-quote mark, so an audioDuration of 12 shows
        // as 12".
        holder.audio.setText(String.format("%d\"", info.audioDuration));
    }

}
