/*
 * Shows a two-item AlertDialog built from PickSetup, camera first and gallery second, starts the
 * chosen app with startActivityForResult, and turns its result into a PickResult for the listener.
 * The dialog is made through build, which sets setup and retains the instance. setup and
 * onPickResult live only in fields, so the retained instance must survive until the result comes
 * back. The picking flag keeps the hidden dialog's fragment from being dismissed while the other
 * app is open, and onActivityResult dismisses it whatever the outcome.
 */
package com.duowan.evterex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.listeners.IPickResult;

import java.io.File;

/**
 * Asks whether to take a picture with the camera or pick one from the gallery (the PickSetup's
 * texts), opens that app, and hands the picture (its uri and file path) to the pick listener.
 */
public class PickDialog extends DialogFragment {
    private static final int REQUEST_CAMERA = 7101;
    private static final int REQUEST_GALLERY = 7102;

    private PickSetup setup;
    private IPickResult onPickResult;
    private File cameraFile;
    private boolean picking;

    public static PickDialog build(PickSetup setup) {
        PickDialog dialog = new PickDialog();
        dialog.setup = setup;
        dialog.setRetainInstance(true);
        return dialog;
    }

    public PickDialog setOnPickResult(IPickResult onPickResult) {
        this.onPickResult = onPickResult;
        return this;
    }

    public PickDialog show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), "PickDialog");
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(setup.getTitle())
                .setItems(new String[]{setup.getCameraButtonText(), setup.getGalleryButtonText()}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picking = true;
                        // which is the item index: 0 is the camera text and 1 the gallery text, in
                        // the order of the array above.
                        if (which == 0) {
                            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                            dir.mkdirs();
                            // Named like IMG_<millis>.jpg and kept in cameraFile, because
                            // onActivityResult builds the camera result from this file and not
                            // from the returned intent.
                            cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera app writes the full-size picture to this file.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                            startActivityForResult(intent, REQUEST_CAMERA);
                        } else {
                            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
                        }
                        // Hidden; the fragment is kept (see onDismiss) so that the picture comes back to this dialog.
                        getDialog().hide();
                    }
                })
                .setNegativeButton(setup.getCancelText(), null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!picking) {
            super.onDismiss(dialog);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick (not RESULT_OK) or a missing listener skips the callback, but the
        // dialog is still dismissed below.
        if (resultCode == Activity.RESULT_OK && onPickResult != null) {
            PickResult result = new PickResult();
            if (requestCode == REQUEST_CAMERA) {
                result.setUri(Uri.fromFile(cameraFile)).setPath(cameraFile.getPath());
            } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
                result.setUri(data.getData()).setPath(path(data.getData()));
            }
            onPickResult.onPickResult(result);
        }
        // Ends the retained fragment; the state-loss variant allows this even after the activity
        // has saved its state.
        dismissAllowingStateLoss();
    }

    /** The file path of a picked picture, null when the provider gives none. */
    private String path(Uri uri) {
        Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // With no cursor, it falls back to the uri's own path.
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            // Only the first row's DATA column is read; an empty cursor gives null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Closed in finally so the cursor is released even when reading it throws.
            cursor.close();
        }
    }
}
