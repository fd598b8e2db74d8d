/*
 * Links the picture upload to group creation. The name and location given at construction are held
 * until the upload answers. They are then passed, with the picture's address, to createGroup. Any
 * failure, including an answer that cannot be read, hides the loading view and stops there.
 */
package com.duowan.lolbox.gamegroup;

import android.view.View;
import android.widget.Toast;

import com.duowan.lolbox.utils.PictureUploader;
import com.duowan.lolbox.view.BoxToast;

import org.json.JSONObject;

/**
 * The group's picture uploaded: the group is created with the picture's address; a failed upload
 * stops the creation.
 */
class GroupPictureUploadCallback implements PictureUploader.OnFileLoaderListener {
    private final CreateGameGroupActivity activity;
    private final String name;
    private final String location;

    GroupPictureUploadCallback(CreateGameGroupActivity activity, String name, String location) {
        this.activity = activity;
        this.name = name;
        this.location = location;
    }

    @Override
    public void loadStarted(String localPath) {
    }

    @Override
    public void loadSuccess(String localPath, String result) {
        String url;
        try {
            JSONObject obj = new JSONObject(result);
            // The address is the two JSON fields joined as they are, with no separator added:
            // baseurl "b/" and filename "f.jpg" give "b/f.jpg".
            url = obj.getString("baseurl") + obj.getString("filename");
        } catch (Exception e) {
            // An answer that is not JSON, or lacks either field, goes the same way as a failed
            // upload, so the loading view is still hidden.
            loadFailed(localPath, e.getMessage());
            return;
        }
        activity.createGroup(name, url, location);
    }

    @Override
    public void loadFailed(String localPath, String errMsg) {
        activity.loadingView.setVisibility(View.GONE);
        BoxToast.makeText("图片上传失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadProgress(String localPath, int prog) {
    }
}
