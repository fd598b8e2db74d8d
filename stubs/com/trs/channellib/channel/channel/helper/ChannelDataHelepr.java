/*
 * Stand-in for the TRS channel library (com.trs.channellib): keeps which channels the user shows, lets the user pick them in a dialog opened from the switch view, and tells the page when the choice changes.
 */
package com.trs.channellib.channel.channel.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import com.trs.channellib.channel.channel.ChannelEntity;
import com.trs.channellib.channel.channel.base.IsOpenEvent;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class ChannelDataHelepr<T extends ChannelEntity.ChannelEntityCreater> {

    public interface ChannelDataRefreshListenter {
        /** The shown channels changed. */
        void updateData();

        void onChannelSeleted(boolean isSubChanged, int posisiton);
    }

    private static final String PREFS = "channellib_channels";

    private final Context context;
    private final ChannelDataRefreshListenter listener;
    private final SharedPreferences prefs;
    private final List<T> all = new ArrayList<>();

    public ChannelDataHelepr(Context context, ChannelDataRefreshListenter listener, View switchView) {
        this.context = context;
        this.listener = listener;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setSwitchView(View switchView) {
        if (switchView == null) {
            return;
        }
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChannelDialog();
            }
        });
    }

    public void initAll(List<T> channels) {
        all.clear();
        if (channels != null) {
            all.addAll(channels);
        }
    }

    /** The channels the user shows (fixed ones always), in the given order. */
    public List<T> getShowChannels(List<T> channels) {
        List<T> shown = new ArrayList<>();
        if (channels == null) {
            return shown;
        }
        for (T channel : channels) {
            if (isShown(channel.createChannelEntity())) {
                shown.add(channel);
            }
        }
        return shown;
    }

    private boolean isShown(ChannelEntity entity) {
        if (entity.isFixed()) {
            return true;
        }
        String key = String.valueOf(entity.getId());
        if (prefs.contains(key)) {
            return prefs.getBoolean(key, true);
        }
        return entity.getSubscrible() == 1;
    }

    private void openChannelDialog() {
        final int count = all.size();
        final ChannelEntity[] entities = new ChannelEntity[count];
        final String[] names = new String[count];
        final boolean[] checked = new boolean[count];
        for (int i = 0; i < count; i++) {
            entities[i] = all.get(i).createChannelEntity();
            names[i] = entities[i].getName();
            checked[i] = isShown(entities[i]);
        }
        final boolean[] original = checked.clone();
        EventBus.getDefault().post(new IsOpenEvent(true));
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which, boolean isChecked) {
                        if (entities[which].isFixed() && !isChecked) {
                            checked[which] = true;
                            ((AlertDialog) d).getListView().setItemChecked(which, true);
                        }
                    }
                })
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                EventBus.getDefault().post(new IsOpenEvent(false));
                boolean changed = false;
                SharedPreferences.Editor editor = prefs.edit();
                for (int i = 0; i < count; i++) {
                    if (checked[i] != original[i]) {
                        changed = true;
                        editor.putBoolean(String.valueOf(entities[i].getId()), checked[i]);
                    }
                }
                editor.apply();
                if (changed && listener != null) {
                    listener.updateData();
                }
            }
        });
        dialog.show();
    }
}
