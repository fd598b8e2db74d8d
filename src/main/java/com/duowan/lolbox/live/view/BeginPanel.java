/*
 * Runs the setup before a live: the constructor asks LocationUtil for the address once, the
 * gallery result picks a local cover, and the start button runs uploadCoverThenStart and then
 * requestStart. requestStart sends ProStartLive with the location, the trimmed title and the cover
 * address. status is the shared guard: it goes to 1 when start is tapped and back to 0 on any
 * upload or start failure, so the button can be tried again. getView must have been called before
 * start, because requestStart reads descEdit. Torch and camera taps only toggle the torch icon and
 * pass the call on to the listener.
 */
package com.duowan.lolbox.live.view;

import MDW.StartLiveRsp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.duowan.boxbase.widget.ToastUtil;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.NetworkTaskRunner;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProStartLive;
import com.duowan.lolbox.utils.LocationUtil;
import com.duowan.lolbox.utils.PhotoUtils;
import com.duowan.lolbox.utils.PictureUploader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

/**
 * The screen before going live: a cover picked from the gallery, a title, and the start button,
 * which asks the server for a live channel (startLive) and hands its answer to the listener.
 * Status 0 is idle, 1 once the start was asked for.
 */
public class BeginPanel implements View.OnClickListener {

    public interface BeginListener {
        void onStartLive(StartLiveRsp startLiveRsp);

        void onToggleTorch();

        void onSwitchCamera();
    }

    /**
     * Request code for the gallery pick; onActivityResult ignores any other code.
     */
    private static final int REQUEST_PICK_COVER = 0x51;

    private final Activity activity;
    private View view;
    private ImageView coverImage;
    private ImageView torchImage;
    private EditText descEdit;
    private BeginListener listener;
    /**
     * Stays empty unless the location lookup returns an address, and goes to the server as it is.
     */
    private String location = "";
    private String coverPath;
    /**
     * Empty means no cover has been uploaded for the current coverPath yet.
     */
    private String coverUrl = "";
    private int status = 0;
    /**
     * Set by release so that a start answer arriving afterwards is dropped.
     */
    private boolean released = false;

    public BeginPanel(Activity activity) {
        this.activity = activity;
        LocationUtil.getInstance().getLocation(new LocationUtil.LocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // A lookup with no address leaves location empty rather than null.
                if (bdLocation != null && bdLocation.getAddrStr() != null) {
                    location = bdLocation.getAddrStr();
                }
            }
        });
    }

    public View getView() {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.box_live_begin_panel, null);
            coverImage = (ImageView) view.findViewById(R.id.box_live_begin_cover_iv);
            torchImage = (ImageView) view.findViewById(R.id.box_live_begin_torch_iv);
            descEdit = (EditText) view.findViewById(R.id.box_live_begin_desc_et);
            coverImage.setOnClickListener(this);
            torchImage.setOnClickListener(this);
            view.findViewById(R.id.box_live_begin_switch_tv).setOnClickListener(this);
            view.findViewById(R.id.box_live_begin_start_btn).setOnClickListener(this);
        }
        return view;
    }

    public void setListener(BeginListener listener) {
        this.listener = listener;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The torch can only be turned on with the back camera.
     */
    public void onCameraSwitched(boolean backFacing) {
        if (torchImage != null) {
            torchImage.setVisibility(backFacing ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only a successful pick from this panel's own request is used; a cancelled pick keeps the
     * previous cover.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_COVER || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String path = PhotoUtils.getPathFromUri(activity, data.getData());
        if (path == null) {
            return;
        }
        coverPath = path;
        // A newly picked file clears the old address, so the next start uploads this file.
        coverUrl = "";
        // Decodes the whole file at its full size for the preview.
        coverImage.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    public void release() {
        released = true;
        listener = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.box_live_begin_cover_iv) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, REQUEST_PICK_COVER);
        } else if (id == R.id.box_live_begin_torch_iv) {
            torchImage.setSelected(!torchImage.isSelected());
            if (listener != null) {
                listener.onToggleTorch();
            }
        } else if (id == R.id.box_live_begin_switch_tv) {
            if (listener != null) {
                listener.onSwitchCamera();
            }
        } else if (id == R.id.box_live_begin_start_btn) {
            // The status check blocks a second start while the first is still uploading or waiting
            // for the server.
            if (status == 0) {
                status = 1;
                uploadCoverThenStart();
            }
        }
    }

    /**
     * A picked cover goes up first; its address goes with the start request.
     */
    private void uploadCoverThenStart() {
        // With no picked cover, or a cover already uploaded by an earlier try, the start goes out
        // at once, so a retry after a failed start does not upload again.
        if (coverPath == null || coverUrl.length() > 0) {
            requestStart();
            return;
        }
        PictureUploader.getInstance().uploadFile(coverPath, new PictureUploader.OnFileLoaderListener() {
            @Override
            public void loadStarted(String localPath) {
            }

            @Override
            public void loadSuccess(String localPath, String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // The cover address is the server's base url followed by the file name from
                    // the upload's JSON reply.
                    coverUrl = json.getString("baseurl") + json.getString("filename");
                } catch (JSONException e) {
                    // A reply that cannot be parsed still starts the live, with an empty cover
                    // address.
                    coverUrl = "";
                }
                requestStart();
            }

            @Override
            public void loadFailed(String localPath, String errMsg) {
                // An upload failure re-enables the start button and does not send the start
                // request.
                status = 0;
                ToastUtil.show(R.string.box_live_cover_upload_failed);
            }

            @Override
            public void loadProgress(String localPath, int prog) {
            }
        });
    }

    private void requestStart() {
        final ProStartLive request = new ProStartLive(location, descEdit.getText().toString().trim(), coverUrl);
        NetworkTaskRunner.execute(new ProtocolWrapperCallback() {
            @Override
            public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
                // A reply after release changes nothing: no toast, no status change and no
                // listener call.
                if (released) {
                    return;
                }
                // A result is only read on success; a missing result counts as a failure.
                StartLiveRsp rsp = responseCode == ResponseCode.SUCCESS ? request.getHandleResult(dataFrom) : null;
                if (rsp != null && listener != null) {
                    // After a successful start, status stays at 1, so the button stays blocked.
                    listener.onStartLive(rsp);
                } else {
                    status = 0;
                    ToastUtil.show(R.string.box_live_start_failed);
                }
            }
        }, CachePolicy.ONLY_NET, request);
    }
}
