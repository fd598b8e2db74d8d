/*
 * A list row, inflated from XML, that shows one anchor's name, description, time and avatar, plus
 * a follow button. onFinishInflate finds the child views and wires the button. bindData resets the
 * row and then fills it, storing the AnchorInfo and position that a button tap hands to the
 * OnSubscribeListener. setFocusTextViewState switches the button between its followed and
 * not-followed looks, and setAnchorLive swaps the time line for a live marker.
 */
package com.yy.mobile.ui.channelofficialInfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.ui.utils.DateUtils;
import com.yy.mobile.ui.utils.NoRepeatClickListener;
import com.yy.mobile.ui.widget.DrawableCenterTextView;
import com.yy.mobile.util.StringUtils;
import com.garvato.yylive.R;

/**
 * Describe: 主播列表项
 */
public class AnchorListItem extends LinearLayout {

    private TextView mTimeTitle;

    private ImageView mAnchorLiveImg;

    private CircleImageView mCircleImageView;

    private DrawableCenterTextView mFocusTextView;

    private TextView mNameTextView;

    private TextView mDecTextView;

    /**
     * Receives follow and unfollow taps; while it is null, taps do nothing.
     */
    protected OnSubscribeListener mOnSubscribeListener;

    /**
     * Set by bindData and cleared by reset; a tap is ignored while it is null.
     */
    private AnchorInfo mAnchorInfo;

    private int mPosition;

    /**
     * The two-argument constructor is the one used when the row is inflated from a layout.
     */
    public AnchorListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mAnchorLiveImg = (ImageView) findViewById(R.id.anchor_live_img);
        mCircleImageView = (CircleImageView)findViewById(R.id.anchor_img);
        mFocusTextView = (DrawableCenterTextView)findViewById(R.id.anchor_focus);
        mTimeTitle = (TextView)findViewById(R.id.time_title);
        mNameTextView = (TextView)findViewById(R.id.tv_anchor_name);
        mDecTextView = (TextView)findViewById(R.id.tv_anchor_dec);


        mFocusTextView.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                // A followed anchor triggers the unfollow callback and any other anchor triggers
                // the follow callback, in both cases with the bound position and uid.
                if (mAnchorInfo != null && mOnSubscribeListener != null) {
                    if (mAnchorInfo.isSubscribe) {
                        mOnSubscribeListener.onUnSubscribeListener(mPosition, mAnchorInfo.uid);
                    } else {
                        mOnSubscribeListener.onSubscribeListener(mPosition, mAnchorInfo.uid);
                    }
                }
            }
        });
    }

    public void bindData(int position, AnchorInfo anchorInfo){
        // Resetting first clears what a reused row showed before; a null anchor leaves the row
        // blank and its button inert.
        reset();
        if (anchorInfo != null) {
            mAnchorInfo = anchorInfo;
            mPosition = position;
            // An empty name or description hides its text view rather than leaving a blank gap.
            if (!TextUtils.isEmpty(anchorInfo.name)) {
                mNameTextView.setVisibility(VISIBLE);
                mNameTextView.setText(anchorInfo.name);
            } else {
                mNameTextView.setVisibility(GONE);
                mNameTextView.setText("");
            }

            if (!TextUtils.isEmpty(anchorInfo.desc)) {
                mDecTextView.setVisibility(VISIBLE);
                mDecTextView.setText(anchorInfo.desc);
            } else {
                mDecTextView.setVisibility(GONE);
                mDecTextView.setText("");
            }

            mTimeTitle.setText(DateUtils.convertTime(anchorInfo.startTime));
            ImageManager.instance().
                    loadImage(anchorInfo.avatar, mCircleImageView, ImageConfig.bigImageConfig(), R.drawable.default_portrait);
            setFocusTextViewState(anchorInfo.isSubscribe);

        }
    }

    /**
     * Restyles only when the button's text differs from the target label. Example: with
     * isSubscribe true and the text already str_unsubscribe, nothing changes. The followed state
     * shows a centered label with no icon, and the other state shows the follow icon on the left.
     */
    public void setFocusTextViewState(boolean isSubscribe){
        if (mFocusTextView.getText()==null || !StringUtils.equal(mFocusTextView.getText().toString(),isSubscribe?getResources().getString(R.string.str_unsubscribe):getResources().getString(R.string.str_subscribe))){
            if (isSubscribe){
                mFocusTextView.setText(getResources().getString(R.string.str_unsubscribe));
                mFocusTextView.setTextColor(getResources().getColor(R.color.txt_color_follow));
                mFocusTextView.setGravity(Gravity.CENTER);
                mFocusTextView.setBackgroundResource(R.drawable.bg_lian_mai_apply_diable);
                mFocusTextView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }else {
                Drawable drawable = getResources().getDrawable(R.drawable.living_icon_follow_new);
                // setCompoundDrawables draws using the drawable's own bounds, so they are set from
                // its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mFocusTextView.setCompoundDrawables(drawable,null,null,null);

                mFocusTextView.setBackgroundResource(R.drawable.bg_lian_mai_apply_text);
                mFocusTextView.setTextColor(getResources().getColor(R.color.txt_color_unfollow));
                mFocusTextView.setText(getResources().getString(R.string.str_subscribe));

                mFocusTextView.setGravity(Gravity.CENTER_VERTICAL);
            }
        }

    }

    /**
     * Restores the default look by clearing the texts and the live marker, showing the button and
     * forcing the not-followed state.
     */
    public void reset(){
        mAnchorInfo = null;
        mPosition = 0;
        mTimeTitle.setText("");
        mNameTextView.setText("");
        mDecTextView.setText("");

        mTimeTitle.setTextColor(getResources().getColor(R.color.shenqu_black));
        mAnchorLiveImg.setVisibility(GONE);
        mFocusTextView.setVisibility(VISIBLE);

        setFocusTextViewState(false);
    }

    /**
     * Replaces the time with the live text in the highlight color, shows the live image and hides
     * the follow button; the next bindData undoes this through reset.
     */
    public void setAnchorLive(){
        mTimeTitle.setText(getResources().getString(R.string.str_anchor_living));
        mTimeTitle.setTextColor(getResources().getColor(R.color.bg_high_light));
        mAnchorLiveImg.setVisibility(VISIBLE);
        mFocusTextView.setVisibility(GONE);
    }

    public void setSubscribeListener(OnSubscribeListener onSubscribeListener){
        this.mOnSubscribeListener = onSubscribeListener;
    }

    /**
     * Implemented by AnchorListComponent, which handles the login check, the network check and the
     * core calls.
     */
    public interface OnSubscribeListener {
        void onSubscribeListener(int position, long uid);

        void onUnSubscribeListener(int position, long uid);
    }
}
