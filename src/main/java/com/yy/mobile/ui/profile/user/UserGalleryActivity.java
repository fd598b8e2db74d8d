/*
 * onCreate builds the title bar, a square photo view and an empty-state text in code. It then asks
 * the user core for the user's details. onRequestDetailUserInfo uses largestPortrait to pick a url
 * and shows either the photo or the empty text. The click handler reads the same url to open the
 * full-screen view.
 */
package com.yy.mobile.ui.profile.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.IUserCore;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

/**
 * A user's pictures ("userId" extra): the portrait in its largest size, from the user's details;
 * a tap shows it full screen. Without a portrait the page says there is no picture yet.
 */
public class UserGalleryActivity extends BaseActivity {

    public static final String EXTRA_USER_ID = "userId";

    private long mUserId;
    private RecycleImageView mPhoto;
    private TextView mEmpty;
    /**
     * Set by the details reply and read by the photo's click handler. While it is empty, a tap
     * does nothing.
     */
    private String mPhotoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserId = getIntent().getLongExtra(EXTRA_USER_ID, 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        SimpleTitleBar titleBar = new SimpleTitleBar(this);
        titleBar.setTitlte(getString(R.string.str_userinfo_gallery_name));
        titleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mPhoto = new RecycleImageView(this);
        // CENTER_CROP fills the square and cuts off whatever overflows.
        mPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mPhoto.setVisibility(View.GONE);
        mPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the reply arrives, or after an empty one, opens nothing.
                if (!TextUtils.isEmpty(mPhotoUrl)) {
                    NavigationUtils.toPhotoDisplay(UserGalleryActivity.this, mPhotoUrl);
                }
            }
        });
        // The photo is a square as wide as the screen. For example, a 1080px-wide screen gives a
        // 1080x1080 view.
        int side = getResources().getDisplayMetrics().widthPixels;
        root.addView(mPhoto, new LinearLayout.LayoutParams(side, side));
        mEmpty = new TextView(this);
        mEmpty.setText("还没有照片");
        mEmpty.setTextColor(0xff999999);
        // 24dp of padding, for example 72px at density 3.
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        mEmpty.setPadding(pad, pad, pad, pad);
        mEmpty.setVisibility(View.GONE);
        root.addView(mEmpty);
        setContentView(root);
        // A uid of 0 or less sends no request and shows the empty text at once.
        if (mUserId > 0) {
            CoreManager.getCore(IUserCore.class).requestDetailUserInfo(mUserId, false);
        } else {
            mEmpty.setVisibility(View.VISIBLE);
        }
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestDetailUserInfo(long userId, UserInfo info, boolean isLocalData, CoreError error) {
        // Replies for another user and replies with null info are ignored. The error argument is
        // not read.
        if (userId != mUserId || info == null) {
            return;
        }
        mPhotoUrl = largestPortrait(info);
        if (TextUtils.isEmpty(mPhotoUrl)) {
            mPhoto.setVisibility(View.GONE);
            mEmpty.setVisibility(View.VISIBLE);
        } else {
            mEmpty.setVisibility(View.GONE);
            mPhoto.setVisibility(View.VISIBLE);
            // Loads with the big-image config and shows icon_default_live as the placeholder.
            ImageManager.instance().loadImage(mPhotoUrl, mPhoto, ImageConfig.bigImageConfig(), R.drawable.icon_default_live);
        }
    }

    /** The biggest portrait the user has, null when none. */
    static String largestPortrait(UserInfo info) {
        // Tried from largest to smallest. For example, an empty 640 url and a set 144 url returns
        // the 144 one.
        String[] urls = {info.iconUrl_640_640, info.iconUrl_144_144, info.iconUrl_100_100, info.iconUrl};
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        // Returns null when all four urls are empty.
        return null;
    }
}
