/*
 * Lets the user crop and rotate the image given by the uri extra, then saves the crop to the
 * output extra, or to a cache file named "temp" when that extra is absent. On a successful save it
 * returns RESULT_OK with the saved Uri as the intent data and finishes. Load, crop and save
 * failures only show an error toast and leave the screen open.
 */
package com.duowan.fanhe;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.fanhe.base.ToolbarBaseActivity;
import com.duowan.lolbox.R;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.evterex_photo_activity_crop)
public class CropActivity extends ToolbarBaseActivity {

    @Extra
    Uri uri;
    @Extra
    Uri output;
    @ViewById
    CropImageView cropImageView;

    @AfterViews
    void onAfterViews() {
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        // Set before loading so the limit applies to the saved result.
        cropImageView.setOutputMaxSize(200, 200);
        cropImageView.startLoad(uri, new LoadCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {
                BoxToast.error(R.string.lolbox_crop_not_found);
            }
        });

        findViewById(R.id.buttonDone).setOnClickListener(btnListener);
        findViewById(R.id.buttonRotateLeft).setOnClickListener(btnListener);
        findViewById(R.id.buttonRotateRight).setOnClickListener(btnListener);

    }
    /**
     * One listener serves all three buttons by switching on the view id: M90D turns the image 90
     * degrees the other way from 90D, and Done starts the crop.
     */
    private final View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.buttonRotateLeft:
                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    break;
                case R.id.buttonRotateRight:
                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    break;
                case R.id.buttonDone:
                    cropImage();
                    break;
            }
        }
    };

    public void cropImage() {


        // The save target is computed for each crop. The cropped bitmap in CropCallback is not
        // used; completion is handled only in SaveCallback.
        cropImageView.startCrop(
                createSaveUri(),
                new CropCallback() {
                    @Override
                    public void onSuccess(Bitmap cropped) {

                    }

                    @Override
                    public void onError() {
                        BoxToast.error(R.string.lolbox_crop_not_found);
                    }
                },
                new SaveCallback() {
                    @Override
                    public void onSuccess(Uri outputUri) {
                        Intent intent = new Intent();
                        intent.setData(outputUri);
                        // The caller receives the saved location as the result intent's data Uri.
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError() {
                        BoxToast.error(R.string.lolbox_crop_not_found);
                    }
                }
        );
    }

    public Uri createSaveUri() {
        // Without an output extra each crop is written to the same cache file, so a later crop
        // replaces an earlier one.
        return output == null?Uri.fromFile(new File(getActivity().getCacheDir(), "temp")):output;
    }
}
