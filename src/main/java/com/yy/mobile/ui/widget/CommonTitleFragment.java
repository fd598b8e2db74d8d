/*
 * Builds and drives a title bar fragment: a back button on the left, a centre title that is either
 * text or an image, and a row of right-hand buttons described by RightBtnInfo objects. Title state
 * set before the view exists is held in mTitleText and mImageTitleResId and applied in
 * onCreateView, while later setter calls update the views directly. Each right button is inflated
 * from one shared layout, tagged with its RightBtnInfo, recorded in mInfos and appended to
 * mRightContainer. Each also carries a badge TextView whose id is the info's identifier, which
 * updateMsgStatus later finds by that id. Methods that use mBack or mRightContainer without a null
 * check need onCreateView to have run first.
 */
package com.yy.mobile.ui.widget;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.ImageResponse;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.utils.DensityUtil;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.YYImageUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.live.gson.RightBtnInfo;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题手机端类
 */
public class CommonTitleFragment extends BaseFragment {
    private ImageView mImageTitle;
    /**
     * Title text kept so it can be applied when the view is created; emptied whenever an image
     * title is chosen.
     */
    private String mTitleText;
    private TextView mTextTitle;
    private ViewGroup mRightContainer;
    private ViewGroup root;
    private View divider;
    private RecycleImageView mBack;
    /**
     * Infos of buttons added by addRightBtn and addNewRightBtn, in insertion order; clearTitle
     * empties it together with the container.
     */
    private List<RightBtnInfo> mInfos = new ArrayList<RightBtnInfo>();
    /**
     * Read by the back button's click handler at click time, so it can be set or replaced before
     * or after the view exists.
     */
    private View.OnClickListener mBackListener;

    /**
     * -1 means no image title; only values above 0 are shown as an image.
     */
    private int mImageTitleResId = -1;

    /**
     * Creates a fragment with no arguments; the title and buttons are configured afterwards
     * through the setters.
     */
    public static CommonTitleFragment getInstance() {
        CommonTitleFragment commonTitleFragment = new CommonTitleFragment();
        return commonTitleFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(R.layout.layout_common_title, container, false);
        mTextTitle = (TextView) v.findViewById(R.id.text_title);
        mImageTitle = (ImageView) v.findViewById(R.id.image_title);
        mBack = (RecycleImageView) v.findViewById(R.id.back);
        mRightContainer = (ViewGroup) v.findViewById(R.id.right_container);

        // The back button always gets this wrapper, which forwards to mBackListener when clicked;
        // with no listener set, a click does nothing.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBackListener != null) {
                    mBackListener.onClick(v);
                }
            }
        });

        // Replays title state stored before the view existed. An image resId above 0 wins, and
        // otherwise non-empty text is shown. For example, setTitleImage(0) stores 0 and empties
        // the text, so neither branch runs and the layout's defaults stay.
        if (mImageTitleResId > 0) {
            setTitleImage(mImageTitleResId);
        } else if (!FP.empty(mTitleText)) {
            setTitleText(mTitleText);
        }

        divider = v.findViewById(R.id.divider);
        root = (ViewGroup) v.findViewById(R.id.root);
        return v;
    }

    /**
     * 隐藏标题文字
     */
    public void hideTitleText() {
        // Only the view changes; mTitleText keeps its value, so a newly created view shows that
        // text again.
        if (mTextTitle != null) {
            mTextTitle.setText("");
            mTextTitle.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 修改中间的title为text
     *
     * @param title 显示的string
     */
    public void setTitleText(String title) {
        // Stores the text and drops any image title first, so onCreateView shows text if the view
        // is not built yet; the views are updated only when both exist.
        mTitleText = title;
        mImageTitleResId = -1;
        if (mTextTitle != null && mImageTitle != null) {
            mTextTitle.setText(mTitleText);
            mImageTitle.setVisibility(View.INVISIBLE);
            mTextTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 修改title的颜色
     *
     * @param color 显示的颜色
     */
    public void setTitleTextColor(int color) {
        // The colour is not stored, so it is lost if set before the view exists or when the view
        // is recreated.
        if (mTextTitle != null && mImageTitle != null) {
            mTextTitle.setTextColor(color);
        }
    }

    /**
     * 修改中间的title为image,resId不大于0时mImageTitle会被隐藏
     *
     * @param resId 资源id
     */
    public void setTitleImage(int resId) {
        // Clears the stored text so that onCreateView replays the image rather than the text.
        mTitleText = "";
        mImageTitleResId = resId;
        if (mTextTitle != null && mImageTitle != null) {
            mImageTitle.setVisibility(View.VISIBLE);
            mTextTitle.setVisibility(View.INVISIBLE);
            // A resId of 0 or below hides the image as well, leaving the centre blank.
            if (resId > 0) {
                mImageTitle.setImageResource(mImageTitleResId);
            } else {
                mImageTitle.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 清空标题动作
     */
    public void clearTitle() {
        // Removes the button views and their infos together, keeping mInfos in step with the
        // container.
        if (mRightContainer != null && mInfos != null) {
            mRightContainer.removeAllViews();
            mInfos.clear();
        }
    }

    /**
     * 显示/隐藏返回按钮
     *
     * @param flag state
     */
    public void SetBackBtnState(int flag) {
        // flag is a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE;
        // call only after onCreateView, since mBack is set there.
        mBack.setVisibility(flag);
    }

    public void setBackBtnEnableState(boolean enableState) {
        // Clearing first means that enabling removes a grey tint left by an earlier disable.
        mBack.clearColorFilter();
        if (enableState) {
            mBack.setEnabled(true);
        } else {
            mBack.setEnabled(false);
            // SRC_IN paints the grey only where the icon has pixels, so the icon keeps its shape
            // but turns grey.
            mBack.setColorFilter(Color.parseColor("#cccccc"), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * 监听返回按钮
     *
     * @param listener 返回按钮监听
     */
    public void setBackListener(View.OnClickListener listener) {
        mBackListener = listener;
    }

    /**
     * 空实现，不改变右边容器的size
     *
     * @param subSize 需要改变成的value
     */
    public void setRightContainerWidth(int subSize) {

    }

    /**
     * 标题中添加按钮，提供监听和Identifier
     *
     * @param info     按钮的属性
     * @param listener 监听
     */
    public void addRightBtn(RightBtnInfo info, View.OnClickListener listener, float... textSize) {
        // A null info adds nothing.
        if (info == null) {
            return;
        }
        // resource is the drawable for icon buttons; dimen is the fixed button width, short for
        // most icons and long for the only-owner icon and for text buttons.
        int resource = -1;
        boolean needImg = true;
        int dimen = 0;

        // info.icon selects an image button; any value not listed falls to default and makes a
        // text button showing info.title.
        switch (info.icon) {
            case RightBtnIcon.POST_ICON_IMAGE:
                resource = R.drawable.selector_sharp_girl_post;
                dimen = (int) getResources().getDimension(R.dimen.right_btn_short_width);
                break;

            case RightBtnIcon.MSG_ICON_IMAGE:
                resource = R.drawable.selector_sharp_girl_msg;
                dimen = (int) getResources().getDimension(R.dimen.right_btn_short_width);
                break;

            case RightBtnIcon.SHARE_ICON_IMAGE:
                resource = R.drawable.selector_sharp_girl_share;
                dimen = (int) getResources().getDimension(R.dimen.right_btn_short_width);
                break;

            case RightBtnIcon.POSTTOOWNER_ICON_IMAGE:
                resource = R.drawable.selector_sharp_girl_only_owner;
                dimen = (int) getResources().getDimension(R.dimen.right_btn_long_width);
                break;

            case RightBtnIcon.CLOSE_ICON_IMAGE:
                resource = R.drawable.selector_sharp_girl_close;
                dimen = (int) getResources().getDimension(R.dimen.right_btn_short_width);
                break;

            case RightBtnIcon.CLEARMESSAGE_ICON_IMAGE:
                resource = R.drawable.selector_sharp_girl_clear;
                dimen = (int) getResources().getDimension(R.dimen.right_btn_short_width);
                break;

            // The black share icon uses the same selector as the ordinary share icon.
            case RightBtnIcon.SHARE_BLACK_ICON_IMAGE:
                resource = R.drawable.selector_sharp_girl_share;
                dimen = (int) getResources().getDimension(R.dimen.right_btn_short_width);
                break;

            default:
                dimen = (int) getResources().getDimension(R.dimen.right_btn_long_width);
                needImg = false;
                break;
        }

        if (resource < 0 && needImg) {
            return;
        }
        // The info is recorded before the view is built and is later set as the view's tag, so a
        // click handler can read it back with getTag().
        mInfos.add(info);
        // BtnCreator returns a new, unattached view on each call.
        View btnParnter =
                BtnCreator.create(LayoutInflater.from(getActivity()), R.layout.layout_sharp_girl_right_btn);
        ImageView imgBtn =
                (ImageView) btnParnter.findViewById(R.id.image_btn);
        TextView textBtn =
                (TextView) btnParnter.findViewById(R.id.text_btn);
        if (needImg) {
            imgBtn.setImageResource(resource);
            imgBtn.setVisibility(View.VISIBLE);
            textBtn.setVisibility(View.GONE);
        } else {
            textBtn.setText(info.title);

            // Only exactly one textSize value is used; none, or two or more, fall back to 20 sp.
            if (textSize.length == 1) {
                textBtn.setTextSize(textSize[0]);
            } else {
                textBtn.setTextSize(20);
            }
            textBtn.setVisibility(View.VISIBLE);
            imgBtn.setVisibility(View.GONE);
            // changeColor switches the text to an orange accent; otherwise the layout's text
            // colour stays.
            if (info.changeColor) {
                textBtn.setTextColor(Color.parseColor("#FF8900"));
            }
        }
        TextView mNews =
                (TextView) btnParnter.findViewById(R.id.news);
        // The badge view takes info.identifier as its id so that updateMsgStatus(info.identifier,
        // text) can find it later.
        mNews.setId(info.identifier);
        // An empty badge is INVISIBLE, so it still reserves its space in the layout.
        if (FP.empty(info.badge)) {
            mNews.setVisibility(View.INVISIBLE);
        } else {
            mNews.setVisibility(View.VISIBLE);
            mNews.setText(info.badge);
        }
        // Selectable buttons get the image matching info.selected without flipping that flag.
        if (info.selectable) {
            updateBtnCheckedState(btnParnter, info, false);
        }
        btnParnter.setOnClickListener(listener);
        // Each button is dimen wide and as tall as the header.
        int height = (int) getResources().getDimension(R.dimen.top_header_height);
        btnParnter.setTag(info);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dimen, height);
        mRightContainer.addView(btnParnter, layoutParams);
    }

    /**
     * 标题中添加按钮，提供监听和Identifier
     *
     * @param info     按钮的属性
     * @param listener 监听
     */
    public void addNewRightBtn(RightBtnInfo info, View.OnClickListener listener) {
        // A null info adds nothing.
        if (info == null) {
            return;
        }
        int resource = -1;
        // needImg starts false here, so the else branch below builds the button as text.
        boolean needImg = false;
        int dimen = (int) getResources().getDimension(R.dimen.right_btn_long_width);
        if (resource < 0 && needImg) {
            return;
        }
        mInfos.add(info);
        View btnParnter =
                BtnCreator.create(LayoutInflater.from(getActivity()), R.layout.layout_sharp_girl_right_btn);
        ImageView imgBtn =
                (ImageView) btnParnter.findViewById(R.id.image_btn);
        TextView textBtn =
                (TextView) btnParnter.findViewById(R.id.text_btn);
        if (needImg) {
            imgBtn.setImageResource(resource);
            imgBtn.setVisibility(View.VISIBLE);
            textBtn.setVisibility(View.GONE);
            if (info.enable) {
                imgBtn.clearColorFilter();
            } else {
                imgBtn.setColorFilter(Color.parseColor("#cccccc"), PorterDuff.Mode.SRC_IN);
            }
        } else {

            // A non-empty info.img adds a 16 dp square icon to the left of the text. A cached
            // bitmap is resized and applied at once; otherwise the image is loaded into a
            // throwaway RecycleImageView and applied in the callback once it is ready.
            if (!StringUtils.isNullOrEmpty(info.img)) {
                BitmapDrawable bitmapDrawable = ImageManager.instance().getCachedImage(info.img, ImageConfig.defaultImageConfig());
                int drawableWidth = DensityUtil.dip2px(getContext(), 16);
                if (bitmapDrawable != null) {
                    Bitmap bitmap = YYImageUtils.resize(bitmapDrawable.getBitmap(), drawableWidth, drawableWidth);
                    if (bitmap != null) {
                        bitmapDrawable = new BitmapDrawable(getContext().getResources(), bitmap);
                        // setCompoundDrawables draws with the drawable's own bounds, so without
                        // setBounds the icon would have empty bounds.
                        bitmapDrawable.setBounds(0, 0, drawableWidth, drawableWidth);

                        textBtn.setCompoundDrawables(bitmapDrawable, null, null, null);
                    }
                } else {
                    ImageManager.instance().loadImage(info.img, new RecycleImageView(getContext()), ImageConfig.defaultImageConfig(), drawableWidth, drawableWidth, ImageManager.instance().getCache(), new ResponseListener() {
                        @Override
                        public void onResponse(Object response) {
                            // Responses that are not ImageResponse are ignored.
                            if (response instanceof ImageResponse) {
                                int drawableWidth = DensityUtil.dip2px(textBtn.getContext(), 16);
                                // The callback runs after the load finishes, so getContext() may
                                // be null by then if the fragment has detached; the button's own
                                // context is used instead.
                                Bitmap bitmap = YYImageUtils.resize(((ImageResponse) response).bitmapDrawable.getBitmap(), drawableWidth, drawableWidth);
                                if (bitmap != null) {
                                    BitmapDrawable bitmapDrawable = new BitmapDrawable(textBtn.getContext().getResources(), bitmap);
                                    bitmapDrawable.setBounds(0, 0, drawableWidth, drawableWidth);
                                    textBtn.setCompoundDrawables(bitmapDrawable, null, null, null);
                                }
                            }
                        }
                    }, new ResponseErrorListener() {
                        @Override
                        public void onErrorResponse(RequestError error) {
                            // A failed load leaves the text button without an icon.
                            MLog.error("webview rightitem", "load img error");
                        }
                    });
                }
            }

            // Text size is fixed at 15 sp here; this method takes no textSize argument.
            textBtn.setText(info.title);
            textBtn.setTextSize(15);
            textBtn.setVisibility(View.VISIBLE);
            imgBtn.setVisibility(View.GONE);

            // Disabled buttons get grey text in addition to setEnabled(false) below.
            if (!info.enable) {
                textBtn.setTextColor(Color.parseColor("#cccccc"));
            }
        }
        TextView mNews =
                (TextView) btnParnter.findViewById(R.id.news);
        mNews.setId(info.identifier);
        if (FP.empty(info.badge)) {
            mNews.setVisibility(View.INVISIBLE);
        } else {
            mNews.setVisibility(View.VISIBLE);
            mNews.setText(info.badge);
        }
        if (info.selectable) {
            updateBtnCheckedState(btnParnter, info, false);
        }
        if (info.enable) {
            btnParnter.setEnabled(true);
        } else {
            btnParnter.setEnabled(false);
        }
        // The listener goes on the inner right_btn_layout view, unlike addRightBtn, which sets it
        // on the inflated root.
        btnParnter.findViewById(R.id.right_btn_layout).setOnClickListener(listener);
        int height = (int) getResources().getDimension(R.dimen.top_header_height);
        btnParnter.setTag(info);
        // A WRAP_CONTENT width lets the button grow with its title and icon.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        // Hidden buttons are GONE, so they take no space in the row but still stay in mInfos and
        // in the container.
        if (info.hidden) {
            btnParnter.setVisibility(View.GONE);
        } else {
            btnParnter.setVisibility(View.VISIBLE);
        }
        mRightContainer.addView(btnParnter, layoutParams);
    }

    /**
     * 切换右边按钮的选中状态并更新按钮的图片
     */
    public void updateBtnCheckedState(View btnView, RightBtnInfo info) {
        // Flips info.selected before choosing the image.
        updateBtnCheckedState(btnView, info, true);
    }

    /**
     * 根据选中状态更新右边按钮的图片
     *
     * @param needChangeState 是否需要改变info中的状态，true就变
     */
    public void updateBtnCheckedState(View btnView, RightBtnInfo info, boolean needChangeState) {
        // A null view or info does nothing.
        if (btnView == null || info == null) {
            return;
        }
        if (needChangeState) {
            // info is changed in place, so the caller's object and the tag on the button see the
            // new state.
            info.selected = !info.selected;
        }
        int resId = -1;
        // Each listed icon has a pressed and an unpressed drawable, chosen by info.selected.
        switch (info.icon) {
            case RightBtnIcon.POST_ICON_IMAGE:
                if (info.selected) {
                    resId = R.drawable.tab_post_icon_pressed;
                } else {
                    resId = R.drawable.tab_post_icon_unpressed;
                }
                break;
            case RightBtnIcon.MSG_ICON_IMAGE:
                if (info.selected) {
                    resId = R.drawable.tab_msg_icon_pressed;
                } else {
                    resId = R.drawable.tab_msg_icon_unpressed;
                }
                break;
            case RightBtnIcon.SHARE_ICON_IMAGE:
                if (info.selected) {
                    resId = R.drawable.sharp_girl_share_pressed;
                } else {
                    resId = R.drawable.sharp_girl_share_normal;
                }
                break;

            case RightBtnIcon.POSTTOOWNER_ICON_IMAGE:
                if (info.selected) {
                    resId = R.drawable.tab_only_owner_icon_pressed;
                } else {
                    resId = R.drawable.tab_only_owner_icon_upressed;
                }
                break;

            case RightBtnIcon.CLOSE_ICON_IMAGE:
                if (info.selected) {
                    resId = R.drawable.tab_close_icon_pressed;
                } else {
                    resId = R.drawable.tab_close_icon_unpressed;
                }
                break;

            case RightBtnIcon.CLEARMESSAGE_ICON_IMAGE:
                if (info.selected) {
                    resId = R.drawable.tab_clear_icon_pressed;
                } else {
                    resId = R.drawable.tab_clear_icon_unpressed;
                }
                break;
            default:
                break;
        }
        // Icons with no case here, such as SHARE_BLACK_ICON_IMAGE, leave resId at -1, so the image
        // is left untouched.
        if (resId >= 0) {
            btnView.setTag(info);
            ImageView imgBtn =
                    (ImageView) btnView.findViewById(R.id.image_btn);
            imgBtn.setImageResource(resId);
        }
    }

    public static class BtnCreator {
        public static View create(LayoutInflater inflater, int resource) {
            // Inflating with a null root returns the view unattached and ignores the root's XML
            // layout params, so the caller supplies LayoutParams when adding it.
            return inflater.inflate(resource, null);
        }
    }

    /**
     * 根据identifier创建ID
     */
    public int createBtnId(RightBtnInfo info) {
        // Shifts the identifier left by two bits, which multiplies it by 4; identifier 3 gives 12.
        return info.identifier << 2;
    }

    /**
     * 更新提醒的状态
     */
    public void updateMsgStatus(int id, String value) {
        MLog.verbose(this, "zhangsan, id = " + id + ", badge = " + value);
        // Searches the whole activity's view tree for id, so it finds a badge whose id was set
        // from info.identifier when its button was added; getActivity() must be non-null. If no
        // view has that id, nothing changes.
        TextView view = (TextView) getActivity().findViewById(id);
        if (view != null) {
            if (FP.empty(value)) {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
                view.setText(value);
            }
        }
    }

    /**
     * Icon codes compared against info.icon in addRightBtn and updateBtnCheckedState, together
     * with identifier constants.
     */
    private interface RightBtnIcon {

        int POST_ICON_IMAGE = 1000;
        int MSG_ICON_IMAGE = 1001;
        int SHARE_ICON_IMAGE = 1002;
        int POSTTOOWNER_ICON_IMAGE = 1003;
        int CLOSE_ICON_IMAGE = 1004;
        int CLEARMESSAGE_ICON_IMAGE = 1005;
        int SHARE_BLACK_ICON_IMAGE = 1006;
        int POST_IDENTIFIER = 0;
        int MSG_IDENTIFIER = 1;
        int SHARE_IDENTIFIER = 2;
        int RELEASE_IDENTIFIER = 3;
        int CANCEL_IDENTIFIER = 4;
    }

    public void addLeftButtonWithImageUlr(String imgUrl) {
        // Loads the image from imgUrl into the back button view itself, replacing its icon; the
        // click wrapper set in onCreateView stays.
        RecycleImageView recycleImageView = mBack;
        ImageManager.instance().loadImage(imgUrl, recycleImageView, ImageConfig.defaultImageConfig(), 0);
    }

    public void addRightButtonWithImageUlr(String imgUrl, View.OnClickListener clickListener) {
        ViewGroup viewGroup = mRightContainer;
        // Replaces every button in the container with one image view; mInfos is not changed.
        viewGroup.removeAllViews();
        RecycleImageView recycleImageView = new RecycleImageView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        viewGroup.addView(recycleImageView, layoutParams);
        ImageManager.instance().loadImage(imgUrl, recycleImageView, ImageConfig.defaultImageConfig(), 0);
        // The listener is set on the container, so a tap anywhere in it fires, not only on the
        // image.
        viewGroup.setOnClickListener(clickListener);
    }

    public void setMyBackground(int background){
        // Does nothing until the view exists; root takes the colour, and the divider, if present,
        // is set to match it.
        if (mTextTitle != null && mImageTitle != null) {
            root.setBackgroundColor(background);
            if(null!=divider){
                divider.setBackgroundColor(background);
            }
        }
    }
}
