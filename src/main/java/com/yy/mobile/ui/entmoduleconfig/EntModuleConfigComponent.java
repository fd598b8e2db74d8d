/*
 * Builds a dialog in code: one check box per module from IEntModuleConfigCore, inside a scroll
 * view. Each box starts at its module's enabled flag. Toggling a box writes the new flag into that
 * same EntModule object and saves it back to the core, so the change applies at once with no
 * confirm button.
 */
package com.yy.mobile.ui.entmoduleconfig;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.garvato.core.ICoreManagerBase;

/**
 * Environment settings' dialog listing the live room's modules; a module is switched on or off
 * with its check box.
 */
public class EntModuleConfigComponent extends DialogFragment {

    public static EntModuleConfigComponent instance() {
        return new EntModuleConfigComponent();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setTitle("EntModule");
        LinearLayout list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        // Read once when the dialog is created, so modules saved later appear only when it is
        // opened again. The returned list is a new list, but its elements are the core's own
        // objects.
        final IEntModuleConfigCore core = ICoreManagerBase.getCore(IEntModuleConfigCore.class);
        for (final EntModule module : core.getModules()) {
            CheckBox box = new CheckBox(getActivity());
            box.setText(module.name);
            box.setChecked(module.enabled);
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Sets the flag on the shared object, then saveModule stores it under its
                    // name, replacing the entry of the same name.
                    module.enabled = isChecked;
                    core.saveModule(module);
                }
            });
            list.addView(box);
        }
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(list);
        dialog.setContentView(scroll);
        return dialog;
    }
}
