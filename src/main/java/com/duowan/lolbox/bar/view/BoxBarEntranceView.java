/*
 * Builds, entirely in code, the card for one bar entry in a list: a rounded cover image with the
 * name, comment count and user count below it. A role tag sits at the top left over the cover and
 * a private tag at the top right. The three id constants exist so RelativeLayout rules can place
 * views relative to one another, and onMeasure gives the cover a 4:3 box at the card's measured
 * width. Callers fill the card through the setters; the string setters ignore null or empty input,
 * and setBarAuthAndType decodes a bit mask into the two tags.
 */
package com.duowan.lolbox.bar.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxRoundedImageView;
import com.duowan.lolbox.R;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.utils.PictureUploader;

/**
 * 贴吧入口列表项
 */
public class BoxBarEntranceView extends RelativeLayout {
    /**
     * 封面视图id对应常量
     */
    public static final int View_Id_CoverIv = 0x01;
    /**
     * 吧名称视图id对应常量
     */
    public static final int View_Id_BarNameTv = 0x02;
    /**
     * 留言数视图id对应常量
     */
    public static final int View_Id_MsgNumTv = 0x03;


    private BoxRoundedImageView coverIv;
    private TextView barNameTv;
    private TextView commentsNumTv;
    private TextView userNumTv;
    private TextView authMarkTv;
    private TextView privateTv;

    private int mMask = 0;

    /**
     * Pixel sizes for 1, 5, 3.5 and 7.5 dp, filled once by init and reused for padding and
     * margins.
     */
    private int mDp1;
    private int mDp5;
    private int mDp3_5;
    private int mDp7_5;

    public BoxBarEntranceView(Context context) {
        super(context);
        init(context);
    }

    public BoxBarEntranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Only mDp1 comes from the display density, and it is truncated first, so the others are
        // multiples of the rounded value. At density 1.5, mDp1 is 1, mDp5 is 5, mDp3_5 is 3 and
        // mDp7_5 is 7; at density 3 they are 3, 15, 10 and 22.
        mDp1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        mDp5 = mDp1 * 5;
        mDp3_5 = (int) (mDp1 * 3.5);
        mDp7_5 = (int) (mDp1 * 7.5);

        coverIv = new BoxRoundedImageView(context);
        // Without this id the name view's BELOW rule could not find the cover, and the name would
        // be drawn at the top of the card.
        coverIv.setId(View_Id_CoverIv);
        coverIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverIv.setCornerRadiusDp(2.5f, 2.5f, 2.5f, 2.5f);
        addView(coverIv);

        authMarkTv = new TextView(context);
        authMarkTv.setGravity(Gravity.CENTER);
        authMarkTv.setPadding(mDp3_5, mDp1, mDp3_5, mDp1);
        authMarkTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        authMarkTv.setTextColor(0xffffffff);
        // No placement rules are added, so the role tag sits in the top-left corner, drawn over
        // the cover because it is added after it, 5dp in from the left and top.
        LayoutParams markTvLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        markTvLp.setMargins(mDp5, mDp5, 0, 0);
        addView(authMarkTv, markTvLp);

        privateTv = new TextView(context);
        privateTv.setText("私密");
        privateTv.setPadding(mDp7_5, mDp1, mDp5, mDp1);
        authMarkTv.setGravity(Gravity.CENTER);
        privateTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        privateTv.setTextColor(0xffffffff);
        privateTv.setVisibility(View.GONE);
        privateTv.setBackgroundResource(R.drawable.box_bar_entrance_view_shape3);
        LayoutParams privateTvLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The tag is pinned to the parent's right edge.
        privateTvLp.addRule(ALIGN_PARENT_RIGHT, TRUE);
        privateTvLp.setMargins(0, mDp5, 0, 0);
        addView(privateTv, privateTvLp);


        // The name line sits 5dp under the cover, and its id anchors the comment count below it.
        barNameTv = new TextView(context);
        barNameTv.setId(View_Id_BarNameTv);
        barNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        barNameTv.setTextColor(0xff333333);
        barNameTv.setSingleLine();
        LayoutParams barNameTvLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        barNameTvLp.addRule(RelativeLayout.BELOW, coverIv.getId());
        barNameTvLp.setMargins(0, mDp5, 0, 0);
        addView(barNameTv, barNameTvLp);

        // The comment count carries an icon at its left and has an id so the user count can be
        // placed beside it.
        commentsNumTv = new TextView(context);
        commentsNumTv.setId(View_Id_MsgNumTv);
        commentsNumTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        commentsNumTv.setTextColor(0xff999999);
        commentsNumTv.setCompoundDrawablePadding(mDp3_5);
        commentsNumTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.box_bar_comments_num_icon, 0, 0, 0);
        LayoutParams msgNumTvLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        msgNumTvLp.addRule(RelativeLayout.BELOW, barNameTv.getId());
        msgNumTvLp.setMargins(0, mDp5, 0, 0);
        addView(commentsNumTv, msgNumTvLp);

        userNumTv = new TextView(context);
        userNumTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        userNumTv.setTextColor(0xff999999);
        userNumTv.setCompoundDrawablePadding(mDp3_5);
        userNumTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.box_bar_user_num_icon, 0, 0, 0);
        LayoutParams playerNumTvLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The user count takes no id. It sits to the right of the comment count with the bottoms
        // aligned, and its left margin is mDp5 * 3, which is 15 px at density 1.
        playerNumTvLp.addRule(RelativeLayout.RIGHT_OF, commentsNumTv.getId());
        playerNumTvLp.addRule(RelativeLayout.ALIGN_BOTTOM, commentsNumTv.getId());
        playerNumTvLp.setMargins(mDp5 * 3, 0, 0, 0);
        addView(userNumTv, playerNumTvLp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The cover size comes from the width that super has just measured. A 300 px card gives a
        // 225 px tall cover. Setting the layout params requests a new layout, so the cover takes
        // this size on a later pass.
        int w = getMeasuredWidth();
        int h = (int) (w * 3.0f / 4.0f);
        LayoutParams coverIvLp = (LayoutParams) coverIv.getLayoutParams();
        coverIvLp.width = w;
        coverIvLp.height = h;
        coverIv.setLayoutParams(coverIvLp);
    }

    public void setBarCover(String imgUrl) {
        DWImageloader.getInstance().displayBarEntranceImg(PictureUploader.converImageUrl4RealSize(imgUrl), coverIv);
    }

    /**
     * Bits 0x02 and 0x04 select the role tag and bit 0x01 shows the private tag. When both role
     * bits are set, type is 6 and no branch runs, so the role tag keeps whatever state it had
     * before. Example: a mask of 5 gives type 4, shown as 吧主, and the private tag becomes visible.
     */
    public void setBarAuthAndType(int mask) {
        int type = mask & 0x06;
        if (type == 0) {
            authMarkTv.setVisibility(View.GONE);
        } else if (type == 0x2) {
            authMarkTv.setBackgroundResource(R.drawable.box_bar_entrance_view_shape2);
            authMarkTv.setText("管理");
            authMarkTv.setVisibility(View.VISIBLE);
        } else if (type == 0x4) {
            authMarkTv.setBackgroundResource(R.drawable.box_bar_entrance_view_shape);
            authMarkTv.setText("吧主");
            authMarkTv.setVisibility(View.VISIBLE);
        }

        // The private tag starts GONE in init and is shown only while bit 0x01 is set.
        if ((mask & 0x01) == 0) {
            privateTv.setVisibility(View.GONE);
        } else {
            privateTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null or empty input leaves the previous text in place, so a reused card keeps its old name
     * unless a new one is given. The two count setters below follow the same rule.
     */
    public void setBarName(String barName) {
        if (!TextUtils.isEmpty(barName)) {
            barNameTv.setText(barName);
        }
    }

    public void setMomentsNum(String msgNum) {
        if (!TextUtils.isEmpty(msgNum)) {
            commentsNumTv.setText(msgNum);
        }
    }

    public void setUserNum(String playerNum) {
        if (!TextUtils.isEmpty(playerNum)) {
            userNumTv.setText(playerNum);
        }
    }

    /**
     * The value is passed straight to both count views, so View.VISIBLE, View.INVISIBLE or
     * View.GONE is expected.
     */
    public void setCommentsAndUsersVisibility(int visible) {
        userNumTv.setVisibility(visible);
        commentsNumTv.setVisibility(visible);
    }

}
