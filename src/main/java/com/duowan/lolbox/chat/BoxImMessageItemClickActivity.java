/*
 * Shows one chat message full screen: text types go into a TextView, and image messages load the
 * URL held in the content extra into a zoomable PhotoView. Both views start hidden, so an unknown
 * type leaves the screen blank. Tapping the image closes the activity, and a long press offers to
 * save it through CommonUtil.
 */
package com.duowan.lolbox.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.duowan.boxbase.widget.BoxMenuDialog;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.boxbase.widget.MenuItem;
import com.duowan.lolbox.GlideUtil;
import com.duowan.lolbox.R;
import com.duowan.lolbox.photoview.PhotoView;
import com.duowan.lolbox.photoview.PhotoViewAttacher;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.utils.StringUtils;

/**
 * 单聊记录中点击item后查看消息内容，如果是图片消息的话，查看大图
 * 
 */
public class BoxImMessageItemClickActivity extends Activity {
    public static final String EXTRA_IMAGE_URL = "extra_image_url";
    public static final String EXTRA_MESSAGE_CONTENT = "extra_message_content";
    public static final String EXTRA_MESSAGE_TYPE = "extra_message_type";
    private TextView contentTv;
    private PhotoView contentPv;

    private BoxMenuDialog mLongClickDialog;
    private int mMsgType;
    private int mUrlType;
    private String mMsgContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // -1 is used when the extra is missing, which falls into the default branch and shows
        // nothing.
        mMsgType = intent.getIntExtra(EXTRA_MESSAGE_TYPE, -1);
        mUrlType = intent.getIntExtra(EXTRA_IMAGE_URL, -1);
        // For text types this is the message body, for type 2 the image URL.
        mMsgContent = intent.getStringExtra(EXTRA_MESSAGE_CONTENT);

        setContentView(R.layout.box_im_single_message_item_click_activity);
        contentTv = (TextView) findViewById(R.id.single_record_content_tv);
        contentPv = (PhotoView) findViewById(R.id.single_record_content_pv);
        mLongClickDialog = new BoxMenuDialog(this);
        // The single menu item is matched by its label in onSelect, so both strings must stay
        // equal.
        mLongClickDialog.setItems(new String[] { "保存图片" });
        mLongClickDialog.setOnMenuSelectListener(new BoxMenuDialog.OnMenuSelectListener() {

            @Override
            public void onSelect(BoxMenuDialog dialog, MenuItem item, Object tag) {
                if ("保存图片".equals(item.text)) {
                    CommonUtil.savePictureNew(mMsgContent, new CommonUtil.ImCallback3<Boolean, Integer, String>() {
                        @Override
                        public void onCallback(Boolean bln, Integer insertType, String absoulePath) {
                            if (bln) {
                                // insertType 0 means the picture went into the album; any other
                                // value reports the absolute file path instead.
                                if (insertType == 0) {
                                    BoxToast.success("已经保存到相册");
                                } else {
                                    BoxToast.success("图片保存在" + absoulePath);
                                }
                            } else {
                                BoxToast.error("保存失败");
                            }
                        }
                    });
                }
            }
        });
        contentTv.setVisibility(View.GONE);
        contentPv.setVisibility(View.GONE);
        contentPv.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });
        contentPv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mLongClickDialog.show();
                return true;
            }
        });

        // Types 0, 1 and 13 show as text and type 2 as an image; the matching view is made visible
        // after its content is set.
        switch (mMsgType) {
            case 0:
            case 1:
            case 13:
                contentTv.setText(mMsgContent);
                contentTv.setVisibility(View.VISIBLE);
                break;
            case 2:
                // GIF content is shown centered at its own size via GlideUtil, while other images
                // are scaled to fit the view.
                if (StringUtils.hasGif(mMsgContent)) {
                    contentPv.setScaleType(ImageView.ScaleType.CENTER);
                    GlideUtil.displayTempImageAsGif(Glide.with(this).load(mMsgContent).asGif(), contentPv);
                } else {
                    contentPv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // A 200 x 200 version loads first as a thumbnail, then the full image replaces
                    // it without animation; the memory cache is skipped and only the transformed
                    // result is cached on disk.
                    DrawableRequestBuilder<String> thumbnailRequest =
                            Glide.with(this).load(mMsgContent).override(200, 200);
                    Glide.with(this).load(mMsgContent).thumbnail(thumbnailRequest).dontAnimate()
                            .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT).into(contentPv);
                }
                contentPv.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

}
